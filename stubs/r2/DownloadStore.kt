// Stand-in for the jeffmony video downloader's task store (com.jeffmony.downloader, not served): the
// video tasks it knows. The app downloads m3u8 videos with downloader.DownloadService, so the store
// holds no tasks.
package r2

class DownloadStore private constructor() {
    private val items = mutableListOf<l3.e>()

    /** The stored tasks, handed to [callback]. */
    fun getDownloadUrls(callback: (List<l3.e>) -> Unit) = callback(synchronized(items) { items.toList() })

    /** Resumes the task with [key] (its url). */
    fun resumeDownload(key: String) {
        synchronized(items) { items.firstOrNull { it.key() == key } }?.paused = false
    }

    companion object {
        private val instance by lazy { DownloadStore() }

        @JvmStatic
        fun get(): DownloadStore = instance
    }
}
