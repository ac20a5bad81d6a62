package app.sync

import app.util2.Analytics
import app.util2.DateUtils
import app.util3.Md5Utils as HashUtil
import app.util3.UrlUtils
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.SyncResult
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

object SyncManager {
    private val collectDao by lazy { newCollectDao() }
    private val hostDao by lazy { newHostDao() }
    private val siteDao by lazy { newSiteDao() }
    private val siteRuleDao by lazy { newSiteRuleDao() }
    private val ruleDao by lazy { newRuleDao() }
    private val fileDao by lazy { newFileDao() }
    private val scope = CoroutineScope(Dispatchers.IO)
    private var lastHost = ""
    private val siteCheckRunning = AtomicBoolean(false)
    private val bookMigrationRunning = AtomicBoolean(false)
    private val abrCheckRunning = AtomicBoolean(false)

    private val collectSyncing = AtomicBoolean(false)
    private val abrRunning = AtomicBoolean(false)
    private val syncMutex = Mutex()
    val syncRunning = AtomicBoolean(false)
    val cacheSyncing = AtomicBoolean(false)

    private suspend fun replaceCollects(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String,
        originUrl: String,
        newTitle: String,
        single: Boolean
    ): List<DCollect> {
        // Holds two entries per rewritten collect: its old state marked insert2 = 1, then its new
        // state marked insert2 = 0. Stays empty when nothing matches.
        val prevCollects = mutableListOf<DCollect>()

        val collects = if (single) collectDao.listByUrl(phone, originUrl)
        else collectDao.listByHost(phone, origin)
        if (collects.isEmpty()) return prevCollects
        Analytics.getInstance().logMessage("REPLACING ${collects.size} collects")
        // Works in chunks of 50 with a 100 ms pause after each, so 120 entries take three chunks
        // and about 300 ms of pauses.
        collects.chunked(50).forEach { chunk ->
            chunk.forEach { collect ->
                val host = UrlUtils.getHost2(collect.url)
                // Candidates are re-checked by parsed host, and only exact matches to origin are
                // rewritten.
                if (host == origin) {
                    try {
                        // Snapshot of the entry before its url is rewritten
                        val prevCollect = DCollect(
                            collect.self,
                            collect.father,
                            collect.level,
                            collect.type,
                            collect.display,
                            collect.title,
                            collect.url,
                            insert2 = 1,
                            day = DateUtils.toDayInt(collect.date),
                            time = collect.time
                        )
                        // Only the entry whose url equals originUrl gets the new title.
                        if (collect.url == originUrl) collect.title = newTitle
                        collect.url = UrlUtils.rewriteUrl(collect.url, origin, dest, destScheme)
                        collect.domain = UrlUtils.getHost2(collect.url)
                        // The id is derived from the new url, so the rewritten entry gets a new
                        // self while the snapshot keeps the old one.
                        collect.self = HashUtil.md5(collect.url)
                        collectDao.insert(collect)
                        // The snapshot is added only after insert succeeds, so a failing entry
                        // adds nothing and the loop goes on.
                        prevCollects.add(prevCollect)
                        val co = DCollect(
                            collect.self,
                            collect.father,
                            collect.level,
                            collect.type,
                            collect.display,
                            collect.title,
                            collect.url,
                            insert2 = 0,
                            day = DateUtils.toDayInt(collect.date),
                            time = collect.time
                        )

                        prevCollects.add(co)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            delay(100)
        }
        return prevCollects
    }


    private suspend fun updateHostCheck() {
        // Returns at once if a check is already running; finally always clears the flag.
        if (!collectSyncing.compareAndSet(false, true)) return
        try {
            Analytics.getInstance().logMessage("HOST CHECK UPDATE START")
            val sr = SyncResult()
            // The time is stored before fetching, so a failed check still counts as an attempt.
            MMKV.defaultMMKV().putLong("check_host_time:1507", System.currentTimeMillis())
            fetchHostSync(sr)
            // Downloads and parses only when sr.u is non-empty.
            if (sr.u.isNotEmpty()) {
                val path = downloadHostFile(sr.u)
                parseHostFile(path, sr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            collectSyncing.set(false)
            Analytics.getInstance().logMessage("HOST CHECK UPDATE END")
        }
    }
}
