package app.sync

import app.repository.HostMapRepository
import app.repository.KnownSiteRepository
import app.util2.AesUtils
import app.util2.Analytics
import app.util2.EncryptedFileUtil
import com.solnevia.browser.App
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.network.SyncResult
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Shared by the rule and host sync steps; the repositories below are built on first use, so the
 * app context must exist by then.
 */
object SyncManager {

    private val ruleDao: KnownSiteRepository by lazy {
        createRuleDao()
    }

    private val hostDao: HostMapRepository by lazy {
        createHostDao()
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    // Directory that downloaded and parsed rule files are written to; assigned elsewhere.
    private var lastHost: String = ""

    val mutex = Mutex()

    /**
     * Returns the downloaded file's path, or an empty string on any failure, which the save and
     * parse steps treat as nothing to do.
     */
    private suspend fun downloadAbrRule(
        type: Int,
        syncResult: SyncResult
    ): String {
        Analytics.getInstance().logMessage("ABR CHECK RULE $type DOWNLOAD")
        try {
            // Named by the current millisecond, so two downloads in the same millisecond write to
            // the same file.
            val localFilePath = File(lastHost, "${System.currentTimeMillis()}.dat")
            OkHttpClient()
                .newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
                .newCall(
                    Request.Builder()
                        .addHeader("Referer", "https://files.example/?v=5.1.6")
                        .url(syncResult.u)
                        .build()
                )
                .execute()
                .use { response ->
                    if (!response.isSuccessful) throw IOException("Unexpected code $response")
                    // With no body the path is still returned although no file was written;
                    // callers check that it exists.
                    response.body?.let { body ->
                        localFilePath.outputStream().use { output ->
                            body.byteStream().use { input ->
                                input.copyTo(output)
                            }
                        }
                    }
                }
            return localFilePath.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private suspend fun downloadSiteRule(
        url: String
    ): String {
        Analytics.getInstance().logMessage("SITE CHECK DOWNLOAD")
        try {
            val localFilePath = File(lastHost, "${System.currentTimeMillis()}.dat")
            OkHttpClient()
                .newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
                .newCall(
                    Request.Builder()
                        .addHeader("Referer", "https://files.example/?v=5.1.6")
                        .url(url)
                        .build()
                )
                .execute()
                .use { response ->
                    if (!response.isSuccessful) throw IOException("Unexpected code $response")
                    response.body?.let { body ->
                        localFilePath.outputStream().use { output ->
                            body.byteStream().use { input ->
                                input.copyTo(output)
                            }
                        }
                    }
                }
            return localFilePath.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun createRuleDao(): KnownSiteRepository {
        return KnownSiteRepository(AppDatabase.getInstance(App.appContext()).knownSiteDao())
    }

    private fun createHostDao(): HostMapRepository {
        return HostMapRepository(AppDatabase.getInstance(App.appContext()).hostMapDao())
    }

    private suspend fun saveAbrRule(
        type: Int,
        file: String,
        syncResult: SyncResult
    ) {
        if (file.isEmpty()) return
        // Any type other than 1 or 2 returns here and leaves the downloaded file on disk.
        val bookName =
            if (type == 1) "ar_$type" else if (type == 2) "ar_$type" else null
                ?: return
        try {
            val datFile = File(file)
            if (!datFile.exists()) return
            Analytics.getInstance().logMessage("ABR CHECK RULE $type PARSING")
            val output = File(File(lastHost), "$bookName.txt")
            // Replaced rather than appended, so output from an earlier sync never mixes in.
            if (output.exists()) {
                output.delete()
            }
            output.createNewFile()
            EncryptedFileUtil.decryptAndGunzipFile(file, output.path)
            val mmkv = MMKV.defaultMMKV()
            // Stored only after decryption succeeds; on failure the timestamp stays old and the
            // downloaded file is kept.
            mmkv.m("ad_rule_${type}_timestamp", syncResult.t.toLong())
            datFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun parseHostFile(
        file: String,
        syncHostResult: SyncResult
    ) {
        if (file.isEmpty()) return
        val datFile = File(file)
        if (!datFile.exists()) return
        Analytics.getInstance().logMessage("HOST CHECK PARSING")
        // All old mappings are removed before any line is read, so a file whose lines all fail
        // leaves the table empty.
        hostDao.deleteAll()
        try {
            var count = 0
            datFile.inputStream().bufferedReader().useLines { lines ->
                lines.forEach { line ->
                    // Each line is an encrypted JSON host mapping
                    val result = AesUtils.decrypt(line, syncHostResult.k)
                    // A bad JSON line is skipped; count holds only inserted rows, e.g. 10 lines
                    // with 2 bad gives 8.
                    try {
                        val json = JSONObject(result)
                        val scheme = json.getInt("scheme")
                        val host = json.getString("origin")
                        val dest = json.getString("dest")
                        val map = HostMap(0, host, dest, scheme, "2024-01-01 00:00:00")
                        hostDao.insert(map)
                        count++
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            Analytics.getInstance().logMessage("HOST CHECK NEW HOST COUNT: ${count}")
            MMKV.defaultMMKV().m("host_timestamp", syncHostResult.t.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even after a failure, so a failed file is never parsed twice.
        datFile.delete()
    }
}
