/*
 * Lists scanned folders and epub or txt files for manual import and tracks which files the user
 * has ticked. Folders (type 0) and files whose path is in existingPaths cannot be selected. Other
 * rows show a checkbox that mirrors selectedFiles. The adapter never fills existingPaths or
 * selectableFiles itself, so the caller fills them through the getters. toggleSelectAll and
 * isAllSelected depend on selectableFiles to define what "all" means. clear resets the selection
 * and the selectable set but keeps existingPaths.
 */
package com.solnevia.browser.reading.bookshelf

import theme.DarkModeAware
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.parcelable.ScanFile

class ManualImportAdapter(files: MutableList<ScanFile>, darkMode: Boolean) : BaseQuickAdapter<ScanFile, BaseViewHolder>(R.layout.item_manual_import, files), DarkModeAware {

    // 所有文件
    private val allFiles = files

    private var darkMode = darkMode

    // 存在的文件
    private val existingPaths = mutableListOf<String>()

    // 选中的文件
    private val selectedFiles = mutableListOf<ScanFile>()

    // 可以选择的文件
    private val selectableFiles = mutableListOf<ScanFile>()

    fun clear() {
        selectedFiles.clear()
        selectableFiles.clear()
    }

    fun isAllSelected(): Boolean {
        // Compares counts only: 3 selectable and 3 selected gives true, and an empty selectable
        // set always gives false.
        return selectableFiles.isNotEmpty() && selectedFiles.size == selectableFiles.size
    }

    fun toggleSelection(position: Int, file: ScanFile) {
        // 已存在的文件不能选
        if (existingPaths.contains(file.path) || file.type == 0) return

        // contains and remove use ScanFile equality, so one tap adds the file and a second tap
        // removes it.
        if (selectedFiles.contains(file)) selectedFiles.remove(file) else selectedFiles.add(file)
        notifyItemChanged(position)
    }

    fun toggleSelectAll() {
        if (selectableFiles.isEmpty()) return

        // A partial selection, such as 2 of 3 files, becomes all 3; only a full selection is
        // cleared.
        if (isAllSelected()) {
            selectedFiles.clear()
        } else {
            selectedFiles.clear()
            selectedFiles.addAll(selectableFiles)
        }

        // Rebinds every row, because any checkbox may have changed.
        notifyItemRangeChanged(0, allFiles.size)
    }

    override fun convert(holder: BaseViewHolder, item: ScanFile) {
        // Colors are set on every bind, so recycled views never keep the previous mode's colors.
        val titleColor = if (darkMode) R.color.white else R.color.c222
        val infoColor = if (darkMode) R.color.gray else R.color.gray999

        holder.setTextColorRes(R.id.text_title, titleColor)

        holder.setTextColorRes(R.id.text_checked, infoColor)
        holder.setTextColorRes(R.id.text_bottom, infoColor)

        holder.setText(R.id.text_title, item.name)
        if (item.type == 0) {
            // 图标
            holder.setImageResource(R.id.image_left, R.drawable.ic_folder_dark)
            // 文件夹:其下有多少文件
            holder.setText(R.id.text_bottom, item.child.toString())
            // 箭头
            holder.setGone(R.id.image_arrow, true)
            // Folder rows hide the checkbox and text_checked views, then return here.
            holder.setGone(R.id.checkbox, true)
            holder.setGone(R.id.text_checked, true)
            return
        } else {
            // 图标
            when (item.extension) {
                "epub" -> holder.setImageResource(R.id.image_left, R.drawable.ic_epub_dark)
                "txt" -> holder.setImageResource(R.id.image_left, R.drawable.ic_txt_dark)
            }

            holder.setText(R.id.text_bottom, DownloadUtils.formatSize(item.size))
            // 箭头
            holder.setGone(R.id.image_arrow, false)

            // Already imported files show the text_checked label instead of a checkbox.
            if (existingPaths.contains(item.path)) {
                holder.setGone(R.id.checkbox, true)
                holder.setGone(R.id.text_checked, false)
            } else {
                holder.setGone(R.id.checkbox, false)
                holder.setGone(R.id.text_checked, true)
                val checkbox: CheckBox = holder.getView(R.id.checkbox)
                // Set explicitly on each bind, because a recycled checkbox keeps its old state
                // otherwise.
                checkbox.isChecked = selectedFiles.contains(item)
            }
        }
    }

    fun getSelectableFiles(): MutableList<ScanFile> {
        return selectableFiles
    }

    fun getExistingPaths(): MutableList<String> {
        return existingPaths
    }

    fun getSelectedFiles(): MutableList<ScanFile> {
        return selectedFiles
    }

    fun setDarkMode(darkMode: Boolean) {
        // Only stores the flag; rows show the new colors the next time convert binds them.
        this.darkMode = darkMode
    }
}
