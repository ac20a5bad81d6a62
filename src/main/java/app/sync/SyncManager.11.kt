package app.sync

import com.solnevia.browser.network.SyncResult
import com.tencent.mmkv.MMKV
import app.util2.Analytics
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
object SyncManager {

    // MMKV 时间键前缀
    private const val KEY_RULE_TIME_PREFIX = "ad_rule_"
    private const val KEY_RULE_TIME_SUFFIX = "_check_time:1507"
    private const val KEY_SITE_TIME = "check_site_time:1507"

    // ==================== 单例 ====================

    private val adRuleDao by lazy {
        // The database is opened only on first use; lazy initialisation is synchronised by
        // default.
        AppDatabase.getInstance().adRuleDao()
    }
    private val hostnameRuleDao by lazy {
        AppDatabase.getInstance().hostnameRuleDao()
    }
    private val siteDao by lazy {
        AppDatabase.getInstance().siteDao()
    }
    private val bookmarkDao by lazy {
        AppDatabase.getInstance().bookmarkDao()
    }

    /**
     * A plain Job backs this scope, so one task failing with an uncaught exception cancels the
     * scope and later launches never run.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    // ==================== 后台状态（不对外暴露） ====================

    /**
     * 当前设置的存储路径。
     */
    private var lastHost: String = ""

    /**
     * 标记是否有检查任务在运行，防止并发。
     */
    private val siteCheckRunning = AtomicBoolean(false)
    private val bookMigrationRunning = AtomicBoolean(false)
    private val cacheSyncing = AtomicBoolean(false)

    // ==================== 公开 API ====================

    /**
     * 在后台启动同步任务。
     */
    fun syncHosts() {
        scope.launch { initTask() }
    }

    /**
     * 在后台启动同步任务。
     */
    fun syncRules() {
        scope.launch { refreshTask() }
    }

    /**
     * 按参数组合执行站点、主机、规则检查。
     */
    fun runChecks(checkSite: Boolean, checkHost: Boolean, checkRule: Boolean, callback: (Int) -> Unit) {
        scope.launch { multiStep(checkSite, checkHost, checkRule, callback) }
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
        scope.launch {
            val collects = replaceCollects(phone, origin, dest, destScheme, originUrl, newTitle, single)
            // The callback runs on an IO thread; callers that touch UI must switch threads.
            callback(collects.size)
        }
    }

    /**
     * 设置当前存储路径变量。
     */
    fun setStoragePath(path: String) {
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

        // Only the caller that won the compareAndSet reaches this try, so a skipped call never
        // clears the running task's flag in finally.
        try {
            Analytics.getInstance().logMessage("ABR CHECK RULE $ruleType UPDATE START")

            val syncResult = SyncResult()

            // 更新检查时间
            val timeKey = KEY_RULE_TIME_PREFIX + ruleType + KEY_RULE_TIME_SUFFIX
            // The check time is written before the query, so it is kept even when the query or
            // download throws. For ruleType 3 the key is "ad_rule_3_check_time:1507".
            MMKV.defaultMMKV().putLong(timeKey, System.currentTimeMillis())

            syncAdRule(ruleType, syncResult)

            // An empty u means no new version, so download and save are skipped.
            if (syncResult.u.isNotEmpty()) {
                // 有新版本 → 下载并更新
                val contentPath = downloadAbrRule(ruleType, syncResult)
                saveAbrRule(ruleType, contentPath, syncResult)
            }
        } catch (e: Exception) {
            // Errors stop here, so the launched coroutine completes normally.
            e.printStackTrace()
        } finally {
            // Reset in finally so a thrown error cannot leave later updates locked out.
            cacheSyncing.set(false)
            Analytics.getInstance().logMessage("ABR CHECK RULE $ruleType UPDATE END")
        }
    }

    /**
     * 检查站点更新
     */
    private suspend fun updateSite() {
        if (!bookMigrationRunning.compareAndSet(false, true)) return

        try {
            Analytics.getInstance().logMessage("SITE CHECK UPDATE START")

            val siteResult = SyncResult()

            // 更新检查时间
            MMKV.defaultMMKV().putLong(KEY_SITE_TIME, System.currentTimeMillis())

            syncSite(siteResult)

            if (siteResult.u.isNotEmpty()) {
                // 下载新站点数据
                val xmlContent = fetchUrl(siteResult.u)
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
