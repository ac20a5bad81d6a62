package com.solnevia.browser.reading

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.base.BaseFragment

/**
 * Has two pages: position 0 is bookmarks and 1 is the catalog. Both fragments are created once and
 * returned on every request.
 */
class ReadingCatalogAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    val catalogFragment = ReadingCatalogFragment()
    val bookmarkFragment = ReadingBookmarkFragment()

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): BaseFragment<out ViewBinding> {
        return if (position == 0) {
            bookmarkFragment
        } else {
            catalogFragment
        }
    }
}
