/*
 * Holds a mutable snapshot of one download for the UI event stream. Its factories copy it field by
 * field from a fetch2 Download or from the app's DownloadInfo2. The var fields are the ones
 * DownloadEventHandler overwrites after creation: status, file, byte counts, progress, speed and
 * extras.
 */
package com.solnevia.browser.download

import android.net.Uri
import com.tonyodev.fetch2.Download
import app.download.DownloadInfo2
import app.download.EnqueueAction
import app.download.Error
import app.download.NetworkType
import app.download.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Extras

/**
 * Because this is a data class, equality and copy cover all 25 constructor properties.
 */
data class DownloadItem(
  val id: Int,
  val namespace: String,
  val url: String,
  var file: String,
  val group: Int,
  val priority: Priority,
  val headers: Map<String, String>,
  var downloaded: Long,
  var total: Long,
  var status: Status,
  val error: Error,
  val networkType: NetworkType,
  var progress: Int,
  val created: Long,
  val request: Request,
  val tag: String?,
  val enqueueAction: EnqueueAction,
  val identifier: Long,
  val downloadOnEnqueue: Boolean,
  var extras: Extras,
  val fileUri: Uri,
  val etaInMilliSeconds: Long,
  var downloadedBytesPerSecond: Long,
  val autoRetryMaxAttempts: Int,
  val autoRetryAttempts: Int,
) {

  companion object DownloadItemFactory {
    /** A snapshot of any download ([DownloadInfo2] is the app's view of a fetch2 Download). */
    fun from(info: DownloadInfo2): DownloadItem = if (info is Download) create(info) else with(info) {
      // A value that is a Download goes through create instead. Otherwise downloadOnEnqueue comes
      // from the request, the ETA from etaMillis, and the speed from downloadSpeed converted to
      // Long.
      DownloadItem(
        id, namespace, url, file, group, priority, headers, downloaded, total, status, error, networkType, progress,
        created, request, tag, enqueueAction, identifier, request.downloadOnEnqueue, extras, fileUri, etaMillis,
        downloadSpeed.toLong(), retryAttempts, retryAttempts
      )
    }

    /**
     * The arguments are positional, so their order must match the constructor's. Each getter of
     * download is read at call time.
     */
    fun create(download: Download): DownloadItem =
      with(download) {
        DownloadItem(
          id,
          namespace,
          url,
          file,
          group,
          priority,
          headers,
          downloaded,
          total,
          status,
          error,
          networkType,
          progress,
          created,
          request,
          tag,
          enqueueAction,
          identifier,
          downloadOnEnqueue,
          extras,
          fileUri,
          etaInMilliSeconds,
          downloadedBytesPerSecond,
          autoRetryMaxAttempts,
          autoRetryAttempts
        )
      }
  }

}
