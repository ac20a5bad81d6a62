/*
 * Binds each DownloadTask2 to a row of the download_item layout through BaseQuickAdapter. The full
 * convert picks an icon from the file's extension, dims parts of the row when the dark_mode
 * setting is on, and fills in the size text. It then resets shared visibility before branching on
 * the download status to set the speed line and the action button. The payload convert is a
 * lighter path that only refreshes progress, size and speed from the task passed as a payload. The
 * dark-mode flag is read from MMKV each time it is used, so a row picks up a changed setting on
 * its next bind.
 */
package com.solnevia.browser.download.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.download.DownloadStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadItem
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.widgets.ProgressView
import com.tencent.mmkv.MMKV
import com.solnevia.browser.download.DownloadTask2
import theme.DarkModeAware
import java.io.File
import java.util.Locale

class DownloadSearchAdapter(taskList: MutableList<DownloadTask2>) :
    BaseQuickAdapter<DownloadTask2, BaseViewHolder>(R.layout.download_item, taskList), DarkModeAware {
    /**
     * Does a full bind of the row. Recycled holders keep the views from their previous item, so
     * every visibility and text this method relies on is set here rather than assumed.
     */
    override fun convert(holder: BaseViewHolder, item: DownloadTask2) {
        val downloadItem = item.downloadItem

        //文件图标和扩展名
        val suffix =
            (if (downloadItem.file.contains(".")) downloadItem.file.substringAfterLast(".").lowercase(Locale.ROOT) else "")
        when (suffix) {
            "doc", "ppt", "xls", "docx", "pptx", "xlsx", "csv" -> holder.setImageResource(
                R.id.downloadIcon, R.drawable.download_ic_suffix_document
            )

            "txt", "epub", "log", "mht", "ogx", "xml", "rtf", "htm", "html" -> holder.setImageResource(
                R.id.downloadIcon, R.drawable.download_ic_suffix_txt
            )

            "mp3", "oga", "wav", "aac", "weba" -> holder.setImageResource(
                R.id.downloadIcon, R.drawable.download_ic_suffix_audio
            )

            "avi", "flv", "mp4", "rm", "rmvb", "wmv", "3g2", "3gp", "mpeg", "m3u8", "webm" -> holder.setImageResource(
                R.id.downloadIcon, R.drawable.download_ic_suffix_video
            )

            "7z", "zip", "rar", "tar" -> holder.setImageResource(
                R.id.downloadIcon, R.drawable.download_ic_suffix_zip
            )

            "apk", "aab" -> {
                holder.setImageResource(R.id.downloadIcon, R.drawable.download_ic_suffix_apk)
            }

            "pdf" -> holder.setImageResource(R.id.downloadIcon, R.drawable.download_ic_suffix_pdf)
            "bmp", "gif", "ico", "jpg", "png", "svg", "tif", "jpeg", "tiff", "webp" -> holder.setImageResource(
                R.id.downloadIcon, R.drawable.download_ic_suffix_pic
            )

            else -> holder.setImageResource(R.id.downloadIcon, R.drawable.download_ic_suffix_unknown)
        }
        // Only the file icon and the status button text are dimmed, to half opacity in dark mode;
        // the other views keep full opacity.
        val alpha: Float = if (isDarkMode) 0.5f else 1.0f

        holder.getView<ImageView>(R.id.downloadIcon).alpha = alpha
        holder.getView<TextView>(R.id.statusBtn).alpha = alpha

        holder.setText(R.id.fileName, item.title)

        // A completed item shows just the total size. Any other status shows "downloaded/total",
        // for example "3.2 MB/10 MB" in whatever format DownloadUtils.formatSize produces.
        val downloadSize: String? =
            when (downloadItem.status) {
                DownloadStatus.COMPLETED -> DownloadUtils.formatSize(
                    downloadItem.total
                )
                else -> String.format("%s/%s", DownloadUtils.formatSize(downloadItem.downloaded), DownloadUtils.formatSize(downloadItem.total)
                )
            }
        holder.setText(R.id.fileSize, downloadSize)

        // Sets the default row layout: progress bar and speed visible, moreMsgLayout and
        // openMsgLayout shown, topMsgLayout gone. The status branches below change only what
        // differs from this. setVisible(false) leaves a view's space in place, while setGone(true)
        // removes it.
        holder.setVisible(R.id.statusProgress, true)
        holder.setVisible(R.id.speed, true)
        holder.setGone(R.id.moreMsgLayout, false)
        holder.setGone(R.id.openMsgLayout, false)
        holder.setGone(R.id.topMsgLayout, true)
        holder.getView<LinearLayout>(R.id.openMsgLayout).isClickable = true

        // The progress value is divided by 100 to give the fraction the ProgressView takes, so 45
        // becomes 0.45.
        val progress = downloadItem.progress / 100f
        holder.getView<ProgressView>(R.id.statusProgress).setProgress(progress)
        when (downloadItem.status) {
            DownloadStatus.COMPLETED -> {
                // For a finished download, the progress bar is hidden but keeps its space, and
                // moreMsgLayout is removed.
                holder.setVisible(R.id.statusProgress, false)
                holder.setGone(R.id.moreMsgLayout, true)

                // These two extras mark an m3u8 download and the state of its conversion. Each
                // handled code returns early, so the general completed check at the end of this
                // branch is skipped for m3u8 items.
                var extra1 = downloadItem.extras.getString("extra1", "")
                var extra2 = downloadItem.extras.getString("extra2", "")
                if ("m3u8" == extra1) {
                    when (extra2) {
                        "1" -> {
                            // Code "1" shows the in-progress conversion text and hides the open
                            // area, so no action is offered yet.
                            holder.setText(R.id.speed, "转码中")
                            holder.setVisible(R.id.openMsgLayout, false)
                            return
                        }

                        "2" -> {
                            // Code "2" shows the conversion failure text and turns the button into
                            // a delete action.
                            holder.setText(R.id.speed, "转码失败")
                            holder.setText(R.id.statusBtn, context.getString(R.string.download_status_delete))
                            holder.setImageResource(R.id.statusImg, R.drawable.download_ic_delete)
                            return
                        }

                        "3" -> {
                            // Code "3" and any unlisted code both end in this existence check. A
                            // present file clears the speed line and hides the open area. A
                            // missing file is shown as deleted, with a delete action.
                            if (File(downloadItem.file).exists()) {
                                holder.setText(R.id.speed, "")
                                holder.setVisible(R.id.openMsgLayout, false)
                            } else {
                                holder.setText(R.id.speed, context.getString(R.string.download_status_deleted))
                                holder.setText(R.id.statusBtn, context.getString(R.string.download_status_delete))
                                holder.setImageResource(R.id.statusImg, R.drawable.download_ic_delete)
                            }
                            return
                        }
                    }
                    if (File(downloadItem.file).exists()) {
                        holder.setText(R.id.speed, "")
                        holder.setVisible(R.id.openMsgLayout, false)
                    } else {
                        holder.setText(R.id.speed, context.getString(R.string.download_status_deleted))
                        holder.setText(R.id.statusBtn, context.getString(R.string.download_status_delete))
                        holder.setImageResource(R.id.statusImg, R.drawable.download_ic_delete)
                    }
                    return
                }
                if (File(downloadItem.file).exists()) {
                    holder.setText(R.id.speed, "")
                    holder.setVisible(R.id.openMsgLayout, false)
                } else {
                    holder.setText(R.id.speed, context.getString(R.string.download_status_deleted))
                    holder.setText(R.id.statusBtn, context.getString(R.string.download_status_delete))
                    holder.setImageResource(R.id.statusImg, R.drawable.download_ic_delete)
                }
            }
            // NONE, QUEUED and DOWNLOADING all offer pause and differ only in the speed line.
            // DOWNLOADING shows the formatted transfer rate, the other two show a status message.
            DownloadStatus.NONE -> {
                holder.setText(R.id.speed, context.getString(R.string.download_status_prepare))
                holder.setText(R.id.statusBtn, context.getString(R.string.download_status_pause))
                holder.setImageResource(R.id.statusImg, R.drawable.download_ic_pause)
            }
            DownloadStatus.QUEUED -> {
                holder.setText(R.id.speed, context.getString(R.string.download_status_queue))
                holder.setText(R.id.statusBtn, context.getString(R.string.download_status_pause))
                holder.setImageResource(R.id.statusImg, R.drawable.download_ic_pause)
            }
            DownloadStatus.DOWNLOADING -> {
                holder.setText(R.id.speed, DownloadUtils.formatSpeed(downloadItem.downloadedBytesPerSecond))
                holder.setText(R.id.statusBtn, context.getString(R.string.download_status_pause))
                holder.setImageResource(R.id.statusImg, R.drawable.download_ic_pause)
            }
            // A paused item offers continue, and a failed item offers delete. Any status not
            // listed keeps the defaults set above.
            DownloadStatus.PAUSED -> {
                holder.setText(R.id.speed, context.getString(R.string.download_status_pause_msg))
                holder.setText(R.id.statusBtn, context.getString(R.string.download_status_continue))
                holder.setImageResource(R.id.statusImg, R.drawable.download_ic_continue)
            }
            DownloadStatus.FAILED -> {
                holder.setText(R.id.speed, context.getString(R.string.download_status_error))
                holder.setText(R.id.statusBtn, context.getString(R.string.download_status_delete))
                holder.setImageResource(R.id.statusImg, R.drawable.download_ic_delete)
            }
            else -> {}
        }
    }

    /**
     * Handles partial rebinds. Only the first payload is used, it must be a DownloadTask2, and the
     * item argument is ignored. With an empty payload list this method changes nothing. It always
     * writes the "downloaded/total" form and the live speed, whatever the task's status.
     */
    override fun convert(holder: BaseViewHolder, item: DownloadTask2, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            var task = payloads[0] as DownloadTask2
            val progress = task.downloadItem.progress / 100f
            holder.getView<ProgressView>(R.id.statusProgress).setProgress(progress)
            val downloadSize = String.format(
                "%s/%s",
                DownloadUtils.formatSize(task.downloadItem.downloaded),
                DownloadUtils.formatSize(task.downloadItem.total)
            )
            holder.setText(R.id.fileSize, downloadSize)
            holder.setText(R.id.speed, DownloadUtils.formatSpeed(task.downloadItem.downloadedBytesPerSecond))
        }
    }

    /**
     * Reads the "dark_mode" int from the default MMKV store, which is 2 when the key is absent.
     * Any stored value other than 2 counts as dark mode.
     */
    private val isDarkMode: Boolean
        get() = MMKV.defaultMMKV().getInt("dark_mode", 2) != 2
}
