package com.solnevia.browser.download

import com.tonyodev.fetch2.Status

/** Download counts for the detail panel, taken from DownloadController's list when [refresh] runs. */
object DownloadStats {
    class Holder(val totalCount: String, val completedCount: String, val totalSize: String, val failedCount: String)

    @Volatile
    var holder = Holder("0", "0", DownloadUtils.formatSize(0), "0")
        private set

    /** Recounts, then calls [done] on the main thread. */
    fun refresh(done: () -> Unit) {
        DownloadController.getInstance().getAllDownloads { list ->
            val completed = list.filter { it.status == Status.COMPLETED }
            holder = Holder(
                list.size.toString(), completed.size.toString(),
                DownloadUtils.formatSize(completed.sumOf { it.total }),
                list.count { it.status == Status.FAILED }.toString()
            )
            done()
        }
    }
}
