/*
 * Binds each downloaded video to a row showing a thumbnail loaded by Glide from its file path, its
 * name, formatted date and total size. A selection checkbox appears only in manage mode. Both the
 * thumbnail and the play icon dim to half opacity while select-all is on. All of this state is
 * read from adapterViewModel, which must be assigned before the first bind.
 */
package com.solnevia.browser.download.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.g.d_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadFileFragmentModel
import com.solnevia.browser.download.DownloadListItem
import com.solnevia.browser.download.DownloadQueue
import app.util2.DateTimeUtils

class VideoCategoryAdapter(taskList: MutableList<DownloadListItem>) : BaseQuickAdapter<DownloadListItem, BaseViewHolder>(R.layout.list_item_video, taskList), d_2 {
    lateinit var adapterViewModel: DownloadFileFragmentModel
    override fun convert(holder: BaseViewHolder, item: DownloadListItem) {
        // The default video image stands in during loading and whenever the frame cannot be
        // loaded.
        Glide.with(context).load(item.task.progress.filePath).placeholder(R.drawable.ic_default_video).error(R.drawable.ic_default_video).into(holder.getView<ImageView>(R.id.file_icon))
        holder.getView<ImageView>(R.id.file_icon).alpha = if (adapterViewModel.isSelectAll) { 0.5F } else { 1F }
        // This applies the same dimming as the thumbnail, with the condition written inverted.
        holder.getView<ImageView>(R.id.play).alpha = if (!adapterViewModel.isSelectAll) { 1F } else { 0.5F }
        holder.setText(R.id.file_name, item.task.progress.fileName)
        holder.setText(R.id.date, DateTimeUtils.formatDate(item.task.progress.date))
        holder.setText(R.id.file_dimension, DownloadQueue.SizeFormatter.formatSize(item.task.progress.totalSize))
        if (adapterViewModel.isManageMode) {
            holder.setVisible(R.id.selector, true)
            // A row is checked when its progress tag appears in the view model's filePaths.
            holder.getView<CheckBox>(R.id.selector).isChecked = adapterViewModel.filePaths.contains(item.task.progress.tag)
        } else {
            // The checkbox is cleared before it is hidden, so recycled rows start unchecked when
            // manage mode is entered again.
            holder.getView<CheckBox>(R.id.selector).isChecked = false
            holder.setVisible(R.id.selector, false)
        }
    }
}
