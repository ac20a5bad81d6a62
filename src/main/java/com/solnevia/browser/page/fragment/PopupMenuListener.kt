/*
 * Handles a page menu popup. Items 0 and 1 capture the current page, then open a new page with
 * incognito switched off or on. Item 2 closes this page. Unlike PopupActionListener, it passes
 * false to openNewPage and does not check whether the fragment's view is attached.
 */
package com.solnevia.browser.page.fragment

import com.solnevia.browser.MainActivity
import com.solnevia.browser.parcelable.RecentUrl
import com.solnevia.browser.ui.popup.PositionListener
import app.pages.PageManager
import app.sync.RecentUrlStore

class PopupMenuListener(private val fragment: PageFragment, private val activity: MainActivity) : PositionListener {
    override fun onItemSelected(which: Int) {
        when (which) {
            0 -> fragment.captureCurrentPage { i: Int -> this.applyLightMode(activity, i) }

            1 -> fragment.captureCurrentPage { i: Int -> this.applyDarkMode(activity, i) }

            2 -> {
                // Outside private mode the current page is kept in the recent URLs before closing
                if (!fragment.isPrivateMode()) {
                    // A null current site skips the recent-URL entry, but the page is still
                    // closed.
                    val site = fragment.getCurrentSite()
                    if (site != null) {
                        RecentUrlStore.addRecentUrl(RecentUrl(site.url, site.title, System.currentTimeMillis()))
                    }
                }
                // The page is removed by its uuid before refreshMultiPage, so the refresh runs
                // after it is gone.
                activity.removePage(fragment.getPageUuid())
                activity.refreshMultiPage()
            }
        }
    }

    private fun applyLightMode(activity: MainActivity, i: Int) {
        if (PageManager.isIncognitoMode()) {
            PageManager.toggleIncognito()
        }
        activity.openNewPage(false)
    }

    private fun applyDarkMode(activity: MainActivity, i: Int) {
        if (!PageManager.isIncognitoMode()) PageManager.toggleIncognito()
        activity.openNewPage(false)
    }
}
