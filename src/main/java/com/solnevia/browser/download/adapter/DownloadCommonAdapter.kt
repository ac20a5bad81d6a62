/*
 * Binds download tasks to list rows for a download category screen, choosing a file-type icon from
 * the extension of the task's file path and showing the task title and formatted total size. Each
 * bind resets the auth badge and the download container to hidden, so recycled rows never keep
 * another item's state. Icon dimming follows a dark-mode flag read from MMKV at bind time. When
 * the shared category model reports loaded, each row shows a checkbox whose checked state mirrors
 * whether the model's selected names include the task's tag.
 */
package com.solnevia.browser.download.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadCategoryFragmentModel
import com.solnevia.browser.download.DownloadUtils
import com.tencent.mmkv.MMKV

import com.solnevia.browser.download.DownloadTask2

import theme.DarkModeAware

class DownloadCommonAdapter(taskList: MutableList<DownloadTask2>) :
    BaseQuickAdapter<DownloadTask2, BaseViewHolder>(
        R.layout.layout_item_download,
        taskList
    ),
    DarkModeAware {
    /**
     * Re-read from MMKV on every access, so a theme change shows up on the next bind; a stored
     * value of 2, or a missing key (defaulting to 2), means light mode.
     */
    private val isDarkMode: Boolean
        get() = MMKV.defaultMMKV().getInt("dark_mode", 2) != 2

    /**
     * Must be assigned before the first bind, otherwise convert throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterViewModel: DownloadCategoryFragmentModel

    override fun convert(holder: BaseViewHolder, item: DownloadTask2) {
        val info = item.info
        // Takes the text after the last dot and lowercases it, e.g. "Report.PDF" gives "pdf" and
        // "a.tar.gz" gives "gz"; a path with no dot gives "" and falls to the generic icon.
        val extension = if (info.file.contains(".")) {
            info.file.substringAfterLast(".").lowercase()
        } else {
            ""
        }

        // Matching is exact on the lowercased extension, so any extension not listed here gets the
        // plain file icon.
        when (extension) {
            "doc", "docx", "xls", "xlsx", "csv", "ppt", "pptx" -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file_office
            )

            "pdf" -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file_adobe
            )

            "txt", "rtf", "htm", "html", "xml", "epub", "log", "mht",
            "ogx" -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file_text
            )

            "mp3", "weba", "oga", "wav", "aac" -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file_audio
            )

            "mp4", "webm", "flv", "wmv", "avi", "3gp", "3g2", "rmvb", "rm", "m3u8", "mpeg" -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file_video
            )

            "png", "jpeg", "jpg", "svg", "gif", "tiff", "tif", "webp", "bmp", "ico" -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file_image
            )

            "apk", "aab" -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file_android
            )

            "zip", "7z", "rar", "tar" -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file_archive
            )

            else -> holder.setImageResource(
                R.id.item_home_icon,
                R.drawable.ic_file
            )
        }

        // Dims the icon to half opacity in dark mode and restores full opacity otherwise, which
        // recycled views need.
        holder.getView<ImageView>(
            R.id.item_home_icon
        ).alpha = if (isDarkMode) 0.5f else 1.0f
        holder.setText(
            R.id.item_home_title,
            item.title
        )
        // The URL slot is reused to show the formatted size of info.total.
        holder.setText(
            R.id.item_home_url,
            DownloadUtils.formatSize(info.total)
        )
        holder.setVisible(
            R.id.item_home_auth,
            false
        )
        holder.setVisible(
            R.id.layout_download_container,
            false
        )
        holder.getView<LinearLayout>(
            R.id.layout_download_container
        ).isClickable = false

        // In selection mode each row's checkbox is visible and checked only when the task's tag is
        // among the model's selected names.
        if (adapterViewModel.loaded) {
            holder.setVisible(
                R.id.fragment_download_checkbox,
                true
            )
            // 有选择的item展示check
            holder.getView<CheckBox>(
                R.id.fragment_download_checkbox
            ).isChecked =
                adapterViewModel.names.contains(info.tag)
        } else {
            holder.setVisible(
                R.id.fragment_download_checkbox,
                false
            )
        }
    }
}
