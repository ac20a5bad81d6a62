package com.solnevia.browser.page.fragment

import com.solnevia.browser.MainActivity
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.databinding.FragmentPageNewBinding
import com.solnevia.browser.ui.popup.PositionListener
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref
import app.pages.PageManager

/**
 * Total and text are shared refs, so their values are read when an item is picked, not when the
 * listener is built.
 */
class PopupActionListener(private val fragment: PageFragment, private val total: Ref.IntRef, private val activity: MainActivity, private val text: Ref.ObjectRef<String>) : PositionListener {
    override fun onItemSelected(which: Int) {
        // Does nothing if the fragment's view is not ready.
        if (!PageFragment.isViewReady(fragment)) return
        when (which) {
            // A new site is posted only when total is above zero.
            0 -> if (total.element > 0) {
                activity.resetClipboardHelper()
                EventBus.getDefault().post(NewSiteEvent(text.element))
            }
            1 -> PageFragment.captureForCallback(fragment, { i: Int -> this.applyLightModeToggle(activity, i) })
            2 -> PageFragment.captureForCallback(fragment, { i: Int -> this.applyDarkModeToggle(activity, i) })
            // 打开历史
            3 -> fragment.openHistory()
            4 -> {
                // Assumes the binding is a FragmentPageNewBinding. Item 4 jumps to the first page
                // without animation.
                val binding = fragment.getBinding() as FragmentPageNewBinding?
                binding!!.viewPager.setCurrentItem(0, false)
            }
            else -> {}
        }
    }

    /**
     * Leaves incognito mode if it is on, then opens a new page with true.
     */
    private fun applyLightModeToggle(activity: MainActivity, i: Int) {
        if (PageManager.isIncognitoMode()) {
            PageManager.toggleIncognito()
        }
        activity.openNewPage(true)
    }

    /**
     * Turns incognito on only if it is off, so the new page always opens in incognito.
     */
    private fun applyDarkModeToggle(activity: MainActivity, i: Int) {
        if (!PageManager.isIncognitoMode()) PageManager.toggleIncognito()
        activity.openNewPage(true)
    }
}
