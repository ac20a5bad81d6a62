package downloader

import com.solnevia.browser.download.DownloadDirectories
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import task.DownloadTaskInfo

/**
 * Video (m3u8) downloads: reads the playlist and writes its segments, in order, into one file
 * named after the task in the video folder.
 */
class DownloadService private constructor() {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)
    private val tasks = ConcurrentHashMap<String, Future<*>>()

    fun startTask(info: DownloadTaskInfo, headers: Map<String, String>) {
        lateinit var future: Future<*>
        synchronized(tasks) {
            future = executor.submit {
                try {
                    val segments = segments(info.url, headers)
                    val out = File(DownloadDirectories.getVideoDir(), info.name + ".ts")
                    out.outputStream().use { sink ->
                        for (segment in segments) {
                            if (Thread.currentThread().isInterrupted) return@submit
                            fetch(segment, headers).use {
                                if (!it.isSuccessful) throw IOException("HTTP " + it.code)
                                it.body?.byteStream()?.copyTo(sink)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    synchronized(tasks) { tasks.remove(info.url, future) }
                }
            }
            tasks[info.url] = future
        }
    }

    fun remove(url: String) {
        tasks.remove(url)?.cancel(true)
    }

    private fun fetch(url: String, headers: Map<String, String>) =
        client.newCall(Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }.build()).execute()

    /** The segment URLs of a playlist; a master playlist is followed to its first variant. */
    private fun segments(url: String, headers: Map<String, String>): List<String> {
        val base = url.toHttpUrl()
        val lines = fetch(url, headers).use {
            if (!it.isSuccessful) throw IOException("HTTP " + it.code)
            it.body?.string().orEmpty()
        }.lines().map { it.trim() }
        val uris = lines.filter { it.isNotEmpty() && !it.startsWith("#") }.mapNotNull { base.resolve(it)?.toString() }
        return if (lines.any { it.startsWith("#EXT-X-STREAM-INF") } && uris.isNotEmpty()) segments(uris[0], headers) else uris
    }

    companion object {
        private val shared by lazy { DownloadService() }

        @JvmStatic
        fun getInstance(): DownloadService = shared
    }
}
