/*
 * Keeps the bookmark fragment's chapter list in a view model, apart from the fragment's view.
 */
package com.solnevia.browser.reading

import android.app.Application
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.viewmodel.DataViewModel

class ReadingBookmarkFragmentModel(application: Application) : DataViewModel(application) {
    val chapters = mutableListOf<Chapter>()
}
