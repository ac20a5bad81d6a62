/*
 * Binds Bookmark entries into rows of bookmark_list_item for a BaseQuickAdapter list with the
 * draggable module mixed in. Each bind reads editMode and selectedIds from the shared
 * BookmarkNavigateActivityModel, so that model must be assigned before the list first draws.
 * Folder entries (type 0) get a fixed folder icon. Other entries get a thumbnail bitmap from the
 * thumbnail loader, or an initial letter over a placeholder image when the loader returns null.
 * Colors switch between two resource sets according to the darkMode flag given at construction.
 */
package com.solnevia.browser.bookmark

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.viewmodel.BookmarkNavigateActivityModel
import com.solnevia.browser.database.entity.Bookmark
import app.util2.ImageCache as ThumbnailHelper

class BookmarkNavigateAdapter(
    private var darkMode: Boolean,
    bookmarkList: MutableList<Bookmark>,
) : BaseQuickAdapter<Bookmark, BaseViewHolder>(R.layout.bookmark_list_item, bookmarkList), DraggableModule {

    /**
     * Must be assigned before the first convert call, because reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var adapterViewModel: BookmarkNavigateActivityModel

    override fun convert(holder: BaseViewHolder, item: Bookmark) {
        holder.setText(R.id.bookmark_item_title, item.title)
        val domain = item.domain
        // An entry with an empty domain shows its full URL on the domain line instead.
        holder.setText(R.id.bookmark_item_domain, if (domain.isEmpty()) item.url else domain)
        val domainColor = if (darkMode) R.color.dark_mode_bookmark_domain_color else R.color.bookmark_domain_color
        val placeholderColor = if (darkMode) R.color.dark_mode_thumbnail_bg_color else R.color.thumbnail_bg_color
        holder.setTextColorRes(R.id.bookmark_item_title, if (darkMode) R.color.dark_mode_title_color else R.color.title_color)
        holder.setTextColorRes(R.id.bookmark_item_domain, domainColor)
        // The initial shown over the placeholder uses the thumbnail background color resource as
        // its text color.
        holder.setTextColorRes(R.id.bookmark_item_thumbnail_not_load_initial, placeholderColor)

        // Type 0 is a folder entry
        if (item.type == 0) {
            // Holders are recycled, so both branches set the visibility of the domain line,
            // checkbox group, folder icon, checkbox and initial every time; leaving one out would
            // carry over the state of the previous item bound to this holder.
            holder.setGone(R.id.bookmark_item_domain, true)
            // For folders the checkbox group stays visible in both modes, and edit mode only swaps
            // the folder icon for the checkbox.
            if (adapterViewModel.editMode) {
                holder.setGone(R.id.bookmark_item_checkbox_group, false)
                holder.setVisible(R.id.navigate_item_folder, false)
                holder.setVisible(R.id.navigate_item_checkbox, true)
            } else {
                holder.setGone(R.id.bookmark_item_checkbox_group, false)
                holder.setVisible(R.id.navigate_item_folder, true)
                holder.setVisible(R.id.navigate_item_checkbox, false)
            }
            holder.setVisible(R.id.bookmark_item_thumbnail_not_load_initial, false)
            // Folders never ask the thumbnail loader for an image.
            holder.setImageResource(R.id.bookmark_item_thumbnail, R.mipmap.icon_file_normal)
        } else {
            holder.setGone(R.id.bookmark_item_domain, false)
            if (adapterViewModel.editMode) {
                holder.setGone(R.id.bookmark_item_checkbox_group, false)
                holder.setVisible(R.id.navigate_item_folder, false)
                holder.setVisible(R.id.navigate_item_checkbox, true)
            } else {
                // Outside edit mode an ordinary entry marks the whole group gone, so it takes no
                // room in the row.
                holder.setGone(R.id.bookmark_item_checkbox_group, true)
                holder.setVisible(R.id.navigate_item_folder, false)
                holder.setVisible(R.id.navigate_item_checkbox, false)
            }
            val loader = ThumbnailHelper.thumbnailLoader
            // A null bitmap selects the fallback branch below, which builds the initial from the
            // title and URL.
            val bitmap = loader.getThumbnail(item.url)
            if (bitmap != null) {
                holder.setVisible(R.id.bookmark_item_thumbnail_not_load_initial, false)
                holder.setImageBitmap(R.id.bookmark_item_thumbnail, bitmap)
            } else {
                // No cached thumbnail: show an initial over a placeholder image
                holder.setVisible(R.id.bookmark_item_thumbnail_not_load_initial, true)
                holder.setText(R.id.bookmark_item_thumbnail_not_load_initial, loader.getInitial(item.title, item.url))
                holder.setImageResource(R.id.bookmark_item_thumbnail, loader.getPlaceholderIcon(item.url))
            }
        }

        // The checked state is synced only in edit mode; outside it the checkbox is hidden, so a
        // stale value is never seen. For example, item id 7 with selectedIds [3, 7] is checked,
        // and with [3] it is unchecked.
        if (adapterViewModel.editMode) {
            val checkbox = holder.getView<CheckBox>(R.id.navigate_item_checkbox)
            val selected = adapterViewModel.selectedIds.contains(item.id)
            checkbox.isChecked = selected
        }
    }
}
