package app.sync

import com.solnevia.browser.App
import com.solnevia.browser.database.AppDatabase
import com.tencent.mmkv.MMKV
import app.repository.BookRepository
import app.repository.BookmarkRepository
import app.repository.CollectRepository
import repository.SearchSitePreferenceRepository
import app.util2.Analytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.j0_2
import kotlinx.coroutines.k0_2
import kotlinx.coroutines.y0_2
import okhttp3.OkHttpClient
import okhttp3.Request

// Keeps host, site and ad-block rule data current; each check is guarded by a flag
// so that it never runs twice at the same time.
object SyncManager {

    private val ruleDaoLazy = lazy {
        CollectRepository(
            AppDatabase.getDatabase(App.getContext()).getChapterDao()
        )
    }
    /**
     * The repository and its database are opened only on first access.
     */
    private val ruleDao by ruleDaoLazy

    private val hostDaoLazy = lazy {
        BookmarkRepository(
            AppDatabase.getDatabase(App.getContext()).getCollectDao()
        )
    }
    private val hostDao by hostDaoLazy

    private val siteDaoLazy = lazy { createSiteDao() }
    private val siteDao by siteDaoLazy

    private val adDaoLazy = lazy {
        BookRepository(
            AppDatabase.getDatabase(App.getContext()).getBookmarkDao()
        )
    }
    private val adDao by adDaoLazy

    private val ruleDao2Lazy = lazy {
        SearchSitePreferenceRepository(
            AppDatabase.getDatabase(App.getContext()).getSiteRuleDao()
        )
    }
    private val ruleDao2 by ruleDao2Lazy

    private val ruleSettingsLazy = lazy { createRuleDao() }
    private val ruleSettings by ruleSettingsLazy

    private val hostRepositoryLazy = lazy { createHostDao() }
    private val hostRepository by hostRepositoryLazy

    private val scope: j0_2 = k0_2.a(y0_2.b())

    // Directory that downloaded host files are written to.
    private var lastHost: String = ""

    private val siteCheckRunning = AtomicBoolean(false)
    private val bookMigrationRunning = AtomicBoolean(false)
    private val abrCheckRunning = AtomicBoolean(false)
    private val collectSyncing = AtomicBoolean(false)

    private val abrRunning = AtomicBoolean(false)
    private val syncMutex: l6.a_2 = l6.c_2.b(false, 1, null)

    private val abrCheckRunning2 = AtomicBoolean(false)

    private val cacheSyncing = AtomicBoolean(false)

    private suspend fun checkAbrRules() {

        Analytics.getInstance().logMessage("ABR CHECK: $abrCheckRunning2")

        // Only the caller that flips the flag from false to true runs the check; a concurrent
        // caller returns at once.
        if (!abrCheckRunning2.compareAndSet(false, true)) {
            return
        }
        try {
            Analytics.getInstance().logMessage("ABR CHECK START")
            var startTime = System.currentTimeMillis()
            // Rule types 1 and 2 are checked one after the other, not in parallel.
            for (i in 1..2) {
                checkAbrRule(i)
            }
            var endTime = System.currentTimeMillis()
            // Integer division drops the fraction, so 2,500 ms is logged as 2 seconds.
            var execTime = (endTime - startTime) / 1000
            Analytics.getInstance().logMessage("ABR CHECK END IN " + execTime + " SECONDS")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Resetting in finally means an exception does not leave later checks locked out.
            abrCheckRunning2.set(false)
        }
    }

    private suspend fun checkHostRules() {
        if (!abrCheckRunning.compareAndSet(false, true)) {
            Analytics.getInstance().logMessage("HOST CHECK ALREADY RUNNING")
            return
        }
        try {
            Analytics.getInstance().logMessage("HOST CHECK START")
            var startTime = System.currentTimeMillis()
            var lastCheckTime = MMKV.k().getLong("check_host_time:1507", 0)
            // The default of 0 makes the first run always due; after that a sync needs more than
            // four hours (14,400,000 ms) since the stored time.
            var canSync = System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 60 * 4
            Analytics.getInstance().logMessage("HOST CHECK CAN SYNC: $canSync")
            if (canSync) {
                updateHostCheck()
            } else if (!collectSyncing.get()) {
                Analytics.getInstance().logMessage("HOST CHECK CAN REPLACE")
                replaceHostMaps()
            }
            var endTime = System.currentTimeMillis()
            var execTime = (endTime - startTime) / 1000
            Analytics.getInstance().logMessage("HOST CHECK END IN " + execTime + " SECONDS")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            abrCheckRunning.set(false)
            Analytics.getInstance().logMessage("HOST CHECK FLAG RESET")
        }
    }

    private suspend fun checkAbrRule(type: Int) {
        var lastCheckTime = MMKV.k().getLong("ad_rule_" + type + "_check_time:1507", 0)
        // Each rule type keeps its own timestamp key and is due after more than 24 hours
        // (86,400,000 ms).
        var canSync = System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 60 * 24
        Analytics.getInstance().logMessage("ABR CHECK RULE "+type+" CAN SYNC : " + canSync)
        if (canSync) {
            updateRule(type)
        }
    }

    private suspend fun checkSiteRules() {
        if (!siteCheckRunning.compareAndSet(false, true)) {
            Analytics.getInstance().logMessage("SITE CHECK ALREADY RUNNING")
            return
        }
        try {
            Analytics.getInstance().logMessage("SITE CHECK START")
            var startTime = System.currentTimeMillis()
            var lastCheckTime = MMKV.k().getLong("check_site_time:1507", 0)
            // Site data is due after more than one hour (3,600,000 ms).
            var canSync = System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 60
            Analytics.getInstance().logMessage("SITE CHECK CAN SYNC: $canSync")
            if (canSync) {
                updateSite()
            }
            var endTime = System.currentTimeMillis()
            var execTime = (endTime - startTime) / 1000
            Analytics.getInstance().logMessage("SITE CHECK END IN " + execTime + " SECONDS")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            siteCheckRunning.set(false)
            Analytics.getInstance().logMessage("SITE CHECK FLAG RESET")
        }
    }

    /**
     * Returns the absolute path of the saved file, or an empty string when the request or the copy
     * throws, including a non-success status.
     */
    private suspend fun downloadHostFile(url: String): String {
        Analytics.getInstance().logMessage("HOST CHECK DOWNLOAD")
        try {
            // Each download gets a new file named by the current millisecond under the lastHost
            // directory.
            var file = File(File(lastHost), System.currentTimeMillis().toString() + ".dat")
            var client = OkHttpClient()
            var request = Request.Builder().addHeader(
                "Referer",
                "https://data.example/?v=5.1.6"
            ).url(url).build()
            // OkHttp's execute() blocks the calling thread until the response arrives.
            var response = client.newCall(request).execute()
            response.use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")
                var inputStream = response.body?.byteStream()
                if (null != inputStream) {
                    FileOutputStream(file).use { fileOutputStream ->
                        inputStream.use { inputStream ->
                            inputStream.copyTo(fileOutputStream)
                        }
                    }
                }
            }
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

}
