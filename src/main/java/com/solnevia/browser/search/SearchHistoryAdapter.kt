/*
 * Shows each stored SearchContent as its content text in the history_content view of a list row.
 */
package com.solnevia.browser.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import app.dao.support.SearchContent

class SearchHistoryAdapter protected constructor() :
    BaseQuickAdapter<SearchContent, BaseViewHolder>(0, null) {
    override fun convert(holder: BaseViewHolder, item: SearchContent) {
        holder.setText(R.id.history_content, item.content)
    }
}
