/*
 * Binds each search engine row for the configuration list. It shows a checkbox in multi mode or a
 * radio-style box in single mode, marked from checkedValues. It picks the icon by rank and offers
 * the overflow menu only for certain ranks. The activity mutates multiEnabled and checkedValues
 * and then calls notifyDataSetChanged, so convert always reads their current values.
 */
package com.solnevia.browser.settings.search_engine

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R

class EngineConfigAdapter(
    private val darkMode: Boolean,
    var multiEnabled: Boolean,
    engineList: MutableList<SearchEngine>,
    var checkedValues: MutableList<Int>
) : BaseQuickAdapter<SearchEngine, BaseViewHolder>(R.layout.item_search_engine, engineList),
    DraggableModule {

    override fun convert(holder: BaseViewHolder, item: SearchEngine) {
        if (multiEnabled) {
            // The unused box is made INVISIBLE rather than GONE, which keeps row layout identical
            // in both modes.
            holder.getView<CheckBox>(R.id.radio_multi_engine).visibility = View.INVISIBLE
            holder.getView<CheckBox>(R.id.check_multi_engine).apply {
                visibility = View.VISIBLE
                isChecked = checkedValues.contains(item.rank)
            }
        } else {
            holder.getView<CheckBox>(R.id.radio_multi_engine).apply {
                visibility = View.VISIBLE
                isChecked = checkedValues.contains(item.rank)
            }
            holder.getView<CheckBox>(R.id.check_multi_engine).visibility = View.INVISIBLE
        }
        // Reset on every bind, because recycled row views may still show the marker from a rank-0
        // row.
        holder.setVisible(R.id.img_default, false)

        // Ranks 0 to 8 map to fixed icons, with ranks 4 and 8 sharing one. Any other rank,
        // including negative ranks, gets the custom icon.
        when (item.rank) {
            0 -> {
                holder.setImageResource(R.id.engine_icon, R.drawable.ic_baidu)
                holder.setVisible(R.id.img_default, true)
            }

            1 -> holder.setImageResource(
                R.id.engine_icon,
                R.drawable.ic_bing
            )

            2 -> holder.setImageResource(R.id.engine_icon, R.drawable.ic_sogou)

            3 -> holder.setImageResource(
                R.id.engine_icon,
                R.drawable.ic_duckduckgo
            )

            4 -> holder.setImageResource(
                R.id.engine_icon,
                R.drawable.ic_google_search
            )

            5 -> holder.setImageResource(R.id.engine_icon, R.drawable.ic_yahoo)

            6 -> holder.setImageResource(R.id.engine_icon, R.drawable.ic_yandex)

            7 -> holder.setImageResource(R.id.engine_icon, R.drawable.ic_search_engine_yandex)

            8 -> holder.setImageResource(
                R.id.engine_icon,
                R.drawable.ic_google_search
            )

            else -> holder.setImageResource(R.id.engine_icon, R.drawable.ic_custom)
        }
        // Icons are dimmed to half opacity in dark mode.
        holder.getView<ImageView>(R.id.engine_icon).alpha = if (darkMode) 0.5f else 1.0f

        holder.setText(R.id.engine_title, item.name)

        // The menu is only offered for engines outside the built-in range
        holder.getView<View>(R.id.img_more)
            .setVisibility(if (item.rank < 0 || item.rank >= 9) View.VISIBLE else View.INVISIBLE)
    }
}
