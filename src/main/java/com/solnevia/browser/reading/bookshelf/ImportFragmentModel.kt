/*
 * Keeps the importing flag in an AndroidViewModel, so it outlives view recreation.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ImportFragmentModel(application: Application) : AndroidViewModel(application) {

    var importing: Boolean = false

}
