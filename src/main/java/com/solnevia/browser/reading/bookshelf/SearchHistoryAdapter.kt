/*
 * Binds ChapterHistory entries into the same item_bookmark layout used for bookmarks. convert
 * first picks the title and subtitle text from the entry. It then styles the text, backgrounds and
 * close icon from the darkMode flag.
 */
package com.solnevia.browser.reading.bookshelf

import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.ChapterHistory
import theme.DarkModeAware

class SearchHistoryAdapter(private var histories: MutableList<ChapterHistory>, private var darkMode: Boolean): BaseQuickAdapter<ChapterHistory, BaseViewHolder>(R.layout.item_bookmark, histories),
        DarkModeAware {

    override fun convert(holder: BaseViewHolder, item: ChapterHistory) {
        // When the url starts with FILE###, the title must split into exactly two ###-separated
        // parts. For example, "A###B" puts A in the title and B in the date slot. Any other count
        // shows the raw title with the url beneath.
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
            // A history entry that is not a file shows its url in the field whose id names the
            // last read date.
            holder.setText(R.id.item_bookmark_title, item.title)
            holder.setText(R.id.item_bookmark_last_readdate, item.url)

        }
        // Each bind reads darkMode afresh, so a row recolors only when it is bound again.
        val hintTextColor = if (darkMode) R.color.colorDarkModeText else R.color.colorDarkGray
        val backgroundRes = if (darkMode) R.drawable.history_bookmark_background_dark else R.drawable.history_bookmark_background
        val titleTextColor = if (darkMode) R.color.white else R.color.black
        holder.setTextColorRes(R.id.item_bookmark_title, titleTextColor)
        holder.setTextColorRes(R.id.item_bookmark_last_readdate, hintTextColor)
        holder.setBackgroundResource(R.id.item_bookmark_layout, backgroundRes)
        // The close icon switches to its white variant in dark mode so it stays visible on the
        // dark background.
        holder.getView<ImageView>(R.id.delete_image).setImageResource(if (darkMode) R.drawable.ic_close_white else R.drawable.ic_close)
        holder.getView<RelativeLayout>(R.id.item_history_layout).setBackgroundResource(if (darkMode) R.drawable.selected_item_background_dark else R.drawable.selected_item_background)
    }

    /**
     * Only stores the flag; no rebind is triggered here.
     */
    fun updateDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
