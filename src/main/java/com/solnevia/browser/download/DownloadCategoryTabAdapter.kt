/*
 * Shows download categories as selectable tabs and highlights the one whose name equals
 * currentCategory. Setting currentCategory only stores the name, so tabs keep their old look until
 * the adapter is told to rebind them.
 */
package com.solnevia.browser.download

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.databinding.ItemDownloadCategoryBinding
import com.solnevia.browser.download.DownloadCategory

/**
 * The category list is passed straight to the base adapter as its data, and currentCategory holds
 * the name of the highlighted tab.
 */
class DownloadCategoryTabAdapter(
    categories: MutableList<DownloadCategory>,
    var currentCategory: String
) : BaseQuickAdapter<DownloadCategory, BaseViewHolder>(
    R.layout.item_download_category,
    categories
) {

    override fun convert(holder: BaseViewHolder, item: DownloadCategory) {
        val binding = ItemDownloadCategoryBinding.bind(holder.itemView)
        binding.textView.text = item.name
        // Tabs are matched by name, so two categories with the same name would both be
        // highlighted.
        if (currentCategory == item.name) {
            binding.textView.setBackgroundResource(R.drawable.shape_category_cur)
            binding.textView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
        } else {
            binding.textView.setBackgroundResource(R.drawable.shape_category_other)
            binding.textView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.main, null))
        }
        // The dot is only shown for categories that have entries
        binding.ivDot.visibility = if (item.count == 0) View.INVISIBLE else View.VISIBLE
    }
}
