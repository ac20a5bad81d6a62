/*
 * Binds one normal page card. It sizes the card from the shared item width, picks light or dark
 * drawables and text color, shows the page snapshot and title, and switches between the close
 * button and a checkbox by edit mode. The values isDark, isEditing, itemWidth, checkedPages and
 * context are read from BaseMultiPageAdapter, which receives this class's constructor values.
 */
package com.solnevia.browser.page.multi

import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.pages.PageManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.databinding.ItemMultiPageBinding
import com.solnevia.browser.parcelable.Page
import java.io.File

/**
 * 正常页面适配器
 */
class NormalAdapter(
    darkMode: Boolean,
    editMode: Boolean,
    imageWidth: Int,
    pages: MutableList<Page>,
    checked: MutableList<Page>,
) : BaseMultiPageAdapter(
    darkMode, editMode, imageWidth, pages, checked,
    R.layout.item_multi_page
) {
    override fun convert(holder: BaseViewHolder, item: Page) {
        val binding = ItemMultiPageBinding.bind(holder.itemView)
        
        val layoutParam = binding.rlContent.getLayoutParams()
        layoutParam.width = itemWidth
        // Keeps a 152:182 width-to-height ratio using integer math. For example, an itemWidth of
        // 304 gives 304 * 182 / 152 = 364.
        layoutParam.height = itemWidth * 182 / 152
        binding.rlContent.setLayoutParams(layoutParam)
        binding.rlTitle.setBackgroundResource(if (this.isDark) R.drawable.alorin_subset_bg_drawable_bg_pm_check_item_title_domodark else R.drawable.alorin_subset_bg_drawable_bg_pm_check_item_title)
        binding.ivVolume.setImageResource(if (this.isDark) R.drawable.alorin_subset_internet_white else R.drawable.alorin_subset_internet)
        binding.tvTitle.setTextColor(
            ResourcesCompat.getColor(
                context
                    .resources,
                (if (this.isDark) R.color.c_title_default else R.color.c_black),
                null
            )
        )
        binding.ivClose.setImageResource(if (this.isDark) R.drawable.alorin_subset_close_white else R.drawable.alorin_subset_close)
        binding.rlClose.setBackgroundResource(if (this.isDark) R.drawable.alorin_subset_bg_pm_checkbox_darkmode else R.drawable.alorin_subset_bg_pm_checkbox)
        // Page snapshot bitmap
        val bitmap = PageManager.getScreenshot(item.uuid)
        // A live, unrecycled bitmap from PageManager is preferred. Otherwise Glide loads the
        // cropped snapshot file from its path.
        if (bitmap != null && !bitmap.isRecycled) {
            Glide.with(context)
                .load(bitmap)
                .into(binding.ivSnapshot)
        } else {
            Glide.with(context)
                .load(File(PageManager.getCropPath(item.uuid))) // 通过路径加载
                .into(binding.ivSnapshot)
        }

        // 标题，为空时显示网址
        val site = item.getCurrentSite()
        // Cleared first because holders are reused, so a page without a current site does not show
        // a previous item's title.
        binding.tvTitle.text = ""
        if (site != null) {
            binding.tvTitle.text = site.title.ifEmpty { site.url.ifEmpty { "" } }
        }

        // The volume icon is hidden on every bind, after its drawable was set above.
        binding.ivVolume.setVisibility(View.GONE)
        // INVISIBLE keeps the marker's space, so inactive cards lay out the same as the active
        // one.
        binding.ivFocus.setVisibility(if (!item.active) View.INVISIBLE else View.VISIBLE)
        binding.rlClose.setVisibility(if (isEditing) View.INVISIBLE else View.VISIBLE)
        binding.cbPage.setVisibility(if (isEditing) View.VISIBLE else View.INVISIBLE)
        // The checkbox state is written only in edit mode, when the checkbox is shown.
        if (this.isEditing) {
            binding.cbPage.setChecked(checkedPages.contains(item))
        }
    }
}
