package app.sync

import com.solnevia.browser.App
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.KnownSite
import com.solnevia.browser.network.SyncResult
import com.tencent.mmkv.MMKV
import app.repository.RecordRepository
import app.util2.AesUtils
import app.util2.Analytics
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

object SyncManager {
    private val scope = CoroutineScope(Dispatchers.IO)

    private val collectDao by lazy {
        newRuleDao()
    }
    private val bookmarkRepository by lazy {
        newHostDao()
    }
    private val recordRepository by lazy {
        createRecordRepository()
    }
    private val chapterRepository by lazy {
        newSiteRuleDao()
    }
    private val ruleDao by lazy {
        createRuleDao()
    }
    private val hostRepository by lazy {
        createHostDao()
    }

    // Each line of the file is an encrypted JSON record of a known site.
    private suspend fun importSitesFromFile(path: String, syncSiteResult: SyncResult) {
        // An empty path or missing file returns before the table is cleared.
        if (path.isEmpty()) return
        val f = File(path)
        if (!f.exists()) return
        Analytics.getInstance().logMessage("SITE CHECK PARSING")
        // The table is cleared before any line is read, so the file replaces the stored sites
        // rather than merging with them.
        ruleDao.clearTable()
        var inputStream: FileInputStream? = null
        fun closeStream() {
            try {
                inputStream?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        try {
            inputStream = f.inputStream()
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // this will read the data
            var _cnt = 0
            while (true) {
                val line = bufferedReader.readLine() ?: break
                val decrypted = AesUtils.decrypt(line, syncSiteResult.k)
                // Only this line is skipped when its JSON is malformed or lacks a field. An
                // exception from decrypt is outside this try and ends the whole read.
                try {
                    val json = JSONObject(decrypted)
                    val h = json.getString("url")
                    val n = json.getString("title")
                    val s = json.getString("syllables")
                    val ta = json.getString("tags")
                    val r = json.getInt("recorded")
                    val site = KnownSite(0, h, n, s, ta, r)
                    ruleDao.insert(site)
                    _cnt++
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // The count covers inserted rows only, not skipped lines.
            Analytics.getInstance().logMessage("SITE CHECK NEW SITE COUNT: $_cnt")
            // The timestamp is stored only when reading reaches the end of the file without an
            // outer exception.
            MMKV.k().m("site_timestamp", syncSiteResult.t.toLong())
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            closeStream()
        }
        // The file is deleted whether or not the import succeeded, after the stream is closed.
        f.delete()
    }

    private fun createRecordRepository(): RecordRepository {
        return RecordRepository(
            AppDatabase.getDatabase(App.getInstance()).recordDao()
        )
    }

    private var lastHost = ""
    private val siteCheckRunning = AtomicBoolean(false)
    private val bookMigrationRunning = AtomicBoolean(false)
    private val abrCheckRunning = AtomicBoolean(false)
    private val collectSyncing = AtomicBoolean(false)
    private val abrRunning = AtomicBoolean(false)
    private val syncMutex = Mutex()

    private val abrCheckRunning2 = AtomicBoolean(false)
    private val cacheSyncing = AtomicBoolean(false)

}
