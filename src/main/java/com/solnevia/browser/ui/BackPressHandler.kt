package com.solnevia.browser.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * A screen part that can take the back key; onBackPressed returns true when it used it.
 */
interface BackPressHandler {
    fun onBackPressed(): Boolean

    companion object {
        /** Offers back to the fragment's children. */
        fun handle(fragment: Fragment): Boolean = offer(fragment.childFragmentManager)

        /** Offers back to the activity's fragments. */
        fun handleBack(activity: FragmentActivity): Boolean = offer(activity.supportFragmentManager)

        // Only resumed fragments (the page on screen in a pager) are asked, newest first; an
        // Availability part uses back when isAvailable() says so.
        private fun offer(manager: FragmentManager): Boolean {
            for (f in manager.fragments.reversed()) {
                if (!f.isResumed) continue
                if (f is BackPressHandler && f.onBackPressed()) return true
                if (f is Availability && f.isAvailable()) return true
            }
            return false
        }
    }
}
