/*
 * Collects crash information and uploads it. install swaps in a default uncaught-exception handler
 * that writes a JSON report and then hands off to the previous handler, or ends the process if
 * there was none. startBackgroundInit must come after install, because the shared appContext is
 * set there. It runs a worker thread that first turns newer ApplicationExitInfo records into
 * reports, then posts the saved reports oldest-first. Reports share the crashbox directory under
 * filesDir. A file is deleted once uploaded, renamed aside when it cannot be sent, or kept for a
 * later launch after network or non-4xx failures. An MMKV timestamp makes sure each exit record is
 * turned into a report at most once.
 */
package app.cache

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Process

import androidx.annotation.RequiresApi

import activitytrack.ActivityStack

import app.sync.DeviceIdStore

import com.solnevia.browser.App
import com.tencent.mmkv.MMKV

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

/**
 * 崩溃捕获与上报中心
 *
 * - Java/Kotlin 未捕获异常：`Thread.setDefaultUncaughtExceptionHandler`
 * - ANR / OOM / native 崩溃：下次启动时读取 `ApplicationExitInfo`（Android 11 及以上）
 * - 报告以 JSON 文件保存在 filesDir/crashbox/，启动后由单独的 [Thread] 上传，成功后删除
 */
object CrashReporter {

    private const val ENDPOINT = "https://mapi.example/browser/crash/report"
    private const val SUBDIR = "crashbox"
    /**
     * Directory limits applied before every write: fewer than 50 files, and at most 5,242,880
     * bytes in total.
     */
    private const val MAX_FILES = 50
    private const val MAX_BYTES = 5 * 1024 * 1024L
    /**
     * Limits are counted in characters, not bytes.
     */
    private const val MAX_TRACE_CHARS = 64 * 1024
    private const val MAX_STACK_CHARS = 64 * 1024
    /**
     * Files over 524,288 bytes are never sent and are renamed aside instead.
     */
    private const val MAX_JSON_BYTES = 512 * 1024L
    private const val KEY_LAST_EXIT_TS = "crash_last_exit_ts"
    private val JSON_MEDIA = "application/json; charset=utf-8".toMediaType()
    /**
     * Built on first upload only, so the crash path never constructs an HTTP client.
     */
    private val httpClientLazy: OkHttpClient by lazy { createHttpClient() }

    private var installed = false
    private var previousHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Once set, any later uncaught exception returns at once, saving nothing and not delegating.
     * This includes one raised while a report is being built.
     */
    @Volatile private var reporting = false
    private lateinit var appContext: Context

    /** 安装未捕获异常处理器，只执行一次。 */
    fun install(context: Context) {
        if (installed) return
        installed = true
        // Keeps the application context when one is available, so no Activity is held for the life
        // of the process.
        appContext = context.applicationContext ?: context
        // Captured before replacement so the previous handler still receives every exception after
        // the report is saved.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> onUncaught(thread, e) }
    }

    /**
     * 在后台线程中收集退出记录并上传已保存的报告；需先调用 [install]。
     *
     */
    fun startBackgroundInit() {
        // Also keeps runInit from touching the lateinit appContext before install has set it.
        if (!installed) return
        Thread({ runInit() }, "app-crash-init").start()
    }

    private fun runInit() {
        // 1：从 ApplicationExitInfo 收集 native / ANR / OOM 等退出记录
        try { collectExitReasons() } catch (_: Throwable) {}
        // 2：非首次启动时，按从旧到新的顺序上传 crashbox/ 中的报告
        if (!MMKV.defaultMMKV().getBoolean("app_first_boot", true)) {
            val da = getCrashDir()
            // listFiles returns null when the directory does not exist yet, which ends the pass.
            val files = da.listFiles(FileFilter { f -> isJsonFile(f) }) ?: return
            // 需要稍后重试的失败会中断本轮上传
            for (f in files.sortedWith(OldestFirstFileComparator())) {
                // A false result means a network error or a non-4xx failure status, so the
                // remaining newer files wait for the next launch.
                if (!uploadFile(f)) break
            }
        }
    }

    private fun onUncaught(thread: Thread, e: Throwable) {
        if (reporting) return
        reporting = true
        try {
            // The report is written before delegating, since the previous handler usually ends the
            // process.
            buildAndSaveReport(thread, e)
        } catch (_: Throwable) {
        }
        val prev = previousHandler
        if (prev != null) prev.uncaughtException(thread, e) else {
            // exitProcess(10) follows as a second way out of the process.
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }

    /**
     * 读取最近的进程退出记录，只处理上次记录时间之后的条目。
     *
     */
    private fun collectExitReasons() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        // pid 0 means any process of this package; at most the 5 most recent records are returned.
        val history = am.getHistoricalProcessExitReasons(appContext.packageName, 0, 5)
        val kv = MMKV.defaultMMKV()
        val lastTs = kv.getLong(KEY_LAST_EXIT_TS, 0L)
        var newest = lastTs
        for (info in history) {
            // The stored timestamp acts as a watermark. Example: stored 1000 and entries 1200, 900
            // and 1500 yield two reports, and 1500 becomes the new watermark.
            if (info.timestamp <= lastTs) continue
            newest = maxOf(newest, info.timestamp)
            recordExitInfo(info, info.timestamp)
        }
        // Written after the loop, so a failure partway through skips the update and the pass can
        // repeat on a later launch.
        if (newest > lastTs) kv.putLong(KEY_LAST_EXIT_TS, newest)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun recordExitInfo(info: ApplicationExitInfo, ts: Long) {
        val type = exitReasonName(info.reason)
        // Normal exits, unlisted reasons and Java crashes (already saved by the handler) produce no report.
        if (type == "exit" || info.reason == ApplicationExitInfo.REASON_CRASH) return
        val stack = try {
            // The trace stream may be null; a missing or unreadable trace becomes an empty string.
            info.traceInputStream?.bufferedReader()?.use { it.readText() }?.let { truncate(it, MAX_TRACE_CHARS) } ?: ""
        } catch (_: Throwable) { "" }
        // After the early return, only native crashes are marked fatal; ANR and low-memory reports
        // get false.
        val report = buildBaseReport(type, info.reason == ApplicationExitInfo.REASON_CRASH_NATIVE
            || info.reason == ApplicationExitInfo.REASON_CRASH)
            .put("crashUuid", "exit-$ts-${info.reason}-${UUID.randomUUID()}")
            .put("occurredAt", ts)
            .put("processName", info.processName)
            .put("exceptionClass", "ApplicationExitInfo:${info.reason}")
            .put("message", info.description ?: "")
            .put("stack", stack)
        saveReport(report)
    }

    /**
     * Below Android 11 every reason maps to exit, which recordExitInfo drops.
     */
    private fun exitReasonName(reason: Int): String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) "exit" else when (reason) {
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "native"
        ApplicationExitInfo.REASON_CRASH -> "java"
        ApplicationExitInfo.REASON_ANR  -> "anr"
        ApplicationExitInfo.REASON_LOW_MEMORY -> "oom"
        else -> "exit"
    }

    /**
     * Renamed .json.bad files fail this check, so neither upload nor trimming sees them again.
     */
    private fun isJsonFile(f: File): Boolean = f.isFile && f.name.endsWith(".json")

    /** 上传一个报告文件。返回 false 表示应稍后重试并停止本轮上传。 */
    private fun uploadFile(f: File): Boolean {
        // 过大的文件直接隔离
        if (f.length() > MAX_JSON_BYTES) { quarantineFile(f); return true }
        return try {
            val body = f.readText(Charsets.UTF_8)
            val httpReq = buildRequest(body)
            // use closes the response whatever handleResponse returns.
            getHttpClient().newCall(httpReq).execute().use { httpRes -> handleResponse(f, httpRes) }
        } catch (_: IOException) {
            // 网络错误：保留文件，下次重试
            false
        } catch (_: Throwable) {
            // 其他错误：隔离该文件，继续处理后续文件
            quarantineFile(f)
            // Returning true lets the pass continue with the next file.
            true
        }
    }

    /** 成功则删除；4xx 隔离；其他状态码保留以便重试。 */
    private fun handleResponse(f: File, httpRes: Response): Boolean = when {
        httpRes.isSuccessful                 -> { f.delete(); true }
        // A 4xx status is treated as a permanent rejection; 5xx and other statuses fall to false
        // and are retried later.
        httpRes.code in 400..499       -> { quarantineFile(f); true }
        else                         -> false
    }

    /** 重命名为 .bad，使其不再被上传；重命名出错时删除。 */
    private fun quarantineFile(f: File) {
        try { f.renameTo(File(f.parentFile, "${f.name}.bad")) } catch (_: Throwable) { f.delete() }
    }

    /* ── 报告构建 ──────────────────────────────────────────────────────────── */
    private fun buildAndSaveReport(thread: Thread, e: Throwable) {
        val stack = stackTraceOf(e)
        val report = buildBaseReport("java", fatal = true)
            .put("threadName", thread.name ?: "")
            .put("exceptionClass", e.javaClass.name)
            .put("message", e.message ?: "")
            .put("stack", truncate(stack, MAX_STACK_CHARS))
            .put("threads", truncate(allThreadStacks(), 128 * 1024))
        saveReport(report)
    }

    private fun stackTraceOf(e: Throwable): String = try {
        // Captures the full printed trace, including causes; if printing fails, the exception's
        // toString is used.
        val sw = StringWriter(); val pw = PrintWriter(sw); e.printStackTrace(pw); sw.toString()
    } catch (_: Throwable) { e.toString() }

    private fun truncate(s: String, max: Int): String = if (s.length > max) s.substring(0, max) else s

    /**
     * 所有线程的名称、状态与调用栈。
     */
    private fun allThreadStacks(): String = try {
        // Each thread appears as its name and state, followed by one "at" line per frame, with a
        // blank line between threads.
        Thread.getAllStackTraces().entries.joinToString("\n\n") { (t, frames) ->
            "${t.name} state=${t.state}\n" + frames.joinToString("\n") { "    at $it" }
        }
    } catch (_: Throwable) { "" }

    private fun memoryInfo(): String {
        val rt = Runtime.getRuntime()
        // Used heap is the allocated total minus its free part.
        val used = rt.totalMemory() - rt.freeMemory()
        return "used=$used,total=${rt.totalMemory()},max=${rt.maxMemory()}"
    }

    /** 报告的公共字段：设备、版本、用户与运行状态。 */
    private fun buildBaseReport(type: String, fatal: Boolean): JSONObject = JSONObject()
        .put("crashUuid", UUID.randomUUID().toString())
        .put("type", type)
        .put("fatal", fatal)
        .put("occurredAt", System.currentTimeMillis())
        .put("processName", appContext.packageName)
        .put("threadName", Thread.currentThread().name ?: "")
        .put("uid", App.user?.id ?: 0)
        .put("deviceId", DeviceIdStore.getDeviceId())
        .put("versionCode", 1507)
        .put("versionName", "5.1.6")
        .put("channel", App.channel)
        .put("androidSdk", Build.VERSION.SDK_INT)
        .put("androidRelease", Build.VERSION.RELEASE ?: "")
        .put("brand", Build.BRAND ?: "")
        .put("model", Build.MODEL ?: "")
        .put("abi", Build.SUPPORTED_ABIS?.joinToString(",") ?: "")
        .put("appForeground", ActivityStack.peek() != null)
        .put("memory", memoryInfo())
        .put("diskFree", appContext.filesDir.freeSpace.toString())

    /* ── 上传请求 ──────────────────────────────────────────────────────────── */
    private fun buildRequest(body: String): Request = Request.Builder()
        .url(com.solnevia.browser.network.ServerOverride.url(ENDPOINT))
        .post(body.toRequestBody(JSON_MEDIA))
        .header("Content-Type", "application/json")
        .header("Accept", "*/*")
        .header("device-id", DeviceIdStore.getDeviceId())
        .header("version-code", "1507")
        .header("version-name", "5.1.6")
        .header("channel-name", App.channel)
        .header("user-token", App.user?.token ?: "")
        .build()

    private fun getHttpClient(): OkHttpClient = httpClientLazy

    private fun createHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    private fun getCrashDir(): File = File(appContext.filesDir, SUBDIR)

    /** 将报告写入磁盘；写入失败时静默忽略。 */
    private fun saveReport(json: JSONObject) {
        try {
            val dir = getCrashDir().also { it.mkdirs() }
            // Trimming runs before the write so that the new file fits within the limits.
            trimDirectory(dir)
            // The timestamp plus a UUID keeps two reports written in the same millisecond from
            // overwriting each other.
            val f = File(dir, "${System.currentTimeMillis()}-${UUID.randomUUID()}.json")
            f.writeText(json.toString(), Charsets.UTF_8)
        } catch (_: Throwable) {
        }
    }

    /** 从最旧的文件开始删除，直到文件数少于 MAX_FILES 且总大小不超过 MAX_BYTES。 */
    private fun trimDirectory(dir: File) {
        val all = dir.listFiles(FileFilter { f -> isJsonFile(f) }) ?: return
        var files: MutableList<File> = all.sortedWith(OldestFirstTrimComparator()).toMutableList()
        // Using >= leaves at most 49 files, which makes room for the one about to be written: 50
        // files lose their oldest, and the new report restores the count to 50.
        while (files.size >= MAX_FILES) files.removeAt(0).delete()
        // The total is recomputed after each deletion, and the size of the new report is not
        // included.
        while (files.sumOf { it.length() } > MAX_BYTES && files.isNotEmpty()) {
            files.removeAt(0).delete()
        }
    }

    /**
     * Orders by modification time, oldest first; sortedWith is stable, so ties keep their listing
     * order.
     */
    private class OldestFirstTrimComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int = compareValues(o1.lastModified(), o2.lastModified())
    }

    /**
     * Same ordering as the trim comparator, applied to choose the upload order.
     */
    private class OldestFirstFileComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int = compareValues(o1.lastModified(), o2.lastModified())
    }
}
