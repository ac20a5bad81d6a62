/*
 * Handles popup selections for a PageFragment and ignores them once its view is detached. Item 0
 * clears the clipboard and opens its text as a new site. Items 1 and 2 capture the current page,
 * then open a new page with incognito off or on. Item 3 opens history and item 4 jumps to the
 * first page.
 */
package com.solnevia.browser.page.fragment

import com.solnevia.browser.MainActivity
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.ui.popup.PositionListener
import org.greenrobot.eventbus.EventBus
import app.pages.PageManager
import app.util2.ClipboardHelper

/**
 * Total is the clipboard state (0 empty, 1 a URL, 2 other text) and text the clipboard text, both
 * read when the popup was built.
 */
class PopupActionListener(private val fragment: PageFragment, private val total: Int, private val activity: MainActivity, private val text: String) : PositionListener {
    override fun onItemSelected(which: Int) {
        if (!fragment.isViewAttached()) return
        when (which) {
            // Item 0 does nothing when the clipboard was empty, which is total 0.
            0 -> if (total > 0) {
                ClipboardHelper.instance.clearClip(activity)
                EventBus.getDefault().post(NewSiteEvent(text))
            }
            1 -> fragment.captureCurrentPage { i: Int -> this.applyLightModeToggle(activity, i) }
            2 -> fragment.captureCurrentPage { i: Int -> this.applyDarkModeToggle(activity, i) }
            // 打开历史
            3 -> fragment.openHistory()
            4 -> {
                // Item 4 jumps to the first page without animation.
                fragment.binding.viewPager.setCurrentItem(0, false)
            }
            else -> {}
        }
    }

    /**
     * Toggles only when incognito is active, so the new page always opens in normal mode.
     */
    private fun applyLightModeToggle(activity: MainActivity, i: Int) {
        if (PageManager.isIncognitoMode()) {
            PageManager.toggleIncognito()
        }
        activity.openNewPage(true)
    }

    /**
     * Toggles only when not already incognito, so the new page opens in incognito mode.
     */
    private fun applyDarkModeToggle(activity: MainActivity, i: Int) {
        if (!PageManager.isIncognitoMode()) PageManager.toggleIncognito()
        activity.openNewPage(true)
    }
}
