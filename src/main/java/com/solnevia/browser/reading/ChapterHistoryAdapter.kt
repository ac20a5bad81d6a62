/*
 * Binds chapter history entries to rows of item_chapter and tracks which entries are checked in
 * edit mode. toggleChapter, toggleSelectAll and clearSelection change a private selection list and
 * then redraw every row, while convert reads that list to set each checkbox. The dark and edit
 * flags are read only in convert, so setDarkMode and setEditMode show up when rows are next bound.
 */
package com.solnevia.browser.reading

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.ChapterHistory

import theme.DarkModeAware

class ChapterHistoryAdapter(
  private var histories: MutableList<ChapterHistory>,
  private var darkMode: Boolean,
  private var editMode: Boolean,
) :
  BaseQuickAdapter<ChapterHistory, BaseViewHolder>(R.layout.item_chapter, histories), DarkModeAware {

  private val selected: MutableList<ChapterHistory> = mutableListOf()

  val isEditMode: Boolean
    get() = editMode

  /**
   * True only when the list is non-empty and the selected count equals the history count; it
   * compares sizes, not membership.
   */
  val isAllSelected: Boolean
    get() = histories.isNotEmpty() && selected.size == histories.size

  val selectedChapters: List<ChapterHistory>
    get() = selected

  fun toggleChapter(position: Int, chapter: ChapterHistory) {
    // Membership uses equals on ChapterHistory, so toggling an entry equal to one already selected
    // removes it.
    if (selected.contains(chapter)) selected.remove(chapter) else selected.add(chapter)
    notifyDataSetChanged()
  }

  /**
   * Flips between none and all; clearing before addAll means no entry is ever added twice.
   */
  fun toggleSelectAll() {
    if (histories.isEmpty()) return
    when {
      isAllSelected -> selected.clear()
      else -> {
        selected.clear()
        selected.addAll(histories)
      }
    }
    notifyDataSetChanged()
  }

  fun clearSelection() {
    selected.clear()
    notifyDataSetChanged()
  }

  override fun convert(holder: BaseViewHolder, item: ChapterHistory) {
    // File entries keep two parts in the title, separated by "###"
    if (item.url.startsWith("FILE###")) {
      val split = item.title.split("###")
      // A title like "a###b" shows a as the title and b in the URL field; any other number of
      // parts falls back to the raw title and URL.
      if (split.size == 2) {
        holder.setText(R.id.tv_title, split[0])
        holder.setText(R.id.tv_url, split[1])
      } else {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_url, item.url)
      }
    } else {
      holder.setText(R.id.tv_title, item.title)
      holder.setText(R.id.tv_url, item.url)
    }

    val urlColor = if (darkMode) R.color.dark_theme_accent else R.color.light_theme_accent
    val secondaryBackground =
      if (darkMode) R.drawable.bg_card_secondary_ripple_dark
      else R.drawable.bg_card_secondary_ripple

    holder.setTextColorRes(
      R.id.tv_title,
      if (darkMode) R.color.dark_theme_text_primary else R.color.light_theme_text_primary,
    )
    holder.setTextColorRes(R.id.tv_url, urlColor)
    holder.setBackgroundResource(R.id.fl_tag, secondaryBackground)
    holder
      .getView<ImageView>(R.id.image)
      .setImageResource(if (darkMode) R.drawable.suggestion_dark else R.drawable.suggestion_light)
    holder
      .getView<RelativeLayout>(R.id.chapter_item)
      .setBackgroundResource(
        if (darkMode) R.drawable.bg_card_ripple_dark else R.drawable.bg_card_ripple
      )

    val checkbox = holder.getView<CheckBox>(R.id.chapter_check)
    checkbox.setButtonDrawable(
      if (darkMode) R.drawable.checkbox_custom_dark else R.drawable.checkbox_custom_white
    )
    checkbox.visibility = if (editMode) View.VISIBLE else View.GONE
    // A row is checked only in edit mode, so selections left over after edit mode ends stay
    // hidden.
    checkbox.isChecked = editMode && selected.contains(item)
  }

  fun setDarkMode(value: Boolean) {
    darkMode = value
  }

  fun setEditMode(value: Boolean) {
    editMode = value
  }
}
