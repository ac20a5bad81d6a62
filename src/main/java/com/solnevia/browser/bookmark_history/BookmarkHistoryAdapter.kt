/*
 * Supplies the four pager pages in the order collects, bookmarks, reading and history. Each getter
 * returns the fragment that createFragment last built for its position; until the pager asks for
 * that page, it returns the instance created with the adapter.
 */
package com.solnevia.browser.bookmark_history

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.bookmark.BookmarkFragment
import com.solnevia.browser.bookmark.CollectsFragment
import com.solnevia.browser.bookmark.HistoryFragment
import com.solnevia.browser.bookmark.ReadingFragment

class BookmarkHistoryAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private var collectsFragment = CollectsFragment()
    fun getCollectsFragment() = collectsFragment

    private var bookmarkFragment = BookmarkFragment()
    fun getBookmarkFragment() = bookmarkFragment

    private var readingFragment = ReadingFragment()
    fun getReadingFragment() = readingFragment

    private var historyFragment = HistoryFragment()
    fun getHistoryFragment() = historyFragment

    override fun getItemCount(): Int {
        // Must match the branches in createFragment; any position of 3 or more falls through to
        // history.
        return 4
    }

    override fun createFragment(position: Int): BaseFragment<out ViewBinding> {
        return when (position) {
            // Replacing the field keeps the getter pointing at the instance the pager actually
            // shows, not the one built at construction.
            0 -> CollectsFragment().also { collectsFragment = it }
            1 -> BookmarkFragment().also { bookmarkFragment = it }
            2 -> ReadingFragment().also { readingFragment = it }
            else -> HistoryFragment().also { historyFragment = it }
        }
    }


}
