/*
 * Binds each bookmark row in a list built on BaseQuickAdapter, colouring the title and address
 * text for dark or light mode and choosing which icons and controls a folder or page row shows.
 * Each row's state comes from the item and from the shared adapterViewModel: its isFiltering flag
 * swaps the folder arrow for a checkbox, and its positions collection decides whether that
 * checkbox is ticked. adapterViewModel has to be assigned before the first row is bound.
 */
package com.solnevia.browser.bookmark

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.util2.ImageCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.viewmodel.BookmarkFragmentModel
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.databinding.ItemBookmarkBinding
import theme.DarkModeAware

class BookmarkAdapter(
    private val darkMode: Boolean,
    bookmarkList: MutableList<Bookmark>
) : BaseQuickAdapter<Bookmark, BaseViewHolder>(R.layout.item_bookmark, bookmarkList), DarkModeAware {

    /**
     * Being lateinit, reading this in convert before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterViewModel: BookmarkFragmentModel

    override fun convert(holder: BaseViewHolder, item: Bookmark) {
        // Rows are recycled, so each branch below sets every visibility on every bind; leaving one
        // unset would carry over state from the bookmark this holder showed before.
        val binding = ItemBookmarkBinding.bind(holder.itemView)
        binding.textView2.apply {
            setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    if (darkMode) R.color.primary_text_default_material_dark
                    else R.color.primary_text_default_material_light,
                    null
                )
            )
            text = item.title
        }

        binding.textUrl.apply {
            setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    if (darkMode) R.color.secondary_text_default_material_dark
                    else R.color.secondary_text_default_material_light,
                    null
                )
            )
            // Shows the domain, falling back to the full url only when the domain is an empty
            // string.
            text = item.domain.ifEmpty { item.url }
        }

        // type 0 is a folder, anything else a bookmarked page
        when (item.type) {
            0 -> {
                binding.ivFolder.isVisible = true
                binding.rlIcon.isVisible = false
                binding.ivIcon.isVisible = false
                binding.textStatus.isVisible = false
                binding.textUrl.isVisible = false
                // Folder rows always show the right-hand area; filtering only decides whether it
                // holds the arrow or the checkbox.
                if (adapterViewModel.isFiltering) {
                    binding.rlRight.isVisible = true
                    binding.ivArrow.isVisible = false
                    binding.cbSelected.isVisible = true
                } else {
                    binding.rlRight.isVisible = true
                    binding.ivArrow.isVisible = true
                    binding.cbSelected.isVisible = false
                }
            }
            else -> {
                binding.ivFolder.isVisible = false
                // A cached bitmap for the url is shown in ivIcon; on a cache miss the rlIcon
                // placeholder is shown instead.
                ImageCache.loadCachedBitmap(item.url)?.let {
                    binding.rlIcon.isVisible = false
                    binding.ivIcon.isVisible = true
                    binding.ivIcon.setImageBitmap(it)
                } ?: apply {
                    binding.rlIcon.isVisible = true
                    binding.ivIcon.isVisible = false
                }

                // Status -1 gives the available text and every other value the expired text.
                binding.textStatus.text = (context.getString(
                    if (item.status == -1)
                        R.string.available
                    else
                        R.string.expired
                ))

                // The label is hidden only for status 1, so for example status -1 shows available
                // and status 0 shows expired.
                binding.textStatus.isVisible = item.status != 1
                binding.textUrl.isVisible = true
                if (adapterViewModel.isFiltering) {
                    binding.rlRight.isVisible = true
                    binding.ivArrow.isVisible = false
                    binding.cbSelected.isVisible = true
                } else {
                    // Outside filtering, a page row hides the whole right-hand area.
                    binding.rlRight.isVisible = false
                    binding.ivArrow.isVisible = false
                    binding.cbSelected.isVisible = false
                }
            }
        }

        // The checked state is refreshed only while filtering, when the checkbox is visible, and
        // it is matched on item.id rather than on the row's position in the list.
        if (adapterViewModel.isFiltering) {
            binding.cbSelected.isChecked = adapterViewModel.positions.contains(item.id)
        }
    }
}
