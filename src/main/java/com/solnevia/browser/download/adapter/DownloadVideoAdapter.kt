/*
 * Binds downloaded videos to grid cells. Glide loads a thumbnail from the file path and uses
 * ic_video_default while loading or on failure. Each cell shows the title, the formatted creation
 * day and the total size. adapterViewModel.loaded shows or hides a checkbox whose tick follows
 * adapterViewModel.names, so the field must be assigned before the first bind.
 */
package com.solnevia.browser.download.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadCategoryFragmentModel
import com.solnevia.browser.download.DownloadUtils
import com.tencent.mmkv.MMKV
import com.solnevia.browser.download.TaskItem
import theme.DarkModeAware
import app.util2.DateUtils

class DownloadVideoAdapter(
    taskList: MutableList<TaskItem>,
) : BaseQuickAdapter<TaskItem, BaseViewHolder>(R.layout.downloaded_item_grid_dir, taskList), DarkModeAware {

    private fun isDarkMode() = MMKV.defaultMMKV().getInt("dark_mode", 2) != 2

    lateinit var adapterViewModel: DownloadCategoryFragmentModel


    override fun convert(holder: BaseViewHolder, item: TaskItem) {
        Glide.with(context).load(item.download.file).placeholder(R.drawable.ic_video_default).error(R.drawable.ic_video_default).into(holder.getView<ImageView>(R.id.icon_category))
        holder.getView<ImageView>(R.id.icon_category).alpha = if (isDarkMode()) 0.5f else 1f
        holder.getView<ImageView>(R.id.iv_download_video_play).alpha = if (isDarkMode()) 0.5f else 1f

        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.file_name, DateUtils.formatDay(item.download.created))
        holder.setText(R.id.tv_progress, DownloadUtils.formatSize(item.download.total))


        when (adapterViewModel.loaded) {
            true -> {
                // 显示多选框
                holder.setVisible(R.id.cbCheck, true)
                // 更新多选框状态
                if (adapterViewModel.names.contains(item.download.tag)) {
                    holder.getView<CheckBox>(R.id.cbCheck).isChecked = true
                } else {
                    holder.getView<CheckBox>(R.id.cbCheck).isChecked = false
                }

            }

            false -> {
                // 隐藏多选框
                holder.getView<CheckBox>(R.id.cbCheck).isChecked = false
                holder.setVisible(R.id.cbCheck, false)
            }
        }
    }

}
