package app.sync

import app.util2.Analytics
import app.util2.DateUtils
import app.util3.UrlUtils
import com.solnevia.browser.network.DChapterBookmark
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

// This excerpt is part of the SyncManager object. It holds the routine that moves the URLs of
// stored chapters from one host to another, saves them and collects bookmarks for the old and
// the new addresses.
// Used here, declared in other parts:
// private fun newRuleDao()
// private fun newHostDao()
// private fun newSiteRuleDao()
// private fun createSiteDao()
// private fun createRuleDao()
// private fun createHostDao()
// private fun getSiteDao()
object SyncManager {
    private val ruleDao by lazy {
        newRuleDao()
    }

    private val hostDao by lazy {
        newHostDao()
    }
    private val siteRuleDao by lazy {
        newSiteRuleDao()
    }
    private val siteDao1 by lazy {
        createSiteDao()
    }

    private val ruleDao1 by lazy {
        createRuleDao()
    }
    private val hostDao1 by lazy {
        createHostDao()
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    private var currentPhone = ""
    private val syncing = AtomicBoolean(false)
    private val uploading = AtomicBoolean(false)
    private val downloading = AtomicBoolean(false)
    private val merging = AtomicBoolean(false)
    private val replacing = AtomicBoolean(false)
    private val syncMutex = Mutex()
    private val needResync = AtomicBoolean(false)
    private val stopped = AtomicBoolean(false)

    /**
     * Rewrites every stored chapter of this phone that has a field on host origin to dest and
     * saves it. Returns two bookmarks per saved chapter, old addresses flagged 1, then new ones
     * flagged 0. Returns an empty list when no chapter matches.
     */
    private suspend fun replaceChapterBookmarks(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String
    ): List<DChapterBookmark> {
        val bookmarks = ArrayList<DChapterBookmark>()
        val chapters = getSiteDao().findChaptersByHost(phone, origin)
        if (chapters.isEmpty()) {
            return bookmarks
        }
        Analytics.instance().e("REPLACING " + chapters.size + " chapter bookmarks")
        // Works in chunks of 50 with a 100 ms pause after each, including the last. For example,
        // 120 chapters make 3 chunks and about 300 ms of pauses.
        for (chunk in chapters.chunked(50)) {
            for (chapter in chunk) {
                // The old bookmark is built before any field is rewritten, so it keeps the
                // original url and bookUrl. A failing chapter is logged and skipped, and the rest
                // go on.
                try {
                    // bookmark with the old addresses, flagged 1
                    val oldBookmark = DChapterBookmark(
                        chapter.title, chapter.url, chapter.bookUrl, 1,
                        DateUtils.formatTime(chapter.favTime), chapter.favTime
                    )
                    // Each of the four fields is checked on its own. Only a host exactly equal to
                    // origin is rewritten.
                    if (UrlUtils.getHost(chapter.url) == origin) {
                        chapter.url = UrlUtils.replaceHost(chapter.url, origin, dest)
                        val scheme = UrlUtils.getScheme(chapter.url)
                        if (scheme.length == 0) {
                            chapter.url = destScheme + "://" + chapter.url
                        } else if (scheme != destScheme && destScheme.length > 0) {
                            chapter.url = chapter.url.replaceFirst(scheme + "://", destScheme + "://")
                        }
                    }
                    if (UrlUtils.getHost(chapter.bookUrl) == origin) {
                        chapter.bookUrl = UrlUtils.replaceHost(chapter.bookUrl, origin, dest)
                        val scheme = UrlUtils.getScheme(chapter.bookUrl)
                        if (scheme.length == 0) {
                            chapter.bookUrl = destScheme + "://" + chapter.bookUrl
                        } else if (scheme != destScheme && destScheme.length > 0) {
                            chapter.bookUrl = chapter.bookUrl.replaceFirst(scheme + "://", destScheme + "://")
                        }
                    }
                    if (UrlUtils.getHost(chapter.prevUrl) == origin) {
                        chapter.prevUrl = UrlUtils.replaceHost(chapter.prevUrl, origin, dest)
                        val scheme = UrlUtils.getScheme(chapter.prevUrl)
                        if (scheme.length == 0) {
                            chapter.prevUrl = destScheme + "://" + chapter.prevUrl
                        } else if (scheme != destScheme && destScheme.length > 0) {
                            chapter.prevUrl = chapter.prevUrl.replaceFirst(scheme + "://", destScheme + "://")
                        }
                    }
                    if (UrlUtils.getHost(chapter.nextUrl) == origin) {
                        chapter.nextUrl = UrlUtils.replaceHost(chapter.nextUrl, origin, dest)
                        val scheme = UrlUtils.getScheme(chapter.nextUrl)
                        if (scheme.length == 0) {
                            chapter.nextUrl = destScheme + "://" + chapter.nextUrl
                        } else if (scheme != destScheme && destScheme.length > 0) {
                            chapter.nextUrl = chapter.nextUrl.replaceFirst(scheme + "://", destScheme + "://")
                        }
                    }
                    getSiteDao().insert(chapter)
                    // Both bookmarks are added only after insert succeeds, so a failed chapter
                    // adds neither and the pairs stay together.
                    bookmarks.add(oldBookmark)
                    // bookmark with the new addresses, flagged 0
                    bookmarks.add(
                        DChapterBookmark(
                            chapter.title, chapter.url, chapter.bookUrl, 0,
                            DateUtils.formatTime(chapter.favTime), chapter.favTime
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            delay(100L)
        }
        return bookmarks
    }

}
