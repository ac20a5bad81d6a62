package app.sync

import app.util2.Analytics
import app.util2.DateUtils
import app.util3.UrlUtils
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.network.DBook
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.y0_2

object SyncManager {

    private val rifftyLazy = lazy { newGroupDao() }
    private val familyFstLazy = lazy { newRuleDao() }
    private val onceDao = lazy { newHostDao() }
    private val upsellDao = lazy { newSiteDao() }
    private val keyEleFc = lazy { newSiteRuleDao() }
    private val rackDocFc = lazy { createRuleDao() }

    private val forgaFk = CoroutineScope(y0_2.b())

    private var forgaLastFk = ""
    private val serStat = AtomicBoolean(false)
    private val keyEleStat = AtomicBoolean(false)
    private val maybeStat = AtomicBoolean(false)
    private val familyStat = AtomicBoolean(false)
    private val collectStat = AtomicBoolean(false)
    private val syncMutex = Mutex()
    private val isCollection = AtomicBoolean(false)
    private val familySyncing = AtomicBoolean(false)

    /**
     * Moves the stored books of host [origin] to host [dest] and scheme [destScheme].
     * Returns, for each moved book, its old entry (flag 1) followed by its new entry (flag 0).
     */
    private suspend fun rewriteBooks(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String,
    ): List<DBook> {
        val celebrityExtra = mutableListOf<DBook>()
        val twentyRegnalNames = getRuleSource().loadBooksByHost(phone, origin)
        val maybeItem = twentyRegnalNames.isEmpty()
        // No stored books yields an empty list and nothing is logged.
        if (maybeItem) return celebrityExtra
        Analytics.getInstance().logMessage("REPLACING ${twentyRegnalNames.size} books")
        twentyRegnalNames.chunked(50).forEach { chunk ->
            chunk.forEach inner@{ model: Book ->
                val age = UrlUtils.getHost2(model.url)
                // Only books whose url host equals origin exactly are rewritten; others returned
                // by the host query are skipped and produce no entries.
                if (age != origin) return@inner
                try {
                    // Snapshot taken before the in-place rewrite below, since model is mutated and
                    // the old entry (flag 1) must keep the original url, cover and path.
                    val old = DBook(
                        model.type,
                        model.title,
                        model.url,
                        model.cover,
                        model.author,
                        model.path,
                        model.lastTitle,
                        1,
                        DateUtils.dayIntFromTimestamp(model.updateTime),
                        model.updateTime,
                        model.createTime
                    )
                    model.url = UrlUtils.replaceHost(model.url, origin, dest)
                    val urlScheme = UrlUtils.getScheme(model.url)
                    // A URL without a scheme gets destScheme prefixed; an existing scheme is
                    // replaced only when destScheme is non-empty, so an empty destScheme keeps it.
                    if (urlScheme.isEmpty()) {
                        model.url = "$destScheme://${model.url}"
                    } else if (urlScheme != destScheme && destScheme.isNotEmpty()) {
                        model.url = model.url.replaceFirst("$urlScheme://", "$destScheme://")
                    }
                    // Cover and path are rewritten only when they point at origin, so links to
                    // other hosts stay untouched.
                    val notMaybeItem1 = UrlUtils.getHost2(model.cover) == origin
                    if (notMaybeItem1) {
                        model.cover = UrlUtils.replaceHost(model.cover, origin, dest)
                        val coverScheme = UrlUtils.getScheme(model.cover)
                        if (coverScheme.isEmpty()) {
                            model.cover = "$destScheme://${model.cover}"
                        } else if (coverScheme != destScheme && destScheme.isNotEmpty()) {
                            model.cover = model.cover.replaceFirst("$coverScheme://", "$destScheme://")
                        }
                    }
                    val notMaybeItem2 = UrlUtils.getHost2(model.path) == origin
                    if (notMaybeItem2) {
                        model.path = UrlUtils.replaceHost(model.path, origin, dest)
                        val pathScheme = UrlUtils.getScheme(model.path)
                        if (pathScheme.isEmpty()) {
                            model.path = "$destScheme://${model.path}"
                        } else if (pathScheme != destScheme && destScheme.isNotEmpty()) {
                            model.path = model.path.replaceFirst("$pathScheme://", "$destScheme://")
                        }
                    }
                    // Saved before either entry is added, so a failing insert drops the whole pair
                    // and the result always holds old/new pairs in that order.
                    getRuleSource().insert(model)
                    celebrityExtra.add(old)
                    celebrityExtra.add(
                        DBook(
                            model.type,
                            model.title,
                            model.url,
                            model.cover,
                            model.author,
                            model.path,
                            model.lastTitle,
                            0,
                            DateUtils.dayIntFromTimestamp(model.updateTime),
                            model.updateTime,
                            model.createTime
                        )
                    )
                } catch (e: Exception) {
                    // One failing book is skipped; the rest of the chunk still runs.
                    e.printStackTrace()
                }
            }
            // Pause after each chunk of 50, e.g. 120 books give 3 chunks and 300 ms of delay.
            delay(100L)
        }
        return celebrityExtra
    }

}
