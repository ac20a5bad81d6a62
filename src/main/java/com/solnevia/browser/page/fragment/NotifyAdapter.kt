/*
 * Binds notification cards in a RecyclerView, coloring each card for dark or light mode and
 * showing the arrow and action row according to the item's expanded flag. Type 0 cards show a
 * QR-code icon, with their own icons for data Uris with the weixin and alipays schemes. Type 1
 * cards show a clipboard icon. Both types get an ignore action plus a second action of their own.
 * setDarkMode only stores the flag, so callers must rebind the rows for the change to show.
 */
package com.solnevia.browser.page.fragment

import android.net.Uri
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.page.NotifyItem
import theme.DarkModeAware

class NotifyAdapter(private var darkMode: Boolean, notifyItems: MutableList<NotifyItem>) : BaseQuickAdapter<NotifyItem, BaseViewHolder>(R.layout.item_notify_card, notifyItems), DarkModeAware {
    override fun convert(holder: BaseViewHolder, item: NotifyItem) {
        val cardView = holder.getView<CardView>(R.id.cardView)
        cardView.setCardBackgroundColor(if (darkMode) ResourcesCompat.getColor(context.resources, R.color.theme2lColorDv, null) else ResourcesCompat.getColor(context.resources, R.color.theme2lColor, null))
        holder.setTextColorRes(R.id.item_content, if (darkMode) R.color.theme2lTitleDvTextColor else R.color.theme2lTitleTextColor)
        holder.setTextColorRes(R.id.item_desc, if (darkMode) R.color.theme2lTipsDvTextColor else R.color.theme2lTipsTextColor)
        holder.setBackgroundResource(R.id.item_arrow, if (darkMode) R.drawable.bg_action_both_dv else R.drawable.bg_action_both)
        // Both branches set the arrow and the action row because holders are recycled, so a row
        // left unset would keep the previous item's state.
        if (item.expanded) {
            holder.setImageResource(R.id.item_arrow, R.drawable.ic_arrow_up_white)
            holder.setGone(R.id.item_action, false)
        } else {
            holder.setImageResource(R.id.item_arrow, R.drawable.ic_arrow_down_white)
            holder.setGone(R.id.item_action, true)
        }
        holder.setBackgroundResource(R.id.item_bar_action1, if (darkMode) R.drawable.bg_action_both_dv else R.drawable.bg_action_both)
        holder.setBackgroundResource(R.id.item_bar_action2, if (darkMode) R.drawable.bg_action_both_dv else R.drawable.bg_action_both)
        // Only types 0 and 1 are handled, and any other type leaves the icon and text views as the
        // holder last had them.
        when (item.type) {
            0 -> {
                // The QR icon is set first as the default. A Uri with a listed scheme replaces it,
                // while non-Uri data or other schemes keep it.
                holder.setImageResource(R.id.item_icon, R.drawable.ic_qr_code)
                if (item.data is Uri) {
                    val scheme = (item.data as Uri).scheme
                    when (scheme) {
                        "weixin" -> holder.setImageResource(R.id.item_icon, R.drawable.ic_wechat)
                        "alipays" -> holder.setImageResource(R.id.item_icon, R.drawable.ic_alipay)
                    }
                }
                holder.setText(R.id.item_content, item.title)
                holder.setText(R.id.item_desc, item.content)
                holder.setText(R.id.item_bar_action1, R.string.notify_ignore)
                holder.setText(R.id.item_bar_action2, R.string.notify_qrcode_manual)
            }

            1 -> {
                holder.setImageResource(R.id.item_icon, R.drawable.ic_content_paste)
                holder.setText(R.id.item_content, item.title)
                holder.setText(R.id.item_desc, item.content)
                holder.setText(R.id.item_bar_action1, R.string.notify_ignore)
                holder.setText(R.id.item_bar_action2, R.string.notify_clipboard_open)
            }
        }
    }

    /**
     * Already bound rows pick up the new mode only when the adapter rebinds them.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }
}
