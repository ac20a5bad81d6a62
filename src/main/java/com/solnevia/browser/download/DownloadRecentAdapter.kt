/*
 * Binds each download row to its task's Progress: it picks an icon from the file name's extension
 * and shows size text. It then shows either a selection checkbox (manage mode) or a progress bar,
 * status text and action icon chosen by download status. Manage mode, select-all dimming and the
 * set of selected entries all come from adapterViewModel, so that property must be set before the
 * first row binds. The full convert redraws the whole row, while the payload convert only
 * refreshes the bar, size and speed, leaving visibility and labels as the last full bind left
 * them.
 */
package com.solnevia.browser.download

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.g.d_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.widgets.ProgressView
import com.lzy.okgo.model.Progress
import java.io.File
import java.util.Locale

/**
 * Rows inflate download_more_recent_item_2, and taskList is the backing data list the rows are
 * drawn from.
 */
class DownloadRecentAdapter(taskList: MutableList<DownloadListItem>) : BaseQuickAdapter<DownloadListItem, BaseViewHolder>(R.layout.download_more_recent_item_2, taskList), d_2 {
    /**
     * Must be assigned before any row binds, or reading it throws
     * UninitializedPropertyAccessException; its flags are read per bind, so a change only shows
     * once rows are rebound.
     */
    lateinit var adapterViewModel: DownloadFileFragmentModel
    /**
     * Holders are recycled, so each mode branch sets every view's visibility explicitly; a view
     * hidden for one row would otherwise stay hidden on the next.
     */
    override fun convert(holder: BaseViewHolder, item: DownloadListItem) {
        val downloadTask = item.task
        val progress = downloadTask.progress

        val filePath = progress.fileName
        // The extension is the text after the last dot, lowercased with Locale.ROOT: "Movie.MP4"
        // gives "mp4" on any device locale, "a.tar.gz" gives "gz" (no match, generic icon), and a
        // name without a dot gives "".
        var suffix = if (progress.fileName?.contains(".") == true) {
            filePath.substringAfterLast(".").lowercase(Locale.ROOT)
        } else {
            ""
        }
        // Matching is exact on the lowercased extension; adding a type means adding it to one
        // list, and anything unmatched gets the generic icon.
        when (suffix) {
            "rm", "3g2", "3gp", "avi", "flv", "mp4", "wmv", "m3u8", "mpeg", "rmvb", "webm" -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_img_video)
            "7z", "rar", "tar", "zip" -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_img_compress)
            "csv", "doc", "ppt", "xls", "docx", "pptx", "xlsx" -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_img_word)
            "htm", "log", "mht", "ogx", "rtf", "txt", "xml", "epub", "html" -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_img_txt)
            "bmp", "gif", "ico", "jpg", "png", "svg", "tif", "jpeg", "tiff", "webp" -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_img_picture)
            "aac", "mp3", "oga", "wav", "weba" -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_img_music)
            "aab", "apk" -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_img_appc)
            "pdf" -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_xzgl_doc_pdf)
            else -> holder.setImageResource(R.id.downloadFileIcon, R.mipmap.bd_browser_file_img_other)
        }
        // While select-all is on, the icon and the action label are drawn at half opacity;
        // otherwise both are restored to full.
        holder.getView<ImageView>(R.id.downloadFileIcon).alpha = if (adapterViewModel.isSelectAll) 0.5f else 1.0f
        holder.getView<TextView>(R.id.downloadFileProgressSizeName).alpha = if (adapterViewModel.isSelectAll) 0.5f else 1.0f
        holder.setText(R.id.downloadFileName, progress.fileName)
        // Finished tasks show only the formatted total, while all others show "current/total",
        // both passed through formatSize.
        if (progress.status == Progress.FINISH) {
            holder.setText(R.id.downloadFileProgressSize, DownloadTask.SizeFormatter.formatSize(progress.totalSize))
        } else {
            holder.setText(R.id.downloadFileProgressSize, DownloadTask.SizeFormatter.formatSize(progress.currentSize) + "/" + DownloadTask.SizeFormatter.formatSize(progress.totalSize))
        }
        val manageMode: Boolean = adapterViewModel.isManageMode
        if (manageMode) {
            holder.setVisible(R.id.downloadFileProgressStatus, false)
            holder.setVisible(R.id.downloadFileProgressNum, false)
            holder.setVisible(R.id.downloadFileProgress, false)
            holder.getView<LinearLayout>(R.id.downloadFileProgressNum).isClickable = false
            holder.setVisible(R.id.downloadCheckbox, true)
            val checkBox: CheckBox = holder.getView(R.id.downloadCheckbox)
            // A row counts as selected when filePaths contains the task's tag, not its file path,
            // so that set must hold tags for boxes to appear checked.
            checkBox.isChecked = adapterViewModel.filePaths.contains(progress.tag)
        } else if (!manageMode) {
            holder.setVisible(R.id.downloadCheckbox, false)
            holder.setVisible(R.id.downloadFileProgressStatus, true)
            holder.setVisible(R.id.downloadFileProgressNum, true)
            holder.setVisible(R.id.downloadFileProgress, true)
            // Restores the clickability turned off in manage mode, since this holder may last have
            // been bound in manage mode.
            holder.getView<LinearLayout>(R.id.downloadFileProgressNum).isClickable = true
            val process = progress.fraction //当前的下载进度
            holder.getView<ProgressView>(R.id.downloadFileProgress).setProgress(process)
            // NONE, WAITING and LOADING share the download_start label and download_pre_normal
            // icon, and LOADING alone shows live speed; PAUSE and ERROR use download_pre_start. A
            // status outside these six keeps whatever texts the holder had before.
            when (progress.status) {
                Progress.NONE -> {
                    holder.setText(R.id.downloadFileProgressStatus, context.getString(R.string.download_pause))
                    holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_start))
                    holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_normal)
                }
                Progress.WAITING -> {
                    holder.setText(R.id.downloadFileProgressStatus, context.getString(R.string.download_continue))
                    holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_start))
                    holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_normal)
                }
                Progress.LOADING -> {
                    holder.setText(R.id.downloadFileProgressStatus, DownloadTask.SizeFormatter.formatSpeed(progress.speed))
                    holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_start))
                    holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_normal)
                }
                Progress.PAUSE -> {
                    holder.setText(R.id.downloadFileProgressStatus, context.getString(R.string.download_wait))
                    holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_cancel))
                    holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_start)
                }
                Progress.ERROR -> {
                    holder.setText(R.id.downloadFileProgressStatus, context.getString(R.string.download_error))
                    holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_again))
                    holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_start)
                }
                Progress.FINISH -> {
                    // Overrides the progress bar shown just above, so finished rows never show a
                    // bar.
                    holder.setVisible(R.id.downloadFileProgress, false)
                    // For a task whose extra1 is "m3u8", extra2 carries a transcode state: "1"
                    // shows the in-progress text, "2" shows the failure text with a retry action,
                    // and every other value falls through to the file check.
                    if ("m3u8" == progress.extra1) {
                        if (progress.extra2 == "1") {
                            holder.setText(R.id.downloadFileProgressStatus, "转码中")
                            // While transcoding, the action area is hidden, so no retry or open
                            // action is offered.
                            holder.setVisible(R.id.downloadFileProgressNum, false)
                        } else if (progress.extra2 == "2") {
                            holder.setText(R.id.downloadFileProgressStatus, "转码失败")
                            holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_again))
                            holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_start)
                        } else {
                            // "3" and any other extra2 value run the same file check, so both
                            // branches end with the same result.
                            if (progress.extra2 == "3") {
                                // The file's presence on disk decides: if present, the status is
                                // cleared and the action hidden; if deleted, the missing message
                                // shows with a retry label and icon.
                                if (File(progress.filePath).exists()) {
                                    holder.setText(R.id.downloadFileProgressStatus, "")
                                    holder.setVisible(R.id.downloadFileProgressNum, false)
                                } else {
                                    holder.setText(R.id.downloadFileProgressStatus, context.getString(R.string.download_file_missing))
                                    holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_again))
                                    holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_start)
                                }
                            } else {
                                if (File(progress.filePath).exists()) {
                                    holder.setText(R.id.downloadFileProgressStatus, "")
                                    holder.setVisible(R.id.downloadFileProgressNum, false)
                                } else {
                                    holder.setText(R.id.downloadFileProgressStatus, context.getString(R.string.download_file_missing))
                                    holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_again))
                                    holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_start)
                                }
                            }
                        }
                    } else {
                        // Finished non-m3u8 tasks skip the transcode states and go straight to the
                        // same presence check.
                        if (File(progress.filePath).exists()) {
                            holder.setText(R.id.downloadFileProgressStatus, "")
                            holder.setVisible(R.id.downloadFileProgressNum, false)
                        } else {
                            holder.setText(R.id.downloadFileProgressStatus, context.getString(R.string.download_file_missing))
                            holder.setText(R.id.downloadFileProgressSizeName, context.getString(R.string.download_again))
                            holder.setImageResource(R.id.downloadFileProgressIcon, R.drawable.download_pre_start)
                        }
                    }
                }
            }
        }
    }

    /**
     * Partial bind for progress ticks; with no payload it returns without touching the row.
     */
    override fun convert(holder: BaseViewHolder, item: DownloadListItem, payloads: List<Any>) {
        if (payloads.isEmpty()) return
        // Only the first payload is read, and it is cast to DownloadListItem, so a payload of any
        // other type throws ClassCastException. The item argument is ignored, so the payload's
        // task is what gets drawn.
        val downloadTaskItem = payloads[0] as DownloadListItem
        val process = downloadTaskItem.task.progress.fraction //当前的下载进度
        holder.getView<ProgressView>(R.id.downloadFileProgress).setProgress(process)
        // Always writes "current/total" even if the task has since finished, until a full bind
        // switches it to total only.
        holder.setText(R.id.downloadFileProgressSize, DownloadTask.SizeFormatter.formatSize(downloadTaskItem.task.progress.currentSize) + "/" + DownloadTask.SizeFormatter.formatSize(downloadTaskItem.task.progress.totalSize))
        // The status text becomes the speed whatever the status is, so a row keeps showing speed
        // until a full convert replaces it.
        holder.setText(R.id.downloadFileProgressStatus, DownloadTask.SizeFormatter.formatSpeed(downloadTaskItem.task.progress.speed))
    }
}
