package com.solnevia.browser.bookmark

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class BookmarkSearchAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Each fragment is built once with a "type" argument. createFragment returns these same
     * instances, so the activity's fields point at the fragments given to the pager. In a
     * recreated activity the pager takes back the fragments it restored (tag "f" + position), and
     * so do these fields.
     */
    val typeOneFragment: BookmarkSearchTypeFragment = fragmentActivity.supportFragmentManager.findFragmentByTag("f0") as? BookmarkSearchTypeFragment ?: BookmarkSearchTypeFragment()
    val typeThreeFragment: BookmarkSearchTypeFragment = fragmentActivity.supportFragmentManager.findFragmentByTag("f1") as? BookmarkSearchTypeFragment ?: BookmarkSearchTypeFragment()
    val typeTwoFragment: BookmarkSearchTypeFragment = fragmentActivity.supportFragmentManager.findFragmentByTag("f2") as? BookmarkSearchTypeFragment ?: BookmarkSearchTypeFragment()

    init {
        typeOneFragment.arguments = Bundle().apply { putInt("type", 1) }
        typeThreeFragment.arguments = Bundle().apply { putInt("type", 3) }
        typeTwoFragment.arguments = Bundle().apply { putInt("type", 2) }
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            1 -> typeThreeFragment
            2 -> typeTwoFragment
            else -> typeOneFragment
        }
    }

    /**
     * Must match the three tab titles and the three pages the activity searches.
     */
    override fun getItemCount(): Int = 3
}
