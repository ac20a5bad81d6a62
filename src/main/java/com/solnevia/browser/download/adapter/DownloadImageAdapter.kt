/*
 * Binds download tasks into a grid of image thumbnails mixed with title rows, where each task's
 * type selects the row kind. getDefItemViewType returns that type, onCreateDefViewHolder turns it
 * into one of two layouts, and convert then fills either the image cell or the title text. For
 * image cells, the column is worked out from the adapter position and spanCount, and the
 * thumbnail's start and end margins are set so only inner edges get itemSpace. Glide loads each
 * thumbnail from the task's file path, and the shared category model decides whether selection
 * checkboxes appear and which are checked.
 */
package com.solnevia.browser.download.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.download.DownloadCategoryFragmentModel
import com.tencent.mmkv.MMKV

import com.solnevia.browser.download.DownloadTask2

import theme.DarkModeAware

/**
 * spanCount must match the grid's column count and itemSpace is the margin in pixels applied to
 * inner edges of each thumbnail.
 */
class DownloadImageAdapter(
    private val spanCount: Int, private val itemSpace: Int, taskItemList: MutableList<DownloadTask2>
) : BaseQuickAdapter<DownloadTask2, BaseViewHolder>(
    R.layout.layout_item_download_image, taskItemList
), DarkModeAware {

    private val isDarkMode: Boolean
        get() = MMKV.defaultMMKV().getInt("dark_mode", 2) != 2

    lateinit var adapterViewModel: DownloadCategoryFragmentModel

    override fun onCreateDefViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder {
        // Type 0 gets the image cell layout; every other type, including 1, gets the title layout.
        if (viewType == 0) {
            return createBaseViewHolder(
                parent, R.layout.layout_item_download_image
            )
        }
        return createBaseViewHolder(parent, R.layout.layout_item_download_image_title)
    }


    override fun convert(holder: BaseViewHolder, item: DownloadTask2) {
        val info = item.info
        when (item.type) {
            0 -> {
                // Subtracts one so the first image after a leading title row counts as column 0;
                // with spanCount 3, positions 1, 2 and 3 give indexes 0, 1 and 2, i.e. first,
                // middle and last column.
                val index = holder.absoluteAdapterPosition - 1
                when (index % spanCount) {
                    0 -> {
                        val lp =
                            holder.getView<ImageView>(R.id.item_home_icon).layoutParams as ViewGroup.MarginLayoutParams
                        // The start margin is cleared and the end margin gets itemSpace.
                        lp.marginStart = 0
                        lp.marginEnd = itemSpace
                        holder.getView<ImageView>(
                            R.id.item_home_icon
                        ).layoutParams = lp
                    }
                    // When spanCount is 1 every index mod 1 is 0, so the first branch always wins
                    // and this one never runs.
                    spanCount - 1 -> {
                        val lp =
                            holder.getView<ImageView>(R.id.item_home_icon).layoutParams as ViewGroup.MarginLayoutParams
                        lp.marginStart = itemSpace
                        lp.marginEnd = 0
                        holder.getView<ImageView>(
                            R.id.item_home_icon
                        ).layoutParams = lp
                    }
                    else -> {
                        // Middle columns get itemSpace on both sides, so the gap between two
                        // middle cells is twice itemSpace.
                        val lp =
                            holder.getView<ImageView>(R.id.item_home_icon).layoutParams as ViewGroup.MarginLayoutParams
                        lp.marginStart = itemSpace
                        lp.marginEnd = itemSpace
                        holder.getView<ImageView>(
                            R.id.item_home_icon
                        ).layoutParams = lp
                    }
                }
                // The same generic icon serves as placeholder while loading and as fallback if the
                // file cannot be decoded.
                Glide.with(context).load(info.file)
                    .placeholder(R.drawable.ic_common_file)
                    .error(R.drawable.ic_common_file)
                    .into(
                        holder.getView<ImageView>(
                            R.id.item_home_icon
                        )
                    )
                val imageView =
                    holder.getView<ImageView>(R.id.item_home_icon)
                // Alpha is set on every bind so a recycled cell never keeps the previous theme's
                // dimming.
                imageView.alpha = if (isDarkMode) 0.5f else 1.0f
                if (adapterViewModel.loaded) {
                    holder.setVisible(R.id.fragment_download_checkbox, true)
                    // 有选择的item展示check
                    holder.getView<CheckBox>(R.id.fragment_download_checkbox).isChecked =
                        adapterViewModel.names.contains(info.tag)
                } else {
                    // Clears the check before hiding, so a recycled cell does not show an old
                    // selection when selection mode returns.
                    holder.getView<CheckBox>(R.id.fragment_download_checkbox).isChecked =
                        false
                    holder.setVisible(R.id.fragment_download_checkbox, false)
                }
            }
            // Title rows only set the group name; they have no icon, margins or checkbox.
            1 -> {
                holder.setText(R.id.item_boomark_folder_name, item.title)
            }
        }
    }

    /**
     * The type stored on each task both picks the layout here and picks the branch in convert, so
     * the two must stay in step.
     */
    override fun getDefItemViewType(position: Int): Int {
        return data[position].type
    }
}
