package com.solnevia.browser.viewmodel

import android.app.Application
import android.database.sqlite.SQLiteException
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.parcelable.UserNew
import app.util3.UrlUtils

// Private helpers that write one synced bookmark, chapter history, collect or history entry
// into local storage. A removed flag of 0 stores the entry; 1 deletes the local copy unless
// this is the initial sync.
class CloudViewModel(application: Application) : BaseViewModel(application) {
    private suspend fun syncChapterBookmark(user: UserNew, bookmark: DChapterBookmark, init: Boolean) {
        try {
            // Decoding with the user's nonce rewrites the fields in place and must come first,
            // because both the stored values and the later lookup by URL use the decoded text.
            bookmark.decodeTitle(user.nonce)
            bookmark.decodeUrl(user.nonce)
            bookmark.decodeBook(user.nonce)

            // Only 0 and 1 act here; any other removed value leaves local storage unchanged.
            when (bookmark.removed) {
                0 -> {
                    // An empty title falls back to the URL, with whitespace removed, so an
                    // untitled entry shows its address.
                    val obj = Chapter(
                        0,
                        bookmark.url,
                        UrlUtils.removeWhitespace(
                            bookmark.title.ifEmpty { bookmark.url }
                        ),
                        "",
                        "",
                        "",
                        bookmark.book,
                        user.id.toString(),
                        1,
                        bookmark.updateTime
                    )
                    chapterDao.insert(obj)
                }
                // During the initial sync removals are skipped, so nothing local is deleted. On
                // later syncs only a matching copy is removed, and no match does nothing.
                1 -> if (!init) {
                    chapterDao.findByUrl(
                        user.id.toString(),
                        bookmark.url
                    )?.also { chapterDao.deleteById(it.id) }
                }
            }
        } catch (e: SQLiteException) {
            // Any failure in decoding or storage is printed and swallowed, so this entry is
            // skipped and the caller carries on.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncChapterHistory(
        user: UserNew,
        history: DChapterHistory,
        init: Boolean
    ) {
        try {
            history.decodeTitle(user.nonce)
            history.decodeUrl(user.nonce)
            history.decodeBook(user.nonce)

            when (history.removed) {
                0 -> {
                    val obj = ChapterHistory(
                        0,
                        history.url,
                        UrlUtils.removeWhitespace(
                            history.title.ifEmpty { history.url }
                        ),
                        history.book,
                        user.id.toString(),
                        "${history.updateDate}",
                        history.updateTime
                    )
                    chapterHistoryDao.insert(obj)
                }
                1 -> if (!init) {
                    // The match uses the update date and book rather than the URL, so the remote
                    // date must equal the stored date string.
                    chapterHistoryDao.findByPhoneDateUrl(
                        user.id.toString(),
                        "${history.updateDate}",
                        history.book
                    )?.also { chapterHistoryDao.deleteById(it.id) }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncCollect(
        user: UserNew,
        collect: DCollect,
        init: Boolean
    ) {
        try {
            // Collect and history entries have no book, so only the title and URL are decoded.
            collect.decodeTitle(user.nonce)
            collect.decodeUrl(user.nonce)

            when (collect.removed) {
                0 -> {
                    val obj = Collect(
                        0,
                        user.id.toString(),
                        collect.self,
                        collect.father,
                        collect.level,
                        collect.kind,
                        collect.display,
                        UrlUtils.removeWhitespace(collect.title.ifEmpty { collect.url }),
                        collect.url,
                        UrlUtils.getHost2(collect.url),
                        1,
                        "${collect.updateDate}",
                        collect.updateTime
                    )
                    collectDao.insert(obj)
                }
                1 -> if (!init) {
                    // Collect entries are matched by level, father and self rather than by URL.
                    collectDao.findByFatherSelf(
                        user.id.toString(),
                        collect.level,
                        collect.father,
                        collect.self
                    )?.also { collectDao.deleteById(it.id) }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncHistory(
        user: UserNew,
        history: DHistory,
        init: Boolean
    ) {
        try {
            history.decodeTitle(user.nonce)
            history.decodeUrl(user.nonce)

            when (history.removed) {
                0 -> {
                    val obj = History(
                        0,
                        UrlUtils.removeWhitespace(
                            history.title.ifEmpty { history.url }
                        ),
                        history.url,
                        "${history.updateDate}",
                        history.updateTime,
                        user.id.toString(),
                        history.kind
                    )
                    historyDao.insert(obj)
                }
                1 -> if (!init) {
                    // The match uses both date and URL, so a removal only reaches the entry stored
                    // under the same update date.
                    historyDao.findByDateUrl(
                        user.id.toString(),
                        "${history.updateDate}",
                        history.url
                    )?.also { historyDao.deleteById(it.id) }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
