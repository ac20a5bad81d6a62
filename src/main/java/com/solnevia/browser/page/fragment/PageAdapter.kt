/*
 * Backs a ViewPager2 of browser pages held in sites, keeping itemIds parallel to sites and caching
 * each created fragment by position in fragments. Position 0 gets a HomeFragment, searchType 1 or
 * 2 gets a MultiSearchFragment, and any other site gets a WebFragment configured from that site.
 * addSite, removeFrom and clearAll change the collections together so ids and positions stay
 * aligned, and removeFrom also tells FeatureSwitch about each removed page.
 */
package com.solnevia.browser.page.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.parcelable.PageSite
import app.pages.FeatureSwitch

class PageAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val sites: MutableList<PageSite>,
    private val uuid: String,
    private val incognitoMode: Boolean
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    val itemIds = mutableListOf<Long>()
    val fragments = mutableMapOf<Int, Fragment>()

    fun addSite(site: PageSite) {
        sites.add(site)
        itemIds.add(site.hashCode().toLong())
    }

    /**
     * Removes position and every later page, last first, so each remaining index stays valid
     * during the loop. With 5 sites and position 2 it removes indices 4, 3 and 2 and returns 3.
     * Out-of-range positions remove nothing and return 0.
     */
    fun removeFrom(position: Int): Int {
        if (position < 0 || position >= sites.size) return 0
        val removedCount = sites.size - position
        for (index in sites.size - 1 downTo position) {
            sites.removeAt(index)
            FeatureSwitch.removePage(uuid, index)
            itemIds.removeAt(index)
            fragments.remove(index)
        }
        return removedCount
    }

    override fun getItemCount(): Int = sites.size

    override fun createFragment(position: Int): Fragment {
        // A cached fragment is returned as is, so its arguments reflect the site as it was when
        // that fragment was first created.
        fragments[position]?.let {
            return it
        }

        val site = sites[position]
        val fragment: Fragment
        val bundle: Bundle
        // Position 0 is always the home page, whatever its site holds.
        if (position == 0) {
            fragment = HomeFragment()
            bundle = bundleOf("index" to position)
        } else if (site.searchType == 1) {
            fragment = MultiSearchFragment()
            bundle = bundleOf(
                "index" to position,
                "uuid" to uuid,
                "incognitoMode" to incognitoMode,
                "keyword" to site.url,
                "searchType" to site.searchType
            )
        } else if (site.searchType == 2) {
            fragment = MultiSearchFragment()
            bundle = bundleOf(
                "index" to position,
                "uuid" to uuid,
                "incognitoMode" to incognitoMode,
                "keyword" to site.url,
                "searchType" to site.searchType
            )
        } else {
            fragment = WebFragment()
            val parcelable = site.data
            bundle = bundleOf(
                "index" to position,
                "uuid" to uuid,
                "incognitoMode" to incognitoMode,
                "url" to site.url,
                "title" to site.title,
                "search" to site.search,
                "fromFav" to site.fromFav,
            )
            // data, folder and headers are added only when present. Headers are copied into an
            // ArrayList because putParcelableArrayList takes that type.
            if (parcelable != null) {
                bundle.putParcelable("data", parcelable)
            }
            if (site.folder != null) {
                bundle.putParcelable("folder", site.folder)
            }
            bundle.putBoolean("lazy", site.lazy)
            site.headers?.let { bundle.putParcelableArrayList("headers", ArrayList(it)) }
        }
        fragment.arguments = bundle
        fragments[position] = fragment
        return fragment
    }

    /**
     * Needs one itemIds entry per position, and those come only from addSite or rebuildItemIds.
     */
    override fun getItemId(position: Int): Long {
        return itemIds[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    /**
     * Out-of-range positions are ignored, and null arguments leave fields unchanged.
     */
    fun update(position: Int, url: String? = null, title: String? = null) {
        if (position !in sites.indices) return
        url?.also { sites[position].url = it }
        title?.also { sites[position].title = it }
    }

    fun clearAll() {
        sites.clear()
        itemIds.clear()
        fragments.clear()
    }

    /**
     * Appends without clearing, so itemIds must be empty first, such as after clearAll, for it to
     * stay parallel with sites.
     */
    fun rebuildItemIds() {
        sites.forEach {
            itemIds.add(it.hashCode().toLong())
        }
    }
}
