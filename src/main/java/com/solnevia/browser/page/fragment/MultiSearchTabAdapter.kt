/*
 * Binds search-engine names as pager tabs, styling the one equal to current in bold with highlight
 * colors and the rest in normal text colors. darkMode picks the dark or light variant of the
 * background and both color choices on every bind.
 */
package com.solnevia.browser.page.fragment

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.databinding.ItemSearchEngineTabBinding

/**
 * current and darkMode are read only during convert, so rows already on screen change only when
 * the adapter rebinds them, such as after notifyDataSetChanged.
 */
class MultiSearchTabAdapter(engines: MutableList<String>, var current: String, var darkMode: Boolean) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_engine_tab, engines) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val tabBinding = ItemSearchEngineTabBinding.bind(holder.itemView)
        tabBinding.container.setBackgroundResource(if (darkMode) R.drawable.item_search_engine_tab_dark else R.drawable.item_search_engine_tab)
        val titleText = tabBinding.titleText
        // Selection is plain string equality, so two tabs with the same engine name would both
        // show as selected.
        if (current == item) {
            titleText.typeface = Typeface.DEFAULT_BOLD
            titleText.setTextColor(ResourcesCompat.getColor(titleText.context.resources, if (darkMode) R.color.globalTips else R.color.globalTextColor, null))
        } else {
            titleText.typeface = Typeface.DEFAULT
            titleText.setTextColor(ResourcesCompat.getColor(titleText.context.resources, if (darkMode) R.color.theme2lDvTextColor else R.color.theme2lTextColor, null))
        }
        titleText.text = item
    }
}
