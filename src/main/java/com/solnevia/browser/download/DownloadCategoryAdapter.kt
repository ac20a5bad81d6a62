/*
 * Supplies nine pages of DownloadCategoryFragment to a ViewPager2 and forwards page-level actions
 * to them. Each page has a field created with the adapter, and createFragment tags that instance
 * with an "index" argument before returning it. When the pager restores pages from saved state,
 * its FragmentManager holds other instances, so every public method first runs syncRestored, which
 * rebinds the fields from the managed fragments by that argument. Indexes outside 0..8 fall back
 * to page 0 throughout.
 */
package com.solnevia.browser.download

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class DownloadCategoryAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * One fragment per page, made up front; each becomes a pager page only once createFragment
     * returns it.
     */
    private var fragment0 = DownloadCategoryFragment()
    private var fragment1 = DownloadCategoryFragment()
    private var fragment2 = DownloadCategoryFragment()
    private var fragment3 = DownloadCategoryFragment()
    private var fragment4 = DownloadCategoryFragment()
    private var fragment5 = DownloadCategoryFragment()
    private var fragment6 = DownloadCategoryFragment()
    private var fragment7 = DownloadCategoryFragment()
    private var fragment8 = DownloadCategoryFragment()

    /**
     * The pager's pages live in this activity's manager, which syncRestored scans.
     */
    private val fragmentManager = fragmentActivity.supportFragmentManager

    // Picks up category fragments the pager restored from saved state.
    private fun syncRestored() {
        for (f in fragmentManager.fragments) {
            if (f !is DownloadCategoryFragment) continue
            // A missing Bundle gives null and a missing key gives -1, and neither matches a
            // branch, so such fragments are ignored; if two share an index, the later one in the
            // list wins.
            when (f.arguments?.getInt("index", -1)) {
                0 -> fragment0 = f
                1 -> fragment1 = f
                2 -> fragment2 = f
                3 -> fragment3 = f
                4 -> fragment4 = f
                5 -> fragment5 = f
                6 -> fragment6 = f
                7 -> fragment7 = f
                8 -> fragment8 = f
            }
        }
    }

    /**
     * Despite the name, it only makes the page's fragment leave select mode; for example,
     * loadFragment(12) acts on page 0.
     */
    fun loadFragment(index: Int) {
        syncRestored()
        when (index) {
            0 -> {
                fragment0.exitSelectMode()
            }

            1 -> {
                fragment1.exitSelectMode()
            }

            2 -> {
                fragment2.exitSelectMode()
            }

            3 -> {
                fragment3.exitSelectMode()
            }

            4 -> {
                fragment4.exitSelectMode()
            }

            5 -> {
                fragment5.exitSelectMode()
            }

            6 -> {
                fragment6.exitSelectMode()
            }

            7 -> {
                fragment7.exitSelectMode()
            }

            8 -> {
                fragment8.exitSelectMode()
            }

            else -> {
                fragment0.exitSelectMode()
            }
        }
    }

    override fun getItemCount(): Int {
        // Must stay equal to the number of fragment fields and when branches.
        return 9
    }

    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> {
                val fragment = fragment0
                // This argument is what syncRestored later matches on to find the page again.
                val args = Bundle().apply { putInt("index", 0) }
                fragment.arguments = args
                return fragment
            }

            1 -> {
                val fragment = fragment1
                val args = Bundle().apply { putInt("index", 1) }
                fragment.arguments = args
                return fragment
            }

            2 -> {
                val fragment = fragment2
                val args = Bundle().apply { putInt("index", 2) }
                fragment.arguments = args
                return fragment
            }

            3 -> {
                val fragment = fragment3
                val args = Bundle().apply { putInt("index", 3) }
                fragment.arguments = args
                return fragment
            }

            4 -> {
                val fragment = fragment4
                val args = Bundle().apply { putInt("index", 4) }
                fragment.arguments = args
                return fragment
            }

            5 -> {
                val fragment = fragment5
                val args = Bundle().apply { putInt("index", 5) }
                fragment.arguments = args
                return fragment
            }

            6 -> {
                val fragment = fragment6
                val args = Bundle().apply { putInt("index", 6) }
                fragment.arguments = args
                return fragment
            }

            7 -> {
                val fragment = fragment7
                val args = Bundle().apply { putInt("index", 7) }
                fragment.arguments = args
                return fragment
            }

            8 -> {
                val fragment = fragment8
                val args = Bundle().apply { putInt("index", 8) }
                fragment.arguments = args
                return fragment
            }
        }
        // Any other position falls back to the first category
        return createFragment(0)
    }

    /**
     * Returns whatever handleBackPressed returns for the page's fragment, so calling it also runs
     * that handling.
     */
    fun isFragmentReady(position: Int): Boolean {
        syncRestored()
        return when (position) {
            0 -> fragment0.handleBackPressed()
            1 -> fragment1.handleBackPressed()
            2 -> fragment2.handleBackPressed()
            3 -> fragment3.handleBackPressed()
            4 -> fragment4.handleBackPressed()
            5 -> fragment5.handleBackPressed()
            6 -> fragment6.handleBackPressed()
            7 -> fragment7.handleBackPressed()
            8 -> fragment8.handleBackPressed()
            else -> fragment0.handleBackPressed()
        }
    }

    /**
     * Calls loadDownloads on all nine fragments, whether or not the pager has shown them.
     */
    fun refreshAll() {
        syncRestored()
        fragment0.loadDownloads()
        fragment1.loadDownloads()
        fragment2.loadDownloads()
        fragment3.loadDownloads()
        fragment4.loadDownloads()
        fragment5.loadDownloads()
        fragment6.loadDownloads()
        fragment7.loadDownloads()
        fragment8.loadDownloads()
    }

    /**
     * Each page's ID is its position, so page 4 has ID 4, which keeps the IDs stable across
     * updates.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Only fragments 0, 1 (the video page) and 2 can be reached from outside the adapter.
     */
    fun getFragment0(): DownloadCategoryFragment {
        // Syncing first means the caller gets the instance the pager currently holds after a
        // restore.
        syncRestored()
        return fragment0
    }

    fun getFragment2(): DownloadCategoryFragment {
        syncRestored()
        return fragment2
    }

    /** The video page (position 1). */
    fun getVideoFragment(): DownloadCategoryFragment {
        syncRestored()
        return fragment1
    }

}
