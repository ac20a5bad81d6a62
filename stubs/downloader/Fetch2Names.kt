// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): the names the update check uses for a download.
package downloader

typealias DownloadTask = com.tonyodev.fetch2.Download
typealias DownloadStatus = com.tonyodev.fetch2.Status
