/*
 * Runs three background checks (a known-site list, host maps and two ad-block rule sets) and uses
 * the stored host maps to move the user's saved data from old hosts to new ones. Each check
 * compares an MMKV timestamp against a time window, asks BackgroundRepository whether a newer
 * version exists, and decrypts the returned download URL and file key with a 16-character
 * handshake key. It then downloads the file into lastHost and imports it, either as database rows
 * or as a decrypted text file. When the host window has not elapsed, replaceHostMaps walks the
 * host maps and rewrites collects, bookmarks, readings, books and chapter bookmarks; each rewrite
 * returns old/new entry pairs that the submit methods encode with the user's nonce and send.
 * AtomicBoolean flags let only one run of each stage proceed at a time, and syncMutex keeps
 * host-map rewrites and migrateBookSource from interleaving.
 */
package app.sync

import com.solnevia.browser.App
import com.solnevia.browser.database.AppDatabase
import com.tencent.mmkv.MMKV
import app.repository.BookRepository
import app.repository.BookmarkRepository
import app.repository.CollectRepository
import app.repository.ChapterRepository
import app.repository.SettingsDao
import app.util2.Analytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import okhttp3.Request
import app.repository.HostMapRepository
import app.repository.KnownSiteRepository
import app.util2.AesUtils
import app.util2.FileUtil
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.network.SyncResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import com.solnevia.browser.database.entity.KnownSite
import app.repository.ReadingRepository
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import app.util2.DateUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.SubmitRequest
import app.util3.Md5Utils as HashUtil
import app.util3.UrlUtils
import com.solnevia.browser.database.entity.Book
import java.util.ArrayList
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

// Keeps host, site and ad-block rule data current; each check is guarded by a flag
// so that it never runs twice at the same time.
object SyncManager {

    /**
     * Backs collectDao, which replaceCollects reads and writes; the other delegated lazies in this
     * object each build their own repository instance when first read.
     */
    private val ruleDaoLazy = lazy {
        CollectRepository(
            AppDatabase.getInstance(App.getContext()).collectDao()
        )
    }

    /**
     * Known-site table that importSitesFromFile clears and refills.
     */
    private val ruleDao: KnownSiteRepository by lazy {
        createRuleDao()
    }

    private val hostDaoLazy = lazy {
        BookmarkRepository(
            AppDatabase.getInstance(App.getContext()).bookmarkDao()
        )
    }
    /**
     * Host-map table: parseHostFile clears and refills it, and replaceHostMaps reads it one map at
     * a time and stamps each processed map.
     */
    private val hostDao: HostMapRepository by lazy {
        createHostDao()
    }

    private val siteDaoLazy = lazy { createSiteDao() }
    /**
     * Chapter store used by replaceChapterBookmarks to list and re-insert chapters by host.
     */
    private val siteDao by lazy {
        createSiteDao()
    }
    private val adDaoLazy = lazy {
        BookRepository(
            AppDatabase.getInstance(App.getContext()).bookDao()
        )
    }
    /**
     * Book store returned by getRuleSource and used by rewriteBooks.
     */
    private val adDao by adDaoLazy

    private val ruleDao2Lazy = lazy {
        SettingsDao(
            AppDatabase.getInstance(App.getContext()).siteSettingsDao()
        )
    }
    private val ruleDao2 by ruleDao2Lazy

    private val ruleSettingsLazy = lazy { createRuleDao() }
    private val ruleSettings by ruleSettingsLazy

    private val hostRepositoryLazy = lazy { createHostDao() }
    private val hostRepository by lazy {
        createHostDao()
    }

    /**
     * Every public entry point launches here, so the checks, downloads and the migrateBookSource
     * callback run on IO-dispatcher threads.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    // Directory that downloaded and parsed rule files are written to; assigned elsewhere.
    // ==================== 后台状态（不对外暴露） ====================
    /**
     * 当前设置的存储路径。
     */
    // Directory that downloaded host files are written to.
    private var lastHost: String = ""

    /**
     * 标记是否有检查任务在运行，防止并发。
     */
    private val siteCheckRunning = AtomicBoolean(false)
    /**
     * Each flag guards one stage through compareAndSet(false, true) at entry and set(false) in a
     * finally block; a caller that loses the race returns at once instead of waiting.
     * bookMigrationRunning guards updateSite, abrCheckRunning guards checkHostRules,
     * collectSyncing guards updateHostCheck, and abrRunning guards replaceHostMaps.
     */
    private val bookMigrationRunning = AtomicBoolean(false)
    private val abrCheckRunning = AtomicBoolean(false)
    private val collectSyncing = AtomicBoolean(false)

    private val abrRunning = AtomicBoolean(false)
    /**
     * Held around every rewrite-and-submit batch, both in replaceHostMaps and in
     * migrateBookSource, so one host's records are never rewritten by two coroutines at once.
     */
    internal val syncMutex = Mutex()

    private val abrCheckRunning2 = AtomicBoolean(false)

    /**
     * Guards updateRule; it is shared by both rule types, which works because checkAbrRules
     * updates them one after the other.
     */
    private val cacheSyncing = AtomicBoolean(false)

    /**
     * Entry for the ad-block rule check: it walks rule types 1 and 2, and each type downloads only
     * when its own 24-hour window has passed.
     */
    private suspend fun checkAbrRules() {

        // Logs the flag before the compareAndSet, so the value shown may already be out of date
        // when the check starts.
        Analytics.getInstance().logMessage("ABR CHECK: $abrCheckRunning2")

        // A second caller returns here while a run is in progress; the finally block below clears
        // the flag even when a step throws.
        if (!abrCheckRunning2.compareAndSet(false, true)) {
            return
        }
        try {
            Analytics.getInstance().logMessage("ABR CHECK START")
            var startTime = System.currentTimeMillis()
            // Runs the types one at a time, so the shared cacheSyncing flag in updateRule never
            // makes type 2 skip while type 1 is updating.
            for (i in 1..2) {
                checkAbrRule(i)
            }
            var endTime = System.currentTimeMillis()
            // Integer division truncates the duration: 2,500 ms logs as 2 seconds.
            var execTime = (endTime - startTime) / 1000
            Analytics.getInstance().logMessage("ABR CHECK END IN " + execTime + " SECONDS")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            abrCheckRunning2.set(false)
        }
    }

    /**
     * Chooses between fetching a new host-map file and applying the stored host maps to user data;
     * it never does both in one run.
     */
    private suspend fun checkHostRules() {
        if (!abrCheckRunning.compareAndSet(false, true)) {
            Analytics.getInstance().logMessage("HOST CHECK ALREADY RUNNING")
            return
        }
        try {
            Analytics.getInstance().logMessage("HOST CHECK START")
            var startTime = System.currentTimeMillis()
            // Reads 0 when no check has been recorded yet, so the first run on a device always
            // syncs.
            var lastCheckTime = MMKV.defaultMMKV().getLong("check_host_time:1507", 0)
            // 1000 * 60 * 60 * 4 = 14,400,000 ms. For example, a check recorded 3 hours ago gives
            // false, so the stored maps are applied instead.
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

    /**
     * Reads and writes the same per-type key that updateRule stamps through KEY_RULE_TIME_PREFIX
     * and KEY_RULE_TIME_SUFFIX.
     */
    private suspend fun checkAbrRule(type: Int) {
        var lastCheckTime = MMKV.defaultMMKV().getLong("ad_rule_" + type + "_check_time:1507", 0)
        // The window is 86,400,000 ms (24 hours), measured per rule type.
        var canSync = System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 60 * 24
        Analytics.getInstance().logMessage("ABR CHECK RULE "+type+" CAN SYNC : " + canSync)
        if (canSync) {
            updateRule(type)
        }
    }

    /**
     * Updates the known-site list at most once per hour, with the same single-run flag pattern as
     * the host check.
     */
    private suspend fun checkSiteRules() {
        if (!siteCheckRunning.compareAndSet(false, true)) {
            Analytics.getInstance().logMessage("SITE CHECK ALREADY RUNNING")
            return
        }
        try {
            Analytics.getInstance().logMessage("SITE CHECK START")
            var startTime = System.currentTimeMillis()
            var lastCheckTime = MMKV.defaultMMKV().getLong("check_site_time:1507", 0)
            // 1000 * 60 * 60 = 3,600,000 ms. A check recorded 30 minutes ago gives false, and
            // nothing is done.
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
     * Saves the host-map file under lastHost and returns its absolute path. It returns "" on any
     * failure, including a non-2xx status, which is turned into an IOException and caught below.
     */
    private suspend fun downloadHostFile(url: String): String {
        Analytics.getInstance().logMessage("HOST CHECK DOWNLOAD")
        try {
            // The current-millis name keeps downloads distinct, so a leftover file from an earlier
            // run is not overwritten.
            var file = File(File(lastHost), System.currentTimeMillis().toString() + ".dat")
            var client = OkHttpClient()
            var request = Request.Builder().addHeader(
                "Referer",
                "https://data.example/?v=5.1.6"
            ).url(url).build()
            // This is a blocking OkHttp call with default client timeouts; it runs on the IO
            // dispatcher through scope.
            var response = client.newCall(request).execute()
            response.use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")
                var inputStream = response.body?.byteStream()
                // With a null body no file is created, yet the path is still returned;
                // parseHostFile then stops at its exists() check.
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
        // Reached only after an exception; callers treat an empty path as "nothing downloaded".
        return ""
    }

    // ---- merged from SyncManager.2.kt ----
    val mutex = Mutex()

    /**
     * Downloads the rule file from the decrypted URL in syncResult.u into lastHost, with 15-second
     * connect and read timeouts. It returns the file path, or "" when the request fails.
     */
    private suspend fun downloadAbrRule(
        type: Int,
        syncResult: SyncResult
    ): String {
        Analytics.getInstance().logMessage("ABR CHECK RULE $type DOWNLOAD")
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
                        .url(syncResult.u)
                        .build()
                )
                .execute()
                .use { response ->
                    if (!response.isSuccessful) throw IOException("Unexpected code $response")
                    // As in downloadHostFile, a null body leaves no file on disk but still returns
                    // its path; saveAbrRule checks exists() before parsing.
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

    /**
     * Same download as downloadAbrRule, but for the known-site file; its result feeds
     * importSitesFromFile.
     */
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

    /**
     * Each call wraps the database's known-site DAO in a new repository; every lazy that calls it
     * gets its own instance.
     */
    private fun createRuleDao(): KnownSiteRepository {
        return KnownSiteRepository(AppDatabase.getInstance(App.appContext()).knownSiteDao())
    }

    private fun createHostDao(): HostMapRepository {
        return HostMapRepository(AppDatabase.getInstance(App.appContext()).hostMapDao())
    }

    /** The chapter store ("site" data of the reader). */
    private fun createSiteDao(): ChapterRepository {
        // Supplies the ChapterRepository used as siteDao for chapter rewrites.
        return ChapterRepository(AppDatabase.getInstance(App.appContext()).chapterDao())
    }

    /**
     * Returns the BookmarkRepository that replaceBookmarks queries and inserts into.
     */
    private fun getCacheDao() = bookmarkRepository

    /**
     * Returns the BookRepository that rewriteBooks reads books by host from and writes them back
     * to.
     */
    private fun getRuleSource() = adDao

    /**
     * Turns a downloaded rule file into lastHost/ar_<type>.txt by decrypting and gunzipping it
     * with syncResult.k. Only after that does it record syncResult.t as the rule timestamp and
     * delete the downloaded file.
     */
    private suspend fun saveAbrRule(
        type: Int,
        file: String,
        syncResult: SyncResult
    ) {
        // An empty path means the download failed, so the stored rule file and its timestamp are
        // left as they are.
        if (file.isEmpty()) return
        // Only types 1 and 2 get a file name; for any other type the elvis applies to the null
        // branch and the function returns.
        val bookName =
            if (type == 1) "ar_$type" else if (type == 2) "ar_$type" else null
                ?: return
        try {
            val datFile = File(file)
            if (!datFile.exists()) return
            Analytics.getInstance().logMessage("ABR CHECK RULE $type PARSING")
            val output = File(File(lastHost), "$bookName.txt")
            // Decoding goes into a .tmp file first, so the existing .txt file is touched only
            // after decryption has finished without throwing.
            val temp = File(File(lastHost), "$bookName.tmp")
            if (temp.exists()) {
                temp.delete()
            }
            temp.createNewFile()
            EncryptedFileUtil.decryptAndGunzipFile(file, temp.path, syncResult.k)
            if (output.exists()) {
                output.delete()
            }
            // The old output is deleted just before this rename, so the new rules replace it under
            // the same name.
            temp.renameTo(output)
            val mmkv = MMKV.defaultMMKV()
            // The next syncAdRule sends this value as its "since" time, so the server is asked
            // only for newer rule versions.
            mmkv.encode("ad_rule_${type}_timestamp", syncResult.t.toLong())
            datFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the host-map table from a downloaded file in which each line is an AES-encrypted
     * JSON object with scheme, origin and dest.
     */
    private suspend fun parseHostFile(
        file: String,
        syncHostResult: SyncResult
    ) {
        if (file.isEmpty()) return
        val datFile = File(file)
        if (!datFile.exists()) return
        Analytics.getInstance().logMessage("HOST CHECK PARSING")
        // The table is cleared before reading, so afterwards it holds only the maps from this file
        // that decoded.
        hostDao.deleteAll()
        try {
            var count = 0
            datFile.inputStream().bufferedReader().useLines { lines ->
                lines.forEach { line ->
                    // Each line is an encrypted JSON host mapping
                    val result = AesUtils.decrypt(line, syncHostResult.k)
                    // A line that fails to decrypt or parse is skipped on its own; the rest of the
                    // file is still imported.
                    try {
                        val json = JSONObject(result)
                        val scheme = json.getInt("scheme")
                        val host = json.getString("origin")
                        val dest = json.getString("dest")
                        val map = HostMap(0, host, dest, scheme, "2024-01-01 00:00:00")
                        // The id is passed as 0 for each map, and count tallies only the rows that
                        // reached insert.
                        hostDao.insert(map)
                        count++
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            Analytics.getInstance().logMessage("HOST CHECK NEW HOST COUNT: ${count}")
            // Stored only when the whole file was read without an outer exception; it becomes the
            // "since" time of the next fetchHostSync.
            MMKV.defaultMMKV().encode("host_timestamp", syncHostResult.t.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The downloaded file is deleted whether or not parsing succeeded.
        datFile.delete()
    }

    // ---- merged from SyncManager.3.kt ----
    private val collectDao by ruleDaoLazy
    private val bookmarkRepository by hostDaoLazy
    private val recordRepository by lazy {
        createRecordRepository()
    }
    private val chapterRepository by siteDaoLazy
    // Each line of the file is an encrypted JSON record of a known site.
    private suspend fun importSitesFromFile(path: String, syncSiteResult: SyncResult) {
        // An empty path comes from a failed downloadSiteRule and leaves the current site table
        // untouched.
        if (path.isEmpty()) return
        val f = File(path)
        if (!f.exists()) return
        Analytics.getInstance().logMessage("SITE CHECK PARSING")
        // Clears the known-site table before import, so it ends up holding only the sites decoded
        // from this file.
        ruleDao.deleteAll()
        var inputStream: FileInputStream? = null
        // Closes the stream in the finally block below, and swallows and logs any close error so
        // it cannot hide an error from parsing.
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
                // readLine returns null at end of file, which ends the loop.
                val line = bufferedReader.readLine() ?: break
                val decrypted = AesUtils.decrypt(line, syncSiteResult.k)
                // A bad line is logged and skipped, so one corrupt record does not stop the
                // import.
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
            Analytics.getInstance().logMessage("SITE CHECK NEW SITE COUNT: $_cnt")
            // Saved only when the whole file was read; syncSite sends it as the "since" time next
            // time.
            MMKV.defaultMMKV().encode("site_timestamp", syncSiteResult.t.toLong())
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            closeStream()
        }
        // The downloaded file is removed after import, whatever the outcome.
        f.delete()
    }

    /**
     * Builds the reading repository behind recordRepository, which replaceReadings uses for single
     * lookups and inserts.
     */
    private fun createRecordRepository(): ReadingRepository {
        return ReadingRepository(
            AppDatabase.getInstance(App.getInstance()).readingDao()
        )
    }

    // ---- merged from SyncManager.4.kt ----
    private val siteRuleRepository by lazy { createSiteDao() }
    // ==================== 单例 ====================

    private val adRuleDao by adDaoLazy
    private val siteRuleDao by ruleDao2Lazy
    private val ruleRepository by lazy { createRuleDao() }
    private val taskRunning = AtomicBoolean(false)

    /**
     * Applies every stored host map to the current user's saved data. Each map moves records from
     * origin to dest and submits old/new pairs. The loop runs until hostDao.findFirst() returns
     * null, and each processed map gets its checkTime stamped and is saved through update.
     */
    private suspend  fun replaceHostMaps() {
        if (!abrRunning.compareAndSet(false, true)) {
            // Returns when another replace is already running; abrRunning is cleared in the
            // finally block below.
            Analytics.getInstance().logMessage("HOST CHECK REPLACE ALREADY RUNNING");
            return
        }

        try {
            Analytics.getInstance().logMessage("HOST CHECK REPLACE START")
            // Every repository query in the rewrite methods is keyed by this user id.
            val phone = App.currentUserId()

            var count = 0
            while (true) {
                val hostMap = hostDao.findFirst()
                if (hostMap == null) {
                    // Every rewrite adds two entries per record (old and new), so count / 2 is the
                    // number of records moved; for example, 3 bookmarks and 2 readings give count
                    // 10 and log 5.
                    Analytics.getInstance().logMessage("HOST CHECK REPLACED ${count / 2} records")
                    break
                }

                val origin = hostMap.origin
                val dest = hostMap.dest
                // Scheme code 1 selects https; any other value selects http.
                val scheme = if (hostMap.scheme == 1) "https" else "http"

                // rewrite and submit the records of one host map under the sync lock
                syncMutex.withLock {
                    // An empty originUrl and single = false select host-wide mode: every record
                    // under origin is rewritten and no title is changed.
                    val origCollects = replaceCollects(phone, origin, dest, scheme, "", "", false)
                    val origBookmarks = replaceBookmarks(phone, origin, dest, scheme, "", "", false)
                    val origReadings = replaceReadings(phone, origin, dest, scheme, "", "", false)

                    // Books and chapter bookmarks take no single-record mode, so they are always
                    // rewritten for the whole host.
                    val newBooks = rewriteBooks(phone, origin, dest, scheme)
                    val finalChapters = replaceChapterBookmarks(phone, origin, dest, scheme)

                    // Summed before submitting, because each submit method encodes its items in
                    // place.
                    count += origCollects.size + origBookmarks.size + origReadings.size + newBooks.size + finalChapters.size

                    // Submitting happens inside the lock, so the server receives this host's
                    // changes before the next map or a migrateBookSource call can rewrite the same
                    // records.
                    submitCollects(origCollects)
                    submitBookmarks(origBookmarks)
                    submitReadings(origReadings)
                    submitBooks(newBooks)
                    submitChapterBookmarks(finalChapters)

                    // Stamps the map as processed and saves it, which is how it is set apart from
                    // maps still waiting.
                    hostMap.checkTime = DateUtils.getCurrentTime()
                    hostDao.update(hostMap)
                }

                // Because count keeps growing across maps, every pass after the first change
                // pauses 500 ms, not only the pass that made the change.
                if (count > 0) {
                    // pause processing
                    delay(500)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            abrRunning.set(false)
            Analytics.getInstance().logMessage("HOST CHECK REPLACE END")
        }
    }

    // ---- merged from SyncManager.5.kt ----
    /**
     * 同步管理器
     * 负责数据同步、更新检查等功能
     */

    private val lazyRuleDao = lazy { createRuleDao() }
    val mRuleDao: KnownSiteRepository by lazyRuleDao
    private val lazyHostDao = lazy { createHostDao() }
    private val mHostDao: HostMapRepository by lazyHostDao
    private val lazySearchSiteDao = lazy { createSiteDao() }
    private val mSearchSiteDao: ChapterRepository by lazySearchSiteDao
    private val lazyAdRuleDao = adDaoLazy
    private val mAdRuleDao: BookRepository by lazyAdRuleDao
    private val lazyChapterRuleDao = siteDaoLazy
    private val mChapterRuleDao: ChapterRepository by lazyChapterRuleDao

    /**
     * Read-only views of the stage flags, so callers can see whether a stage is in progress
     * without changing it.
     */
    val isSiteCheckRunning: Boolean
        get() = siteCheckRunning.get()
    val isBookMigrationRunning: Boolean
        get() = bookMigrationRunning.get()

    val isAbrCheckRunning: Boolean
        get() = abrCheckRunning.get()

    val isCollectSyncing: Boolean
        get() = collectSyncing.get()
    val isAbrRunning: Boolean
        get() = abrRunning.get()

    val isAbrCheckRunning2: Boolean
        get() = abrCheckRunning2.get()

    val isCacheSyncing: Boolean
        get() = cacheSyncing.get()

    /**
     * Sends old/new bookmark pairs to the server: it stamps the change time, encodes each title
     * and URL with the current user's nonce, and submits them all in one request.
     */
    internal suspend fun submitBookmarks(bookmarks: List<DBookmark>) {
        if (bookmarks.isEmpty()) return
        // The change time is written before the user lookup, so it is stamped even when no user is
        // signed in and nothing is sent.
        MMKV.defaultMMKV().putLong("bookmarks_changed_time", System.currentTimeMillis())
        val user = App.getCurrentUser() ?: return
        for (item in bookmarks) {
            // encodeTitle and encodeUrl are called on the caller's items, so the list passed in is
            // changed by this call.
            item.encodeTitle(user.nonce)
            item.encodeUrl(user.nonce)
        }
        BackgroundRepository.submitBookmark(
            SubmitRequest(
                bookmarks
            )
        )
    }

    /**
     * Unlike the bookmark, collect and reading paths, this records no change time. It encodes five
     * fields per book with the user's nonce before a single submit.
     */
    internal suspend fun submitBooks(books: List<DBook>) {
        if (books.isEmpty()) return
        val user = App.getCurrentUser() ?: return
        for (item in books) {
            item.encodeTitle(user.nonce)
            item.encodeUrl(user.nonce)
            item.encodeCover(user.nonce)
            item.encodePath(user.nonce)
            item.encodeLastTitle(user.nonce)
        }
        BackgroundRepository.submitBook(SubmitRequest(books))
    }

    /**
     * Encodes the title, URL and book URL of each chapter bookmark with the user's nonce, and
     * returns early when the list is empty or no user is signed in.
     */
    internal suspend fun submitChapterBookmarks(chapters: List<DChapterBookmark>) {
        if (chapters.isEmpty()) return
        val user = App.getCurrentUser() ?: return
        for (item in chapters) {
            item.encodeTitle(user.nonce)
            item.encodeUrl(user.nonce)
            item.encodeBook(user.nonce)
        }
        BackgroundRepository.submitChapterBookmark(
            SubmitRequest(
                chapters
            )
        )
    }

    /**
     * Stamps collects_changed_time, encodes the items with the user's nonce, and submits them in
     * one request.
     */
    internal suspend fun submitCollects(collects: List<DCollect>) {
        if (collects.isEmpty()) return
        MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
        val user = App.getCurrentUser() ?: return
        for (item in collects) {
            item.encodeTitle(user.nonce)
            item.encodeUrl(user.nonce)
        }
        BackgroundRepository.submitCollect(SubmitRequest(collects))
    }

    /**
     * Stamps readings_changed_time before the user check, then encodes and submits the readings in
     * one request.
     */
    internal suspend fun submitReadings(readings: List<DReading>) {
        if (readings.isEmpty()) return
        MMKV.defaultMMKV().putLong("readings_changed_time", System.currentTimeMillis())
        val user = App.getCurrentUser() ?: return
        for (item in readings) {
            item.encodeTitle(user.nonce)
            item.encodeUrl(user.nonce)
        }
        BackgroundRepository.submitReading(SubmitRequest(readings))
    }

    /**
     * Asks the server for a host-map file newer than the stored host_timestamp. Only when the
     * reply holds a valid time and the URL and key both decrypt does it write t, u and k into
     * syncHostResult; otherwise the result object is left untouched.
     */
    private suspend fun fetchHostSync(syncHostResult: SyncResult) {
        Analytics.getInstance().logMessage("HOST CHECK SYNC")
        val mmKV = MMKV.defaultMMKV()
        val hasKey = mmKV.containsKey("host_timestamp")
        // With no stored timestamp the request uses 0 as its "since" time.
        val sinceTime = if (hasKey) mmKV.decodeLong("host_timestamp") else 0L

        val result = BackgroundRepository.syncHost(sinceTime)
        val resp = result.getOrNull()

        // A failed call or a reply without data leaves syncHostResult as it was, so
        // updateHostCheck skips the download.
        if (resp == null) return
        val dto = resp.data ?: return

        try {
            val timeStr = dto.t
            val encUrl = dto.u
            val encKey = dto.k
            // A non-numeric time throws NumberFormatException, which the catch below logs.
            val timestamp = timeStr.toLong()
            // Rejects a zero or negative time and a time later than the device clock. For example,
            // a reply stamped one hour in the future is ignored until the clock passes it.
            if (timestamp > 0 && timestamp <= System.currentTimeMillis() && encUrl.isNotEmpty() && encKey.isNotEmpty()) {
                // the decryption key is limited to 16 characters
                var handshakeKey = ImageBlur.getKey()
                // Keeps only the first 16 characters of the handshake key; a 20-character key is
                // cut to its first 16, and a shorter key is used as it is.
                if (handshakeKey.length > 16) handshakeKey = handshakeKey.substring(0, 16)
                val urlDec = AesUtils.decrypt(encUrl, handshakeKey)
                val keyDec = AesUtils.decrypt(encKey, handshakeKey)
                // Both values must decrypt to non-empty strings; otherwise none of the three
                // fields is written.
                if (urlDec?.isNotEmpty() == true && keyDec?.isNotEmpty() == true) {
                    syncHostResult.t = timestamp.toString()
                    syncHostResult.u = urlDec
                    syncHostResult.k = keyDec
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same handshake as fetchHostSync, keyed per rule type: type 1 sends the stored
     * "ad_rule_1_timestamp", or 0 if none was stored.
     */
    private suspend fun syncAdRule(type: Int, syncResult: SyncResult) {
        Analytics.getInstance().logMessage("ABR CHECK RULE $type SYNC")
        val mmKV = MMKV.defaultMMKV()
        val key = "ad_rule_" + type + "_timestamp"
        val hasKey = mmKV.containsKey(key)
        val sinceTime = if (hasKey) mmKV.decodeLong(key) else 0L

        val result = BackgroundRepository.syncRule(type, sinceTime)
        val resp = result.getOrNull()

        if (resp == null) return
        val dto = resp.data ?: return

        try {
            val timeStr = dto.t
            val encUrl = dto.u
            val encKey = dto.k
            val timestamp = timeStr.toLong()
            // A rule version is accepted only if its time is positive and not in the future and
            // both encrypted fields are non-empty.
            if (timestamp > 0 && timestamp <= System.currentTimeMillis() && encUrl.isNotEmpty() && encKey.isNotEmpty()) {
                var handshakeKey = ImageBlur.getKey()
                if (handshakeKey.length > 16) handshakeKey = handshakeKey.substring(0, 16)
                val urlDec = AesUtils.decrypt(encUrl, handshakeKey)
                val keyDec = AesUtils.decrypt(encKey, handshakeKey)
                if (urlDec?.isNotEmpty() == true && keyDec?.isNotEmpty() == true) {
                    syncResult.t = timestamp.toString()
                    syncResult.u = urlDec
                    syncResult.k = keyDec
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---- merged from SyncManager.6.kt ----
    private val searchSite = lazy { createSiteDao() }
    private val settingsStore = lazy { createRuleDao() }
    private val client = lazy { createHostDao() }
    /**
     * Same handshake as fetchHostSync for the known-site file, using the stored site_timestamp as
     * the "since" time.
     */
    private suspend fun syncSite(syncSiteResult: SyncResult) {
        Analytics.getInstance().logMessage("SITE CHECK SYNC")
        val time = if (MMKV.defaultMMKV().containsKey("site_timestamp")) MMKV.defaultMMKV().decodeLong("site_timestamp") else 0L
        val response = BackgroundRepository.syncSite(time).getOrNull()
        response?.data?.let { res ->
            try {
                val timestamp = res.t.toLong()
                val host = res.u
                val urlSearch = res.k
                if (timestamp > 0 && timestamp <= System.currentTimeMillis() &&
                    host.isNotEmpty() && urlSearch.isNotEmpty()
                ) {
                    // The decryption key is limited to its first 16 characters
                    val cryptoKey = ImageBlur.getKey().let {
                        // The key is cut to its first 16 characters, as in the host and rule
                        // handshakes.
                        if (it.length > 16) it.substring(0, 16) else it
                    }
                    val decodeHost = AesUtils.decrypt(host, cryptoKey)
                    val decodeUrlSearch = AesUtils.decrypt(urlSearch, cryptoKey)
                    // If either value decrypts to null or empty, siteResult keeps its defaults and
                    // updateSite skips the download.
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

    /**
     * Moves bookmarks from origin to dest and returns, for each one moved, its old entry (flag 1)
     * followed by its new entry (flag 0). In single mode only bookmarks with originUrl are
     * considered, and those get newTitle.
     */
    internal suspend fun replaceBookmarks(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String,
        originUrl: String,
        newTitle: String,
        single: Boolean
    ): MutableList<DBookmark> {
        val response = mutableListOf<DBookmark>()
        // Single mode looks bookmarks up by exact URL; host-wide mode lists them by origin.
        val bookmarks = if (single) {
            getCacheDao().getBookmarksByUrlOnce(phone, originUrl)
        } else {
            getCacheDao().getBookmarksByHost(phone, origin)
        }
        // Handles both a null and an empty result by returning the empty list.
        if (bookmarks.isNullOrEmpty()) return response

        Analytics.getInstance().logMessage("REPLACING ${bookmarks.size} bookmarks")

        // Batches of 50 with a 100 ms pause after each; 120 bookmarks make 3 batches, or about 300
        // ms of pauses.
        for (group in bookmarks.chunked(50)) {
            for (b in group) {
                // Re-checks the root site of each URL, so only bookmarks whose root site equals
                // origin are moved.
                if (UrlUtils.getRootWebsite(b.url) == origin) {
                    try {
                        // Snapshot taken before the fields below change, so the server can remove
                        // the entry under its old URL.
                        val bDel = DBookmark(
                            b.self, b.father, b.level, b.type, b.title, b.url,
                            1, DateUtils.toDayInt(b.date), b.time
                        )

                        if (b.url == originUrl) {
                            b.title = newTitle
                        }

                        b.url = UrlUtils.urlRewrite(b.url, origin, dest, destScheme)
                        b.domain = UrlUtils.getRootWebsite(b.url)
                        // The id is the MD5 of the rewritten URL, so the moved bookmark is saved
                        // under a new id.
                        b.self = HashUtil.md5(b.url)
                        getCacheDao().insert(b)

                        response.add(bDel)

                        val bNew = DBookmark(
                            b.self, b.father, b.level, b.type, b.title, b.url,
                            0, DateUtils.toDayInt(b.date), b.time
                        )
                        response.add(bNew)
                    } catch (ex: Exception) {
                        // A failing bookmark adds neither of its two entries, which keeps the list
                        // in old/new pairs.
                        ex.printStackTrace()
                    }
                }
            }
            // The pause follows every batch, including the last.
            delay(100)
        }
        return response
    }

    // ---- merged from SyncManager.7.kt ----

    private val rifftyLazy = ruleDaoLazy
    private val familyFstLazy = lazy { createRuleDao() }
    private val onceDao = lazy { createHostDao() }
    private val upsellDao = lazy { createSiteDao() }
    private val keyEleFc = ruleDao2Lazy
    private val rackDocFc = lazy { createRuleDao() }

    private val forgaFk = CoroutineScope(Dispatchers.IO)

    private var forgaLastFk = ""
    private val serStat = AtomicBoolean(false)
    private val keyEleStat = AtomicBoolean(false)
    private val maybeStat = AtomicBoolean(false)
    private val familyStat = AtomicBoolean(false)
    private val collectStat = AtomicBoolean(false)
    private val isCollection = AtomicBoolean(false)
    private val familySyncing = AtomicBoolean(false)

    /**
     * Moves the stored books of host [origin] to host [dest] and scheme [destScheme].
     * Returns, for each moved book, its old entry (flag 1) followed by its new entry (flag 0).
     */
    internal suspend fun rewriteBooks(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String,
    ): List<DBook> {
        // Collects the returned old/new pairs; it stays empty when no book matches.
        val celebrityExtra = mutableListOf<DBook>()
        // The host query may return books whose URL host differs; the getHost2 check below skips
        // those.
        val twentyRegnalNames = getRuleSource().bookOnceByHost(phone, origin)
        val maybeItem = twentyRegnalNames.isEmpty()
        if (maybeItem) return celebrityExtra
        Analytics.getInstance().logMessage("REPLACING ${twentyRegnalNames.size} books")
        twentyRegnalNames.chunked(50).forEach { chunk ->
            chunk.forEach inner@{ model: Book ->
                val age = UrlUtils.getHost2(model.url)
                // Skips a book whose URL host is not exactly origin.
                if (age != origin) return@inner
                try {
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
                    if (urlScheme.isEmpty()) {
                        model.url = "$destScheme://${model.url}"
                    } else if (urlScheme != destScheme && destScheme.isNotEmpty()) {
                        model.url = model.url.replaceFirst("$urlScheme://", "$destScheme://")
                    }
                    // The cover is moved only when it sits on the same host as origin; covers on
                    // other hosts keep their address.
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
                    // The path gets the same host and scheme treatment as the cover, and only when
                    // its host is origin.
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
                    // The old entry is added only after this insert succeeds, so a failed book
                    // adds no half pair.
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
                    e.printStackTrace()
                }
            }
            // Pauses 100 ms after each batch of 50 books.
            delay(100L)
        }
        return celebrityExtra
    }

    // ---- merged from SyncManager.8.kt ----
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
    private val siteDao1 by lazy {
        createSiteDao()
    }

    private val ruleDao1 by lazy {
        createRuleDao()
    }
    private val hostDao1 by lazy {
        createHostDao()
    }

    private var currentPhone = ""
    private val syncing = AtomicBoolean(false)
    private val uploading = AtomicBoolean(false)
    private val downloading = AtomicBoolean(false)
    private val merging = AtomicBoolean(false)
    private val replacing = AtomicBoolean(false)
    private val needResync = AtomicBoolean(false)
    private val stopped = AtomicBoolean(false)

    /**
     * Moves chapter bookmarks from origin to dest, rewriting the chapter, book, previous and next
     * URLs separately. It returns an old entry (flag 1) and a new entry (flag 0) for each chapter
     * it saves.
     */
    internal suspend fun replaceChapterBookmarks(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String
    ): List<DChapterBookmark> {
        val bookmarks = ArrayList<DChapterBookmark>()
        // Every chapter this query returns gets a pair of entries, even one whose four URLs are
        // all on other hosts.
        val chapters = siteDao.listByHost(phone, origin)
        if (chapters.isEmpty()) {
            return bookmarks
        }
        Analytics.instance().e("REPLACING " + chapters.size + " chapter bookmarks")
        for (chunk in chapters.chunked(50)) {
            for (chapter in chunk) {
                try {
                    // bookmark with the old addresses, flagged 1
                    val oldBookmark = DChapterBookmark(
                        chapter.title, chapter.url, chapter.bookUrl, 1,
                        DateUtils.formatTime(chapter.favTime), chapter.favTime
                    )
                    // Each URL is rewritten only when its own host equals origin, so a chapter can
                    // end up with some fields moved and others not.
                    if (UrlUtils.getHost(chapter.url) == origin) {
                        chapter.url = UrlUtils.replaceHost(chapter.url, origin, dest)
                        val scheme = UrlUtils.getScheme(chapter.url)
                        if (scheme.length == 0) {
                            chapter.url = destScheme + "://" + chapter.url
                        } else if (scheme != destScheme && destScheme.length > 0) {
                            chapter.url = chapter.url.replaceFirst(scheme + "://", destScheme + "://")
                        }
                    }
                    // Same rule as for the chapter URL: a missing scheme is prepended, a differing
                    // one is replaced, and an empty destScheme keeps the current one.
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
                    // Saved before the pair is added, so an exception here leaves the result
                    // without either entry.
                    siteDao.insert(chapter)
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
            // Pauses 100 ms after every batch of 50 chapters.
            delay(100L)
        }
        return bookmarks
    }

    // ---- merged from SyncManager.9.kt ----
    private val fileDao by lazy { createRuleDao() }
    val syncRunning = AtomicBoolean(false)
    /**
     * Moves collects from origin to dest and saves them. In single mode only collects with
     * originUrl are taken, and those get newTitle; the result holds a removed = 1 and a removed =
     * 0 entry for each moved collect.
     */
    internal suspend fun replaceCollects(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String,
        originUrl: String,
        newTitle: String,
        single: Boolean
    ): List<DCollect> {
        // Holds two entries per rewritten collect: its old state marked removed = 1, then its new
        // state marked removed = 0. Stays empty when nothing matches.
        val prevCollects = mutableListOf<DCollect>()

        // Single mode queries by exact URL; otherwise every collect under origin is listed.
        val collects = if (single) collectDao.listByUrl(phone, originUrl)
        else collectDao.listByHost(phone, origin)
        if (collects.isEmpty()) return prevCollects
        Analytics.getInstance().logMessage("REPLACING ${collects.size} collects")
        collects.chunked(50).forEach { chunk ->
            chunk.forEach { collect ->
                val host = UrlUtils.getHost2(collect.url)
                // Only collects whose URL host equals origin are rewritten; any others the query
                // returns are left as they are.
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
                            removed = 1,
                            updateDate = DateUtils.toDayInt(collect.date),
                            updateTime = collect.time
                        )
                        // The title changes only for the exact originUrl; in host-wide mode
                        // originUrl is "", so no title changes.
                        if (collect.url == originUrl) collect.title = newTitle
                        // rewriteUrl handles host and scheme in one call, unlike the replaceHost
                        // and getScheme steps in the book, chapter and reading rewrites.
                        collect.url = UrlUtils.rewriteUrl(collect.url, origin, dest, destScheme)
                        collect.domain = UrlUtils.getHost2(collect.url)
                        // The id follows the new URL, so the moved collect is saved under a new
                        // id.
                        collect.self = HashUtil.md5(collect.url)
                        collectDao.insert(collect)
                        prevCollects.add(prevCollect)
                        val co = DCollect(
                            collect.self,
                            collect.father,
                            collect.level,
                            collect.type,
                            collect.display,
                            collect.title,
                            collect.url,
                            removed = 0,
                            updateDate = DateUtils.toDayInt(collect.date),
                            updateTime = collect.time
                        )

                        prevCollects.add(co)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Pauses 100 ms after each batch of 50 collects.
            delay(100)
        }
        return prevCollects
    }

    /**
     * Fetches, downloads and imports a new host-map file; collectSyncing also keeps checkHostRules
     * from running replaceHostMaps meanwhile.
     */
    private suspend fun updateHostCheck() {
        if (!collectSyncing.compareAndSet(false, true)) return
        try {
            Analytics.getInstance().logMessage("HOST CHECK UPDATE START")
            val sr = SyncResult()
            // The check time is saved before the fetch, so a failed fetch still counts and the
            // next try waits the full four hours.
            MMKV.defaultMMKV().putLong("check_host_time:1507", System.currentTimeMillis())
            fetchHostSync(sr)
            // The download happens only when fetchHostSync filled in a decrypted URL.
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

    // ---- merged from SyncManager.10.kt ----
    private val syncApi by lazy { BackgroundRepository }
    private val bookDao by adDaoLazy
    private val chapterDao by siteDaoLazy
    /**
     * Each rewritten reading yields two desktop entries: the old one with removed 1 and the new one
     * with removed 0.
     */
    internal suspend fun replaceReadings(phone:String,origin:String,dest:String,destScheme:String,originUrl:String,newTitle:String,single:Boolean) : List<DReading> {
        // Builds the old/new reading pairs; it stays empty when no reading matches.
        val list = ArrayList<DReading>()

        /* fetch readings */
        val fetched = if(single) listOfNotNull(recordRepository.findByPhoneUrl(phone, originUrl))
            else AppDatabase.getInstance(App.getContext()).readingDao().listByUrls(phone, "https://$origin%", "http://$origin%", "$origin%")

        /* there are no readings found so we return */
        if(fetched.isEmpty()) {
            // Returns when there is no reading for the URL or none under origin.
            return list
        }

        Analytics.getInstance().logMessage("REPLACING ${fetched.size} readings")

        // Each batch of 50 maps to a list of pairs, with null for readings that were skipped or
        // failed; the nulls are dropped and the pairs flattened.
        fetched.chunked(50).forEach {
            it.mapNotNull {
                    reading -> /* loop through all the readings and replace host */

                /* host must match */
                if(UrlUtils.getHost(reading.url) != origin) {
                    // The host query matches URL prefixes, so a URL such as one whose host merely
                    // starts with origin is filtered out here by the exact host check.
                    return@mapNotNull null
                }

                try {
                    /* entry for the reading before the rewrite */
                    val dReading = DReading(reading.type,reading.title,reading.url,
                        removed = 1,
                        updateDate = DateUtils.dayIntFromTimestamp(reading.time),
                        updateTime = reading.time
                    )

                    // Only the reading with originUrl gets newTitle; in host-wide mode originUrl
                    // is "".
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

                    // The pair is returned only after this insert succeeds; an exception yields
                    // null and no entries.
                    recordRepository.insert(reading)

                    /* finally add the old and the rewritten entry to desktop readings now */
                    listOf(dReading, DReading(reading.type,reading.title,reading.url,
                        removed = 0,
                        updateDate = DateUtils.dayIntFromTimestamp(reading.time),
                        updateTime = reading.time
                    ))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return@mapNotNull null
                }
            }.also {
                // Flattening turns each two-element list into consecutive old and new entries in
                // the result.
                list.addAll(it.flatten())
            }

            // Pauses 100 ms after each batch.
            delay(100)
        }

        return list
    }

    // ---- merged from SyncManager.11.kt ----
    /**
     * ============================================================================
     * SyncManager (同步管理器) - 核心同步引擎
     * ============================================================================
     *
     * 【功能】
     * 单例对象，管理同步任务的调度与执行。
     * 通过 Kotlin 协程在后台线程执行。
     *
     * 【同步流程】
     * 1. 记录本次检查时间
     * 2. 查询是否有新版本
     * 3. 如果有新版本 → 下载数据 → 保存
     *
     * 【MMKV 时间戳记录】
     * - ad_rule_{type}_check_time:1507 - 规则最后检查时间
     * - check_site_time:1507 - 站点检查最后时间
     *
     * ============================================================================
     */

    // MMKV 时间键前缀
    private const val KEY_RULE_TIME_PREFIX = "ad_rule_"
    /**
     * Combined with the rule type in updateRule to build the key that checkAbrRule reads, for
     * example "ad_rule_2_check_time:1507" for type 2.
     */
    private const val KEY_RULE_TIME_SUFFIX = "_check_time:1507"
    private const val KEY_SITE_TIME = "check_site_time:1507"

    private val hostnameRuleDao by lazy {
        createHostDao()
    }
    private val bookmarkDao by lazy {
        AppDatabase.getInstance(App.getContext()).bookmarkDao()
    }

    // ==================== 公开 API ====================

    /**
     * 在后台启动同步任务。
     */
    fun syncHosts() {
        // Defaults the storage path to the app's files directory when setStoragePath was never
        // called, then runs the host check in the background.
        scope.launch {
            if (lastHost.isEmpty()) lastHost = App.getContext().filesDir.absolutePath
            checkHostRules()
        }
    }

    /**
     * 在后台启动同步任务。
     */
    fun syncRules() {
        // Same default for the storage path, then runs the ad-block rule check in the background.
        scope.launch {
            if (lastHost.isEmpty()) lastHost = App.getContext().filesDir.absolutePath
            checkAbrRules()
        }
    }

    /**
     * 按参数组合执行站点、主机、规则检查。
     */
    fun runChecks(checkSite: Boolean, checkHost: Boolean, checkRule: Boolean, callback: (Int) -> Unit) {
        // Starts multiStep in the background and returns at once; the result arrives through
        // callback.
        scope.launch { multiStep(checkSite, checkHost, checkRule, callback) }
    }

    /**
     * Runs the site, host and rule checks that are asked for, one after the other, then reports 1
     * to [callback] on the main thread. Files go to the storage path, or to filesDir when none was set.
     */
    private suspend fun multiStep(checkSite: Boolean, checkHost: Boolean, checkRule: Boolean, callback: (Int) -> Unit) {
        // The checks run in sequence. A check whose flag is held by another run returns at once,
        // so callback can fire while that other run is still working.
        if (lastHost.isEmpty()) lastHost = App.getContext().filesDir.absolutePath
        if (checkSite) checkSiteRules()
        if (checkHost) checkHostRules()
        if (checkRule) checkAbrRules()
        // Reports 1 on the main thread, whichever checks ran or were skipped.
        withContext(Dispatchers.Main) { callback(1) }
    }

    /**
     * 在后台迁移书源相关收藏。
     */
    fun migrateBookSource(
        phone: String,
        origin: String,
        dest: String,
        destScheme: String,
        originUrl: String,
        newTitle: String,
        single: Boolean,
        callback: (Int) -> Unit
    ) {
        // Rewrites collects from origin to dest and submits them, then reports the number of
        // entries through callback. callback runs on an IO thread, not the main thread.
        scope.launch {
            try {
                // Takes the same lock as replaceHostMaps, so a manual migration and a host-map
                // pass never rewrite collects at the same time.
                val collects = syncMutex.withLock {
                    val rewritten = replaceCollects(phone, origin, dest, destScheme, originUrl, newTitle, single)
                    submitCollects(rewritten)
                    rewritten
                }
                // The count is of entries, two per moved collect, so moving 4 collects reports 8;
                // an exception skips the callback entirely.
                callback(collects.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置当前存储路径变量。
     */
    fun setStoragePath(path: String) {
        // Affects only downloads and rule files written after this call; a run in progress reads
        // lastHost when it builds each file path.
        lastHost = path
    }

    /**
     * 更新规则
     *
     * 流程：
     * 1. 记录检查时间
     * 2. 查询是否有新版本
     * 3. 有新版本 → 获取下载内容 → 保存
     */
    private suspend fun updateRule(ruleType: Int) {
        // 加锁防止并发
        if (!cacheSyncing.compareAndSet(false, true)) return

        try {
            Analytics.getInstance().logMessage("ABR CHECK RULE $ruleType UPDATE START")

            val syncResult = SyncResult()

            // 更新检查时间
            val timeKey = KEY_RULE_TIME_PREFIX + ruleType + KEY_RULE_TIME_SUFFIX
            // Saved before querying the server, so a failed query still restarts this type's
            // 24-hour window.
            MMKV.defaultMMKV().putLong(timeKey, System.currentTimeMillis())

            syncAdRule(ruleType, syncResult)

            // A non-empty URL means syncAdRule accepted and decrypted a newer version; otherwise
            // nothing is downloaded.
            if (syncResult.u.isNotEmpty()) {
                // 有新版本 → 下载并更新
                val contentPath = downloadAbrRule(ruleType, syncResult)
                saveAbrRule(ruleType, contentPath, syncResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cacheSyncing.set(false)
            Analytics.getInstance().logMessage("ABR CHECK RULE $ruleType UPDATE END")
        }
    }

    /**
     * 检查站点更新
     */
    private suspend fun updateSite() {
        // Returns without doing anything while another site update holds bookMigrationRunning.
        if (!bookMigrationRunning.compareAndSet(false, true)) return

        try {
            Analytics.getInstance().logMessage("SITE CHECK UPDATE START")

            val siteResult = SyncResult()

            // 更新检查时间
            MMKV.defaultMMKV().putLong(KEY_SITE_TIME, System.currentTimeMillis())

            syncSite(siteResult)

            // The download and import run only when syncSite filled in a decrypted URL.
            if (siteResult.u.isNotEmpty()) {
                // 下载新站点数据
                val xmlContent = downloadSiteRule(siteResult.u)
                importSitesFromFile(xmlContent, siteResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bookMigrationRunning.set(false)
            Analytics.getInstance().logMessage("SITE CHECK UPDATE END")
        }
    }
}
