package com.solnevia.browser.reading

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.base.BaseFragment

/**
 * Has two pages: position 0 is bookmarks and 1 is the catalog. A new fragment is created on every
 * request and the matching field is set to it.
 */
class ReadingCatalogAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    var catalogFragment = ReadingCatalogFragment()
        private set
    var bookmarkFragment = ReadingBookmarkFragment()
        private set

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): BaseFragment<out ViewBinding> {
        return if (position == 0) {
            ReadingBookmarkFragment().also { bookmarkFragment = it }
        } else {
            ReadingCatalogFragment().also { catalogFragment = it }
        }
    }
}
