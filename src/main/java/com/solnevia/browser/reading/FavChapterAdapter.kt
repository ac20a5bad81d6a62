/*
 * Binds saved chapters to list rows that show the title and favTime, with the content line hidden.
 * The darkMode flag picks between two matching sets of background selector and text colors, and
 * both branches style the same four targets, so a reused row never keeps the other theme.
 * setDarkMode only stores the flag, and rows change theme when next bound.
 */
package com.solnevia.browser.reading

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.Chapter

class FavChapterAdapter(
    private val chapterList: MutableList<Chapter>,
    private var darkMode: Boolean
) : BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.item_chapter_fav, chapterList) {
    override fun convert(holder: BaseViewHolder, item: Chapter) {
        holder.setText(R.id.title, item.title)
        // The content line is hidden on every bind, yet its color is still themed below.
        holder.setVisible(R.id.text_content, false)
        holder.setText(R.id.time, item.favTime)
        if (darkMode) {
            val titleLayout = holder.getView<RelativeLayout>(R.id.title_layout)
            titleLayout.setBackgroundResource(R.drawable.selector_chapter_dark)
            holder.setTextColorRes(R.id.title, R.color.reading_text_dark)
            holder.setTextColorRes(R.id.text_content, R.color.reading_text_dark_1)
            holder.setTextColorRes(R.id.time, R.color.reading_text_dark_1)
        } else {
            val titleLayout = holder.getView<RelativeLayout>(R.id.title_layout)
            titleLayout.setBackgroundResource(R.drawable.selector_chapter)
            holder.setTextColorRes(R.id.title, R.color.reading_text_default)
            holder.setTextColorRes(R.id.text_content, R.color.reading_text_default_1)
            holder.setTextColorRes(R.id.time, R.color.reading_text_default_1)
        }
    }

    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
