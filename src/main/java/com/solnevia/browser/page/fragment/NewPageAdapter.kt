/*
 * Adapts a list of page sites to ViewPager2 pages: position 0 is always the home page, sites with
 * search type 1 or 2 become multi-search pages, and all others become web pages. Created fragments
 * are cached by position and reused. Stable ids live in itemIds, parallel to sites; addSite keeps
 * the two aligned, and rebuildItemIds resyncs them after sites is changed directly, since
 * getItemId indexes itemIds by position.
 */
package com.solnevia.browser.page.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.parcelable.PageSite

class NewPageAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val sites: MutableList<PageSite>,
    val uuid: String,
    val incognitoMode: Boolean
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    
    // 用于跟踪每个页面的ID
    val itemIds = mutableListOf<Long>()
    
    // 管理所有已创建的Fragment
    private val fragments = mutableMapOf<Int, Fragment>()
    
    /**
     * Returns the cached fragment for this position if one exists; otherwise builds one. The home
     * page gets only the index, while the others also get the session uuid, the incognito flag and
     * the site's url (as keyword for multi-search); web pages also get any headers.
     */
    override fun createFragment(position: Int): Fragment {
        // 先检查Map中是否已有该Fragment
        if (fragments[position] != null) {
            return fragments[position]!!
        }
        
        val site = sites[position]
        val fragment: Fragment = when {
            position == 0 -> HomeFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", position)
                }
            }
            site.searchType == 1 || site.searchType == 2 -> MultiSearchFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", position)
                    putString("uuid", uuid)
                    putBoolean("incognitoMode", incognitoMode)
                    putString("keyword", site.url)
                    putInt("searchType", site.searchType)
                }
            }
            else -> NewWebFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", position)
                    putString("uuid", uuid)
                    putBoolean("incognitoMode", incognitoMode)
                    putString("url", site.url)
                    putBoolean("search", site.search)
                    putInt("fromFav", site.fromFav)
                    site.headers?.let {
                        putParcelableArrayList("headers", ArrayList(it))
                    }
                }
            }
        }
        
        // 保存创建的Fragment
        fragments[position] = fragment
        return fragment
    }

    override fun getItemCount() = sites.size

    // 提供一个公共方法添加新的site
    fun addSite(site: PageSite) {
        sites.add(site)
        // 使用site的hashCode作为ID
        itemIds.add(site.hashCode().toLong())
    }
    
    // 删除指定位置及之后的所有site，返回删除的数量
    fun removeSitesFrom(position: Int): Int {
        // Out-of-range positions, including any position on an empty list, remove nothing and
        // return 0.
        if (position < 0 || position > sites.size - 1) {
            return 0
        }
        
        val countToRemove = sites.size - position
        
        // Removes from the end backwards so that earlier indices stay valid; e.g. with 5 sites and
        // position 2, it removes indices 4, 3 and 2 from all three collections and returns 3.
        for (i in sites.size - 1 downTo position) {
            sites.removeAt(i)
            itemIds.removeAt(i)
            fragments.remove(i)
        }
        
        return countToRemove
    }
    
    override fun getItemId(position: Int): Long {
        return itemIds[position]
    }
    
    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }
    
    // 为所有页面追加ID
    fun rebuildItemIds() {
        // This replaces any ids already in itemIds with one hashCode id per site.
        itemIds.clear()
        sites.forEach {
            itemIds.add(it.hashCode().toLong())
        }
    }

    // 提供一个公共方法来更新site的URL和标题
    fun updateSite(position: Int, url: String? = null, title: String? = null) {
        // Positions outside the list are ignored, and a null url or title leaves that field
        // unchanged.
        if (position in 0..sites.size - 1) {
            url?.let { sites[position].url = it }
            title?.let { sites[position].title = it }
        }
    }
    
    // 获取所有Fragment
    fun getFragmentMap(): MutableMap<Int, Fragment> {
        return fragments
    }
}
