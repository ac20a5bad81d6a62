package com.solnevia.browser.settings.adblock

import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import entity.SubscriptionItem

/** Filter list rows: title, a switch showing whether the list is selected, and a menu button. */
class AdblockFilterAdapter(
    private val darkMode: Boolean,
    items: MutableList<SubscriptionItem>,
    private var selected: List<String>
) : BaseQuickAdapter<SubscriptionItem, BaseViewHolder>(R.layout.item_ad_filter, items) {

    fun setSelectedList(urls: List<String>) {
        selected = urls
    }

    override fun convert(holder: BaseViewHolder, item: SubscriptionItem) {
        holder.setText(R.id.filterTitle, item.title)
        holder.getView<CompoundButton>(R.id.switchFilter).isChecked = selected.contains(item.url)
    }
}
