/*
 * Holds the state of a multi-search screen as plain mutable fields: a result list, a query
 * history, paging, selection and keyword values, and two flags.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.solnevia.browser.parcelable.PageSite

class MultiSearchFragmentModel(application: Application) : AndroidViewModel(application) {

    var isSelectAll = false
    val results: MutableList<PageSite> = mutableListOf()
    var history: MutableList<String> = mutableListOf()
        /**
         * Callers can change history in place, but only this class can replace the list.
         */
        private set

    var total: Int = 0
    var selectedIndex: Int = -1
    var lastQuery: String = ""
    var pageNumber: Int = 1
    var isSearchEnabled = true
    var keyword: String = ""
}
