/*
 * Holds the web book list and its load flags in a ViewModel, so they outlive the fragment's view.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Application
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.viewmodel.DataViewModel

class WebBookFragmentModel(application: Application) : DataViewModel(application) {
    val books: MutableList<Book> = ArrayList()
    var isLoaded: Boolean = false
        private set
    var isLoading: Boolean = false
}
