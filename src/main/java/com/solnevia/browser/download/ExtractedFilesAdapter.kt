/*
 * Binds ScanFile rows for the extracted-files list and keeps a multi-selection for edit mode.
 * convert colours each row by the dark-mode flag. It shows a child count for folders (type 0), or
 * a size and an extension-based icon for files. It then shows either a checkbox or the more
 * button, depending on editMode. The selection methods change selectedItems and then redraw every
 * row, so each bind reads the current selection.
 */
package com.solnevia.browser.download

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.ScanFile
import app.util3.UrlUtils
import theme.DarkModeAware

class ExtractedFilesAdapter(
    private val files: MutableList<ScanFile>,
    private var darkMode: Boolean,
    var editMode: Boolean
) : BaseQuickAdapter<ScanFile, BaseViewHolder>(R.layout.item_download, files), DarkModeAware {

    // 存储选中的文件
    val selectedItems = mutableListOf<ScanFile>()

    override fun convert(holder: BaseViewHolder, item: ScanFile) {
        holder.setTextColorRes(
            R.id.tvName,
            if (darkMode) R.color.colorTextAlmostWhite else R.color.colorTextBlack
        )
        holder.setTextColorRes(
            R.id.tvInfo,
            if (darkMode) R.color.colorTextWhite else R.color.colorTextDark
        )
        holder.setText(R.id.tvName, item.name)
        // Type 0 is treated as a folder, so its info line shows the child count instead of a size.
        if (item.type == 0) {
            holder.setImageResource(R.id.ivPic, R.drawable.ic_folder)
            holder.setText(R.id.tvInfo, item.child.toString())
        } else {
            holder.setText(R.id.tvInfo, DownloadUtils.formatSize(item.size))
            // Cases are lowercase literals, so a match depends on the case of the returned
            // extension. ppt and xls variants share the document icon, and anything unlisted gets
            // the unknown icon.
            when (UrlUtils.getExtension(item.name)) {
                "aab", "apk" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_apk)

                "7z", "rar", "tar", "zip" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_archive)

                "aac", "mp3", "oga", "wav", "weba" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_audio)

                "csv", "doc", "docx" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_doc)

                "ppt", "pptx" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_doc)

                "xls", "xlsx" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_doc)

                "bmp", "gif", "ico", "jpeg", "jpg", "png", "svg", "tif", "tiff", "webp" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_image)

                "epub", "html", "htm", "log", "mht", "ogx", "rtf", "txt", "xml" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_text)

                "3g2", "3gp", "avi", "flv", "m3u8", "mp4", "mpeg", "rm", "rmvb", "wmv", "webm" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_video)

                "pdf" ->
                    holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_pdf)

                else -> holder.setImageResource(R.id.ivPic, R.drawable.ic_file_mimetype_unknown)
            }
        }
        val colorFilterView = holder.getView<ImageView>(R.id.ivPic)
        // In dark mode the icon and name are drawn at half opacity, while the info line stays
        // fully opaque.
        colorFilterView.alpha = if (darkMode) 0.5f else 1f
        val colorFilterNameView = holder.getView<TextView>(R.id.tvName)
        colorFilterNameView.alpha = if (darkMode) 0.5f else 1f
        // 设置选择框状态
        if (editMode) {
            holder.setVisible(R.id.checkbox, true)
            holder.setVisible(R.id.ivMore, false)
            // Checked state is set from selectedItems on every bind, so a recycled view does not
            // keep the tick of the row it showed before. Membership uses ScanFile equality.
            holder.getView<CheckBox>(R.id.checkbox).isChecked = selectedItems.contains(item)
        } else {
            holder.setVisible(R.id.checkbox, false)
            // Outside edit mode the more button appears only on folder rows.
            holder.setVisible(R.id.ivMore, item.type == 0)
        }
    }

    // 判断是否全部选中
    val isAllSelected: Boolean
        get() = selectedItems.size == files.size

    // 切换某个 item 的选择状态
    fun toggleSelection(position: Int) {
        // Out-of-range positions are ignored. notifyDataSetChanged rebinds every row, not just the
        // toggled one.
        if (position < 0 || position >= files.size) return
        val item = files[position]
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
        notifyDataSetChanged()
    }

    // 切换全选状态
    fun toggleSelectAll() {
        // Full selection is judged by size alone. When the sizes match the selection is cleared;
        // otherwise it is replaced with all files. With an empty list, 0 equals 0, so it just
        // clears.
        if (selectedItems.size == files.size) {
            selectedItems.clear()
        } else {
            selectedItems.clear()
            selectedItems.addAll(files)
        }
        notifyDataSetChanged()
    }

    // 清除选择
    fun clearSelection(refresh: Boolean = true) {
        selectedItems.clear()
        // Passing false clears without a redraw, so visible checkboxes keep their old state until
        // the next rebind.
        if (refresh)
            notifyDataSetChanged()
    }
}
