// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): the names the app uses for its public types.
package app.download

typealias l_2 = com.tonyodev.fetch2.FetchListener
typealias o_2 = com.tonyodev.fetch2.NetworkType
typealias p_2 = com.tonyodev.fetch2.Priority
typealias r_2 = com.tonyodev.fetch2.Request
typealias t_2 = com.tonyodev.fetch2.Status
typealias EnqueueAction = com.tonyodev.fetch2.EnqueueAction
typealias Error = com.tonyodev.fetch2.Error
typealias NetworkType = com.tonyodev.fetch2.NetworkType
typealias Priority = com.tonyodev.fetch2.Priority
typealias CompletedDownload = com.tonyodev.fetch2.CompletedDownload
typealias DownloadStatus = com.tonyodev.fetch2.Status
typealias Request2 = com.tonyodev.fetch2.Request
typealias FetchListener = com.tonyodev.fetch2.FetchListener
