// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): a small downloader over OkHttp that writes
// each request to its file with progress, pause, resume from the bytes already written, remove and
// delete. Downloads are kept in memory for the life of the process.
package com.tonyodev.fetch2

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2core.c_2
import com.tonyodev.fetch2core.s_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.Call
import okhttp3.OkHttpClient

enum class Status { NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED }

enum class Priority { LOW, NORMAL, HIGH }

enum class NetworkType { GLOBAL_OFF, ALL, WIFI_ONLY, UNMETERED }

enum class EnqueueAction { REPLACE_EXISTING, INCREMENT_FILE_NAME, DO_NOT_ENQUEUE_IF_EXISTING, UPDATE_ACCORDINGLY }

enum class Error { NONE, UNKNOWN, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, CONNECTION_FAILED, FILE_NOT_CREATED, REQUEST_WITH_FILE_PATH_ALREADY_EXIST }

/** A download request; a = addHeader, e = downloadOnEnqueue, f = enqueueAction, g = extras, h = group, j = networkType, k = priority, l = tag. */
class Request(val url: String, var file: String) : java.io.Serializable {
    val headers = mutableMapOf<String, String>()
    var priority = Priority.NORMAL
    var networkType = NetworkType.ALL
    var enqueueAction = EnqueueAction.UPDATE_ACCORDINGLY
    var group = 0
    var tag: String? = null
    var downloadOnEnqueue = true
    var extras: Extras = s_2()
    val identifier: Long = (url + file).hashCode().toLong()
    val id: Int get() = (url + file).hashCode()

    fun a(key: String, value: String) { headers[key] = value }
    fun e(value: Boolean) { downloadOnEnqueue = value }
    fun f(value: EnqueueAction) { enqueueAction = value }
    fun g(value: Extras) { extras = value }
    fun h(value: Int) { group = value }
    fun j(value: NetworkType) { networkType = value }
    fun k(value: Priority) { priority = value }
    fun l(value: String?) { tag = value }
}

/** A file already on disk to add as completed; b = createTime, c = extras, d = path, e = size, f = status (its group), g = headers, i = tag, j = url. */
class CompletedDownload {
    var url = ""
    var path = ""
    var status = 0
    var size = 0L
    var headers: Map<String, String> = mapOf()
    var tag: String? = null
    var createTime = System.currentTimeMillis()
    var extras: Extras = s_2()

    fun b(value: Long) { createTime = value }
    fun c(value: Extras) { extras = value }
    fun d(value: String) { path = value }
    fun e(value: Long) { size = value }
    fun f(value: Int) { status = value }
    fun g(value: Map<String, String>) { headers = value }
    fun i(value: String?) { tag = value }
    fun j(value: String) { url = value }
}

/** One download's state (the app's copy of the Download interface is app.download.DownloadInfo2); T() = status, S() = total, e0() = created. */
class Download internal constructor(override val request: Request, override val id: Int, override val created: Long) : app.download.DownloadInfo2 {
    override val namespace = "LibGlobalFetchLib"
    override val url: String get() = request.url
    override val file: String get() = request.file
    override val fileUri: Uri get() = Uri.fromFile(File(file))
    override val group: Int get() = request.group
    override val priority: Priority get() = request.priority
    override val headers: Map<String, String> get() = request.headers.toMap()
    override val networkType: NetworkType get() = request.networkType
    override val tag: String? get() = request.tag
    override val enqueueAction: EnqueueAction get() = request.enqueueAction
    override val identifier: Long get() = request.identifier
    val downloadOnEnqueue: Boolean get() = request.downloadOnEnqueue
    override val extras: Extras get() = request.extras
    /** The file path (the name some callers use). */
    val path: String get() = file
    @Volatile override var status = Status.NONE
        internal set
    @Volatile override var downloaded = 0L
        internal set
    @Volatile override var total = -1L
        internal set
    @Volatile override var error = Error.NONE
        internal set
    @Volatile var etaInMilliSeconds = -1L
        internal set
    @Volatile var downloadedBytesPerSecond = 0L
        internal set
    val autoRetryMaxAttempts = 0
    val autoRetryAttempts = 0
    override val etaMillis: Long get() = etaInMilliSeconds
    override val downloadSpeed: Int get() = downloadedBytesPerSecond.toInt()
    override val isAutoRetry = false
    override val retryAttempts: Int get() = autoRetryAttempts
    override val createdAt: Long get() = created
    override val progress: Int
        get() = if (total > 0) (downloaded * 100 / total).toInt() else if (status == Status.COMPLETED) 100 else -1

    @Transient @Volatile internal var call: Call? = null
    @Transient internal val stateLock = Any()
    @Transient internal val runLock = Any()
    @Volatile internal var stopped = false
    @Volatile internal var generation = 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(url)
        dest.writeString(file)
    }

    fun T(): Status = status
    fun S(): Long = total
    fun e0(): Long = created
}

/** Download callbacks; see FetchImpl for when each is called. */
interface FetchListener {
    /** block updated */
    fun a(download: Download, downloadBlock: c_2, totalBlocks: Int)
    /** error */
    fun b(download: Download, error: Error, throwable: Throwable?)
    /** progress */
    fun c(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    /** started */
    fun d(download: Download, downloadBlocks: List<c_2>, totalBlocks: Int)
    /** added */
    fun f(download: Download)
    /** waiting for network */
    fun g(download: Download)
    /** deleted */
    fun h(download: Download)
    /** paused */
    fun l(download: Download)
    /** resumed */
    fun m(download: Download)
    /** queued */
    fun q(download: Download, waitingOnNetwork: Boolean)
    /** removed */
    fun u(download: Download)
    /** cancelled */
    fun v(download: Download)
    /** completed */
    fun x(download: Download)
}

class FetchImpl(configuration: p5.f_2) : p5.e {
    private val client: OkHttpClient = configuration.downloader.client
    private val executor: ExecutorService = Executors.newFixedThreadPool(maxOf(1, configuration.concurrentLimit))
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableSetOf<FetchListener>()

    private fun post(block: () -> Unit) {
        handler.post(block)
    }

    private fun notify(block: FetchListener.() -> Unit) {
        post { synchronized(listeners) { listeners.toList() }.forEach { it.block() } }
    }

    private fun snapshot(filter: (Download) -> Boolean): List<Download> =
        synchronized(downloads) { downloads.filter(filter) }

    private fun find(id: Int) = synchronized(downloads) { downloads.firstOrNull { it.id == id } }

    override fun o(request: Request, func: Func<Request>?, error: Func<Error>?): p5.e {
        val existing = snapshot { it.file == request.file }
        if (existing.isNotEmpty() || File(request.file).exists()) {
            when (request.enqueueAction) {
                EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING -> {
                    post { error?.a(Error.REQUEST_WITH_FILE_PATH_ALREADY_EXIST) }
                    return this
                }
                EnqueueAction.INCREMENT_FILE_NAME -> request.file = freeName(request.file)
                else -> existing.forEach { stop(it, Status.REMOVED); synchronized(downloads) { downloads.remove(it) } }
            }
        }
        val download = Download(request, request.id, System.currentTimeMillis())
        synchronized(downloads) { downloads.add(download) }
        post { func?.a(request) }
        notify { f(download) }
        if (request.downloadOnEnqueue) start(download) else download.status = Status.ADDED
        return this
    }

    private fun freeName(path: String): String {
        val file = File(path)
        val base = file.nameWithoutExtension
        val ext = if (file.extension.isEmpty()) "" else "." + file.extension
        var n = 1
        var candidate = file
        while (candidate.exists() || snapshot { it.file == candidate.path }.isNotEmpty()) {
            candidate = File(file.parentFile, "$base ($n)$ext")
            n++
        }
        return candidate.path
    }

    private fun start(download: Download) {
        val generation = synchronized(download.stateLock) {
            download.stopped = false
            download.status = Status.QUEUED
            download.error = Error.NONE
            ++download.generation
        }
        notify { q(download, false) }
        executor.execute { run(download, generation) }
    }

    // Runs of one download never overlap (runLock), so a halted run cannot write after a later one.
    private fun run(download: Download, generation: Int) = synchronized(download.runLock) {
        // A pause, remove or a later start ends this run.
        fun halted() = download.stopped || download.generation != generation
        synchronized(download.stateLock) {
            if (halted() || download.status != Status.QUEUED) return
            download.status = Status.DOWNLOADING
        }
        val target = File(download.file)
        try {
            target.parentFile?.mkdirs()
            val written = if (target.exists()) target.length() else 0L
            val builder = okhttp3.Request.Builder().url(download.url)
            download.request.headers.forEach { (k, v) -> builder.header(k, v) }
            if (written > 0) builder.header("Range", "bytes=$written-")
            val call = client.newCall(builder.build())
            download.call = call
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    if (!halted()) fail(download, if (response.code == 404) Error.HTTP_NOT_FOUND else Error.REQUEST_NOT_SUCCESSFUL, null)
                    return
                }
                val append = response.code == 206
                val body = response.body ?: throw IOException("no body")
                download.downloaded = if (append) written else 0L
                val length = body.contentLength()
                download.total = if (length >= 0) download.downloaded + length else -1L
                notify { d(download, listOf(c_2(download.id, 0, download.downloaded)), 1) }
                val started = System.currentTimeMillis()
                val startBytes = download.downloaded
                var lastReport = 0L
                if (halted()) return
                FileOutputStream(target, append).use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    while (true) {
                        if (halted()) return
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        download.downloaded += read
                        val now = System.currentTimeMillis()
                        if (now - lastReport >= 300) {
                            lastReport = now
                            val elapsed = maxOf(1L, now - started)
                            val speed = (download.downloaded - startBytes) * 1000 / elapsed
                            download.downloadedBytesPerSecond = speed
                            download.etaInMilliSeconds =
                                if (speed > 0 && download.total > 0) (download.total - download.downloaded) * 1000 / speed else -1L
                            notify { c(download, download.etaInMilliSeconds, download.downloadedBytesPerSecond) }
                        }
                    }
                }
            }
            synchronized(download.stateLock) {
                if (halted()) return
                download.total = download.downloaded
                download.etaInMilliSeconds = 0
                download.status = Status.COMPLETED
            }
            notify { x(download) }
        } catch (e: IOException) {
            if (!halted()) fail(download, Error.CONNECTION_FAILED, e)
        } finally {
            download.call = null
        }
    }

    private fun fail(download: Download, error: Error, throwable: Throwable?) {
        download.status = Status.FAILED
        download.error = error
        notify { b(download, error, throwable) }
    }

    private fun stop(download: Download, status: Status) {
        synchronized(download.stateLock) {
            download.stopped = true
            download.status = status
        }
        download.call?.cancel()
    }

    override fun m(listener: FetchListener): p5.e = apply { synchronized(listeners) { listeners.add(listener) } }

    override fun a(listener: FetchListener): p5.e = apply { synchronized(listeners) { listeners.remove(listener) } }

    override fun r(func: Func<List<Download>>): p5.e = apply {
        val list = snapshot { true }
        post { func.a(list) }
    }

    override fun q(tag: String, func: Func<List<Download>>): p5.e = apply {
        val list = snapshot { it.tag == tag }
        post { func.a(list) }
    }

    override fun p(status: Status, func: Func<List<Download>>): p5.e = apply {
        val list = snapshot { it.status == status }
        post { func.a(list) }
    }

    override fun l(group: Int, statuses: List<Status>, func: Func<List<Download>>): p5.e = apply {
        val list = snapshot { it.group == group && it.status in statuses }
        post { func.a(list) }
    }

    override fun n(completed: CompletedDownload, alertListeners: Boolean, func: Func<Download>?, error: Func<Error>?): p5.e {
        val request = Request(completed.url, completed.path)
        request.h(completed.status)
        request.l(completed.tag)
        request.g(completed.extras)
        completed.headers.forEach { (k, v) -> request.a(k, v) }
        val download = Download(request, request.id, completed.createTime)
        download.status = Status.COMPLETED
        download.downloaded = completed.size
        download.total = completed.size
        synchronized(downloads) {
            downloads.removeAll { it.id == download.id }
            downloads.add(download)
        }
        if (alertListeners) notify { x(download) }
        post { func?.a(download) }
        return this
    }

    override fun j(ids: List<Int>): p5.e = apply { ids.forEach { delete(it) } }

    override fun delete(id: Int): p5.e = apply {
        val download = find(id) ?: return@apply
        stop(download, Status.DELETED)
        synchronized(downloads) { downloads.remove(download) }
        executor.execute {
            File(download.file).delete()
            notify { h(download) }
        }
    }

    override fun remove(id: Int): p5.e = apply {
        val download = find(id) ?: return@apply
        stop(download, Status.REMOVED)
        synchronized(downloads) { downloads.remove(download) }
        notify { u(download) }
    }

    override fun s(id: Int): p5.e = apply {
        val download = find(id) ?: return@apply
        if (download.status == Status.DOWNLOADING || download.status == Status.QUEUED) {
            stop(download, Status.PAUSED)
            notify { l(download) }
        }
    }

    override fun k(id: Int): p5.e = apply {
        val download = find(id) ?: return@apply
        if (download.status == Status.PAUSED || download.status == Status.ADDED) {
            notify { m(download) }
            start(download)
        }
    }

    override fun f(): p5.e = apply {
        snapshot { it.status == Status.PAUSED || it.status == Status.ADDED }.forEach { k(it.id) }
    }

    override fun h(): p5.e = apply {
        snapshot { it.status == Status.FAILED }.forEach { start(it) }
    }

    override fun close() {
        snapshot { it.status == Status.DOWNLOADING || it.status == Status.QUEUED }.forEach { stop(it, Status.PAUSED) }
        executor.shutdown()
    }

    companion object {
        /** Downloads are shared by every instance in the process, as one namespace. */
        private val downloads = mutableListOf<Download>()
    }
}
