/*
 * Supplies a ViewPager2 with one embedded WebFragment per site, built from that site's settings as
 * fragment arguments. Stable ids live in itemIds, one per site, and are filled only by
 * rebuildItemIds. getItemId reads the list by position, so it must be rebuilt before the pager
 * asks for ids.
 */
package com.solnevia.browser.page.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.parcelable.PageSite

class MultiSearchWebAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val sites: List<PageSite>,
    private val uuid: String,
    private val incognitoMode: Boolean
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val itemIds = mutableListOf<Long>()

    /**
     * Clears itemIds first, then adds one id per site in order so ids stay parallel to sites.
     */
    fun rebuildItemIds() {
        itemIds.clear()
        sites.forEach {
            itemIds.add(it.hashCode().toLong())
        }
    }

    override fun getItemCount(): Int = sites.size

    override fun createFragment(position: Int): Fragment {
        val site = sites[position]
        return WebFragment().apply {
            // The url gets every "#KEY#" replaced with the site title, so "q=#KEY#" with title
            // "cat" becomes "q=cat". Arguments are built once, when the fragment is created.
            arguments = bundleOf(
                "index" to position,
                "uuid" to uuid,
                "incognitoMode" to incognitoMode,
                "url" to site.url.replace("#KEY#", site.title),
                "search" to site.search,
                "embedded" to true,
                "lazy" to site.lazy
            )
        }
    }

    override fun getItemId(position: Int): Long {
        return itemIds[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    /**
     * Out-of-range positions are ignored, and a null argument leaves that field unchanged.
     * Fragments already created keep the arguments they were built with.
     */
    fun update(position: Int, url: String?, title: String?) {
        if (position in sites.indices) {
            url?.let { sites[position].url = it }
            title?.let { sites[position].title = it }
        }
    }

}
