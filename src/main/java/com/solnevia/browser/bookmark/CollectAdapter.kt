/*
 * Binds saved bookmarks and folders into the shared bookmark row layout. The entry for the
 * search-engine bookmark is first swapped for the default bookmark of the engine chosen in
 * settings. Folders show a folder glyph and an arrow or checkbox, while links show a cached icon
 * or placeholder, a sync status line, and a checkbox in select mode. The CollectsFragmentModel
 * field supplies the select mode and the selected ids, and it must be set before binding.
 */
package com.solnevia.browser.bookmark

import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.util2.ImageCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.viewmodel.CollectsFragmentModel
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.ItemBookmarkBinding
import com.solnevia.browser.settings.search_engine.BaiduEngine
import com.tencent.mmkv.MMKV
import theme.DarkModeAware

class CollectAdapter(
        private var darkMode: Boolean,
        collectList: MutableList<Collect>
) : BaseQuickAdapter<Collect, BaseViewHolder>(R.layout.item_bookmark, collectList), DarkModeAware {

    /**
     * Must be assigned before the first bind, since convert reads isSelectMode for every row.
     */
    lateinit var adapterViewModel: CollectsFragmentModel

    override fun convert(holder: BaseViewHolder, item: Collect) {
        // The search-engine bookmark is shown as the currently selected engine
        val collect = if (item.id == DefaultBookmarks.searchEngineCollect.id) {
            // The rank is read from the default MMKV store on every bind, so a changed setting
            // shows when rows are rebound. Ranks 1 to 6 pick a fixed default entry. Any other
            // stored value, or the default rank constant when the key is absent, goes to the else
            // entry.
            when (MMKV.defaultMMKV().getInt("search_engine", BaiduEngine.rank)) {
                1 -> DefaultBookmarks.googleCollect
                2 -> DefaultBookmarks.bingCollect
                3 -> DefaultBookmarks.sogouCollect
                4 -> DefaultBookmarks.so360Collect
                5 -> DefaultBookmarks.shenmaCollect
                6 -> DefaultBookmarks.toutiaoCollect
                else -> DefaultBookmarks.baiduSearchCollect
            }
        } else {
            item
        }

        val binding = ItemBookmarkBinding.bind(holder.itemView)

        binding.textTitle.setTextColor(ResourcesCompat.getColor(binding.textTitle.context.resources, if (darkMode) R.color.item_caption_color_dark else R.color.item_caption_color_light, null))
        binding.textTitle.text = collect.title
        binding.textUrl.setTextColor(ResourcesCompat.getColor(binding.textUrl.context.resources, if (darkMode) R.color.item_summary_color_dark else R.color.item_summary_color_light, null))
        // Shows the full URL when no domain is stored.
        val domain = if (collect.domain.isNotEmpty()) collect.domain else collect.url
        binding.textUrl.text = domain

        // type 0 is a folder
        if (collect.type == 0) {
            binding.ivFolder.visibility = View.VISIBLE
            binding.rlIcon.visibility = View.GONE
            binding.ivIcon.visibility = View.GONE
            binding.textStatus.visibility = View.GONE
            binding.textUrl.visibility = View.GONE
            // Folders always keep the right-hand area visible, with the checkbox in select mode
            // and the arrow otherwise.
            if (adapterViewModel.isSelectMode) {
                binding.rlRight.visibility = View.VISIBLE
                binding.ivArrow.visibility = View.GONE
                binding.cbSelected.visibility = View.VISIBLE
            } else {
                binding.rlRight.visibility = View.VISIBLE
                binding.ivArrow.visibility = View.VISIBLE
                binding.cbSelected.visibility = View.GONE
            }
        } else {
            binding.ivFolder.visibility = View.GONE
            val bitmap = ImageCache.loadCachedBitmap(collect.url)
            if (bitmap != null) {
                binding.rlIcon.visibility = View.GONE
                binding.ivIcon.visibility = View.VISIBLE
                binding.ivIcon.setImageBitmap(bitmap)
            } else {
                binding.rlIcon.visibility = View.VISIBLE
                binding.ivIcon.visibility = View.GONE
            }
            // Status is read from the original item, not from the swapped engine entry. For
            // example, -1 shows the failure text, 0 shows the in-progress text, and 1 hides the
            // line.
            binding.textStatus.text = if (item.status == -1) {
                context.getString(R.string.title_sync_fail_tips)
            } else {
                context.getString(R.string.title_sync_in_progress_tips)
            }
            // the status text is hidden once the status is 1
            val show = item.status != 1
            binding.textStatus.visibility = if (show) View.VISIBLE else View.GONE
            binding.textUrl.visibility = View.VISIBLE

            if (adapterViewModel.isSelectMode) {
                binding.rlRight.visibility = View.VISIBLE
                binding.ivArrow.visibility = View.GONE
                binding.cbSelected.visibility = View.VISIBLE
            } else {
                binding.rlRight.visibility = View.GONE
                binding.ivArrow.visibility = View.GONE
                binding.cbSelected.visibility = View.GONE
            }
        }
        if (adapterViewModel.isSelectMode) {
            // Selection is keyed by the original item's id, so the engine row is checked under its
            // stored id whichever engine it displays.
            binding.cbSelected.isChecked = adapterViewModel.selectedIds.contains(item.id)
        }
    }
}
