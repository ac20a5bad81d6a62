package com.solnevia.browser.download

/** One row of a download list: the download, the title shown and the row type (0 item, other: a title row). */
data class DownloadTask2(val info: DownloadItem, val title: String = "", val type: Int = 0) {
    val dInfo: DownloadItem get() = info
    val downloadItem: DownloadItem get() = info
    val download: DownloadItem get() = info
    val item: DownloadItem get() = info
}

/** The same row under the names other lists use. */
typealias TaskItem = DownloadTask2
typealias DownloadEntry = DownloadTask2

/** A category tab: its name and its count of new files. */
data class DownloadCategory(val name: String, var count: Int)
