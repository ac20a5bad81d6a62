/*
 * Binds catalog entries into rows, setting the chapter title and a dark or light set of colors and
 * backgrounds chosen by darkMode. Only the row holding the list's last item can show a loading
 * footer, and its loadingStatus picks whether that footer shows progress, completion or failure.
 * The list given to the constructor is also handed to the base adapter as its data, and convert
 * checks that same list to find the last row.
 */
package com.solnevia.browser.reading

import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.CatalogItem
import com.wang.avi.AVLoadingIndicatorView

class CatalogAdapter(
    private val catalogList: MutableList<CatalogItem>,
    var darkMode: Boolean
) : BaseQuickAdapter<CatalogItem, BaseViewHolder>(R.layout.book_activity_catalog_item, catalogList) {
    protected override fun convert(holder: BaseViewHolder, item: CatalogItem) {
        holder.setText(R.id.chapShow, item.title)
        // Both branches style the same views: the row background, chapter title, loading
        // indicator, loading and status texts, and the two web buttons. This way a recycled row
        // never keeps colors from the other mode.
        if (darkMode) {
            holder.getView<LinearLayout>(R.id.content_item_book_catalog)
                .setBackgroundResource(R.drawable.round_bg_dark)
            holder.setTextColorRes(R.id.chapShow, R.color.dark_font2)

            // The indicator color is resolved from the view's own context with a null theme, so
            // the light branch's selector resource also resolves to a plain color.
            holder.getView<AVLoadingIndicatorView>(R.id.flipping_loading)
                .setIndicatorColor(
                    ResourcesCompat.getColor(
                        holder.getView<AVLoadingIndicatorView>(R.id.flipping_loading)
                            .context.resources, R.color.dark_font, null
                    )
                )
            holder.setTextColorRes(R.id.txt_loading, R.color.dark_font)



            holder.setTextColorRes(R.id.txt_chapter_com, R.color.dark_font)
            holder.setTextColorRes(R.id.txt_chapter_fail, R.color.dark_font)

            //网页视图
            holder.setBackgroundResource(
                R.id.btnWebGoForward,
                R.drawable.round_bg_dark
            )
            // The web buttons use web_btn_font in both modes; only their backgrounds change.
            holder.setTextColorRes(R.id.btnWebGoForward, R.color.web_btn_font)
            holder.setBackgroundResource(
                R.id.btnWebGoBackward,
                R.drawable.round_bg_dark
            )
            holder.setTextColorRes(R.id.btnWebGoBackward, R.color.web_btn_font)
        } else {
            holder.getView<LinearLayout>(R.id.content_item_book_catalog)
                .setBackgroundResource(R.drawable.round_bg_light)
            holder.setTextColorRes(R.id.chapShow, R.color.white_font)

            holder.getView<AVLoadingIndicatorView>(R.id.flipping_loading)
                .setIndicatorColor(
                    ResourcesCompat.getColor(
                        holder.getView<AVLoadingIndicatorView>(R.id.flipping_loading)
                            .context.resources, R.color.white_font_selector, null
                    )
                )
            holder.setTextColorRes(R.id.txt_loading, R.color.white_font_selector)


            holder.setTextColorRes(R.id.txt_chapter_com, R.color.white_font_selector)
            holder.setTextColorRes(R.id.txt_chapter_fail, R.color.white_font_selector)

            //网页视图
            holder.setBackgroundResource(
                R.id.btnWebGoForward,
                R.drawable.round_bg_light
            )
            holder.setTextColorRes(R.id.btnWebGoForward, R.color.web_btn_font)
            holder.setBackgroundResource(
                R.id.btnWebGoBackward,
                R.drawable.round_bg_light
            )
            holder.setTextColorRes(R.id.btnWebGoBackward, R.color.web_btn_font)
        }

        // The footer shows only on the row whose item equals the list's last element and whose
        // loadingStatus is non-zero. Every other row, and a last row with status 0, hides it.
        if (catalogList.last() == item && item.loadingStatus != 0) {
            holder.setGone(R.id.chapter_load, false)

            // 3 shows the failure text, 2 shows the finished text, and 1 shows only the spinner.
            // In cases 3 and 2 txt_com is visible; in case 1 it is made invisible, not gone, so it
            // keeps its space. Any other status, such as 4, hides the whole footer.
            when (item.loadingStatus) {
                3 -> {
                    holder.setGone(R.id.content_item_chapter_loading, true)
                    holder.setGone(R.id.txt_finish, true)
                    holder.setGone(R.id.txt_fail, false)
                    holder.setVisible(R.id.txt_com, true)
                }

                2 -> {
                    holder.setGone(R.id.content_item_chapter_loading, true)
                    holder.setGone(R.id.txt_finish, false)
                    holder.setGone(R.id.txt_fail, true)
                    holder.setVisible(R.id.txt_com, true)
                }

                1 -> {
                    holder.setGone(R.id.content_item_chapter_loading, false)
                    holder.setGone(R.id.txt_finish, true)
                    holder.setGone(R.id.txt_fail, true)
                    holder.setVisible(R.id.txt_com, false)
                }

                else -> holder.setGone(R.id.chapter_load, true)
            }
        } else {
            // Rows other than the last are always reset here, because a recycled holder may still
            // show a footer from an earlier bind.
            holder.setGone(R.id.chapter_load, true)
        }
    }
}
