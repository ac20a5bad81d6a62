/*
 * Binds each recently closed URL to a row with its title and address. It shows a cached site icon
 * when ImageCache has one for that URL and falls back to a default icon view otherwise.
 * DraggableModule mixes in the list library's drag support.
 */
package com.solnevia.browser.page.multi

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.RecentUrl
import app.util2.ImageCache
import com.chad.library.adapter.base.module.DraggableModule

class RecentCloseAdapter(historyList: MutableList<RecentUrl>) : BaseQuickAdapter<RecentUrl, BaseViewHolder>(R.layout.item_delete, historyList),
    DraggableModule {

    override fun convert(holder: BaseViewHolder, item: RecentUrl) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_url, item.url)
        
        // 检查缓存中是否有图标
        val cachedBitmap = ImageCache.getIconBitmap(item.url)
        // Both branches set the visibility of both views, because a recycled row may still show
        // the other state.
        if (cachedBitmap != null) {
            // 使用缓存的图标
            holder.setVisible(R.id.rl_default_icon, false)
            holder.setVisible(R.id.iv_icon, true)
            holder.setImageBitmap(R.id.iv_icon, cachedBitmap)
        } else {
            // 使用默认图标
            holder.setVisible(R.id.rl_default_icon, true)
            holder.setVisible(R.id.iv_icon, false)
        }
    }
}
