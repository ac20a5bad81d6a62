/*
 * Lists bookmarked chapters with a multi-select mode: selectedChapters holds the chosen Chapter
 * objects, and each selection change calls notifyDataSetChanged so every row rebinds and its
 * checkbox matches the selection. Checkboxes are shown and checked only while editMode is true.
 * For FILE### urls, the row's name and url text are taken from the two halves of a ###-separated
 * title.
 */
package com.solnevia.browser.reading

import theme.DarkModeAware
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.Chapter

class ChapterBookmarkAdapter(
    private var chapters: MutableList<Chapter>,
    var darkMode: Boolean,
    var editMode: Boolean
) : BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.recy_history_chapter_item, chapters),
    DarkModeAware {
    /**
     * Membership uses contains and remove, so it relies on Chapter's equals.
     */
    val selectedChapters: MutableList<Chapter> = ArrayList()

    /**
     * Only the sizes are compared; an empty list is never reported as all selected.
     */
    val isAllSelected: Boolean
        get() = !chapters.isEmpty() && selectedChapters.size == chapters.size

    fun toggleSelection(position: Int, chapter: Chapter) {
        if (selectedChapters.contains(chapter)) {
            selectedChapters.remove(chapter)
        } else {
            selectedChapters.add(chapter)
        }
        notifyDataSetChanged()
    }

    /**
     * On an empty list this returns without redrawing. Clearing before addAll avoids duplicates:
     * with 5 chapters and 2 selected, the selection becomes exactly those 5, so isAllSelected
     * turns true.
     */
    fun toggleSelectAll() {
        if (chapters.isEmpty()) {
            return
        }
        when (isAllSelected) {
            true -> selectedChapters.clear()
            false -> {
                selectedChapters.clear()
                selectedChapters.addAll(chapters)
            }
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedChapters.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Chapter) {
        val isFileUrl = item.url.startsWith("FILE###")

        if (isFileUrl) {

            // The title must split into exactly two parts: "Ch1###book.txt" shows "Ch1" as the
            // name and "book.txt" as the url text. Any other count falls back to the raw title and
            // url.
            val parts = item.title.split("###")

            if (parts.size == 2) {
                holder.setText(R.id.chapName2, parts[0])
                holder.setText(R.id.chapUrl2, parts[1])
            } else {
                holder.setText(R.id.chapName2, item.title)
                holder.setText(R.id.chapUrl2, item.url)
            }
        } else {

            holder.setText(R.id.chapName2, item.title)
            holder.setText(R.id.chapUrl2, item.url)
        }

        //Night Mode
        holder.setTextColorRes(R.id.chapName2, if (darkMode) R.color.dark_font_read else R.color.white_font_readMain)
        holder.setTextColorRes(R.id.chapUrl2,  if (darkMode) R.color.dark_font_url else R.color.white_font_read)
        holder.setBackgroundResource(R.id.content_item_chapter2,  if (darkMode) R.drawable.round_bg_dark2 else R.drawable.round_bg_light2)
        holder.getView<ImageView>(R.id.logo2).setImageResource( if (darkMode) R.drawable.ic_baseline_brightness_4_24_night else R.drawable.ic_baseline_brightness_4_24)


        // 初始化选择框初始状态
        holder.getView<RelativeLayout>(R.id.cb_layout2)
            .setBackgroundResource(if (darkMode) R.drawable.shape_check_dark else R.drawable.shape_check_light)
        holder.getView<CheckBox>(R.id.cb2)
            .setButtonDrawable(if (darkMode) R.drawable.lip_white else R.drawable.lip_black)
        holder.getView<CheckBox>(R.id.cb2)
            .setVisibility(if (editMode) View.VISIBLE else View.GONE)
        // Outside edit mode the box is also unchecked, so a recycled row never keeps a stale
        // check.
        holder.getView<CheckBox>(R.id.cb2)
            .setChecked(if (editMode) selectedChapters.contains(item) else false)
    }
}
