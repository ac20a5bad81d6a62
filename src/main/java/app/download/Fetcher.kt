/*
 * Declares a chainable download client in which every operation returns a Fetcher? so calls can be
 * strung together, while results and failures arrive later through the optional Func callbacks
 * instead of return values. Queries hand back DownloadInfo2 lists filtered by tag, status or
 * group, and listeners are attached and detached in pairs with addListener and removeListener. The
 * companion's create builds a client for a FetchConfiguration by going through
 * FetchInstanceRegistry and then FetchFactory.
 */
package app.download

import com.tonyodev.fetch2core.Func
import fetch.registry.FetchFactory
import fetch.registry.FetchInstanceRegistry

interface Fetcher {
    fun enqueue(
        request: Request2,
        func: Func<Request2>?,
        errorFunc: Func<Error>?
    ): Fetcher?
    fun pause(id: Int): Fetcher?
    fun pauseAll(): Fetcher?
    fun resume(id: Int): Fetcher?
    fun resumeAll(): Fetcher?
    fun delete(id: Int): Fetcher?
    fun delete(
        id: Int,
        func: Func<DownloadInfo2>?,
        errorFunc: Func<Error>?
    ): Fetcher?
    fun delete(ids: List<Int?>): Fetcher?
    fun delete(
        ids: List<Int?>,
        func: Func<List<DownloadInfo2>>?,
        errorFunc: Func<Error>?
    ): Fetcher?
    fun remove(id: Int): Fetcher?
    fun pauseByIds(ids: List<Int?>): Fetcher?
    fun addListener(listener: FetchListener): Fetcher?
    fun removeListener(listener: FetchListener): Fetcher?
    fun getDownloads(func: Func<List<DownloadInfo2>>?): Fetcher?
    fun getDownloadsByTag(tag: String, func: Func<List<DownloadInfo2>>?): Fetcher?
    fun getDownloadsByStatus(status: DownloadStatus, func: Func<List<DownloadInfo2>>?): Fetcher?

    fun getDownloadsByGroup(
        groupId: Int,
        statuses: List<DownloadStatus?>,
        func: Func<List<DownloadInfo2>>?
    ): Fetcher?

    fun addCompletedDownload(
        completedDownload: CompletedDownload,
        alertListeners: Boolean,
        func: Func<DownloadInfo2>?,
        errorFunc: Func<Error>?
    ): Fetcher?

    fun close()

    companion object {
        private val lock = Any()

        fun create(fetchConfiguration: FetchConfiguration): Fetcher {
            // The registry is consulted first and getOrCreateInstance decides whether an existing
            // instance is reused for this configuration; FetchFactory only wraps whatever instance
            // it returns.
            val fetch = FetchFactory
                .createFetcher(
                    FetchInstanceRegistry
                        .getOrCreateInstance(fetchConfiguration)
                )
            return fetch
        }
    }
}
