package com.solnevia.browser.reading.bookshelf

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.base.BaseFragment

/**
 * Adapter exchanging the two pages: web books, local books
 */
class AllBookAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val pageFragmentManager = fragmentManager

    /**
     * The latest instance of each page is kept here; createFragment builds a fresh one each time and
     * stores it, so the parent can reach them through the getters.
     */
    private var webBookFragment: WebBookFragment = WebBookFragment()
    private var localBookFragment: LocalBookFragment = LocalBookFragment()

    /**
     * Page 0 is web books and page 1 local books; any position other than 0 maps to the local
     * page.
     */
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): BaseFragment<out ViewBinding> {
        return if (position == 0) {
            WebBookFragment().also { webBookFragment = it }
        } else {
            LocalBookFragment().also { localBookFragment = it }
        }
    }

    fun getLocalBookFragment() =
        (pageFragmentManager.findFragmentByTag("f1") as? LocalBookFragment) ?: localBookFragment

    fun getWebBookFragment() =
        (pageFragmentManager.findFragmentByTag("f0") as? WebBookFragment) ?: webBookFragment
}
