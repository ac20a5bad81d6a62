/*
 * Hosts two ViewPager2 pagers, one for incognito pages and one for normal pages, each filled by
 * its own PageManAdapter over the child fragment manager. Swiping is turned off on both, so the
 * shown page changes only through setCurrentItem. Only the pager matching TabManager.isIncognito()
 * is visible, and it opens on TabManager.getCurrentIndex() without animation.
 */
package com.solnevia.browser.page.fragment

import android.view.View
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentPageManBinding
import com.solnevia.browser.ui.BackPressHandler
import com.solnevia.browser.ui.FragmentBackHandler
import kotlin.properties.Delegates
import app.pages.PageManager as TabManager

class PageManFragment : BaseFragment<FragmentPageManBinding>(R.layout.fragment_page_man), BackPressHandler {
    private val mainActivity by lazy { activity as MainActivity }
    private var incognitoAdapter by Delegates.notNull<PageManAdapter>()
    private var normalAdapter by Delegates.notNull<PageManAdapter>()

    override fun setupPages() {
        incognitoAdapter = PageManAdapter(true,childFragmentManager, lifecycle)
        binding.viewPagerIncognitoPages.isUserInputEnabled = false
        // A limit of 20 keeps up to 20 pages on each side of the current one attached, so
        // switching pages does not destroy their fragments.
        binding.viewPagerIncognitoPages.offscreenPageLimit = 20
        binding.viewPagerIncognitoPages.adapter = incognitoAdapter
        normalAdapter = PageManAdapter(false,childFragmentManager, lifecycle)
        binding.viewPagerPages.isUserInputEnabled = false
        binding.viewPagerPages.offscreenPageLimit = 20
        binding.viewPagerPages.adapter = normalAdapter

        binding.viewPagerIncognitoPages.visibility = if (TabManager.isIncognito()) View.VISIBLE else View.GONE
        binding.viewPagerPages.visibility = if (!TabManager.isIncognito()) View.VISIBLE else View.GONE
        if (TabManager.isIncognito()) {
            // The index is applied only to the visible pager; this method never moves the hidden
            // one.
            binding.viewPagerIncognitoPages.setCurrentItem(TabManager.getCurrentIndex(), false)
        } else {
            binding.viewPagerPages.setCurrentItem(TabManager.getCurrentIndex(), false)
        }
    }

    override fun onBackPressed(): Boolean {
        return FragmentBackHandler.handleBackPress(this)
    }

    override fun bindView(view: View): FragmentPageManBinding {
        return FragmentPageManBinding.bind(view)
    }
}
