/*
 * Binds Book rows into the item_web_book layout through BaseQuickAdapter. convert reads the
 * darkMode flag to pick text colors and the row background. It then fills the title, last chapter,
 * host and update time, underlines an open-in-browser label and loads the cover image with Glide.
 * The same title goes into both item_editor_book_title and item_book_title.
 */
package com.solnevia.browser.reading.bookshelf

import android.text.SpannableString
import android.text.style.UnderlineSpan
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
import java.io.File

class SearchBookAdapter(books: MutableList<Book>, private var darkMode: Boolean):
    BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_web_book, books), DarkModeAware {

    override fun convert(holder: BaseViewHolder, item: Book) {

        // Three tones are used: titles are white or black, secondary text is muted, and the
        // browser label is muted in dark mode but black in light mode.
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
        // An empty lastTitle still passes an empty argument, so the formatted string keeps its
        // fixed text.
        holder.setText(R.id.itemEditorLastChapter,
            context.getString(R.string.book_last_chapter,
                item.lastTitle.ifEmpty {
                    ""
                }))
        // When getHost2 yields an empty host, the full url is shown in its place.
        val host = UrlUtils.getHost2(item.url)
        holder.setText(R.id.web_item_host,
            context.getString(R.string.search_result_host,
                host.ifEmpty { item.url }))
        holder.setText(R.id.web_item_updated, formatDateString(item.updateTime))
        holder.getView<RelativeLayout>(R.id.item_bookmark_layout)
            .setBackgroundResource(if (darkMode) R.drawable.item_selectable_foreground_dark else R.drawable.item_selectable_foreground)
        val label = holder.getView<TextView>(R.id.web_item_url)

        // The span runs from 0 to the string's length with flags 0, so the whole label is
        // underlined.
        val content = label.context.getString(R.string.action_open_in_browser)
        val content2 = SpannableString(content)
        val underlineSpan = UnderlineSpan()
        content2.setSpan(underlineSpan, 0, content2.length, 0)
        label.text = content2

        val coverImg = holder.getView<ImageView>(R.id.item_book_cover)
        // Cancelling any earlier Glide request and resetting to the default cover first keeps a
        // recycled holder from showing, or later receiving, another book's image.
        Glide.with(context).clear(coverImg)
        holder.setImageResource(R.id.item_book_cover, R.drawable.cover)
        // Only a non-empty cover starts a load; otherwise the default drawable stays.
        if (item.cover.isNotEmpty()) {

            Glide.with(context).load(item.cover)
                .apply(RequestOptions().transform(CenterCrop()))
                .into(coverImg)

        }
        // The layout is hidden when type is below 2 or path names an existing file. So a book with
        // type 3 whose file is missing shows it, and one with type 1 never does.
        holder.setGone(R.id.openBookLayout,item.type<2 || File(item.path).exists())
    }

    /**
     * Only stores the flag without notifying the adapter, so rows already bound keep their old
     * colors until they are bound again.
     */
    fun updateDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
