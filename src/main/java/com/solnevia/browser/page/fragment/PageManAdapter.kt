/*
 * Feeds a ViewPager2 with TabManager's page fragments, either the incognito set or the normal set,
 * as chosen by the constructor flag. Item ids and membership both come from TabManager.getItemIds,
 * so ViewPager2 matches its kept fragments to pages by id rather than by position when the list
 * changes.
 */
package com.solnevia.browser.page.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.pages.PageManager as TabManager

class PageManAdapter(private val incognito: Boolean, fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemId(position: Int): Long {
        val ins = TabManager.getItemIds(incognito)
        // A position outside the id list yields -1L instead of throwing.
        return if (position in ins.indices) {
            ins[position]
        } else {
            -1L
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        val ins = TabManager.getItemIds(incognito)
        return ins.contains(itemId)
    }

    override fun getItemCount(): Int {
        return if (incognito){
            TabManager.getIncognitoCount()
        }else{
            TabManager.getNormalCount()
        }
    }

    override fun createFragment(position: Int): Fragment {
        return if (incognito){
            TabManager.getIncognitoFragments()[position] as Fragment
        }else{
            TabManager.getNormalFragments()[position] as Fragment
        }
    }


}
