/*
 * Binds Book rows for the bookshelf list: each row gets its title, a local or online label, a
 * placeholder cover chosen from the url length, and a cover image loaded by Glide. Colors and
 * drawables switch on darkMode. The checkbox appears only when a BookshelfFragmentModel has been
 * set and is in selection mode, and it is checked when the book's id is in that model's
 * selectedIds.
 */
package com.solnevia.browser.reading

import theme.DarkModeAware
import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.Book

class BookAdapter protected constructor() :
    BaseQuickAdapter<Book, BaseViewHolder>(0, null), DarkModeAware {
    private var darkMode: Boolean = false
    private lateinit var viewModel: BookshelfFragmentModel
    override fun convert(holder: BaseViewHolder, item: Book) {
        holder.setText(R.id.txtBookName, item.title)
        holder.setText(R.id.txtBookName2, item.title)
        val textColor: Int = if (darkMode) {
            R.color.dark_font_book
        } else {
            R.color.white_font_book
        }
        holder.getView<CheckBox>(R.id.cb)
            .setButtonDrawable(if (darkMode) R.drawable.lip_white else R.drawable.lip_black)
        holder.setTextColorRes(R.id.txtBookDesc, textColor)
        holder.setTextColorRes(R.id.txtBookName, textColor)
        holder.setBackgroundResource(
            R.id.btnBookInfo,
            if (darkMode) R.drawable.round_bg_dark2 else R.drawable.round_bg_light2
        )
        val bookType = item.type
        // Types 0 and 1 both get the local label; every other value, negatives included, gets the
        // online label.
        if (bookType == 0 || bookType == 1) {
            holder.setText(R.id.txtBookDesc, context.getString(R.string.local_txt))
        } else {
            holder.setText(R.id.txtBookDesc, context.getString(R.string.online_txt))
        }
        // The placeholder depends only on the url length, so a book keeps the same icon on every
        // bind: a length of 10 gives 10 % 3 = 1, the second icon, and an empty url gives the
        // first.
        holder.setImageResource(R.id.book_cover, coverIcons[item.url.length % 3])
        // book_cover2 gets the placeholder first; Glide then loads item.cover into the same view,
        // center-cropped with 15-pixel rounded corners.
        holder.setImageResource(R.id.book_cover2, R.drawable.ic_placeholder)

        // 使用 Glide 加载封面
        Glide.with(context).load(item.cover)
            .apply(
                RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(15))
            )
            .into(holder.getView<ImageView>(R.id.book_cover2))
        // The isInitialized check stops binding from throwing while no view model has been
        // assigned; in that case the checkbox stays hidden.
        if (::viewModel.isInitialized && viewModel.selectionMode) {
            holder.setVisible(R.id.cb, true)
            holder.getView<CheckBox>(R.id.cb).isChecked =
                viewModel.selectedIds.contains(item.id)
        } else {
            holder.setVisible(R.id.cb, false)
        }
    }

    companion object {
        private val coverIcons = listOf(
            R.drawable.ic_cover_1,
            R.drawable.ic_cover_2,
            R.drawable.ic_cover_3
        )
    }
}
