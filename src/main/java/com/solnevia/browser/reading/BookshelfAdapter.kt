package com.solnevia.browser.reading

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.reading.bookshelf.AllBookFragment

/**
 * Three fixed tabs. Position 0 is all books and 1 is bookmarks. Any other position, including
 * out-of-range ones, returns the history fragment.
 */
class BookshelfAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    /**
     * createFragment makes a new instance on every call and stores it here, so callers can reach
     * the most recently created fragment for each tab through the getters.
     */
    var allBookFragment: AllBookFragment = AllBookFragment()
        private set
    var chapterBookmarkFragment: ChapterBookmarkFragment = ChapterBookmarkFragment()
        private set
    var chapterHistoryFragment: ChapterHistoryFragment = ChapterHistoryFragment()
        private set

    override fun createFragment(position: Int): BaseFragment<out ViewBinding> {
        return when (position) {
            0 -> AllBookFragment().also { allBookFragment = it }
            1 -> ChapterBookmarkFragment().also { chapterBookmarkFragment = it }
            else -> ChapterHistoryFragment().also { chapterHistoryFragment = it }
        }
    }

    override fun getItemCount(): Int = 3
}
