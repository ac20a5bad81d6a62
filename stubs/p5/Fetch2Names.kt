// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): the short names the app calls.
package p5

import android.content.Context
import com.tonyodev.fetch2.FetchImpl
import com.tonyodev.fetch2core.Func

typealias a_2 = com.tonyodev.fetch2.CompletedDownload
typealias b_2 = com.tonyodev.fetch2.Download
typealias c_2 = com.tonyodev.fetch2.EnqueueAction
typealias d = com.tonyodev.fetch2.Error

/** Fetch configuration; built with a_2 (b = retry on network gain, c = concurrent limit, d = downloader). */
class f_2(val context: Context, val retryOnNetworkGain: Boolean, val concurrentLimit: Int, val downloader: y5.a_2) {
    class a_2(context: Context) {
        private val context = context.applicationContext ?: context
        private var retry = false
        private var limit = 1
        private var downloader = y5.a_2()

        fun b(retryOnNetworkGain: Boolean) = apply { retry = retryOnNetworkGain }
        fun c(concurrentLimit: Int) = apply { limit = concurrentLimit }
        fun d(downloader: y5.a_2) = apply { this.downloader = downloader }
        fun a() = f_2(context, retry, limit, downloader)
    }
}

/** The Fetch API. Results are delivered on the main thread. */
interface e {
    /** enqueue */
    fun o(request: com.tonyodev.fetch2.Request, func: Func<com.tonyodev.fetch2.Request>?, error: Func<d>?): e
    /** addListener */
    fun m(listener: com.tonyodev.fetch2.FetchListener): e
    /** removeListener */
    fun a(listener: com.tonyodev.fetch2.FetchListener): e
    /** getDownloads */
    fun r(func: Func<List<b_2>>): e
    /** getDownloadsByTag */
    fun q(tag: String, func: Func<List<b_2>>): e
    /** getDownloadsByStatus */
    fun p(status: com.tonyodev.fetch2.Status, func: Func<List<b_2>>): e
    /** getDownloadsInGroupWithStatus */
    fun l(group: Int, statuses: List<com.tonyodev.fetch2.Status>, func: Func<List<b_2>>): e
    /** addCompletedDownload */
    fun n(completed: a_2, alertListeners: Boolean, func: Func<b_2>?, error: Func<d>?): e
    /** delete several (files removed too) */
    fun j(ids: List<Int>): e
    fun delete(id: Int): e
    /** remove from the list, file kept */
    fun remove(id: Int): e
    /** pause */
    fun s(id: Int): e
    /** resume */
    fun k(id: Int): e
    /** resume every paused or queued download */
    fun f(): e
    /** retry every failed download */
    fun h(): e
    fun close()

    object a {
        fun a(configuration: f_2): e = FetchImpl(configuration)
    }
}
