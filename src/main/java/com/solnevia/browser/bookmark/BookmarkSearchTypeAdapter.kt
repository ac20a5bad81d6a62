/*
 * Binds bookmark search results into the shared bookmark row layout. Each row gets a cached icon
 * or a placeholder, and its text is coloured for dark or light mode. The selection checkbox
 * appears only once the fragment model reports the search as done, and it is checked when the site
 * is in the model's pendingSites list. The model field must be assigned before the first bind.
 */
package com.solnevia.browser.bookmark

import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.util2.ImageCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.viewmodel.BookmarkSearchFragmentModel
import com.solnevia.browser.databinding.ItemBookmarkBinding
import com.solnevia.browser.parcelable.BookmarkSearchSite
import theme.DarkModeAware
import app.util3.UrlUtils.getHost2

class BookmarkSearchTypeAdapter(
        private var darkMode: Boolean,
        siteList: MutableList<BookmarkSearchSite>
) : BaseQuickAdapter<BookmarkSearchSite, BaseViewHolder>(R.layout.item_bookmark, siteList), DarkModeAware {

    /**
     * Assigned by the owner after construction; reading it in convert before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bookmarkSearchFragmentModel: BookmarkSearchFragmentModel

    override fun convert(holder: BaseViewHolder, item: BookmarkSearchSite) {
        val binding = ItemBookmarkBinding.bind(holder.itemView)
        // The layout also serves folders, so the folder glyph is hidden. Every view's visibility
        // is set explicitly because recycled holders keep the previous row's state.
        binding.ivFolder.visibility = View.GONE
        val bitmap = ImageCache.loadCachedBitmap(item.url)
        if (bitmap != null) {
            binding.rlIcon.visibility = View.GONE
            binding.ivIcon.visibility = View.VISIBLE
            binding.ivIcon.setImageBitmap(bitmap)
        } else {
            binding.rlIcon.visibility = View.VISIBLE
            binding.ivIcon.visibility = View.GONE
        }
        binding.textTitle.setTextColor(ResourcesCompat.getColor(binding.textTitle.context.resources, if (darkMode) R.color.item_caption_color_dark else R.color.item_caption_color_light, null))
        binding.textTitle.text = item.title
        binding.textUrl.setTextColor(ResourcesCompat.getColor(binding.textUrl.context.resources, if (darkMode) R.color.item_summary_color_dark else R.color.item_summary_color_light, null))
        val domain = getHost2(item.url)
        // When getHost2 yields an empty host, the raw URL is shown instead.
        binding.textUrl.text = if (domain.isEmpty()) item.url else domain
        binding.textStatus.visibility = View.GONE
        binding.textUrl.visibility = View.VISIBLE
        if (bookmarkSearchFragmentModel.searchDone) {
            binding.rlRight.visibility = View.VISIBLE
            binding.ivArrow.visibility = View.GONE
            binding.cbSelected.visibility = View.VISIBLE
        } else {
            binding.rlRight.visibility = View.GONE
            binding.ivArrow.visibility = View.GONE
            binding.cbSelected.visibility = View.GONE
        }
        // The checked state is set only after the search is done; before that the checkbox is
        // hidden, so a stale value never shows.
        if (bookmarkSearchFragmentModel.searchDone) {
            binding.cbSelected.isChecked = bookmarkSearchFragmentModel.pendingSites.contains(item)
        }
    }
}
