/*
 * Shows each path string as a list row with its name and an arrow icon, and picks both the text
 * color and the arrow drawable from a dark-mode flag.
 */
package com.solnevia.browser.reading.bookshelf

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import theme.DarkModeAware
import com.solnevia.browser.R

class PathAdapter(paths: MutableList<String>, darkMode: Boolean) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bookshelf_path, paths), DarkModeAware {
    /**
     * Read on every bind. setDarkMode only stores the flag, so rows already on screen keep their
     * colors until the adapter binds them again.
     */
    private var darkMode = darkMode

    override fun convert(holder: BaseViewHolder, item: String) {

        holder.setTextColorRes(R.id.txt_bookshelf_path_name, if (darkMode) R.color.grey_blue_grey_200 else R.color.grey_blue_grey_900)
        holder.setText(R.id.txt_bookshelf_path_name, item)

        holder.getView<ImageView>(R.id.iv_bookshelf_path_arrow).setImageResource(if (darkMode) R.drawable.ic_keyboard_arrow_right_white_16dp else R.drawable.ic_keyboard_arrow_right_black_16dp)
    }

    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
