/*
 * Binds one incognito page to a card in the grid. Each bind sizes the card from itemWidth, applies
 * the dark or light resources, and loads the page screenshot from PageManager. It then sets the
 * title and shows the active, close and checkbox markers from the item and the edit flag.
 */
package com.solnevia.browser.page.multi

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.databinding.ItemMultiPageIBinding
import com.solnevia.browser.parcelable.Page
import app.pages.PageManager

class IncognitoAdapter(
    isDark: Boolean,
    isEditing: Boolean,
    pageWidth: Int,
    pageList: MutableList<Page>,
    selectedPages: MutableList<Page>
) : BaseMultiPageAdapter(isDark, isEditing, pageWidth, pageList, selectedPages, R.layout.item_multi_page_i) {
    override fun convert(holder: BaseViewHolder, item: Page) {
        val binding = ItemMultiPageIBinding.bind(holder.itemView)
        val cardLayoutParams = binding.relativeLayout2.layoutParams
        cardLayoutParams.width = itemWidth
        // Keeps a 152:182 width-to-height ratio in integer math: a 510 px width gives 510 * 182 /
        // 152 = 610 px.
        cardLayoutParams.height = itemWidth * 182 / 152
        binding.relativeLayout2.layoutParams = cardLayoutParams
        binding.view1.setBackgroundResource(if (isDark) R.drawable.shape_multi_page_item_bg_dark else R.drawable.shape_multi_page_item_bg_light)
        binding.ivVolume.setImageResource(if (isDark) R.drawable.ic_multi_page_volume_dark else R.drawable.ic_multi_page_volume_light)
        binding.textView.setTextColor(ResourcesCompat.getColor(context.resources, if (isDark) R.color.textWhite else R.color.textBlack, null))
        binding.imageView1.setImageResource(if (isDark) R.drawable.shape_multi_page_icon_bg_dark else R.drawable.shape_multi_page_icon_bg_light)
        binding.rlClose.setBackgroundResource(if (isDark) R.drawable.shape_multi_page_close_bg_dark else R.drawable.shape_multi_page_close_bg_light)
        val screenshot = PageManager.getScreenshot(item.uuid)
        // Only a live bitmap is loaded. Otherwise the pending Glide load is cleared and the image
        // is emptied, so a reused card does not keep another page's screenshot.
        if (screenshot != null && !screenshot.isRecycled) {
            Glide.with(context).load(screenshot).into(binding.shapeableImageView)
        } else {
            Glide.with(context).clear(binding.shapeableImageView)
            binding.shapeableImageView.setImageDrawable(null)
        }
        // The text is reset first because views are reused; it then shows the current site's
        // title, or its url when the title is empty.
        binding.textView.text = ""
        item.getCurrentSite()?.let { site ->
            binding.textView.text = site.title.ifEmpty { site.url.ifEmpty { "" } }
        }
        // The volume icon is always hidden on incognito cards.
        binding.ivVolume.visibility = View.GONE
        binding.ivFocus.visibility = if (item.active) View.VISIBLE else View.INVISIBLE
        binding.rlClose.visibility = if (isEditing) View.INVISIBLE else View.VISIBLE
        binding.cbPage.visibility = if (isEditing) View.VISIBLE else View.INVISIBLE
        // The checkbox state is only written in edit mode, when the checkbox is visible.
        if (isEditing) binding.cbPage.isChecked = checkedPages.contains(item)
    }
}
