package app.sync

import app.util2.AesUtils
import app.util2.Analytics
import app.util2.DateUtils
import app.util3.Md5Utils as HashUtil
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.SyncResult
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.y0_2
import l6.a_2
import l6.c_2
import app.util3.UrlUtils

object SyncManager {
    private val collectDao = lazy { newRuleDao() }
    private val bookmarkRepository = lazy { newHostDao() }
    private val searchSite = lazy { createSiteDao() }
    private val chapterRepository = lazy { newSiteRuleDao() }
    private val settingsStore = lazy { createRuleDao() }
    private val client = lazy { createHostDao() }
    private val scope = CoroutineScope(y0_2.b())
    private var lastHost = ""

    private val siteCheckRunning = AtomicBoolean(false)
    private val bookMigrationRunning = AtomicBoolean(false)
    private val abrCheckRunning = AtomicBoolean(false)
    private val collectSyncing = AtomicBoolean(false)
    private val abrRunning = AtomicBoolean(false)
    private val syncMutex: a_2 = c_2.b(false, 1, null)
    private val abrCheckRunning2 = AtomicBoolean(false)
    private val cacheSyncing = AtomicBoolean(false)

    private suspend fun syncSite(syncSiteResult: SyncResult) {
        Analytics.getInstance().logMessage("SITE CHECK SYNC")
        // Without a stored timestamp, the request starts from 0.
        val time = if (MMKV.k().a("site_timestamp")) MMKV.k().d("site_timestamp") else 0L
        val response = BackgroundRepository.syncSite(time).getOrNull()
        response?.data?.let { res ->
            try {
                val timestamp = res.t.toLong()
                val host = res.u
                val urlSearch = res.k
                // A timestamp of zero, a timestamp in the future, or an empty field leaves
                // syncSiteResult untouched.
                if (timestamp > 0 && timestamp <= System.currentTimeMillis() &&
                    host.isNotEmpty() && urlSearch.isNotEmpty()
                ) {
                    // The decryption key is limited to its first 16 characters
                    val cryptoKey = CryptoKeys.getKey().let {
                        if (it.length > 16) it.substring(0, 16) else it
                    }
                    val decodeHost = AesUtils.decrypt(host, cryptoKey)
                    val decodeUrlSearch = AesUtils.decrypt(urlSearch, cryptoKey)
                    // All three fields are set together, and only when both values decrypt to
                    // non-empty text.
                    if (decodeHost?.isNotEmpty() == true && decodeUrlSearch?.isNotEmpty() == true) {
                        syncSiteResult.t = timestamp.toString()
                        syncSiteResult.u = decodeHost
                        syncSiteResult.k = decodeUrlSearch
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private suspend fun replaceBookmarks(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String,
        originUrl: String,
        newTitle: String,
        single: Boolean
    ): MutableList<DBookmark> {
        val response = mutableListOf<DBookmark>()
        val bookmarks = if (single) {
            getCacheDao().getBookmarksByUrl(phone, originUrl)
        } else {
            getCacheDao().getBookmarksByHost(phone, origin)
        }
        if (bookmarks.isNullOrEmpty()) return response

        Analytics.getInstance().logMessage("REPLACING ${bookmarks.size} bookmarks")

        for (group in bookmarks.chunked(50)) {
            for (b in group) {
                // Only bookmarks whose root website equals origin are rewritten. This holds in
                // single mode as well.
                if (UrlUtils.getRootWebsite(b.url) == origin) {
                    try {
                        // Snapshot of the bookmark before it is changed below, keeping its old
                        // self and url and flagged 1. It is paired with bNew, flagged 0.
                        val bDel = DBookmark(
                            b.self, b.father, b.level, b.type, b.title, b.url,
                            1, DateUtils.toDayInt(b.date), b.time
                        )

                        // Only the exact originUrl gets the new title. Other bookmarks on that
                        // host keep theirs.
                        if (b.url == originUrl) {
                            b.title = newTitle
                        }

                        b.url = UrlUtils.urlRewrite(b.url, origin, dest, destScheme)
                        b.domain = UrlUtils.getRootWebsite(b.url)
                        // self is the MD5 of the rewritten url, so the bookmark is inserted under
                        // a new key. The row under the old key is not removed here.
                        b.self = HashUtil.md5(b.url)
                        getCacheDao().insert(b)

                        response.add(bDel)

                        val bNew = DBookmark(
                            b.self, b.father, b.level, b.type, b.title, b.url,
                            0, DateUtils.toDayInt(b.date), b.time
                        )
                        response.add(bNew)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            // There is a 100 ms pause after every chunk of 50. For example, 120 bookmarks make 3
            // chunks and 300 ms of delay.
            delay(100)
        }
        return response
    }
}
