/*
 * Backs a reading-search screen by keeping mutable lists of chapters, histories, books and recent
 * files plus a selected tab index. It turns a phone and keyword into LiveData queries inherited
 * from DataViewModel. For chapters and books, an empty keyword falls back to an unfiltered
 * listing.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Application
import androidx.lifecycle.LiveData
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.parcelable.RecentFile
import com.solnevia.browser.viewmodel.DataViewModel

class ReadingSearchFragmentModel(application: Application) : DataViewModel(application) {
    val chapters: MutableList<Chapter> = mutableListOf()
    val histories: MutableList<ChapterHistory> = mutableListOf()
    val books: MutableList<Book> = mutableListOf()
    val recentFiles: MutableList<RecentFile> = mutableListOf()
    var selectedTab = 0

    /**
     * A blank keyword calls getChapters with the fixed arguments 0 and 100 instead of
     * searchChapters.
     */
    fun searchChapters2(phone: String, keyword: String): LiveData<List<Chapter>> {
        return when {
            keyword.isNullOrEmpty() -> getChapters(phone, 0, 100)
            else -> searchChapters(phone, keyword)
        }
    }

    /**
     * Unlike chapters and books, history search has no empty-keyword fallback and always goes to
     * searchChapterHistories.
     */
    fun searchHistories(phone: String, keyword: String): LiveData<List<ChapterHistory>> {
        return searchChapterHistories(phone, keyword)
    }

    fun searchBooks2(phone: String, keyword: String): LiveData<List<Book>> {
        return when {
            keyword.isNullOrEmpty() -> getBooks(phone)
            else -> searchBooks(phone, keyword)
        }
    }
}
