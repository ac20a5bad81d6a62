/*
 * Binds each download entry to a generic list row. It picks an icon from the lowercase text after
 * the last dot in the file name, shows the name and the formatted total size, and hides the
 * duration and expand views. A selection checkbox appears only in manage mode. All display state
 * is read from adapterViewModel, so it must be assigned before the first row binds. A row's
 * checked state comes from looking up its progress tag in the view model's filePaths.
 */
package com.solnevia.browser.download.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.g.d_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadFileFragmentModel
import com.solnevia.browser.download.DownloadListItem
import com.solnevia.browser.download.DownloadQueue

class CommonCategoryAdapter(taskList: MutableList<DownloadListItem>) : BaseQuickAdapter<DownloadListItem, BaseViewHolder>(R.layout.list_item_common, taskList), d_2 {
    /**
     * Assign this before any row binds, because reading an unset lateinit field throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterViewModel: DownloadFileFragmentModel
    override fun convert(holder: BaseViewHolder, item: DownloadListItem) {
        // For example, "Report.Final.PDF" yields "pdf" and "a.tar.gz" yields "gz". A name with no
        // dot, or one ending in a dot, yields an empty string, and any value not listed below
        // falls through to the unknown icon.
        val extension = if (item.task.progress.fileName.contains(".")) { item.task.progress.fileName.substringAfterLast(".").lowercase() } else { "" }
        // Pick the file icon by extension
        when (extension) {
            "aab", "apk" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_apk)
            }
            "7z", "rar", "tar", "zip" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_compressed)
            }
            "doc", "docx" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_document)
            }
            "bmp", "gif", "ico", "jpeg", "jpg", "png", "svg", "tif", "tiff", "webp" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_image)
            }
            "pdf" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_pdf)
            }
            "ppt", "pptx" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_document)
            }
            "aac", "mp3", "oga", "wav", "weba" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_audio)
            }
            "3g2", "3gp", "avi", "flv", "m3u8", "mp4", "mpeg", "rmvb", "rm", "webm", "wmv" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_video)
            }
            "htm", "html", "epub", "log", "mht", "ogx", "rtf", "txt", "xml" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_text)
            }
            "csv", "xls", "xlsx" -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_document)
            }
            else -> {
                holder.setImageResource(R.id.file_icon, R.drawable.ext_unknown)
            }
        }
        // While select-all is on, every icon is drawn at half opacity, not only the checked rows.
        holder.getView<ImageView>(R.id.file_icon).alpha = if (adapterViewModel.isSelectAll) { 0.5F } else { 1F }
        holder.setText(R.id.file_name, item.task.progress.fileName)
        holder.setText(R.id.file_dimension, DownloadQueue.SizeFormatter.formatSize(item.task.progress.totalSize))
        // Duration and expand are hidden on every row, and the expand container also has its
        // clickability turned off.
        holder.setVisible(R.id.file_duration, false)
        holder.setVisible(R.id.expand, false)
        holder.getView<LinearLayout>(R.id.expand).isClickable = false
        if (adapterViewModel.isManageMode) {
            holder.setVisible(R.id.selector, true)
            // Outside manage mode only the visibility changes, and isChecked keeps whatever value
            // the last bind set.
            holder.getView<CheckBox>(R.id.selector).isChecked = adapterViewModel.filePaths.contains(item.task.progress.tag)
        } else {
            holder.setVisible(R.id.selector, false)
        }
    }
}
