package com.solnevia.browser.viewmodel

import android.database.sqlite.SQLiteException
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.SyncDownRequest
import com.solnevia.browser.parcelable.UserNew
import app.util3.UrlUtils

open class CloudViewModel : BaseViewModel() {

    interface CloudActions {
        fun start()
        fun end()
        fun onBookmarkAdded()
        fun onBookmarkUpdated()
        fun onBookmarkRemoved()
        fun onBookAdded()
        fun onBookUpdated()
        fun onBookRemoved()
        fun onHistorySynced()
        fun onCompleted()
        fun onConflict()
    }

    @Throws
    private suspend fun syncReadings(user: UserNew,syncTime:Long, init: Boolean) {
        var c = true
        var page = 0
        try {
            // Pages of 20 are fetched until a short or empty page arrives
            while (c) {
                // Incremented before the request, so the first page requested is 1.
                page++
                val result = BackgroundRepository.syncDownReading(SyncDownRequest(syncTime,if (init)0 else 1,page,20))
                // A failed call or a null body ends the loop too, so one bad page stops the rest
                // of the reading sync.
                result.getOrNull()?.data?.let { data ->
                    data.list.forEach { dReading ->
                        saveReading(user, dReading, init)
                    }
                    if (data.list.size < 20) {c = false}
                } ?: run {c = false}
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed; readings saved before the failure stay saved.
            e.printStackTrace()
        }
    }

    private suspend fun syncBook(user: UserNew, book: DBook, init: Boolean) {
        try {
            // Fields are decoded in place with the user's nonce, so this must happen before they
            // are copied into the entity.
            book.decodeTitle(user.nonce)
            book.decodeUrl(user.nonce)
            book.decodeCover(user.nonce)
            book.decodePath(user.nonce)
            book.decodeLastTitle(user.nonce)
            // Only 0 (insert) and 1 (delete) are handled; any other value leaves local data
            // untouched.
            when (book.removed) {
                0 -> {
                    // An empty title falls back to the url, and whitespace is stripped from the
                    // result.
                    bookDao.insert(
                        Book(
                            url = book.url,
                            title = UrlUtils.removeWhitespace(book.title.ifEmpty { book.url }),
                            cover = book.cover,
                            author = book.author,
                            kind = book.kind,
                            userId = user.id.toString(),
                            path = book.path,
                            lastTitle = book.lastTitle,
                            createTime = book.createTime,
                            updateTime = book.updateTime
                        )
                    )
                }

                1 -> {
                    // Removals are skipped during the initial sync
                    if (init) return
                    // Books are matched by user id and url; a removal with no local match does
                    // nothing.
                    val bm = bookDao.findBook(user.id.toString(), book.url) ?: return
                    bookDao.deleteBookById(bm.id)
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncBookmark(user: UserNew, bookmark: DBookmark, init: Boolean) {
        try {
            // Only the title and url are decoded here, and they must be decoded before use below.
            bookmark.decodeTitle(user.nonce)
            bookmark.decodeUrl(user.nonce)
            when (bookmark.removed) {
                0 -> {
                    bookmarkDao.insert(
                        Bookmark(
                            userId = user.id.toString(),
                            self = bookmark.self,
                            father = bookmark.father,
                            level = bookmark.level,
                            kind = bookmark.kind,
                            title = UrlUtils.removeWhitespace(bookmark.title.ifEmpty { bookmark.url }),
                            url = bookmark.url,
                            host = UrlUtils.getHost2(bookmark.url),
                            copy = 1,
                            updateDate = bookmark.updateDate.toString(),
                            updateTime = bookmark.updateTime
                        )
                    )
                }

                1 -> {
                    // Removals are skipped during the initial sync
                    if (init) return
                    // Bookmarks are matched by level, father and self within the user, not by url;
                    // no match means nothing is deleted.
                    val bm = bookmarkDao.getBookmark(
                        user.id.toString(), bookmark.level, bookmark.father, bookmark.self
                    ) ?: return
                    bookmarkDao.deleteBookmarkById(bm.id)
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
