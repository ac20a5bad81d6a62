/*
 * Holds the bookshelf's selection state, whether selection mode is on and which book ids are
 * picked, which BookAdapter reads when binding rows.
 */
package com.solnevia.browser.reading

import android.app.Application
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.viewmodel.DataViewModel

class BookshelfFragmentModel(application: Application) : DataViewModel(application) {
    private var books2: List<Book?> = ArrayList<Book?>()
    private val cachedBooks: List<Book?> = ArrayList<Book?>()

    var selectionMode: Boolean = false
    var selectedIds: MutableList<Int?> = ArrayList<Int?>()

}
