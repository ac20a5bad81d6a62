/*
 * Lists BackForwardSite entries in an AttachPopupView, built from a copy of the given list. Q
 * binds the layout, applies minWidth and fills a RecyclerView through SiteListAdapter, whose rows
 * show each site's title and its cached favicon or a fallback icon. A row tap closes the popup and
 * reports that site's index to the listener set through setSiteSelectListener.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupSiteListBinding
import com.solnevia.browser.parcelable.BackForwardSite
import com.lxj.xpopup.core.AttachPopupView
import app.util2.ImageCache
import kotlin.properties.Delegates

class SiteListView(context: Context, private var minWidth: Int, list: List<BackForwardSite>) : AttachPopupView(context) {
    lateinit var binding: PopupSiteListBinding

    /**
     * Filled once in init by copying the constructor list's elements, so later changes to the
     * caller's list do not show here.
     */
    private val sites = mutableListOf<BackForwardSite>()
    /**
     * Because of Delegates.notNull, any read before Q assigns this throws IllegalStateException.
     */
    private var adapter: SiteListAdapter by Delegates.notNull()

    private var siteSelectListener: PositionListener? = null

    init {
        Y()
        sites.addAll(list)
    }

    override fun Q() {
        super.Q()
        binding = PopupSiteListBinding.bind(popupImplView)
        // minimumWidth is in pixels, so minWidth must already be in pixels.
        binding.recyclerView.minimumWidth = minWidth
        adapter = SiteListAdapter(sites)
        // Unlike the other popups, dismiss() runs before the callback. The listener gets the site's own
        // index, not the row position.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // Here sites is the outer field, not the adapter's parameter. For entries with index
            // values 2, 5 and 7, tapping row 1 reports 5.
            siteSelectListener?.onItemSelected(sites[position].index)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_site_list

    fun setSiteSelectListener(listener: PositionListener): SiteListView {
        siteSelectListener = listener
        return this
    }

    inner class SiteListAdapter(private var sites: MutableList<BackForwardSite>) :
        BaseQuickAdapter<BackForwardSite, BaseViewHolder>(R.layout.list_item_url, sites) {

        /**
         * Each branch sets the visibility of both image views because rows are recycled; setting
         * only one would let a reused row keep the previous site's favicon or icon state.
         */
        override fun convert(holder: BaseViewHolder, item: BackForwardSite) {
            holder.setText(R.id.urlTextView, item.title)
            val bitmap = ImageCache.bitmapFor(item.url)
            if (bitmap != null) {
                holder.setVisible(R.id.iconImageView, false)
                holder.setVisible(R.id.faviconImageView, true)
                holder.setImageBitmap(R.id.faviconImageView, bitmap)
            } else {
                holder.setVisible(R.id.iconImageView, true)
                holder.setVisible(R.id.faviconImageView, false)
            }
        }
    }
}
