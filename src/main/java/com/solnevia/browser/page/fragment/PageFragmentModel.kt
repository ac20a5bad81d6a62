/*
 * ViewModel holding a page fragment's loaded and refreshing flags across configuration changes.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class PageFragmentModel(application: Application) : AndroidViewModel(application) {
    // Store flags in the ViewModel
    var dataLoaded: Boolean = false
    var refreshing: Boolean = false
}
