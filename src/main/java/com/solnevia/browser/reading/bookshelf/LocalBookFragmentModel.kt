/*
 * Holds the bookshelf list state for LocalBookFragment: the mutable item list that the fragment
 * rebuilds in place and hands to its adapter, plus a loading flag that stops loadBooks from
 * starting a second load.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Application
import com.solnevia.browser.parcelable.LocalBookItem
import com.solnevia.browser.viewmodel.DataViewModel

class LocalBookFragmentModel(app: Application) : DataViewModel(app) {

    private var loading = false
    var isLoaded = false
        private set

    private val items = mutableListOf<LocalBookItem>()

    fun getItems(): MutableList<LocalBookItem> {
        return items
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }
}
