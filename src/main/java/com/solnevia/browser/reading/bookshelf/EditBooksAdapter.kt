/*
 * Drives an editable book grid. Each cell gets theme colors, title, last-read title, url and date
 * text, a type tag, a cover image, and a checkbox ticked from a private selection list. Selection
 * calls change that list and rebind every cell, and convert reads it again on each bind. Books are
 * matched by equality against the same list that was handed to the base adapter.
 */
package com.solnevia.browser.reading.bookshelf

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout

import app.util3.UrlUtils

import com.solnevia.browser.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.database.entity.Book

import java.io.File

import com.chad.library.adapter.base.module.LoadMoreModule

import app.util2.DateTimeUtils as TimeUtil

import com.bumptech.glide.request.RequestOptions

class EditBooksAdapter(
    private val books: MutableList<Book>,
    private var darkMode: Boolean
) : BaseQuickAdapter<Book, BaseViewHolder>(com.solnevia.browser.R.layout.item_book_grid_edit, books), LoadMoreModule {

    private val selectedBooks = ArrayList<Book>()

    // 判断是否全选
    fun isAllSelected(): Boolean {
        // Only the counts are compared: 4 books with 4 picks gives true, and no books always gives
        // false.
        return books.isNotEmpty() && selectedBooks.size == books.size
    }

    // 切换选中状态
    fun toggleSelection(position: Int, book: Book) {
        // Equality-based lookup, so a repeated tap on the same book deselects it.
        if (selectedBooks.contains(book)) {
            selectedBooks.remove(book)
        } else {
            selectedBooks.add(book)
        }
        notifyDataSetChanged() // 刷新列表显示
    }

    // 全选切换
    fun toggleSelectAll() {
        // With no books there is nothing to select, so no rebind happens.
        if(books.isEmpty()){
            return
        }
        val isAllSelected = isAllSelected()
        if (isAllSelected) {
            // 当前是全选状态，切换为全不选
            selectedBooks.clear()
        } else if (!isAllSelected) {
            // 当前未全选，切换为全选
            selectedBooks.clear()
            // Clearing first keeps prior picks from being doubled: 6 books with 1 picked become
            // exactly 6 picks, and the next call clears them all.
            selectedBooks.addAll(books)
        }
        notifyDataSetChanged() // 刷新列表显示
    }

    fun clearSelection() {
        selectedBooks.clear()
        notifyDataSetChanged() // 刷新列表显示
    }

    override fun convert(holder: BaseViewHolder, book: Book) {

        // Holds color resource ids rather than resolved colors, and setTextColorRes below receives
        // them.
        val primary = if (darkMode) com.solnevia.browser.R.color.colorPrimary else com.solnevia.browser.R.color.colorPrimaryLight
        val secondary = if (darkMode) com.solnevia.browser.R.color.colorSecondary else com.solnevia.browser.R.color.colorSecondaryLight

        // 应用颜色
        holder.setTextColorRes(R.id.tv_title, primary)
        holder.setTextColorRes(com.solnevia.browser.R.id.tv_last_title, secondary)
        holder.setTextColorRes(com.solnevia.browser.R.id.tv_url, secondary)
        holder.setTextColorRes(com.solnevia.browser.R.id.tv_date, secondary)

        // 设置基础信息
        holder.setText(R.id.tv_title, book.title)
        holder.setText(com.solnevia.browser.R.id.tv_book_title, book.title)
        holder.setText(
            com.solnevia.browser.R.id.tv_last_title,
            context.getString(
                com.solnevia.browser.R.string.history_title1,
                book.lastTitle.ifEmpty { "" })
        )
        holder.setText(
            com.solnevia.browser.R.id.tv_url,
            context.getString(
                com.solnevia.browser.R.string.bookmark_url,
                UrlUtils.removeWhitespace(book.url).ifEmpty { "" })
        )
        // The date text comes from createTime. Below, the type tag is hidden when type is under 2
        // or when a file exists at book.path, so a book of type 2 whose file is missing shows the
        // tag.
        holder.setText(com.solnevia.browser.R.id.tv_date, TimeUtil.formatTime(book.createTime))

        // 背景设置
        holder.getView<RelativeLayout>(com.solnevia.browser.R.id.rl_content)
            .setBackgroundResource(if (darkMode) com.solnevia.browser.R.drawable.card_dark else com.solnevia.browser.R.drawable.card)

// 类型显示逻辑
        holder.setGone(com.solnevia.browser.R.id.iv_type_tag, book.type < 2 || File(book.path).exists())

// 封面加载
        Glide.with(context).clear(holder.getView<ImageView>(com.solnevia.browser.R.id.iv_cover))
        // The Glide clear above cancels any load still aimed at this recycled view, so a previous
        // book's cover cannot overwrite the default image set here.
        holder.setImageResource(com.solnevia.browser.R.id.iv_cover, com.solnevia.browser.R.drawable.default_cover)
        // An empty cover keeps the default image; otherwise the image is loaded center-cropped
        // into the view.
        if (book.cover.isNotEmpty()) {
            Glide.with(context)
                .load(book.cover)
                .apply(RequestOptions().transform(CenterCrop()))
                .into(holder.getView<ImageView>(com.solnevia.browser.R.id.iv_cover))
        }


        // 选中状态
        holder.getView<CheckBox>(com.solnevia.browser.R.id.book_check_box).isChecked = book in selectedBooks

    }

    /**
     * Returns the live selection list rather than a copy, so later selection calls change it under
     * the caller.
     */
    fun getSelectedBooks(): List<Book> {
        return selectedBooks
    }

    /**
     * Only stores the flag: cells already bound keep their old theme until something rebinds them.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    /**
     * 切换模式并刷新数据
     * @param newDarkMode 是否为深色模式
     */
    fun setDarkModeAndRefresh(newDarkMode: Boolean) {
        this.darkMode = newDarkMode
        notifyDataSetChanged()
    }
}
