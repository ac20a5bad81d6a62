/*
 * Shows recent search entries with the tag as the row text, choosing the search_keyword icon when
 * the tag passes UrlUtils.isValidUrl and the search_history icon otherwise.
 */
package com.solnevia.browser.bookmark

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.RecentFile
import app.util3.UrlUtils

class RecentKeywordAdapter(keywords: MutableList<RecentFile>) :
    BaseQuickAdapter<RecentFile, BaseViewHolder>(R.layout.cell_search, keywords) {
    override fun convert(holder: BaseViewHolder, item: RecentFile) {
        if (UrlUtils.isValidUrl(item.tag)) {
            holder.setImageResource(R.id.imageView, R.drawable.search_keyword)
        } else {
            holder.setImageResource(R.id.imageView, R.drawable.search_history)
        }
        holder.setText(R.id.textView, item.tag)
    }
}
