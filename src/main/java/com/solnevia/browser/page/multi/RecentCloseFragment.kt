/*
 * Shows recently closed pages as a list sorted newest first, grouped under sticky headers by close
 * time, and opens a tapped entry through the parent fragment. initViews builds the adapter over
 * the private recentUrls list, which the click listener and the header decoration also read, and
 * then fills that list through loadRecentUrls. loadRecentUrls copies entries from RecentUrlStore,
 * sorts them and notifies the adapter; reloadIfVisible first calls clearRecentUrls on the store.
 * Both return early unless the fragment is added, not detached and its view is ready.
 */
package com.solnevia.browser.page.multi

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.bookmark.StickyDecoration
import com.solnevia.browser.databinding.FragmentMultiListBinding
import com.solnevia.browser.parcelable.RecentUrl
import app.sync.RecentUrlStore
import app.util2.DateUtils

class RecentCloseFragment : BaseFragment<FragmentMultiListBinding>(R.layout.fragment_multi_list) {
    /**
     * Resolved on the first tap, so this fragment must be a child of MultiPageFragment or the cast
     * throws.
     */
    private val pageFragmentLazy = lazy { findParentPageFragment() }
    private val pageFragment
        get() = pageFragmentLazy.value
    lateinit var adapter: RecentCloseAdapter
    private val recentUrls = ArrayList<RecentUrl>()
    override fun initViews() {
        binding.secondTextView.visibility = View.VISIBLE
        binding.firstLinearLayout.visibility = View.INVISIBLE
        adapter = RecentCloseAdapter(recentUrls)
        val v = layoutInflater.inflate(R.layout.item_bookmark, null)
        adapter.setEmptyView(v)
        adapter.setOnItemClickListener { _, _, p ->
            if (p in 0 until recentUrls.size) {
                val recentUrl = recentUrls[p]
                pageFragment.postNewPage(recentUrl.url)
            }
        }
        adapter.draggableModule.isSwipeEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            StickyDecoration(context, true, object : StickyDecoration.GroupProvider {
                // Entries are grouped under the formatted time they were closed
                override fun getGroupName(position: Int): String {
                    // Positions outside the list get an empty group name instead of throwing.
                    return if (position in 0 until recentUrls.size) {
                        val recentUrl = recentUrls[position]
                        DateUtils.format(recentUrl.time)
                    } else {
                        ""
                    }
                }
            })
        )
        loadRecentUrls()
    }
    fun reloadIfVisible() {
        if (!isAdded || isDetached || !isViewReady) return
        RecentUrlStore.clearRecentUrls()
        loadRecentUrls()
    }
    override fun createBinding(contentView: View): FragmentMultiListBinding = FragmentMultiListBinding.bind(contentView)
    fun loadRecentUrls() {
        if (!isAdded || isDetached || !isViewReady) return
        recentUrls.clear()
        val loaded = RecentUrlStore.recentUrls
        recentUrls.addAll(loaded)
        if (recentUrls.size > 1) {
            recentUrls.sortWith(RecentUrlComparator())
        }
        // A full refresh, since the list is cleared and refilled in place.
        adapter.notifyDataSetChanged()
    }
    // Newest entries first
    private class RecentUrlComparator : Comparator<RecentUrl> {
        override fun compare(o1: RecentUrl, o2: RecentUrl): Int {
            // The arguments are swapped so larger times come first: times 100 and 200 are ordered
            // 200, 100.
            return compareValues(o2.time, o1.time)
        }
    }

    private fun findParentPageFragment(): MultiPageFragment {
        return parentFragment as MultiPageFragment
    }
}
