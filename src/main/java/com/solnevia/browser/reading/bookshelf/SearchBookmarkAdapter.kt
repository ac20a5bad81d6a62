/*
 * Binds Chapter bookmarks into the item_bookmark layout. convert first decides the title and
 * subtitle text, then applies dark or light text colors, backgrounds and a close icon. All of
 * these are chosen from darkMode at bind time.
 */
package com.solnevia.browser.reading.bookshelf

import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.Chapter
import theme.DarkModeAware

class SearchBookmarkAdapter(private var chapters: MutableList<Chapter>, private var darkMode: Boolean): BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.item_bookmark, chapters),
    DarkModeAware {

    override fun convert(holder: BaseViewHolder, item: Chapter) {
        // For a url starting with FILE###, the title is split on ###. For example, "Name###Detail"
        // shows Name as the title and Detail as the subtitle. One part, or three or more, falls
        // back to the raw title and url.
        if (item.url.startsWith("FILE###")) {
            val strings = item.title.split("###")
            if (strings.size == 2) {
                holder.setText(R.id.item_bookmark_title, strings[0])
                holder.setText(R.id.item_bookmark_last_readdate, strings[1])
            } else {
                holder.setText(R.id.item_bookmark_title, item.title)
                holder.setText(R.id.item_bookmark_last_readdate, item.url)

            }

        } else {
            holder.setText(R.id.item_bookmark_title, item.title)
            holder.setText(R.id.item_bookmark_last_readdate, item.url)

        }
        // Colors are resolved on every bind, so they follow whatever darkMode holds at that
        // moment.
        val hintTextColor = if (darkMode) R.color.colorDarkModeText else R.color.colorDarkGray
        val backgroundRes = if (darkMode) R.drawable.history_bookmark_background_dark else R.drawable.history_bookmark_background
        val titleTextColor = if (darkMode) R.color.white else R.color.black
        holder.setTextColorRes(R.id.item_bookmark_title, titleTextColor)
        holder.setTextColorRes(R.id.item_bookmark_last_readdate, hintTextColor)
        // Two different layouts get backgrounds: item_bookmark_layout and item_history_layout,
        // each with its own dark and light drawable.
        holder.setBackgroundResource(R.id.item_bookmark_layout, backgroundRes)
        holder.getView<ImageView>(R.id.delete_image).setImageResource(if (darkMode) R.drawable.ic_close_white else R.drawable.ic_close)
        holder.getView<RelativeLayout>(R.id.item_history_layout).setBackgroundResource(if (darkMode) R.drawable.selected_item_background_dark else R.drawable.selected_item_background)
    }

    /**
     * Only stores the flag; visible rows change only when the adapter rebinds them.
     */
    fun updateDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
