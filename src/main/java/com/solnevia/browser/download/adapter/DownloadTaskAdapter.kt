/*
 * Binds each download TaskItem to an item_download_file row. It picks a category icon from the
 * file's extension and writes the title and size text. adapterViewModel.loaded then lays the row
 * out in one of two modes: a selection mode whose checkbox follows adapterViewModel.names, or a
 * progress mode whose texts and action icon follow the download status. The full convert redraws
 * the whole row, while the payload overload only refreshes the progress bar, size text and speed.
 * adapterViewModel must be assigned before the first bind.
 */
package com.solnevia.browser.download.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadCategoryFragmentModel
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.widgets.ProgressView
import com.tencent.mmkv.MMKV
import app.download.DownloadStatus
import com.solnevia.browser.download.TaskItem
import java.io.File
import java.util.Locale
import theme.DarkModeAware

class DownloadTaskAdapter(
    taskList: MutableList<TaskItem>,
) : BaseQuickAdapter<TaskItem, BaseViewHolder>(R.layout.item_download_file, taskList), DarkModeAware {

    /**
     * Dark mode is any stored "dark_mode" value other than 2, and a missing key defaults to 2 and
     * reads as not dark. It is read from the default MMKV instance on each call, so a change shows
     * on the next bind.
     */
    private fun isDarkMode() = MMKV.defaultMMKV().getInt("dark_mode", 2) != 2

    /**
     * Shared with the hosting screen: loaded switches the row layout, and names holds tags of
     * checked downloads. Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var adapterViewModel: DownloadCategoryFragmentModel


    override fun convert(holder: BaseViewHolder, item: TaskItem) {
        val download = item.download
        // The extension is whatever follows the last dot of the whole path, lowercased, so
        // "/sdcard/Movie.MP4" gives "mp4". "a.tar.gz" gives "gz" and a dotless path gives "", and
        // both fall to icon_other. A dot only in a folder name, as "/x.y/file", yields "y/file",
        // which matches nothing.
        val suffix = if (download.file.contains(".")) {
            download.file.substringAfterLast(".").lowercase(Locale.ROOT)
        } else {
            ""
        }

        when (suffix) {
            "apk", "aab" -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_apk)
            }
            "xls", "xlsx", "doc", "docx", "ppt", "pptx", "csv" -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_document)
            }
            "txt", "log", "epub", "xml", "rtf", "mht", "htm", "ogx", "html" -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_text)
            }
            "bmp", "gif", "ico", "jpg", "jpeg", "png", "svg", "tif", "tiff", "webp" -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_picture)
            }
            "mp3", "wav", "oga", "aac", "weba" -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_audio)
            }
            "mp4", "webm", "flv", "avi", "wmv", "mpeg", "rmvb", "rm", "3g2", "3gp", "m3u8" -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_video)
            }
            "rar", "zip", "7z", "tar" -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_archive)
            }
            "pdf" -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_pdf)
            }
            else -> {
                holder.setImageResource(R.id.icon_category, R.drawable.icon_other)
            }
        }

        // Alpha is assigned on every bind in both directions because a recycled row keeps the
        // alpha of the item it last showed.
        holder.getView<ImageView>(R.id.icon_category).alpha = if (isDarkMode()) 0.5f else 1f
        holder.getView<TextView>(R.id.tv_download_state).alpha = if (isDarkMode()) 0.5f else 1f

        holder.setText(R.id.tv_title, item.title)

        // Finished downloads show only the total size, and every other status shows
        // downloaded/total.
        if (download.status == DownloadStatus.COMPLETED) {
            holder.setText(R.id.tv_progress, DownloadUtils.formatSize(download.total))
        } else {
            holder.setText(
                R.id.tv_progress,
                String.format("%s/%s", DownloadUtils.formatSize(download.downloaded), DownloadUtils.formatSize(download.total)),
            )
        }

        // Each branch sets the shared views' visibility explicitly, since a recycled holder may
        // come from the other mode. setVisible(false) leaves the view invisible but keeping its
        // space, while setGone(true) removes it from layout.
        when (adapterViewModel.loaded) {
            true -> {
                // 隐藏进度和速度显示
                holder.setVisible(R.id.llProgress, false)
                holder.setVisible(R.id.tv_speed, false)
                holder.setGone(R.id.btn_cancel, false)
                holder.setGone(R.id.llProgress2, true)

                holder.setGone(R.id.cbCheck,false)
                holder.getView<LinearLayout>(R.id.llProgress2).isClickable = false
                // 开启多选模式
                holder.setVisible(R.id.cbCheck, true)
                // Both branches assign the tick, so a reused checkbox never keeps the state of a
                // previous item.
                if (adapterViewModel.names.contains(download.tag)) {
                    holder.getView<CheckBox>(R.id.cbCheck).isChecked = true
                } else {
                    holder.getView<CheckBox>(R.id.cbCheck).isChecked = false
                }
            }

            false -> {
                // 显示进度和速度
                // 关闭多选模式
                holder.setVisible(R.id.llProgress, true)
                holder.setVisible(R.id.tv_speed, true)
                holder.setGone(R.id.btn_cancel, false)
                holder.setGone(R.id.llProgress2, false)
                holder.setGone(R.id.cbCheck,true)

                holder.getView<LinearLayout>(R.id.llProgress2).isClickable = true

                // progress is read as a percentage, so 45 becomes 0.45f for the ProgressView.
                val percent = download.progress.toFloat() / 100f
                holder.getView<ProgressView>(R.id.llProgress).setProgress(percent)
                when (download.status) {
                    DownloadStatus.QUEUED -> {
                        holder.setText(R.id.tv_speed, context.getString(R.string.str_5005))
                        holder.setText(R.id.tv_download_state, context.getString(R.string.str_30))
                        holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_pause)
                    }

                    DownloadStatus.NONE -> {
                        holder.setText(R.id.tv_speed, context.getString(R.string.str_5008))
                        holder.setText(R.id.tv_download_state, context.getString(R.string.str_30))
                        holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_pause)
                    }

                    DownloadStatus.FAILED -> {
                        holder.setText(R.id.tv_speed, context.getString(R.string.str_5006))
                        holder.setText(R.id.tv_download_state, context.getString(R.string.str_1_0016))
                        holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_download)
                    }

                    // Completed rows drop the progress bar and cancel button. The remaining text
                    // depends on the extras and on whether the file still exists.
                    DownloadStatus.COMPLETED -> {
                        holder.setVisible(R.id.llProgress, false)
                        holder.setGone(R.id.btn_cancel, true)
                        // Both extras default to an empty string, so a download without them takes
                        // the plain existence check in the outer else.
                        val extra1 = download.extras.getString("extra1", "")
                        val extra2 = download.extras.getString("extra2", "")

                        // For an m3u8 download, extra2 picks the text. "1" shows the transcoding
                        // label and hides llProgress2, and "2" shows the transcoding-failed label
                        // with icon_db_download. "3" or any other value runs the same file-exists
                        // check as other files.
                        if ("m3u8" == extra1) {
                            when (extra2) {
                                "1"  -> {
                                    holder.setText(R.id.tv_speed, "转码中")
                                    holder.setVisible(R.id.llProgress2, false)
                                }

                                "2"  -> {
                                    holder.setText(R.id.tv_speed, "转码失败")
                                    holder.setText(R.id.tv_download_state, context.getString(R.string.str_1_0016))

                                    holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_download)
                                }

                                "3"  -> {
                                    // A finished file that is no longer on disk gets the error
                                    // texts and icon_db_download instead of a blank speed.
                                    if (File(download.file).exists()) {
                                        holder.setText(R.id.tv_speed, "")
                                        holder.setVisible(R.id.llProgress2, false)
                                    } else {
                                        holder.setText(R.id.tv_speed, context.getString(R.string.str_5015))
                                        holder.setText(R.id.tv_download_state, context.getString(R.string.str_1_0016))
                                        holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_download)
                                    }

                                }

                                else -> {
                                    if (File(download.file).exists()) {
                                        holder.setText(R.id.tv_speed, "")
                                        holder.setVisible(R.id.llProgress2, false)
                                    } else {
                                        holder.setText(R.id.tv_speed, context.getString(R.string.str_5015))
                                        holder.setText(R.id.tv_download_state, context.getString(R.string.str_1_0016))
                                        holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_download)
                                    }

                                }
                            }
                        } else {
                            if (File(download.file).exists()) {
                                holder.setText(R.id.tv_speed, "")
                                holder.setVisible(R.id.llProgress2, false)
                            } else {
                                holder.setText(R.id.tv_speed, context.getString(R.string.str_5015))
                                holder.setText(R.id.tv_download_state, context.getString(R.string.str_1_0016))
                                holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_download)
                            }
                        }
                    }

                    DownloadStatus.DOWNLOADING -> {
                        holder.setText(R.id.tv_speed, DownloadUtils.formatSpeed(download.downloadedBytesPerSecond))
                        holder.setText(R.id.tv_download_state, context.getString(R.string.str_30))
                        holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_pause)
                    }

                    DownloadStatus.PAUSED -> {
                        holder.setText(R.id.tv_speed, context.getString(R.string.str_5007))
                        holder.setText(R.id.tv_download_state, context.getString(R.string.str_male_name))
                        holder.setImageResource(R.id.iv_opt, R.drawable.icon_db_resume)
                    }

                    else -> {

                    }

                }
            }
        }



    }

    /**
     * Partial rebind for progress ticks: values come from payloads[0], which must be a TaskItem or
     * the cast throws. Status, icons and visibility stay untouched, so a status change needs a
     * full bind. Binds with empty payloads are sent by the base adapter to the full convert, so
     * nothing happens here then.
     */
    override fun convert(holder: BaseViewHolder, item: TaskItem, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            val data = payloads[0] as TaskItem
            val percent = data.download.progress.toFloat() / 100f
            holder.getView<ProgressView>(R.id.llProgress).setProgress(percent)
            holder.setText(R.id.tv_progress, String.format("%s/%s", DownloadUtils.formatSize(data.download.downloaded), DownloadUtils.formatSize(data.download.total)))
            holder.setText(R.id.tv_speed, DownloadUtils.formatSpeed(data.download.downloadedBytesPerSecond))
        }
    }
}
