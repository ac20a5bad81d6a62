/*
 * Binds download entries into a grid that mixes image cells (type 0) and date header rows (type
 * 1), each with its own layout. Each entry's type field decides both which layout a holder is
 * created from and how convert fills it. Image cells get column-dependent margins so the outer
 * columns sit flush with the grid edges. They also load a thumbnail from the file path and show a
 * selection checkbox in manage mode, while date rows only show their date text. adapterViewModel
 * must be assigned before binding.
 */
package com.solnevia.browser.download.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.g.d_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadFileFragmentModel
import com.solnevia.browser.download.DownloadListItem

/**
 * spanCount is the number of grid columns and must be at least 1, because it is used as a modulo
 * divisor. itemSpace is the margin in pixels placed on each inner side of a cell.
 */
class ImageCategoryAdapter(private val spanCount: Int, val itemSpace: Int, taskItemList: MutableList<DownloadListItem>) : BaseQuickAdapter<DownloadListItem, BaseViewHolder>(R.layout.list_item_image, taskItemList), d_2 {
    lateinit var adapterViewModel: DownloadFileFragmentModel
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than 0 gets the date layout, not only 1.
        return if (viewType == 0) { createBaseViewHolder(parent, R.layout.list_item_image) } else { createBaseViewHolder(parent, R.layout.list_item_image_date) }
    }

    /**
     * The returned value must match the type cases in convert and onCreateDefViewHolder.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = data[position]
        return item.type
    }

    override fun convert(holder: BaseViewHolder, item: DownloadListItem) {
        when (item.type) {
            0 -> {
                // Offset by one for the leading header row; the outer columns drop their outer margin
                val position = holder.absoluteAdapterPosition - 1
                when {
                    // With a single column every cell lands here, and its end margin is left as it
                    // was rather than set to itemSpace.
                    position % spanCount == 0 -> {
                        val layoutParams = holder.getView<ImageView>(R.id.file_icon).layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.marginStart = 0
                        if (spanCount > 1) layoutParams.marginEnd = itemSpace
                        // The params are assigned back so the view requests a new layout with the
                        // changed margins.
                        holder.getView<ImageView>(R.id.file_icon).layoutParams = layoutParams
                    }
                    position % spanCount == spanCount - 1 -> {
                        val layoutParams = holder.getView<ImageView>(R.id.file_icon).layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.marginStart = itemSpace
                        layoutParams.marginEnd = 0
                        holder.getView<ImageView>(R.id.file_icon).layoutParams = layoutParams
                    }
                    else -> {
                        val layoutParams = holder.getView<ImageView>(R.id.file_icon).layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.marginStart = itemSpace
                        layoutParams.marginEnd = itemSpace
                        holder.getView<ImageView>(R.id.file_icon).layoutParams = layoutParams
                    }
                }
                // The default image is shown while the file loads and also when loading fails.
                Glide.with(context).load(item.task.progress.filePath).placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image).into(holder.getView<ImageView>(R.id.file_icon))
                holder.getView<ImageView>(R.id.file_icon).alpha = if (adapterViewModel.isSelectAll) { 0.5F } else { 1F }
                if (adapterViewModel.isManageMode) {
                    holder.setVisible(R.id.selector, true)
                    holder.getView<CheckBox>(R.id.selector).isChecked = adapterViewModel.filePaths.contains(item.task.progress.tag)
                } else {
                    // The checkbox is cleared before it is hidden, so a recycled holder carries no
                    // stale check into the next manage-mode bind.
                    holder.getView<CheckBox>(R.id.selector).isChecked = false
                    holder.setVisible(R.id.selector, false)
                }
            }
            1 -> {
                holder.setText(R.id.date, item.date)
            }
        }
    }
}
