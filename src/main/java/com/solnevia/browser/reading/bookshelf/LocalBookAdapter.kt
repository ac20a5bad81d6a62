/*
 * Binds LocalBookItem rows for the bookshelf list and tracks which ones are selected in edit mode.
 * The books list is also passed to BaseQuickAdapter as its data, and selectedBooks holds items
 * matched with equals; every selection change calls notifyDataSetChanged so convert redraws each
 * checkbox. darkMode and editMode are read only inside convert, so changing them has no visible
 * effect until rows are bound again.
 */
package com.solnevia.browser.reading.bookshelf

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.LocalBookItem
import theme.DarkModeAware
import app.util3.UrlUtils
import app.util2.DateUtils

class LocalBookAdapter(
    private val books: MutableList<LocalBookItem>,
    private var darkMode: Boolean,
    var editMode: Boolean
) : BaseQuickAdapter<LocalBookItem, BaseViewHolder>(
    R.layout.item_bookshelf_book, books
), DarkModeAware {

    val selectedBooks: MutableList<LocalBookItem> = ArrayList()

    /**
     * True only when the counts match: 3 books with 3 selected gives true, 2 of 3 gives false, and
     * an empty list is never all selected.
     */
    val isAllSelected: Boolean
        get() = books.isNotEmpty() && selectedBooks.size == books.size

    /**
     * position is not used; the item is found by equality and the whole list is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelection(position: Int, bookItem: LocalBookItem) {
        if (selectedBooks.contains(bookItem)) {
            selectedBooks.remove(bookItem)
        } else {
            selectedBooks.add(bookItem)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelectAll() {
        if (books.isEmpty()) return

        // From 2 of 3 selected this clears first and then adds all 3, so no book appears twice;
        // from 3 of 3 it empties the selection.
        when {
            isAllSelected -> {
                selectedBooks.clear()
            }

            else -> {
                selectedBooks.clear()
                selectedBooks.addAll(books)
            }
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        selectedBooks.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: LocalBookItem) {
        val titleColor = if (darkMode) R.color.color_fg_primary_dark else R.color.color_fg_primary
        val secondaryColor =
            if (darkMode) R.color.color_fg_tertiary_dark else R.color.color_fg_tertiary
        val timeColor = if (darkMode) R.color.color_fg_tertiary_dark else R.color.color_fg_tertiary

        // 基础信息
        holder.setTextColorRes(R.id.title_view, titleColor)
        holder.setTextColorRes(R.id.edit_view, timeColor)
        holder.setTextColorRes(R.id.last_view, secondaryColor)
        holder.setTextColorRes(R.id.source_view, secondaryColor)
        holder.setTextColorRes(R.id.time_view, secondaryColor)
        holder.setText(R.id.title_view, item.book.title)
        holder.setText(R.id.desc_view, item.book.title)
        holder.setText(R.id.last_view, context.getString(R.string.reading_book_last, item.book.lastTitle))
        // The source line shows only the host that UrlUtils.getHost2 derives from the book url.
        holder.setText(R.id.source_view, context.getString(R.string.reading_book_source, UrlUtils.getHost2(item.book.url)))
        holder.setText(R.id.time_view, DateUtils.formatDateString(item.book.updateTime))
        holder.getView<RelativeLayout>(R.id.book_layout).setBackgroundResource(
            if (darkMode) R.drawable.selector_button_dark else R.drawable.selector_button
        )

        val spanBtn = holder.getView<TextView>(R.id.edit_view)
        val spanText = SpannableString(spanBtn.context.getString(R.string.reading_book_edit))
        // A new SpannableString is built on each bind and the span covers its whole length, so the
        // entire edit label is underlined.
        spanText.setSpan(UnderlineSpan(), 0, spanText.length, 0)
        spanBtn.text = spanText
        spanBtn.isVisible = !editMode

        // The cover view is hidden when item.exist is true and shown otherwise.
        holder.setGone(R.id.cover_view, item.exist)

        // 编辑模式
        val checkBox = holder.getView<CheckBox>(R.id.select_view)
        checkBox.isVisible = editMode
        // Needs both flags, so leaving edit mode unticks every box on the next bind while
        // selectedBooks keeps its entries until clearSelection.
        checkBox.isChecked = editMode && selectedBooks.contains(item)
    }

    /**
     * Only stores the flag; rows pick it up when convert next runs, so the caller must trigger a
     * rebind to see the change.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
