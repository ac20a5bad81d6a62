package app.sync

import app.util2.Analytics
import app.util2.DateUtils
import com.solnevia.browser.App
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.y0_2

object SyncManager {
    private val ruleDao by lazy { newRuleDao() }
    private val hostDao by lazy { newHostDao() }

    private val siteRuleRepository by lazy { createSiteDao() }
    private val adRuleDao by lazy { newAdRuleDao() }

    private val siteRuleDao by lazy { newSiteRuleDao() }

    private val ruleRepository by lazy { createRuleDao() }
    private val hostRepository by lazy { createHostDao() }

    private val scope = CoroutineScope(y0_2.b())
    private var lastHost = ""
    private val siteCheckRunning = AtomicBoolean(false)
    private val bookMigrationRunning = AtomicBoolean(false)
    private val abrCheckRunning = AtomicBoolean(false)
    private val collectSyncing = AtomicBoolean(false)
    private val abrRunning = AtomicBoolean(false)
    private val syncMutex = Mutex()
    private val taskRunning = AtomicBoolean(false)

    private suspend  fun replaceHostMaps() {
        // Only one replace pass runs at a time; a concurrent caller logs and returns at once
        // instead of waiting.
        if (!abrRunning.compareAndSet(false, true)) {
            Analytics.getInstance().logMessage("HOST CHECK REPLACE ALREADY RUNNING");
            return
        }

        try {
            Analytics.getInstance().logMessage("HOST CHECK REPLACE START")
            val phone = App.getPhone()

            var count = 0
            // The loop ends only when findFirst() returns null, and checkTime is the only field
            // changed on the map, so the loop relies on findFirst() skipping maps already updated.
            while (true) {
                val hostMap = getHostDao().findFirst()
                if (hostMap == null) {
                    Analytics.getInstance().logMessage("HOST CHECK REPLACED ${count / 2} records")
                    break
                }

                val origin = hostMap.origin
                val dest = hostMap.dest
                // A scheme of 1 means https; any other value falls back to http.
                val scheme = if (hostMap.scheme == 1) "https" else "http"

                // rewrite and submit the records of one host map under the sync lock
                syncMutex.withLock {
                    val origCollects = replaceCollects(phone, origin, dest, scheme, "", "", false)
                    val origBookmarks = replaceBookmarks(phone, origin, dest, scheme, "", "", false)
                    val origReadings = replaceReadings(phone, origin, dest, scheme, "", "", false)

                    val newBooks = rewriteBooks(phone, origin, dest, scheme)
                    val finalChapters = replaceChapters(phone, origin, dest, scheme)

                    count += origCollects.size + origBookmarks.size + origReadings.size + newBooks.size + finalChapters.size

                    submitCollects(origCollects)
                    submitBookmarks(origBookmarks)
                    submitReadings(origReadings)
                    submitBooks(newBooks)
                    submitChapterBookmarks(finalChapters)

                    // The map is stamped only after every submit succeeds; a throw leaves it
                    // unstamped and ends the whole pass.
                    hostMap.checkTime = DateUtils.getCurrentTime()
                    getHostDao().update(hostMap)
                }

                // count is never reset, so after the first rewritten record every later map also
                // waits 500 ms.
                if (count > 0) {
                    // pause processing
                    delay(500)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This is in finally so a failed pass still lets later calls run.
            abrRunning.set(false)
            Analytics.getInstance().logMessage("HOST CHECK REPLACE END")
        }
    }

}
