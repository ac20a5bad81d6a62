package com.solnevia.browser.reading

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Has two pages: position 0 returns oneFragment and any other position returns twoFragment. Both
 * instances are created with the adapter and kept as properties; after the parent is recreated
 * they are the pages the pager restored (tag "f" + position).
 */
class ReadingSettingAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

    val oneFragment = fragmentManager.findFragmentByTag("f0") as? ReadingSettingOneFragment ?: ReadingSettingOneFragment()
    val twoFragment = fragmentManager.findFragmentByTag("f1") as? ReadingSettingTwoFragment ?: ReadingSettingTwoFragment()

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            oneFragment
        } else {
            twoFragment
        }
    }
}
