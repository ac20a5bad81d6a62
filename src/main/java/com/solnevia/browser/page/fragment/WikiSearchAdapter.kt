/*
 * Binds a list of byte codes into item_skin rows, each showing an encyclopedia search engine's
 * name and a checkbox. BaseQuickAdapter calls convert once for each row with that row's code. The
 * DraggableModule lets rows be reordered by dragging.
 */
package com.solnevia.browser.page.fragment

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.settings.search_engine.BaiduBaikeEngine
import com.solnevia.browser.settings.search_engine.BaikeEngine
import com.solnevia.browser.settings.search_engine.So360BaikeEngine
import com.solnevia.browser.settings.search_engine.SogouBaikeEngine
import com.solnevia.browser.settings.search_engine.WikipediaEngine
import theme.DarkModeAware

class WikiSearchAdapter(engineList: MutableList<Byte>) :
    BaseQuickAdapter<Byte, BaseViewHolder>(R.layout.item_skin, engineList),
    DarkModeAware, com.chad.library.adapter.base.module.DraggableModule {
    // Each engine has two codes; the odd one marks the selected engine
    override fun convert(holder: BaseViewHolder, item: Byte) {
        // The tens part of a code picks the engine and the lowest bit picks the check state. For
        // example, 17 falls in the 16, 17 branch, shows SogouBaikeEngine's name and checks the
        // box, while 16 shows the same name unchecked. A code outside the five pairs sets neither
        // the text nor the checkbox.
        when (item.toInt()) {
            0, 1 -> {
                holder.setText(R.id.textView, BaiduBaikeEngine.name)
                // Only code 1 checks the Baidu row.
                holder.getView<CheckBox>(R.id.checkBox).isChecked = item.toInt() == 1
            }

            16, 17 -> {
                holder.setText(R.id.textView, SogouBaikeEngine.name)
                holder.getView<CheckBox>(R.id.checkBox).isChecked =
                    item.toInt() == 17
            }

            32, 33 -> {
                holder.setText(R.id.textView, So360BaikeEngine.name)
                holder.getView<CheckBox>(R.id.checkBox).isChecked =
                    item.toInt() == 33
            }

            48, 49 -> {
                holder.setText(R.id.textView, BaikeEngine.name)
                holder.getView<CheckBox>(R.id.checkBox).isChecked =
                    item.toInt() == 49
            }

            64, 65 -> {
                holder.setText(R.id.textView, WikipediaEngine.name)
                // Only code 65 checks the Wikipedia row.
                holder.getView<CheckBox>(R.id.checkBox).isChecked =
                    item.toInt() == 65
            }
        }
    }
}
