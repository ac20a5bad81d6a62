/*
 * Turns download callbacks into DownloadItem snapshots and broadcasts them as
 * DownloadProgressEvent on the default EventBus. Each callback looks up the matching Download by
 * the item's groupName through DownloadController and copies it with DownloadItem.create. It then
 * overrides the status, and on progress and completion the byte counts too, before handing the
 * snapshot to publishDownload. Completion also converts the downloaded m3u8 into an mp4 under the
 * video folder, and publishes the item a second time when that conversion ends, whichever way it
 * ends.
 */
package com.solnevia.browser.download

import activitytrack.ActivityStack
import app.util2.Analytics
import com.jeffmony.m3u8library.VideoProcessManager
import com.jeffmony.m3u8library.listener.IVideoTransformListener
import com.solnevia.browser.base.DownloadFinishEvent
import com.solnevia.browser.base.DownloadProgressEvent
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.MutableExtras
import org.greenrobot.eventbus.EventBus
import app.sync.RecentTaskStore
import java.io.File

internal object DownloadEventHandler : j3.a_2() {

  /**
   * Left empty, like e below, so these callbacks publish nothing.
   */
  override fun a(item: l3.e?) {}

  // 下载失败
  override fun b(item: l3.e?) {
    // A null item is dropped here. When getByTag yields null, the mark functions skip publishing
    // as well.
    if (item == null) return
    DownloadController.getInstance().getByTag(item.groupName) { markFailed(it) }
  }

  // 下载暂停
  override fun c(item: l3.e?) {
    if (item == null) return
    DownloadController.getInstance().getByTag(item.groupName) { markPaused(it) }
  }

  // 等待下载
  override fun d(item: l3.e?) {
    if (item == null) return
    DownloadController.getInstance().getByTag(item.groupName) { markQueued(it) }
  }

  override fun e(item: l3.e?) {}

  // 下载进度更新
  override fun f(item: l3.e?) {
    if (item == null) return
    DownloadController.getInstance().getByTag(item.groupName) { markDownloading(item, it) }
  }

  // 开始下载
  override fun g(item: l3.e?) {
    if (item == null) return
    DownloadController.getInstance().getByTag(item.groupName) { markDownloadingStarted(it) }
  }

  // 下载完成
  override fun h(item: l3.e?) {
    if (item == null) return
    DownloadController.getInstance().getByTag(item.groupName) { markCompleted(item, it) }
  }

  private fun markFailed(download: Download?) {
    download?.let {
      publishDownload(
        DownloadItem.create(it).apply {
          status = Status.FAILED
        }
      )
    }
  }

  private fun markPaused(download: Download?) {
    download?.let {
      publishDownload(
        DownloadItem.create(it).apply {
          status = Status.PAUSED
        }
      )
    }
  }

  private fun markQueued(download: Download?) {
    download?.let {
      publishDownload(
        DownloadItem.create(it).apply {
          status = Status.QUEUED
        }
      )
    }
  }

  /**
   * The item is published as completed before conversion starts, with extra2 set to "1" and extra1
   * and extra3 carried over. The extras are rebuilt rather than edited, so only those three keys
   * remain.
   */
  private fun markCompleted(download: l3.e, downloadInfo: Download?) {
    downloadInfo?.let {
      val downloadItem = DownloadItem.create(it).apply {
        status = Status.COMPLETED
        downloaded = download.h()
      }
      val extras = MutableExtras()
      extras.putString("extra1", downloadItem.extras.getString("extra1", ""))
      extras.putString("extra2", "1")
      extras.putString("extra3", downloadItem.extras.getString("extra3", ""))
      downloadItem.extras = extras
      publishDownload(downloadItem)

      Analytics.getInstance().trackEvent("download_success")
      // DownloadFinishEvent is posted only while ActivityStack has an entry on top.
      if (ActivityStack.peek() != null) {
        EventBus.getDefault().post(DownloadFinishEvent())
      }
      val baseFolder: File = File(DownloadDirectories.getVideoDir())
      if (!baseFolder.exists()) {
        baseFolder.mkdir()
      }
      // replace swaps every ".m3u8" occurrence, so "clip.m3u8" becomes "clip.mp4". That name is
      // then passed through uniqueFileName against the video folder before the mp4 path is formed.
      val videoFileName = downloadItem.file.replace(".m3u8", ".mp4")
      val uniqueFileName = DownloadUtils.uniqueFileName(baseFolder.path, videoFileName)
      val mp4FilePath: String = baseFolder.path + File.separator + uniqueFileName
      VideoProcessManager.getInstance().transformM3U8ToMp4(
        download.k(),
        mp4FilePath,
        object : IVideoTransformListener {
          override fun onTransformProgress(progress: Float) {}
          // total is first set to downloaded, then overwritten with the mp4's length if the file
          // exists, so a 5,000,000-byte mp4 sets both total and downloaded to 5,000,000. extra2
          // becomes "3", and once the item is published, download.saveDir is removed
          // asynchronously.
          override fun onTransformFinished() {
            downloadItem.status = Status.COMPLETED
            downloadItem.file = mp4FilePath
            downloadItem.total = downloadItem.downloaded
            if (File(mp4FilePath).exists()) {
              downloadItem.total = File(mp4FilePath).length()
              downloadItem.downloaded = downloadItem.total
            }
            val extras = MutableExtras()
            extras.putString("extra1", downloadItem.extras.getString("extra1", ""))
            extras.putString("extra2", "3")
            extras.putString("extra3", downloadItem.extras.getString("extra3", ""))
            downloadItem.extras = extras
            publishDownload(downloadItem)
            DownloadUtils.deleteFoldersAsync(mutableListOf(download.saveDir))
          }

          // The item stays COMPLETED with its original file path and extra2 "1", and any mp4
          // already written at the target path is deleted.
          override fun onTransformFailed(e: Exception?) {
            downloadItem.status = Status.COMPLETED
            downloadItem.total = downloadItem.downloaded

            val extras = MutableExtras()
            extras.putString("extra1", downloadItem.extras.getString("extra1", ""))
            extras.putString("extra2", "1")
            extras.putString("extra3", downloadItem.extras.getString("extra3", ""))
            downloadItem.extras = extras
            publishDownload(downloadItem)
            val injectFile = File(mp4FilePath)
            if(injectFile.exists()){
              injectFile.delete()
            }
          }
        })

    }
  }

  private fun markDownloading(download: l3.e, downloadInfo: Download?) {
    downloadInfo?.let {
      val downloadItem = DownloadItem.create(it).apply {
        status = Status.DOWNLOADING
        downloaded = download.h()
        total = download.u()
        // Dividing by 100 and then calling toInt truncates, so a value of 4599 yields 45.
        progress = (download.p() / 100).toInt()

      }
      // If reading or converting the rate throws, the speed is reported as 0 and the update is
      // still published.
      try {
        downloadItem.downloadedBytesPerSecond = download.r().toLong();
      } catch (e: Exception) {
        downloadItem.downloadedBytesPerSecond = 0;
      }
      publishDownload(downloadItem)
    }
  }

  private fun markDownloadingStarted(download: Download?) {
    download?.let {
      publishDownload(
        DownloadItem.create(it).apply {
          status = Status.DOWNLOADING
        }
      )
    }
  }

  /**
   * A completed item adds its tag to RecentTaskStore and bumps the new-file count for its file
   * name's category. An exception there is printed and swallowed, so the event is still posted.
   * Every call posts a DownloadProgressEvent, including both publishes made for one completion.
   */
  private fun publishDownload(download: DownloadItem) {
    if (download.status == Status.COMPLETED) {
      download.tag?.let { RecentTaskStore.addRecentTask(it) } // 更新最近使用
      try {
        var fileName = File(download.file).name;
        var suffix = DownloadUtils.getFileCategory(fileName);
        DownloadUtils.updateNewFileCount(suffix, false)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    EventBus.getDefault().post(DownloadProgressEvent(download))
  }
}

/** The video downloader's global listener, under the name the start-up code uses. */
internal typealias DownloadCallbacks = DownloadEventHandler
