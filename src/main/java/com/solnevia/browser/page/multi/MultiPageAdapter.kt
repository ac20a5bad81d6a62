package com.solnevia.browser.page.multi

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class MultiPageAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Each fragment is created once and returned again from createFragment, so the parent can call
     * them directly. After the parent is recreated they are the fragments the pager restored (tag
     * "f" + position).
     */
    val incognitoFragment = fragmentManager.findFragmentByTag("f0") as? IncognitoFragment ?: IncognitoFragment()
    val normalFragment = fragmentManager.findFragmentByTag("f1") as? NormalFragment ?: NormalFragment()
    val recentCloseFragment = fragmentManager.findFragmentByTag("f2") as? RecentCloseFragment ?: RecentCloseFragment()

    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        // Tab order is incognito, normal, recently closed; any position other than 0 or 2 gives
        // normalFragment.
        return when (position) {
            0 -> incognitoFragment
            2 -> recentCloseFragment
            else -> normalFragment
        }
    }
}
