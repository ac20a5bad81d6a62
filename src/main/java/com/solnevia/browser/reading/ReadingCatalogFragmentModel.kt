/*
 * Holds reading-catalog state in an AndroidViewModel with no logic of its own: an index and
 * several flags, the current book, title and content, catalog items, a page count, and an optional
 * open RandomAccessFile with its charset, which is UTF-8 by default.
 */
package com.solnevia.browser.reading

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.parcelable.CatalogItem
import java.io.RandomAccessFile
import java.nio.charset.Charset

class ReadingCatalogFragmentModel(application: Application) : AndroidViewModel(application) {

    var index = 0
    var isReady: Boolean = false
    var book: Book? = null
    var title: String = ""
    var content: String = ""
    val catalogItems = mutableListOf<CatalogItem>()
    var pageCount = 0
    var isLoaded = false
    var isPaging = false
    var file: RandomAccessFile? = null
    var charset: Charset = Charsets.UTF_8
    var isInverted: Boolean = false
}
