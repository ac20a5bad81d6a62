/*
 * Shows each HotTag in a list row by writing its tag string into the hot_tag view.
 */
package com.solnevia.browser.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.network.HotTag

class SearchHotTagAdapter protected constructor() :
    BaseQuickAdapter<HotTag, BaseViewHolder>(0, null) {
    override fun convert(holder: BaseViewHolder, item: HotTag) {
        holder.setText(R.id.hot_tag, item.tag)
    }
}
