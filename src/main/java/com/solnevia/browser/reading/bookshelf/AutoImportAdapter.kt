/*
 * Lists scanned book files, each with a checkbox, and keeps two lists: hidden paths and selected
 * files. A row whose path is hidden shows that path instead of a checkbox and cannot be selected.
 * check toggles one file, and checkAll switches between no selection and every non-hidden file.
 * isAllChecked compares the size of the selection with the number of non-hidden files. Row colours
 * are chosen from darkMode when a row is bound, so setDarkMode only changes rows as they are bound
 * again.
 */
package com.solnevia.browser.reading.bookshelf

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.parcelable.ScanFile
import theme.DarkModeAware

class AutoImportAdapter(
    private val files: MutableList<ScanFile>,
    darkMode: Boolean
) : BaseQuickAdapter<ScanFile, BaseViewHolder>(2131558661, files), DarkModeAware {

    /**
     * The JVM getter names are changed so they do not clash with the explicit getHideFile and
     * getSelectedFile below.
     */
    @get:JvmName("hideFileList")
    val hideFile: MutableList<String> = ArrayList()
    @get:JvmName("selectedFileList")
    val selectedFile: MutableList<ScanFile> = ArrayList()

    private var darkMode = darkMode

    fun isAllChecked(): Boolean {
        // A list with no selectable (non-hidden) file never counts as all checked.
        val selectable = files.count { !hideFile.contains(it.path) }
        // Only the sizes are compared. For example, 5 files with 1 hidden and 4 selected gives
        // true.
        return selectable > 0 && selectedFile.size == selectable
    }

    /**
     * Hidden paths are ignored. Whether a file is already selected is decided by ScanFile
     * equality.
     */
    fun check(position: Int, file: ScanFile) {
        if (hideFile.contains(file.path)) {
            return
        }
        if (selectedFile.contains(file)) {
            selectedFile.remove(file)
        } else {
            selectedFile.add(file)
        }
        notifyItemChanged(position)
    }

    fun checkAll() {
        if (files.isEmpty()) {
            return
        }
        // If everything is selected, the selection is cleared; otherwise it is replaced with every
        // file whose path is not hidden.
        when (isAllChecked()) {
            true -> selectedFile.clear()
            false -> {
                selectedFile.clear()
                selectedFile.addAll(files.filter { !hideFile.contains(it.path) })
            }
        }
        // Every row is rebound so that each checkbox shows the new selection.
        notifyItemRangeChanged(0, files.size)
    }

    override fun convert(holder: BaseViewHolder, item: ScanFile) {
        val titleColor = if (darkMode) 2131100570 else 2131100569
        val subtitleColor = if (darkMode) 2131100561 else 2131100558
        holder.setTextColorRes(R.id.book_name, titleColor)
        holder.setTextColorRes(R.id.book_path, subtitleColor)
        holder.setTextColorRes(R.id.book_size, subtitleColor)
        holder.setText(R.id.book_name, item.name)
        holder.setText(R.id.book_size, DownloadUtils.formatSize(item.size))
        // Only the epub and txt extensions set a type icon.
        when (item.extension) {
            "epub" -> holder.setImageResource(R.id.book_type_pic, 2131231555)
            "txt" -> holder.setImageResource(R.id.book_type_pic, 2131231558)
        }
        // A hidden row shows its path and no checkbox; a selectable row shows a checkbox, ticked
        // if the file is selected, and hides its path.
        if (hideFile.contains(item.path)) {
            holder.setGone(R.id.check_box, true)
            holder.setGone(R.id.book_path, false)
        } else {
            holder.setGone(R.id.check_box, false)
            holder.setGone(R.id.book_path, true)
            holder.getView<CheckBox>(R.id.check_box).isChecked = selectedFile.contains(item)
        }
    }

    fun getHideFile(): List<String> {
        return hideFile
    }

    fun getSelectedFile(): List<ScanFile> {
        return selectedFile
    }

    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
