/*
 * Shows one type of bookmark-search results and lets the user pick a site or act on several at
 * once. The site list and selection state live in BookmarkSearchFragmentModel. Its searchDone flag
 * switches taps from returning a site to the host activity into toggling membership in
 * pendingSites. The bottom bar removes, selects or opens the selected items. Removal deletes rows
 * through DataViewModel, builds one record per row, then uploads collects, bookmarks, readings and
 * histories in that order, each step starting after the previous step's result arrives.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.App
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DateUtils
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.BookmarkSearchFragmentModel
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.databinding.FragmentBookmarkSearchBinding
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.parcelable.BookmarkSearchSite
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.ui.popup.ExtraLinkMoreView
import com.solnevia.browser.ui.popup.PositionListener as OptionSelectListener
import com.solnevia.browser.ui.popup.RemoveConfirmView
import com.solnevia.browser.viewmodel.DataViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * Implements Availability through isAvailable, which ends selection mode and reports whether there
 * was one to end.
 */
class BookmarkSearchTypeFragment : BaseFragment<FragmentBookmarkSearchBinding>(R.layout.fragment_bookmark_search), Availability {

    private lateinit var typeAdapter: BookmarkSearchTypeAdapter

    /**
     * The cast runs on first use and throws ClassCastException if the fragment sits in any
     * activity other than BookmarkSearchActivity.
     */
    private val activityLazy: Lazy<BookmarkSearchActivity> = lazy { activity as BookmarkSearchActivity }
    /**
     * Both view models are scoped to this fragment's own viewModelStore, so their lists and flags
     * outlive a rebuilt view but are not shared with the activity or other fragments.
     */
    private val fragmentModelLazy = createViewModelLazy(
        BookmarkSearchFragmentModel::class,
        { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory }
    )
    private val dataModelLazy = createViewModelLazy(
        DataViewModel::class,
        { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    private val hostActivity by activityLazy
    private val fragmentModel by fragmentModelLazy
    private val dataModel by dataModelLazy

    override fun createBinding(view: View): FragmentBookmarkSearchBinding = FragmentBookmarkSearchBinding.bind(view)

    /**
     * hasMore works as an in-flight guard here: it is set before searchSites and cleared in its
     * callback, so a keyword sent while a search is running is dropped, not queued.
     */
    fun search(keyword: String) {
        if (!isViewAttached()) {
            return
        }
        if (fragmentModel.hasMore) {
            return
        }
        fragmentModel.hasMore = true
        fragmentModel.searchSites(App.currentUserId(), keyword) {
            typeAdapter.notifyDataSetChanged()
            updateBottomBar()
            fragmentModel.hasMore = false
        }
    }

    override fun initViews() {
        val args = arguments
        if (args != null) {
            // The page defaults to 1 when the "type" key is absent; with no arguments at all, the
            // model's current page is kept.
            fragmentModel.page = args.getInt("type", 1)
        }

        // Runs before the adapter exists; this is safe because updateSelectionUi only touches
        // binding views and returns early outside selection mode.
        setupClickListeners()

        typeAdapter = BookmarkSearchTypeAdapter(isDarkMode, fragmentModel.sites)
        typeAdapter.bookmarkSearchFragmentModel = fragmentModel
        // Inflating with a null parent means the header root's layout_* attributes are not
        // applied.
        val headerView = layoutInflater.inflate(R.layout.header_bookmark_search, null)
        typeAdapter.addHeaderView(headerView)
        typeAdapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= fragmentModel.sites.size) return@setOnItemClickListener
            val site = fragmentModel.sites[position]
            // In selection mode a tap toggles the site in pendingSites; otherwise the site is
            // handed straight back to the host activity.
            if (fragmentModel.searchDone) {
                if (fragmentModel.pendingSites.contains(site)) {
                    fragmentModel.pendingSites.remove(site)
                } else {
                    fragmentModel.pendingSites.add(site)
                }
                typeAdapter.notifyDataSetChanged()
                updateSelectionUi()
                hostActivity.hideKeyboardAndClearFocus()
            } else {
                hostActivity.finishWithSite(site)
            }
        }
        // A long press enters selection mode with the pressed site already chosen; it is ignored
        // once the mode is on, and returns true so the press counts as handled.
        typeAdapter.setOnItemLongClickListener { _, _, position ->
            if (fragmentModel.searchDone) return@setOnItemLongClickListener true
            if (position < 0 || position >= fragmentModel.sites.size) return@setOnItemLongClickListener true
            val site = fragmentModel.sites[position]
            fragmentModel.pendingSites.add(site)
            fragmentModel.searchDone = true
            typeAdapter.notifyDataSetChanged()
            updateBottomBar()
            updateSelectionUi()
            hostActivity.hideKeyboardAndClearFocus()
            true
        }
        binding.recyclerView.apply {
            // Item prefetch is turned off for this list.
            layoutManager = LinearLayoutManager(context).also { it.isItemPrefetchEnabled = false }
            adapter = typeAdapter
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag hides the keyboard, so scrolling results is not covered by it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hostActivity.hideKeyboardAndClearFocus()
                }
            }
        })
    }

    /**
     * Returns true only after leaving selection mode; with no selection mode active it changes
     * nothing and returns false.
     */
    override fun isAvailable(): Boolean {
        if (fragmentModel.searchDone) {
            clearSelection()
            return true
        }
        return false
    }

    private fun setupClickListeners() {
        // 返回
        binding.layoutFirst.setOnClickListener {
            if (fragmentModel.searchDone) {
                clearSelection()
            }
        }

        // 移除收藏
        binding.layoutSecond.setOnClickListener {
            // Removal needs selection mode and at least one chosen site. The confirm popup can be
            // closed only by its buttons and is lifted by the bottom-bar margin; confirming runs
            // exportSelectedItems, cancelling does nothing.
            if (!fragmentModel.searchDone) return@setOnClickListener
            if (fragmentModel.pendingSites.isEmpty()) return@setOnClickListener
            val contextLocal = context ?: return@setOnClickListener
            XPopup.Builder(contextLocal)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .offsetY(-resources.getDimension(R.dimen.popupMenuMarginBottomBar).toInt())
                .asCustom(
                    RemoveConfirmView(
                        contextLocal,
                        getString(R.string.bookmark_message_remove_collect),
                        R.string.cancel
                    ).setListeners(
                        { exportSelectedItems() },
                        { }
                    )
                )
                .show()
        }

        // 全选/反选
        binding.layoutFourth.setOnClickListener {
            if (!fragmentModel.searchDone) return@setOnClickListener
            // Toggles between all and none: with 5 sites and 2 chosen, the 3 missing ones are
            // added (the contains check avoids duplicates); a second tap, now 5 of 5, clears the
            // set.
            if (fragmentModel.pendingSites.size == fragmentModel.sites.size) {
                fragmentModel.pendingSites.clear()
            } else {
                fragmentModel.sites.forEach {
                    if (!fragmentModel.pendingSites.contains(it)) {
                        fragmentModel.pendingSites.add(it)
                    }
                }
            }
            typeAdapter.notifyDataSetChanged()
            updateSelectionUi()
        }

        // 更多
        val popupMenuBuilder = XPopup.Builder(activity).atView(binding.layoutThird)
        // The builder is made once, anchored at layoutThird, and reused for each tap.
        binding.layoutThird.setOnClickListener {
            if (!fragmentModel.searchDone) return@setOnClickListener
            if (fragmentModel.pendingSites.isEmpty()) return@setOnClickListener
            // With one site chosen, screenshot and invert-selection stay visible; with several,
            // those are hidden too and MultiItemMoreListener handles the choice.
            if (fragmentModel.pendingSites.size == 1) {
                val site = fragmentModel.pendingSites[0]
                val contextLocal = context ?: return@setOnClickListener
                popupMenuBuilder
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(
                        ExtraLinkMoreView(contextLocal).apply {
                            val hideIds = mutableListOf(
                                R.id.btn_page_secret,
                                R.id.btn_copy_title,
                                R.id.btn_copy_url,
                                R.id.btn_open_browser
                            )
                            withHiddenIds(hideIds)
                            withListener(SingleItemMoreListener(this@BookmarkSearchTypeFragment, site))
                        }
                    )
                    .show()
            } else if (fragmentModel.pendingSites.size > 1) {
                val contextLocal = context ?: return@setOnClickListener
                popupMenuBuilder
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(
                        ExtraLinkMoreView(contextLocal).apply {
                            val hideIds = mutableListOf(
                                R.id.btn_page_secret,
                                R.id.btn_page_screenshot,
                                R.id.btn_copy_title,
                                R.id.btn_copy_url,
                                R.id.btn_invert_selection,
                                R.id.btn_open_browser
                            )
                            withHiddenIds(hideIds)
                            withListener(MultiItemMoreListener(this@BookmarkSearchTypeFragment))
                        }
                    )
                    .show()
            }
        }

        // Has an effect only if the model is already in selection mode, as when the view is
        // rebuilt over a surviving model.
        updateSelectionUi()
    }

    fun clearSelection() {
        // Skipped while the fragment is not added or its view is not ready, because binding and
        // adapter are used below.
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        if (fragmentModel.searchDone) {
            fragmentModel.searchDone = false
            fragmentModel.pendingSites.clear()
            typeAdapter.notifyDataSetChanged()
            updateBottomBar()
        }
    }

    /**
     * The four removed-record lists are cleared first, so records from an earlier removal are not
     * uploaded again.
     */
    private fun exportSelectedItems() {
        setLoadingVisible(true)

        dataModel.removedCollects.clear()
        dataModel.removedBookmarks.clear()
        dataModel.removedReadings.clear()
        dataModel.removedHistories.clear()
        fragmentModel.pendingSites.forEach { site ->
            val value = site.data
            when (value) {
                is Collect -> {
                    dataModel.deleteCollect(value.id)
                    // Collect records are built only for ids above 100; lower ids are deleted but
                    // produce no upload record.
                    if (value.id > 100) {
                        dataModel.removedCollects.add(DCollect(value.self, value.father, value.level, value.type, value.display, value.title, value.url, 1, DateUtils.today().toInt(), DateUtils.now()))
                    }
                }
                is Bookmark -> {
                    dataModel.deleteBookmark(value.id)
                    dataModel.removedBookmarks.add(DBookmark(value.self, value.father, value.level, value.type, value.title, value.url, 1, DateUtils.today().toInt(), DateUtils.now()))
                }
                is Reading -> {
                    dataModel.deleteReading(value.id)
                    dataModel.removedReadings.add(DReading(value.type, value.title, value.url, 1, DateUtils.today().toInt(), DateUtils.now()))
                }
                is History -> {
                    dataModel.deleteHistory(value.id)
                    dataModel.removedHistories.add(DHistory(value.type, value.title, value.url, 1, DateUtils.today().toInt(), DateUtils.now()))
                }
            }
        }

        // Must run before clearSelection, which empties pendingSites; in the other order no site
        // would be removed from the list.
        fragmentModel.sites.removeAll(fragmentModel.pendingSites)
        typeAdapter.notifyDataSetChanged()

        clearSelection()
        // The loading view is hidden after 500 ms whether or not uploads have finished, and only
        // if the view still exists then.
        binding.layoutSecond.postDelayed({
            if (isAdded && !isDetached && isViewReady) {
                setLoadingVisible(false)
            }
        }, 500)
        // Without a login the removal stays local and no upload chain starts.
        if (!isLoggedIn()) return
        loadCollects()
    }

    /**
     * Each step skips ahead when its list is empty, otherwise waits on its result LiveData before
     * calling the next. Example: only readings removed, so collects and bookmarks pass straight
     * through, readings upload, and histories are skipped on the way to onLoadComplete.
     */
    private fun loadCollects() {
        if (dataModel.removedCollects.isEmpty()) {
            loadBookmarks()
            return
        }
        // The observer is registered before the upload call, so the next step is tied to this
        // upload's result.
        dataModel.collectResults.observeOnce(this) { loadBookmarks() }
        dataModel.uploadCollects(dataModel.removedCollects)
    }

    private fun loadBookmarks() {
        if (dataModel.removedBookmarks.isEmpty()) {
            loadReadings()
            return
        }
        dataModel.bookmarkResults.observeOnce(this) { loadReadings() }
        dataModel.uploadBookmarks(dataModel.removedBookmarks)
    }

    private fun loadReadings() {
        if (dataModel.removedReadings.isEmpty()) {
            loadHistories()
            return
        }
        dataModel.readingResults.observeOnce(this) { loadHistories() }
        dataModel.uploadReadings(dataModel.removedReadings)
    }

    private fun loadHistories() {
        if (dataModel.removedHistories.isEmpty()) {
            onLoadComplete()
            return
        }
        dataModel.historyResults.observeOnce(this) { onLoadComplete() }
        dataModel.uploadHistories(dataModel.removedHistories)
    }

    private fun onLoadComplete() {
    }

    // 完成时需要设置面板的可见性
    private fun updateBottomBar() {
        // The bottom panel is shown only in selection mode.
        if (fragmentModel.searchDone) {
            binding.layoutFifth.visibility = View.VISIBLE
        } else {
            binding.layoutFifth.visibility = View.GONE
        }
    }

    private fun updateSelectionUi() {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        if (!fragmentModel.searchDone) {
            return
        }

        // Remove and More are disabled and dimmed to 0.3 while nothing is chosen, and fully opaque
        // otherwise.
        binding.layoutSecond.isClickable = !fragmentModel.pendingSites.isEmpty()
        binding.layoutSecond.alpha = if (fragmentModel.pendingSites.isEmpty()) 0.3f else 1f

        // The non-empty check keeps an empty result list (0 chosen of 0) showing "select all"
        // rather than the revert label; 3 of 3 chosen shows revert.
        val allSelected =
            fragmentModel.pendingSites.isNotEmpty() &&
                fragmentModel.pendingSites.size == fragmentModel.sites.size
        if (allSelected) {
            binding.textViewFifth.text = getText(R.string.select_all_revert)
            binding.imageViewFourth.setImageResource(R.drawable.icon_revert)
        } else {
            binding.textViewFifth.text = getText(R.string.select_all)
            binding.imageViewFourth.setImageResource(R.drawable.icon_select)
        }

        binding.layoutThird.isClickable = !fragmentModel.pendingSites.isEmpty()
        binding.layoutThird.alpha = if (fragmentModel.pendingSites.isEmpty()) 0.3f else 1f

        // The title shows a plain label with no selection and a count otherwise, e.g. 2 for two
        // chosen sites.
        if (fragmentModel.pendingSites.size == 0) {
            binding.textViewSecond.text =
                resources.getString(R.string.bookmark_label_multi_choice)
        } else {
            binding.textViewSecond.text =
                resources.getString(R.string.bookmark_label_multi_choice_2, fragmentModel.pendingSites.size)
        }
    }

    /**
     * Clearing hasMore lets the next search run at once, and siteMap and sites are emptied
     * together.
     */
    fun resetData() {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        fragmentModel.hasMore = false
        fragmentModel.siteMap.clear()
        fragmentModel.sites.clear()
        typeAdapter.notifyDataSetChanged()
    }

    // 单选更多菜单监听器
    private class SingleItemMoreListener(
        private val fragment: BookmarkSearchTypeFragment,
        private val site: BookmarkSearchSite
    ) : OptionSelectListener {
        /**
         * Menu position 1 returns the site to the host and position 2 copies its URL under a fixed
         * label; any other position only leaves selection mode, which also follows both actions.
         */
        override fun onItemSelected(position: Int) {
            when (position) {
                1 -> {
                    fragment.hostActivity.finishWithSite(site)
                }
                2  -> {
                    fragment.hostActivity.setClipboardText("链接", site.url)
                }
            }
            fragment.clearSelection()
        }
    }

    // 多选更多菜单监听器
    private class MultiItemMoreListener(
        private val fragment: BookmarkSearchTypeFragment
    ) : OptionSelectListener {
        /**
         * The URL list is built in pendingSites order before clearSelection empties that list;
         * positions other than 1 only leave selection mode.
         */
        override fun onItemSelected(position: Int) {
            when (position) {
                1 -> {
                    val list = ArrayList<String>()
                    fragment.fragmentModel.pendingSites.forEach {
                        list.add(it.url)
                    }
                    fragment.hostActivity.finishWithUrls(list)
                }
            }
            fragment.clearSelection()
        }
    }
}
