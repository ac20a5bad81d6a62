/*
 * Binds Reading rows into the bookmark item layout in the same way as the history list, adding a
 * read-state label beneath the subtitle. The icon, title, subtitle and edit-mode checkbox follow
 * ReadingFragmentModel and the isDarkMode flag fixed at construction. Each visibility is set on
 * every bind because rows are recycled and would otherwise keep the previous item's state.
 */
package com.solnevia.browser.bookmark

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.viewmodel.ReadingFragmentModel
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.databinding.ItemBookmarkBinding
import theme.DarkModeAware
import app.util3.UrlUtils
import app.util2.ImageCache

class ReadingAdapter(
    private val isDarkMode: Boolean,
    readingList: MutableList<Reading>,
) :
    BaseQuickAdapter<Reading, BaseViewHolder>(R.layout.item_bookmark, readingList), DarkModeAware {
    /**
     * Has to be set before binding starts, since convert reads isEditMode and selectedIds from it
     * and an unassigned lateinit throws on access.
     */
    lateinit var adapterViewModel: ReadingFragmentModel
    override fun convert(holder: BaseViewHolder, item: Reading) {
        val binding = ItemBookmarkBinding.bind(holder.itemView)

        binding.ivFolder.visibility = View.GONE

        // A cached bitmap for the URL replaces the placeholder container rlIcon; on a miss the
        // placeholder stays visible.
        val bitmap = ImageCache.loadCachedBitmap(item.url)
        if (bitmap != null) {
            binding.rlIcon.visibility = View.GONE
            binding.ivIcon.visibility = View.VISIBLE

            binding.ivIcon.setImageBitmap(bitmap)
        } else {
            binding.rlIcon.visibility = View.VISIBLE
            binding.ivIcon.visibility = View.GONE
        }

        binding.textView2.run {
            setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    if (isDarkMode) R.color.global_text_color_1 else R.color.global_text_color_2,
                    null
                )
            )

            text = item.title
        }

        binding.textUrl.run {
            setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    if (isDarkMode) R.color.global_gray_5 else R.color.global_gray_2,
                    null
                )
            )

            val name = UrlUtils.getHost2(item.url)
            text = if (name.isEmpty()) item.url else name
        }

        binding.textStatus.run {
            // Status -1 selects the unread text and any other value the read text, but the label
            // is hidden for 1: so -1 shows unread, 1 shows nothing, and 0 or 2 would show read.
            text = context.getString(if (item.status == -1) R.string.unread else R.string.read)
            visibility =
                (if (item.status != 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                })
        }
        binding.textUrl.visibility = View.VISIBLE

        if (adapterViewModel.isEditMode) {
            binding.rlRight.visibility = View.VISIBLE
            binding.ivArrow.visibility = View.GONE
            binding.cbSelected.visibility = View.VISIBLE
        } else {
            binding.rlRight.visibility = View.GONE
            binding.ivArrow.visibility = View.GONE
            binding.cbSelected.visibility = View.GONE
        }

        // Checkbox state is refreshed only in edit mode, matched by item id in selectedIds;
        // outside edit mode the checkbox is hidden.
        if (adapterViewModel.isEditMode) {
            binding.cbSelected.isChecked = adapterViewModel.selectedIds.contains(item.id)
        }
    }
}
