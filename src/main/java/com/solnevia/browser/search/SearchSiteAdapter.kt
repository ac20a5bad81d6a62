/*
 * Binds a mixed list where type 0 is a site row with title, URL and favicon, and type 1 is a label
 * row with an icon and title. In both row types, the first occurrence of keyword in the title is
 * colored, using a night or day color chosen by darkMode. Only label rows react to clicks, which
 * they pass to an optional PositionListener with the row's position. keyword is a public var, so a
 * new value shows only when the rows are bound again.
 */
package com.solnevia.browser.search

import android.graphics.Bitmap
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.ui.popup.PositionListener
import app.util2.ImageCache
import app.util2.TextSpanBuilder

class SearchSiteAdapter(private var darkMode:Boolean,private var top:Boolean,var keyword:String,
                        siteList: MutableList<SearchSiteItem>) :
    BaseQuickAdapter<SearchSiteItem, BaseViewHolder>(R.layout.item_search_site, siteList) {
    /**
     * Stays null until setSiteClickListener is called, and label clicks before then do nothing.
     */
    private var siteClickListener: PositionListener? = null

    override fun convert(holder: BaseViewHolder, item: SearchSiteItem) {
        // type 0 is a site entry, type 1 a label row
        when (item.type) {
            0 -> {
                holder.getView<RelativeLayout>(R.id.rl_site_label).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.rl_site_item).visibility = View.VISIBLE
                // contains is case-sensitive: the keyword "Go" is highlighted in "Google" but not
                // in "google", and an empty keyword skips highlighting.
                if (keyword.isNotEmpty() && item.title.contains(keyword)) {
                    holder.setText(
                        R.id.site_label,
                        TextSpanBuilder(context, item.title)
                            .markFirst(keyword).applyColor(if (darkMode) R.color.site_hint_text_night else R.color.site_hint_text)
                    )
                } else {
                    holder.setText(R.id.site_label, item.title)
                }
                holder.setText(R.id.site_url, item.url)
                // The favicon is looked up by the site URL; on a cache miss the loading
                // placeholder is shown instead.
                val favicon: Bitmap? = ImageCache.getIconBitmap(item.url)
                if (favicon != null) {
                    holder.setImageBitmap(R.id.site_icon, favicon)
                } else {
                    holder.setImageResource(R.id.site_icon, R.drawable.loading_favicon)
                }
            }
            1 -> {
                holder.getView<RelativeLayout>(R.id.rl_site_item).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.rl_site_label).visibility = View.VISIBLE
                holder.setImageResource(R.id.label_icon, if (top) R.drawable.top_site_night else R.drawable.top_site_light)
                if (keyword.isNotEmpty() && item.title.contains(keyword)) {
                    holder.setText(
                        R.id.label_content,
                        TextSpanBuilder(context, item.title)
                            .markFirst(keyword).applyColor(if (darkMode) R.color.site_hint_text_night else R.color.site_hint_text)
                    )
                } else {
                    holder.setText(R.id.label_content, item.title)
                }
                // The position is read when the click happens, so it follows later moves; for a
                // row already removed, adapterPosition is RecyclerView.NO_POSITION (-1).
                holder.getView<RelativeLayout>(R.id.label_layout).setOnClickListener {
                    siteClickListener?.onItemSelected(
                        holder.adapterPosition
                    )
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setSiteClickListener(listener: PositionListener) {
        this.siteClickListener = listener
    }
}
