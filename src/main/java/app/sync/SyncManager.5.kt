package app.sync

import app.dao.AdRuleDao
import app.dao.ChapterRuleDao
import app.dao.HostDao
import app.util2.AesUtils
import app.util2.Analytics
import com.solnevia.browser.App
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.SubmitRequest
import com.solnevia.browser.network.SyncResult
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

/**
 * 同步管理器
 * 负责数据同步、更新检查等功能
 */
object SyncManager {

    private val lazyRuleDao = lazy { RuleDao() }
    val mRuleDao: RuleDao by lazyRuleDao
    private val lazyHostDao = lazy { HostDao() }
    private val mHostDao: HostDao by lazyHostDao
    private val lazySearchSiteDao = lazy { SearchSiteDao() }
    private val mSearchSiteDao: SearchSiteDao by lazySearchSiteDao
    private val lazyAdRuleDao = lazy { AdRuleDao() }
    private val mAdRuleDao: AdRuleDao by lazyAdRuleDao
    private val lazyChapterRuleDao = lazy { ChapterRuleDao() }
    private val mChapterRuleDao: ChapterRuleDao by lazyChapterRuleDao

    /**
     * Background sync work runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private var lastHost = ""
    private val siteCheckRunning = AtomicBoolean(false)
    private val bookMigrationRunning = AtomicBoolean(false)

    val isSiteCheckRunning: Boolean
        get() = siteCheckRunning.get()
    val isBookMigrationRunning: Boolean
        get() = bookMigrationRunning.get()

    private val abrCheckRunning = AtomicBoolean(false)

    val isAbrCheckRunning: Boolean
        get() = abrCheckRunning.get()

    private val collectSyncing = AtomicBoolean(false)
    private val abrRunning = AtomicBoolean(false)

    val isCollectSyncing: Boolean
        get() = collectSyncing.get()
    val isAbrRunning: Boolean
        get() = abrRunning.get()

    private val syncMutex = Mutex()

    private val abrCheckRunning2 = AtomicBoolean(false)
    val isAbrCheckRunning2: Boolean
        get() = abrCheckRunning2.get()

    private val cacheSyncing = AtomicBoolean(false)
    val isCacheSyncing: Boolean
        get() = cacheSyncing.get()

    private suspend fun submitBookmarks(bookmarks: List<DBookmark>) {
        // An empty list returns before any storage write or network call.
        if (bookmarks.isEmpty()) return
        // The change time is recorded before the user check, so it is updated even when no user is
        // logged in and nothing is sent.
        MMKV.defaultMMKV().putLong("bookmarks_changed_time", System.currentTimeMillis())
        val user = App.getCurrentUser() ?: return
        // Each field is encoded with the current user's nonce before the list is submitted.
        for (item in bookmarks) {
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
     * Books carry five encoded fields and record no change time.
     */
    private suspend fun submitBooks(books: List<DBook>) {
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

    private suspend fun submitChapterBookmarks(chapters: List<DChapterBookmark>) {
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

    private suspend fun submitCollects(collects: List<DCollect>) {
        if (collects.isEmpty()) return
        MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
        val user = App.getCurrentUser() ?: return
        for (item in collects) {
            item.encodeTitle(user.nonce)
            item.encodeUrl(user.nonce)
        }
        BackgroundRepository.submitCollect(SubmitRequest(collects))
    }

    private suspend fun submitReadings(readings: List<DReading>) {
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
     * Fills syncHostResult from the server reply. On a network failure, a missing body or an
     * invalid reply, it returns with the result unchanged.
     */
    private suspend fun fetchHostSync(syncHostResult: SyncResult) {
        Analytics.getInstance().logMessage("HOST CHECK SYNC")
        val mmKV = MMKV.defaultMMKV()
        val hasKey = mmKV.containsKey("host_timestamp")
        // With no stored timestamp, a since-time of 0 asks for everything.
        val sinceTime = if (hasKey) mmKV.decodeLong("host_timestamp") else 0L

        val result = BackgroundRepository.syncHost(sinceTime)
        val resp = result.getOrNull()

        if (resp == null) return
        val dto = resp.data ?: return

        try {
            val timeStr = dto.t
            val encUrl = dto.u
            val encKey = dto.k
            val timestamp = timeStr.toLong()
            // Accept only a positive time that is not ahead of the device clock, with both
            // encrypted fields present. A non-numeric t makes toLong throw, and the catch below
            // leaves the result untouched.
            if (timestamp > 0 && timestamp <= System.currentTimeMillis() && encUrl.isNotEmpty() && encKey.isNotEmpty()) {
                // the decryption key is limited to 16 characters
                var handshakeKey = ImageBlur.getKey()
                // For example, a 24-character key is cut to its first 16 characters, and a key of
                // 16 or fewer characters is used unchanged.
                if (handshakeKey.length > 16) handshakeKey = handshakeKey.substring(0, 16)
                val urlDec = AesUtils.decrypt(encUrl, handshakeKey)
                val keyDec = AesUtils.decrypt(encKey, handshakeKey)
                // All three result fields are set together, and only when both values decrypt to
                // non-empty text, so the caller never sees a partly filled result.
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
     * Same flow as fetchHostSync, but per rule type, with its own stored since-time.
     */
    private suspend fun syncAdRule(type: Int, syncResult: SyncResult) {
        Analytics.getInstance().logMessage("ABR CHECK RULE $type SYNC")
        val mmKV = MMKV.defaultMMKV()
        // The stored key is per type, for example type 3 reads "ad_rule_3_timestamp".
        val key = "ad_rule_" + type + "_timestamp"
        val hasKey = mmKV.containsKey(key)
        val sinceTime = if (hasKey) mmKV.decodeLong(key) else 0L

        // A failed request gives null here, and the method returns silently.
        val result = BackgroundRepository.syncRule(type, sinceTime)
        val resp = result.getOrNull()

        if (resp == null) return
        val dto = resp.data ?: return

        try {
            val timeStr = dto.t
            val encUrl = dto.u
            val encKey = dto.k
            val timestamp = timeStr.toLong()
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
}
