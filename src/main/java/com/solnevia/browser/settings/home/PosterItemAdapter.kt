/*
 * Binds each poster row with its title, a border shown only when the row's urlbase equals that of
 * current, and either a placeholder container or a Glide-loaded image, chosen by urlbase.
 */
package com.solnevia.browser.settings.home

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.Poster

class PosterItemAdapter(
    items: MutableList<Poster>,
    var current: Poster = Poster("", "", "", "", "", 0)
) : BaseQuickAdapter<Poster, BaseViewHolder>(R.layout.item_poster_list, items) {

    override fun convert(holder: BaseViewHolder, item: Poster) {
        // The match is by urlbase, not by object, so every item sharing current's urlbase gets the
        // border. After current changes, rows update only when they are rebound.
        holder.setGone(R.id.background_boder, current.urlbase != item.urlbase)
        holder.setText(R.id.poster_title, item.title)
        when (item.urlbase) {
            "RANDOM" -> {
                holder.setGone(R.id.img_container, false)
                holder.setGone(R.id.poster_img, true)
            }

            "LOCAL" -> {
                holder.setGone(R.id.img_container, true)
                holder.setGone(R.id.poster_img, false)
                Glide.with(context).load(item.path).centerCrop().into(holder.getView<ImageView>(R.id.poster_img))
            }

            else -> {
                holder.setGone(R.id.img_container, true)
                holder.setGone(R.id.poster_img, false)
                Glide.with(context).load(item.getMobileUrl()).centerCrop().into(holder.getView<ImageView>(R.id.poster_img))
            }
        }
    }
}
