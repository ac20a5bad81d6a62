package app.sync

import app.util2.Analytics
import app.util2.DateUtils
import app.util3.UrlUtils
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DReading
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Moves stored entries from one host to another and returns entries for the desktop side. Each
 * entry is handled on its own, so one failure never stops the rest.
 */
object SyncManager {
    private val hostDao by lazy { newHostDao() }
    private val siteDao by lazy { newSiteDao() }
    private val ruleDao by lazy { newRuleDao() }
    private val syncApi by lazy { newSyncApi() }
    private val bookDao by lazy { newBookDao() }
    private val chapterDao by lazy { newChapterDao() }
    private val scope = kotlinx.coroutines.CoroutineScope(Dispatchers.IO)

    private var lastHost: String = ""

    private val siteCheckRunning     = java.util.concurrent.atomic.AtomicBoolean(false)

    private val bookMigrationRunning = java.util.concurrent.atomic.AtomicBoolean(false)

    private val abrCheckRunning      = java.util.concurrent.atomic.AtomicBoolean(false)

    private val collectSyncing    = java.util.concurrent.atomic.AtomicBoolean(false)
    private val abrRunning        = java.util.concurrent.atomic.AtomicBoolean(false)
    private val syncMutex         = kotlinx.coroutines.sync.Mutex()

    private val abrCheckRunning2 = java.util.concurrent.atomic.AtomicBoolean(false)

    private val cacheSyncing = java.util.concurrent.atomic.AtomicBoolean(false)

    private suspend fun replaceBookmarks(phone:String,origin:String,dest:String,destScheme:String,originUrl:String,newTitle:String,single:Boolean) : List<DBookmark> {
        val list = ArrayList<DBookmark>()

        /* fetch bookmarks */
        val fetched = if(single) hostDao.findByUrl(origin, phone) else hostDao.listByHost(origin, phone)

        /* there are no bookmarks found so we return */
        if(fetched.isEmpty()) {
            return list
        }

        Analytics.getInstance().logMessage("REPLACING ${fetched.size} bookmarks")

        // Work runs in batches of 50 with a 100 ms pause after each batch, the last one included;
        // 120 entries give 3 batches and about 300 ms of waiting.
        fetched.chunked(50).forEach {
            it.mapNotNull {
                bookmark -> /* loop through all the bookmarks and replace host */

                /* host must match */
                if(UrlUtils.getHost(bookmark.url) != origin) {
                    // The lookup result is checked again by exact host; entries whose host differs
                    // are neither saved nor returned.
                    return@mapNotNull null
                }

                // Built before any change, so it keeps the old title and old url even when both
                // are rewritten below.
                val dBookmark = DBookmark(bookmark.title,bookmark.url,
                    order = 1,
                    type = 1
                )

                // A failure here skips only this bookmark. A title already written by updateTitle
                // stays written even if a later step throws.
                try {
                    if(bookmark.url == originUrl) { /* only for old url */
                        if(!bookmark.title.equals(newTitle,ignoreCase = true)) {
                            bookmark.title = newTitle
                            hostDao.updateTitle(bookmark)
                        }
                    }

                    /* replace host */
                    bookmark.url = UrlUtils.replaceHost(bookmark.url,origin,dest)

                    /* check if scheme matches */
                    val scheme = UrlUtils.getScheme(bookmark.url)
                    if(scheme.isEmpty()) {
                        bookmark.url = "$destScheme://${bookmark.url}"
                    } else if(scheme != destScheme && destScheme.isNotEmpty()) {
                        bookmark.url = bookmark.url.replaceFirst("$scheme://","$destScheme://")
                    }

                    hostDao.save(bookmark)

                    /* finally add to desktop bookmarks now */
                    dBookmark
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return@mapNotNull null
                }
            }.also {
                list.addAll(it)
            }

            delay(100)
        }

        return list
    }

    /**
     * Each rewritten reading yields two desktop entries: the old one with order 1 and the new one
     * with order 0.
     */
    private suspend fun replaceReadings(phone:String,origin:String,dest:String,destScheme:String,originUrl:String,newTitle:String,single:Boolean) : List<DReading> {
        val list = ArrayList<DReading>()

        /* fetch readings */
        val fetched = if(single) ruleDao.findReadingsByUrl(phone, originUrl) else ruleDao.listReadingsByHost(phone, origin)

        /* there are no readings found so we return */
        if(fetched.isEmpty()) {
            return list
        }

        Analytics.getInstance().logMessage("REPLACING ${fetched.size} readings")

        fetched.chunked(50).forEach {
            it.mapNotNull {
                    reading -> /* loop through all the readings and replace host */

                /* host must match */
                if(UrlUtils.getHost(reading.url) != origin) {
                    return@mapNotNull null
                }

                try {
                    /* entry for the reading before the rewrite */
                    val dReading = DReading(reading.type,reading.title,reading.url,
                        order = 1,
                        date = DateUtils.dayIntFromTimestamp(reading.time),
                        timeFinished = reading.time
                    )

                    // Unlike bookmarks, the title is replaced even when it differs only in case.
                    // The earlier dReading still holds the old title.
                    if(reading.url == originUrl) { /* only for old url */
                        reading.title = newTitle
                    }

                    /* replace host */
                    reading.url = UrlUtils.replaceHost(reading.url,origin,dest)

                    /* check if scheme matches */
                    val scheme = UrlUtils.getScheme(reading.url)
                    if(scheme.isEmpty()) {
                        reading.url = "$destScheme://${reading.url}"
                    } else if(scheme != destScheme && destScheme.isNotEmpty()) {
                        reading.url = reading.url.replaceFirst("$scheme://","$destScheme://")
                    }

                    ruleDao.insert(reading)

                    /* finally add the old and the rewritten entry to desktop readings now */
                    listOf(dReading, DReading(reading.type,reading.title,reading.url,
                        order = 0,
                        date = DateUtils.dayIntFromTimestamp(reading.time),
                        timeFinished = reading.time
                    ))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return@mapNotNull null
                }
            }.also {
                // Flattened so the old and new entries stay next to each other in the order they
                // were produced.
                list.addAll(it.flatten())
            }

            delay(100)
        }

        return list
    }

    /**
     * At most 100 books are fetched per call, so one call covers at most two batches; further
     * books need another call.
     */
    private suspend fun rewriteBooks(phone:String,origin:String,dest:String,destScheme:String) : List<DBook> {
        val list = ArrayList<DBook>()

        /* fetch books */
        val fetched = bookDao.findAllByHost(origin, phone, limit = 100)

        /* there are no books found so we return */
        if(fetched.isEmpty()) {
            return list
        }

        Analytics.getInstance().logMessage("REPLACING ${fetched.size} books")

        withContext(Dispatchers.IO) {
            fetched.chunked(50).forEach {
                it.mapNotNull {
                        book -> /* loop through all the books and replace host */

                    /* host must match */
                    if(UrlUtils.getHost(book.url) != origin) {
                        return@mapNotNull null
                    }

                    // Built before the url changes and holds only the title and completion flag.
                    val dBook = DBook(book.title,"",book.isComplete)

                    try {
                        /* replace host */
                        book.url = UrlUtils.replaceHost(book.url,origin,dest)

                        /* check if scheme matches */
                        val scheme = UrlUtils.getScheme(book.url)
                        if(scheme.isEmpty()) {
                            book.url = "$destScheme://${book.url}"
                        } else if(scheme != destScheme && destScheme.isNotEmpty()) {
                            book.url = book.url.replaceFirst("$scheme://","$destScheme://")
                        }

                        // The identifier is derived from the rewritten url, so it follows the new
                        // host and scheme.
                        book.identifier = book.url.sha256()

                        bookDao.save(book)

                        /* finally add to desktop books now */
                        dBook
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        return@mapNotNull null
                    }
                }.also {
                    list.addAll(it)
                }

                delay(100)
            }
        }


        return list
    }

}
