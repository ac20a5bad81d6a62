/*
 * Binds each SiteSettings entry to an item_site_base row by writing its host into site_host, using
 * the list passed to the constructor as its data and implementing DarkModeAware.
 */
package com.solnevia.browser.settings.site

import theme.DarkModeAware
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.SiteSettings

class AllSiteAdapter(siteList: MutableList<SiteSettings>) :
    BaseQuickAdapter<SiteSettings, BaseViewHolder>(R.layout.item_site_base, siteList) , DarkModeAware{

    override fun convert(holder: BaseViewHolder, item: SiteSettings) {
        holder.setText(R.id.site_host, item.host)
    }

}
