/*
 * Binds Book rows into item_web_book the same way as the search list, and adds an edit mode with
 * multi-select. selectedBooks holds the chosen books. toggleSelection, toggleSelectAll and
 * clearSelection change it and call notifyDataSetChanged, so every row's checkbox is redrawn from
 * that list. convert shows the checkbox and hides the open-in-browser label only while editMode is
 * true. updateEditMode and updateDarkMode only store their flags, so rows change on the next bind.
 */
package com.solnevia.browser.reading.bookshelf

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.Book
import app.util2.DateUtils.formatDateString
import app.util3.UrlUtils
import theme.DarkModeAware
import com.bumptech.glide.request.RequestOptions

class WebBookAdapter(private val books: MutableList<Book>, private var darkMode: Boolean, private var editMode: Boolean):
    BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_web_book, books), DarkModeAware {

    fun isEditMode() = editMode
    // 选中的书籍
    val selectedBooks = mutableListOf<Book>()

    /**
     * Compares counts, not contents. With 5 books and 5 selected it returns true; an empty list is
     * never all selected.
     */
    fun isAllSelected() = books.isNotEmpty() && selectedBooks.size == books.size

    // 切换单个选择
    fun toggleSelection(position: Int, book: Book) {
        // contains and remove rely on Book equality, so what counts as the same book depends on
        // Book's equals.
        if (selectedBooks.contains(book)) {
            selectedBooks.remove(book)
        } else {
            selectedBooks.add(book)
        }
        // Rebinding all rows lets convert redraw each checkbox from selectedBooks.
        notifyDataSetChanged()
    }

    // 全选/取消全选
    fun toggleSelectAll() {
        // With no books this returns early, leaving the selection untouched and skipping the
        // rebind.
        if (books.isEmpty()) return

        when {
            // When everything is selected the selection empties; otherwise it is rebuilt from the
            // full list. It is cleared first so partly selected books are not added twice. For
            // example, 2 of 5 selected becomes 5, and 5 of 5 becomes 0.
            isAllSelected() -> selectedBooks.clear()
            else -> {
                selectedBooks.clear()
                selectedBooks.addAll(books)
            }
        }
        notifyDataSetChanged()
    }

    // 清空选择
    fun clearSelection() {
        // Empties the selection and rebinds so every checkbox shows unchecked.
        selectedBooks.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Book) {

        val titleTextRes = if (darkMode) R.color.white else R.color.black
        val hintTextRes = if (darkMode) R.color.colorDarkModeText else R.color.colorDarkGray
        val llTextRes = if (darkMode) R.color.colorDarkModeText else R.color.black

        holder.setTextColorRes(R.id.item_editor_book_title, titleTextRes)
        holder.setTextColorRes(R.id.web_item_url, llTextRes)
        holder.setTextColorRes(R.id.itemEditorLastChapter, hintTextRes)
        holder.setTextColorRes(R.id.web_item_host, hintTextRes)
        holder.setTextColorRes(R.id.web_item_updated, hintTextRes)


        holder.setText(R.id.item_editor_book_title, item.title)
        holder.setText(R.id.item_book_title, item.title)
        holder.setText(R.id.itemEditorLastChapter,
            context.getString(R.string.book_last_chapter,
                item.lastTitle.ifEmpty {
                    ""
                }))
        // When getHost2 yields an empty host, the full url is shown instead.
        val host = UrlUtils.getHost2(item.url)
        holder.setText(R.id.web_item_host,
            context.getString(R.string.search_result_host,
                host.ifEmpty { item.url }))
        holder.setText(R.id.web_item_updated, formatDateString(item.updateTime))
        holder.getView<RelativeLayout>(R.id.item_bookmark_layout)
            .setBackgroundResource(if (darkMode) R.drawable.item_selectable_foreground_dark else R.drawable.item_selectable_foreground)
        val label = holder.getView<TextView>(R.id.web_item_url)

        val content = label.context.getString(R.string.action_open_in_browser)
        val content2 = SpannableString(content)
        val underlineSpan = UnderlineSpan()
        // The span runs from 0 to the length with flags 0, underlining the whole label.
        content2.setSpan(underlineSpan, 0, content2.length, 0)
        label.text = content2
        // The open-in-browser label is gone in edit mode and visible otherwise.
        label.visibility = if (isEditMode()) View.GONE else View.VISIBLE

        // Cancelling the earlier Glide request and resetting to the default cover stops a recycled
        // holder from keeping or receiving another book's image.
        Glide.with(context).clear(holder.getView<ImageView>(R.id.item_book_cover))
        holder.setImageResource(R.id.item_book_cover, R.drawable.cover)
        val coverImg = holder.getView<ImageView>(R.id.item_book_cover)
        // Only a non-empty cover starts a load; otherwise the default drawable stays.
        if (item.cover.isNotEmpty()) {

            Glide.with(context).load(item.cover)
                .apply(RequestOptions().transform(CenterCrop()))
                    .into(coverImg)

        }

        val item_book_selected = holder.getView<CheckBox>(R.id.cb_select)
        // 根据编辑模式显示/隐藏选择框
        item_book_selected.visibility = if (isEditMode()) View.VISIBLE else View.GONE
        // The checked state is set on every bind because holders are reused and would otherwise
        // keep a previous book's tick. Outside edit mode it is always false, even for books left
        // in selectedBooks.
        item_book_selected.isChecked = isEditMode() && selectedBooks.contains(item)
    }

    fun updateDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    fun updateEditMode(editMode: Boolean) {
        // Only stores the flag; convert reads it through isEditMode on the next bind, and the
        // selection is kept.
        this.editMode = editMode
    }
}
