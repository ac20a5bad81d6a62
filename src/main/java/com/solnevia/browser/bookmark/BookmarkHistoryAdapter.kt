/*
 * Supplies the four pager pages from fixed fragment instances held in fields, so the activity can
 * call methods on them directly. createFragment returns those same instances by position. The init
 * block replaces them with any fragments of the same types already held by the activity's fragment
 * manager. setFragmentArguments puts the launch arguments only on the page chosen by the starting
 * index.
 */
package com.solnevia.browser.bookmark

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.parcelable.Folder

class BookmarkHistoryAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * There is one instance per page; the private setter means only the init block can replace it.
     */
    var collectsFragment: CollectsFragment = CollectsFragment()
        private set
    var bookmarkFragment: BookmarkFragment = BookmarkFragment()
        private set
    var readingFragment: ReadingFragment = ReadingFragment()
        private set
    var historyFragment: HistoryFragment = HistoryFragment()
        private set

    init {
        // After recreation the pager reuses the pages restored by the fragment manager.
        fragmentActivity.supportFragmentManager.fragments.forEach {
            // If the manager holds two fragments of the same type, the last one in the list is
            // kept.
            when (it) {
                is CollectsFragment -> collectsFragment = it
                is BookmarkFragment -> bookmarkFragment = it
                is ReadingFragment -> readingFragment = it
                is HistoryFragment -> historyFragment = it
            }
        }
    }

    /**
     * Pages 0 and 1 get arguments only when folder is non-null, carrying both folder and data;
     * pages 2 and 3 always get data, which may be null. Any other index sets nothing.
     */
    fun setFragmentArguments(index: Int, data: Parcelable?, folder: Folder?) {
        when (index) {
            0 -> {
                folder?.let {
                    val args = Bundle().apply {
                        putParcelable("folder", folder)
                        putParcelable("data", data)
                    }
                    collectsFragment.arguments = args
                }
            }

            1 -> {
                folder?.let {
                    val args = Bundle().apply {
                        putParcelable("folder", folder)
                        putParcelable("data", data)
                    }
                    bookmarkFragment.arguments = args
                }
            }

            2 -> {
                val args = Bundle().apply {
                    putParcelable("data", data)
                }
                readingFragment.arguments = args
            }

            3 -> {
                val args = Bundle().apply {
                    putParcelable("data", data)
                }
                historyFragment.arguments = args
            }
        }
    }

    override fun getItemCount(): Int {
        // The fixed count of four matches the tab labels and the 0 to 3 cases in refreshFragment.
        return 4
    }

    /**
     * Position 3, or any value outside 0 to 2, returns historyFragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> collectsFragment
            1 -> bookmarkFragment
            2 -> readingFragment
            else -> historyFragment
        }
    }
}
