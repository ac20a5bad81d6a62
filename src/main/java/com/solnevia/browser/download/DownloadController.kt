/*
 * Wraps one lazily created download engine, held in the fetch field, behind callback-based methods
 * for starting, querying, resuming and removing downloads, and turns its state callbacks into
 * EventBus events. A download enters through startDownload, which derives a tag from the MD5 of
 * the URL, looks for an existing record with that tag, picks a folder by MIME type and builds the
 * request in startBuild with headers and the three extras. Engine callbacks reach onDownloadUpdate
 * through downloadListener; on completion it records analytics, the recent task and new-file
 * counts, and handles downloads whose extra1 equals the app's package name separately. One
 * controller is shared through the companion's getOrCreate, and every instance method calls
 * ensureFetch first; initAndMigrate also moves old OkDownload tasks over, once. Query results
 * reach callers through callbacks, sorted by descending e0().
 */
package com.solnevia.browser.download

import app.util2.Analytics
import com.solnevia.browser.App
import com.solnevia.browser.AppContext
import com.solnevia.browser.base.DownloadFinishEvent
import com.solnevia.browser.base.DownloadProgressEvent
import com.solnevia.browser.base.DownloadRestoreEvent
import com.solnevia.browser.base.VersionDownloadFinishedEvent
import com.solnevia.browser.network.interceptor.GzipNetworkInterceptor
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.settings.user_agent.UserAgentOption
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadTask
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import com.tonyodev.fetch2core.c_2
import com.tonyodev.fetch2core.s_2
import java.io.File
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.download.l_2
import app.download.o_2
import app.download.p_2
import app.download.r_2
import app.download.t_2
import app.sync.RecentTaskStore
import app.util3.Md5Utils
import app.util3.UrlUtils
import app.util3.keyWithoutHost

/** The older name callers still use. */
typealias DownloadService = DownloadController

/**
 * Holds the engine and its listener; each public method runs its work inside engine callbacks
 * rather than returning results directly.
 */
class DownloadController {

    /**
     * Created only by initFetch, through ensureFetch; any method that reads it without ensureFetch
     * would throw UninitializedPropertyAccessException if nothing created it yet.
     */
    private lateinit var fetch: p5.e

    // Forwards the callbacks that change a download's state to onDownloadUpdate
    private val downloadListener = object : l_2 {
        override fun a(download: p5.b_2, downloadBlock: c_2, totalBlocks: Int) {
            download.tag
        }

        override fun b(download: p5.b_2, error: p5.d, throwable: Throwable?) {
            download.tag
            onDownloadUpdate(DownloadItem.create(download))
        }

        // Builds a fresh DownloadItem on every call, so a DownloadProgressEvent is posted each
        // time c fires.
        override fun c(download: p5.b_2, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            download.tag
            download.progress
            formatSpeed(downloadedBytesPerSecond)
            onDownloadUpdate(DownloadItem.create(download))
        }

        override fun d(download: p5.b_2, downloadBlocks: List<c_2>, totalBlocks: Int) {
            download.tag
            onDownloadUpdate(DownloadItem.create(download))
        }

        override fun f(download: p5.b_2) {
            download.tag
        }

        override fun g(download: p5.b_2) {
            download.tag
        }

        override fun h(download: p5.b_2) {
        }

        override fun l(download: p5.b_2) {
            download.tag
            onDownloadUpdate(DownloadItem.create(download))
        }

        override fun m(download: p5.b_2) {
            download.tag
            onDownloadUpdate(DownloadItem.create(download))
        }

        override fun q(download: p5.b_2, waitingOnNetwork: Boolean) {
            download.tag
            onDownloadUpdate(DownloadItem.create(download))
        }

        override fun u(download: p5.b_2) {
            download.tag
        }

        override fun v(download: p5.b_2) {
            download.tag
        }

        override fun x(download: p5.b_2) {
            download.tag
            download.file

            onDownloadUpdate(DownloadItem.create(download))
        }
    }

    /**
     * Builds the request from downloadInfo and hands it to fetch.o; identity becomes the tag that
     * getByTag, checkExistsByTag and startDownload search by, and start is passed to r.e
     * unchanged.
     */
    private fun startBuild(
        downloadInfo: DownloadInfo,
        identity: String,
        folder: String,
        start: Boolean
    ) {
        val url = downloadInfo.url
        val fileName = downloadInfo.fileName
        // The target path is folder plus fileName, for example folder "/x/Video" and "a.mp4" give
        // "/x/Video/a.mp4".
        val path = File(folder, fileName).path

        val r = r_2(url, path)
        // priority NORMAL, any network type, numbered file name on conflict
        r.k(p_2.NORMAL)
        r.j(o_2.ALL)
        r.f(p5.c_2.INCREMENT_FILE_NAME)
        r.h(fileCategory(downloadInfo.fileName))
        r.l(identity)
        r.e(start)

        r.a("User-Agent", UserAgentOption.getCurrentUserAgent())
        // A fixed Referer is used only when extra1 is the app's own package name; otherwise extra3
        // becomes the Referer, and an empty extra3 sends no Referer at all.
        if (downloadInfo.extra1 == App.context.packageName) {
            r.a(
                "Referer",
                "https://appupgrade.example/?v=5.1.6"
            )
        } else if (downloadInfo.extra3.isNotEmpty()) {
            r.a("Referer", downloadInfo.extra3)
        }

        // The three extras are copied into the request so onDownloadUpdate, removeOtherDuplicates
        // and restartM3u8Downloads can read extra1 and extra2 back from the stored record.
        val extras = s_2()
        extras.k("extra1",downloadInfo.extra1)
        extras.k("extra2",downloadInfo.extra2)
        extras.k("extra3",downloadInfo.extra3)
        r.g(extras)

        fetch.o(r,
            { ignoreRequest(identity, it) },
            { logError(identity, it) })
    }

    /**
     * Called at the top of every public operation, so the engine is built on first use; a released
     * controller stays initialized and is not rebuilt here.
     */
    private fun ensureFetch() {
        if (!::fetch.isInitialized)
            initFetch()
    }

    /**
     * Uses 1024-based steps with one decimal in the default locale, for example 1536 gives 1536 /
     * 1024 = 1.5, so "1.5KB/S", and 500 gives "500B/S".
     */
    private fun formatSpeed(speed: Long): String {
        if (speed < 1024L) return "${speed}B/S"
        if (speed < 1024L * 1024) {
            val tmpSize = String.format(Locale.getDefault(), "%1.1f", speed / 1024f)
            return "${tmpSize}KB/S"
        }
        if (speed < 1024L * 1024 * 1024) {
            val tmpSize = String.format(Locale.getDefault(), "%1.1f", speed / 1024f / 1024f)
            return "${tmpSize}MB/S"
        }
        val tmpSize =
            String.format(Locale.getDefault(), "%1.1f", speed / 1024f / 1024f / 1024f)
        return "${tmpSize}GB/S"
    }

    /**
     * Maps the lower-cased text after the last dot to a category number, and returns 7 for a name
     * with no dot or an unknown extension.
     */
    private fun fileCategory(fileName: String): Int {
        var ext = if (fileName.contains(".")) {
            fileName.substringAfterLast(".").lowercase()
        } else ""

        // Extensions longer than four characters are cut to three plus "~", for example "torrent"
        // becomes "tor~", which matches no case and yields 7; four-letter ones such as "jpeg" and
        // "xlsx" pass unchanged.
        if (ext.length > 4) {
            ext = ext.substring(0, 3) + "~"
        }
        return when (ext) {
            "gif", "jpg", "ico", "bmp", "jpeg", "svg", "png", "tif", "tiff", "webp" -> 0
            "aac", "mp3", "oga", "wav", "weba" -> 3
            "mp4", "flv", "m3u8", "3gp", "avi", "webm", "wmv", "rm", "rmvb", "mpeg", "3g2" -> 1
            "epub", "html", "htm", "txt", "log", "pdf", "rtf", "ogx", "xml", "mht" -> 2
            "ppt", "pptx", "xls", "xlsx", "csv", "doc", "docx" -> 4
            "7z", "rar", "zip", "tar" -> 6
            "apk", "aab" -> 5
            else -> 7
        }
    }

    /**
     * Matches by prefix only, so "video/mp4" gives the video folder, while an empty or unknown
     * type falls back to the base folder.
     */
    private fun folderForMime(mime: String): String {
        return when {
            mime.startsWith("video") -> DownloadDirectories.getVideoDir()
            mime.startsWith("audio") -> DownloadDirectories.getAudioDir()
            mime.startsWith("image") -> DownloadDirectories.getImageDir()
            else -> DownloadDirectories.getBaseDir()
        }
    }

    private fun initFetch() {
        val context = AppContext.instance
        // All three timeouts are 1000 * 60 ms, that is 60 seconds; header logging and the gzip
        // interceptor apply to every engine request.
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(1000 * 60, TimeUnit.MILLISECONDS)
            .writeTimeout(1000 * 60, TimeUnit.MILLISECONDS)
            .connectTimeout(1000 * 60, TimeUnit.MILLISECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS })
            .addInterceptor(GzipNetworkInterceptor(context))
            .build()

        val fetchConfiguration =
            p5.f_2.a_2(context)
                .b(true)
                .c(3)
                .d(
                    y5.a_2(
                        okHttpClient
                    )
                )
                .a()

        // The listener is attached right after creation, so every download this instance starts
        // reports to onDownloadUpdate; release passes the same object to fetch.a.
        fetch = p5.e.a.a(fetchConfiguration)
        fetch.m(downloadListener)
    }

    /**
     * Runs the completion work only for t_2.COMPLETED, but posts a DownloadProgressEvent for every
     * status, completed ones included.
     */
    private fun onDownloadUpdate(download: DownloadItem) {
        if (download.status == t_2.COMPLETED) {
            Analytics.instance.trackEvent("download_success")

            //download success
            val url = download.tag
            // The tag is the MD5-based identity from startDownload or the OkDownload tag from
            // migration, not a URL, despite the variable name.
            if (url != null) RecentTaskStore.addRecentTask(url)

            // A failure while counting the new file is printed and swallowed, so the events below
            // are still posted.
            try {
                val fileName = File(download.file).name
                val fileCategory = DownloadUtils.getFileCategory(fileName)
                DownloadUtils.updateNewFileCount(fileCategory, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Completed downloads whose extra1 equals the package name get
            // VersionDownloadFinishedEvent, and every other stored download carrying that extra1
            // is collected for removal; all other completed downloads get DownloadFinishEvent.
            if (download.extras.g("extra1","") == AppContext.instance.packageName) {
                EventBus.getDefault().post(VersionDownloadFinishedEvent())

                ensureFetch()
                fetch.r {
                    removeOtherDuplicates(this, download, it)
                }
            } else EventBus.getDefault().post(DownloadFinishEvent())
        }
        EventBus.getDefault().post(DownloadProgressEvent(download))
    }

    companion object {
        /**
         * Volatile so the unlocked read in getOrCreate sees an instance that another thread fully
         * published.
         */
        @Volatile
        private var instance: DownloadController? = null

        /**
         * Creates the controller, builds the engine, then runs the one-time OkDownload migration,
         * which needs the engine to exist.
         */
        fun initAndMigrate() {
            val controller = getOrCreate()
            controller.ensureFetch()
            controller.migrateFromOkDownload()
        }

        fun getInstance(): DownloadController = getOrCreate()

        /** The older start-up name: creates the controller and moves OkDownload tasks over. */
        fun init() = initAndMigrate()

        /** The controller, for callers that take it through get(). */
        @JvmField
        val shared: java.util.function.Supplier<DownloadController> = java.util.function.Supplier { getOrCreate() }

        /**
         * Double-checked locking: the second null test inside synchronized keeps two racing
         * threads from each creating a controller.
         */
        fun getOrCreate(): DownloadController {
            return instance ?: synchronized(this) {
                instance ?: DownloadController().also { instance = it }
            }
        }

        /**
         * This creates a controller if none exists yet. The instance field is cleared
         * afterwards.
         */
        fun releaseInstance() {
            getOrCreate().release()
            // Cleared after release, so the next getOrCreate makes a new controller whose engine
            // is built again by ensureFetch.
            instance = null
        }

        /**
         * Runs inside the tag lookup from startDownload; exist holds the records already stored
         * under identity.
         */
        private fun resolveUniqueAndStart(
            identity: String,
            downloadInfo: DownloadInfo,
            controller: DownloadController,
            start: Boolean,
            exist: List<p5.b_2>
        ): String {
            var id = identity
            // When the tag is taken, a new identity is hashed from a string that includes the
            // current time, so a second start of the same URL gets its own record instead of
            // colliding.
            if (exist.isNotEmpty()) {
                id = Md5Utils.md5("${downloadInfo}.url-${System.currentTimeMillis()}")
            }
            val dir = controller.folderForMime(downloadInfo.mimetype)
            val folder = File(dir)
            // mkdir creates only the last directory level; if a parent is missing, folder creation
            // fails and startBuild still runs with that path.
            if (!folder.exists()) {
                folder.mkdir()
            }
            controller.startBuild(downloadInfo, id, dir, start)
            return id
        }

        private fun ignoreRequest(identity: String, request: r_2) {}

        private fun logError(identity: String, err: p5.d) {
            Objects.toString(err)
        }

        /**
         * Passes the first matching record, or null for an empty list, as getByTag and findTask
         * promise.
         */
        private fun deliverFirst(function: (p5.b_2?) -> Unit, list: List<p5.b_2>) {
            function(if (list.isNotEmpty()) list[0] else null)
        }

        private fun deliverSortedAll(
            function: (List<p5.b_2>) -> Unit,
            downloads: List<p5.b_2>
        ) {
            function(downloads.sortedWith(DateDescComparator()))
        }

        private fun deliverSortedByStatus(
            function: (List<p5.b_2>) -> Unit,
            downloads: List<p5.b_2>
        ) {
            function(downloads.sortedWith(StatusDateDescComparator()))
        }

        private fun deliverSortedCompleted(
            function: (List<p5.b_2>) -> Unit,
            downloads: List<p5.b_2>
        ) {
            function(downloads.sortedWith(GroupDateDescComparator()))
        }

        /**
         * Reduces the tag lookup to a yes or no for checkExistsByTag.
         */
        private fun deliverExists(function: (Boolean) -> Unit, exist: List<p5.b_2>) {
            function(exist.isNotEmpty())
        }

        /**
         * Collects the ids of stored downloads whose extra1 is the package name and whose URL
         * differs from the one just completed, then hands them to fetch.j in one call.
         */
        private fun removeOtherDuplicates(controller: DownloadController, download: DownloadItem, downloads: List<p5.b_2>) {
            val duplicateIds = ArrayList<Int>()
            for (item in downloads) {
                if (item.extras.g("extra1","") == AppContext.instance.packageName) {
                    if (item.url != download.url) duplicateIds.add(item.id) else continue
                }
            }
            // DownloadRestoreEvent is posted only when at least one id was collected.
            if (duplicateIds.isNotEmpty()) {
                controller.fetch.j(duplicateIds)
                EventBus.getDefault().post(DownloadRestoreEvent())
            }
        }

        /**
         * Picks completed records with extra1 "m3u8" and extra2 "1" and passes a rebuilt copy of
         * each to fetch.n.
         */
        private fun restartM3u8Downloads(controller: DownloadController, downloads: List<p5.b_2>) {
            for (download in downloads) {
                val extra1 = download.extras.g("extra1","")
                val extra2 = download.extras.g("extra2","")

                if (download.T() == t_2.COMPLETED && extra1 == "m3u8" && extra2 == "1") {
                    val completedDownload = p5.a_2()
                    completedDownload.j(download.url)
                    completedDownload.d(download.file)
                    completedDownload.f(1)
                    completedDownload.e(download.S())
                    completedDownload.g(download.headers)
                    completedDownload.i(download.tag)
                    completedDownload.b(download.e0())

                    val extras = s_2()
                    extras.k("extra1", download.extras.g("extra1",""))
                    // The copy carries extra2 "2", which the extra2 == "1" test above does not
                    // match.
                    extras.k("extra2","2")
                    extras.k("extra3", download.extras.g("extra3",""))
                    completedDownload.c(extras)

                    controller.fetch.n(completedDownload, false, { ignoreSuccess(download, it) },
                        { ignoreDownloadError(download, it) })
                }
            }
        }
    }

    /**
     * Orders by descending e0(): o2 is compared with o1, so the larger value comes first; a null
     * element throws through the !! operator.
     */
    class DateDescComparator : Comparator<p5.b_2> {
        override fun compare(o1: p5.b_2?, o2: p5.b_2?): Int {
            return o2!!.e0().compareTo(o1!!.e0())
        }
    }

    /**
     * The result arrives through cb once the engine answers, not as a return value.
     */
    fun getByTag(tag: String, cb: (p5.b_2?) -> Unit) {
        ensureFetch()
        fetch.q(tag) { deliverFirst(cb, it) }
    }

    fun getAllDownloads(cb: (List<p5.b_2>) -> Unit) {
        ensureFetch()
        fetch.r { deliverSortedAll(cb, it) }
    }

    /**
     * Runs at most once per MMKV store: the flag is set only after every task is handled and
     * OkDownload is emptied.
     */
    fun migrateFromOkDownload() {
        ensureFetch()
        val mmKV = MMKV.defaultMMKV()
        // The flag means the move has already happened and must not be repeated.
        if (mmKV.getBoolean("migrate_from_ok_download_done", false)) { //已经移动过了请勿重复移动
            return
        }
        Analytics.instance.logMessage("migrate download begin")

        try {
            // Reads every task the OkDownload database holds; finished ones are recreated as
            // stored records, and the rest are rebuilt as new requests.
            val restore = OkDownload.restore(
                DownloadManager.getInstance().all
            )
            for (task in restore) {
                val progress = task.progress ?: return
                // Finished tasks keep URL, path, size, tag and date, and their category number
                // comes from fileCategory of the old file name.
                if (progress.status == Progress.FINISH) {

                    val completedDownload = p5.a_2()
                    completedDownload.j(task.progress.url)
                    completedDownload.d(task.progress.filePath)
                    completedDownload.f(fileCategory(task.progress.fileName))
                    completedDownload.e(task.progress.totalSize)
                    completedDownload.g(mapOf())

                    val headersMap = task.progress.request?.let { request->
                        request.headers?.headersMap
                    }

                    // Headers start as an empty map and are replaced only when the old request
                    // carried a header map.
                    if(headersMap!=null) {
                        completedDownload.g(headersMap)
                    }
                    completedDownload.i(task.progress.tag)
                    completedDownload.b(task.progress.date)

                    val extras = s_2()
                    extras.k("extra1",(task.progress.extra1 ?: "") as String)
                    extras.k("extra2",(task.progress.extra2 ?: "") as String)
                    extras.k("extra3",(task.progress.extra3 ?: "") as String)
                    completedDownload.c(extras)

                    fetch.n(completedDownload, false, { ignoreCompleted(it) },
                        { ignoreTaskError(task, it) })
                } else {
                    val downloadInfo = DownloadInfo()
                    downloadInfo.new(
                        task.progress.url,
                        "",
                        "",
                        task.progress.fileName,
                        "",
                        (task.progress.extra1 ?: "") as String,
                        (task.progress.extra2 ?: "") as String,
                        (task.progress.extra3 ?: "") as String,
                    )
                    // Unfinished tasks keep their old tag and folder and are added with start
                    // false, so they wait instead of downloading at once.
                    startBuild(downloadInfo, task.progress.tag, task.progress.folder, false)
                }
            }
            // Old tasks are removed only after the loop, so an exception part way through leaves
            // them in OkDownload.
            OkDownload.getInstance().removeAll()
            mmKV.putBoolean("migrate_from_ok_download_done", true)
        } catch (e: Exception) {
            Analytics.instance.logMessage("migrate download error")
            return
        }
        Analytics.instance.logMessage("migrate download end")
    }

    class StatusDateDescComparator : Comparator<p5.b_2> {
        override fun compare(o1: p5.b_2?, o2: p5.b_2?): Int {
            return o2!!.e0().compareTo(o1!!.e0())
        }
    }

    fun getByStatus(status: t_2, cb: (List<p5.b_2>) -> Unit) {
        ensureFetch()
        fetch.p(status) { deliverSortedByStatus(cb, it) }
    }

    /**
     * Does nothing when the engine was never created, so calling release does not force initFetch.
     */
    fun release() {
        if (::fetch.isInitialized) {
            fetch.a(downloadListener)
            fetch.f()
            fetch.close()
        }
    }

    class GroupDateDescComparator : Comparator<p5.b_2> {
        override fun compare(o1: p5.b_2?, o2: p5.b_2?): Int {
            return o2!!.e0().compareTo(o1!!.e0())
        }
    }

    /**
     * Passes the group and a list holding only t_2.COMPLETED to fetch.l, and delivers the matches
     * sorted by descending e0().
     */
    fun getCompletedByGroup(group: Int, cb: (List<p5.b_2>) -> Unit) {
        ensureFetch()
        fetch.l(
            group,
            mutableListOf(t_2.COMPLETED)
        ) { deliverSortedCompleted(cb, it) }
    }

    /**
     * cb receives true when at least one record carries tag.
     */
    fun checkExistsByTag(tag: String, cb: (Boolean) -> Unit) {
        ensureFetch()
        fetch.q(tag) { deliverExists(cb, it) }
    }

    fun removeById(id: Int) {
        ensureFetch()
        fetch.remove(id)
    }

    /**
     * Calls fetch.h, then walks every stored record to pass the marked m3u8 downloads to fetch.n
     * again.
     */
    fun retryAll() {
        ensureFetch()
        fetch.h()

        fetch.r {
            restartM3u8Downloads(this, it)
        }
    }

    fun delete(id: Int) {
        ensureFetch()
        fetch.delete(id)
    }

    fun resume(id: Int) {
        ensureFetch()
        fetch.k(id)
    }

    fun cancel(id: Int) {
        ensureFetch()
        fetch.s(id)
    }

    fun resumeQueue() {
        ensureFetch()
        fetch.f()
    }

    /** Resumes every paused or waiting download (the older name of resumeQueue). */
    fun resumeAll() = resumeQueue()

    /** Whether a download exists whose URL has [key] as its path and query (the caller's url.keyWithoutHost). */
    fun checkDownloaded(key: String, cb: (Boolean) -> Unit) {
        ensureFetch()
        // Compares only each stored URL's keyWithoutHost, so the same path and query on another
        // host still count as downloaded.
        fetch.r { list -> cb(list.any { it.url.keyWithoutHost == key }) }
    }

    /** The download tagged [tag], or null. */
    fun findTask(tag: String, cb: (p5.b_2?) -> Unit) = getByTag(tag, cb)

    /** The first download of [url], or null. */
    fun findTaskByUrl(url: String, cb: (p5.b_2?) -> Unit) {
        ensureFetch()
        fetch.r { list -> cb(list.firstOrNull { it.url == url }) }
    }

    /** Enqueues [info] and starts it. */
    fun enqueueInfo(info: DownloadInfo) = startDownload(info, true)

    /**
     * Passes false to fetch.n, the same flag used for migrated and m3u8 records; the result
     * callbacks only read the tag.
     */
    fun enqueueRequest(download: p5.a_2) {
        ensureFetch()
        fetch.n(download, false,
            { ignoreAddSuccess(download, it) },
            { ignoreAddError(download, it) })
    }


    /**
     * [downloadInfo] 下载信息
     * [start] 是否立即下载，先进入队列，不立即下载
     */
    fun startDownload(downloadInfo: DownloadInfo, start: Boolean = true) {
        // Returns without a callback when UrlUtils.isHttpScheme rejects the URL, so callers get no
        // sign that nothing was started.
        if (!UrlUtils.isHttpScheme(downloadInfo.url)) return
        ensureFetch()

        // The first tag is the MD5 of the URL, so repeat requests for one URL are found by the
        // lookup below and given a time-based tag instead.
        var identity = Md5Utils.md5(downloadInfo.url)
        // Folder creation and the request build happen inside this callback, after the engine has
        // answered the tag lookup.
        fetch.q(identity) {
            identity = resolveUniqueAndStart(identity, downloadInfo, this, start, it)
        }
    }
}

/**
 * Success callback for migrated finished tasks; it only reads the record's tag.
 */
private fun ignoreCompleted(it: p5.b_2) {
    it.tag
}

/**
 * Error callback for migrated finished tasks; the error is not recorded, and the migration flag is
 * still set afterwards.
 */
private fun ignoreTaskError(task: DownloadTask, it: p5.d) {
    task.progress.tag
}

private fun ignoreSuccess(download: p5.b_2, it: p5.b_2) {
    download.tag
}

private fun ignoreDownloadError(download: p5.b_2, it: p5.d) {
    download.tag
}

private fun ignoreAddSuccess(download: p5.a_2, it: p5.b_2) {
    download.tag
}

private fun ignoreAddError(download: p5.a_2, it: p5.d) {
    download.tag
}
