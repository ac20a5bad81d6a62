/*
 * Shows the current user's saved reading entries in a paged, sorted list, and hands a chosen
 * entry's URL back to the host activity as the activity result. Loading goes through
 * ReadingFragmentModel: refreshData fetches the first page on setup and again on resume when a
 * stored change time is newer than lastTime, and loadMore appends pages when scrolling stops at
 * the bottom. The view-model flags isRefreshing, isLoading, hasMore and isEditMode decide which
 * loads may start. A long press enters an edit mode in which selectedIds and selectedReadings are
 * updated together. The clear action instead walks every page from offset 0, passes each page to
 * BookmarkHistoryActivity, then deletes all entries.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.App
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.ReadingFragmentModel
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.databinding.FragmentReadingBinding
import com.solnevia.browser.network.DReading
import com.solnevia.browser.ui.Availability
import com.solnevia.browser.ui.popup.ClearConfirmView
import com.solnevia.browser.ui.popup.LinkMoreView
import com.solnevia.browser.ui.popup.RemoveConfirmView
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import app.util2.DateUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class ReadingFragment : BaseFragment<FragmentReadingBinding>(R.layout.fragment_reading), Availability {

    // ==============================================================
    // 字段声明
    // ==============================================================

    private val viewModel: ReadingFragmentModel by viewModels()
    /**
     * Resolved on first use by casting getActivity(); the cast throws if the fragment has no host
     * or the host is not a BookmarkHistoryActivity.
     */
    private val historyActivity: BookmarkHistoryActivity by lazy { resolveHistoryActivity() }
    /** 列表适配器。 */
    private lateinit var adapter: ReadingAdapter

    /** 页码加一并加载下一页阅读记录。 */
    private fun loadNextPage() {
        // The page number is raised before the offset is computed, so with pageSize 20 the first
        // call after a reset to 0 reads offset 0, and the next call reads offset 20.
        viewModel.position = viewModel.position + 1
        val offset = (viewModel.position - 1) * viewModel.pageSize
        val result = viewModel.getReadingPage(App.currentUserId(), offset, viewModel.pageSize)
        // Observes with the fragment itself as lifecycle owner, unlike the other loads, which use
        // viewLifecycleOwner.
        result.observeOnce(this) { onNextPageLoaded(it) }
    }

    /** 将本页记录交给宿主 Activity；最后一页后清空列表，否则继续加载下一页。 */
    private fun onNextPageLoaded(items: List<Reading>) {
        // An empty page ends the walk; this happens when the total is an exact multiple of
        // pageSize, e.g. 40 entries give pages of 20, 20, then 0.
        if (items.isEmpty()) {
            clearAllItems()
            return
        }

        // Each entry is rebuilt with the constant 1, today's date and the current time, so the
        // stored timestamps of the entries are not carried over.
        val list = ArrayList<DReading>()
        items.forEach {
            list.add(
                DReading(
                    it.type,
                    it.title,
                    it.url,
                    1,
                    DateUtils.today().toInt(),
                    DateUtils.now()
                )
            )
        }
        // The page is handed over before the end check, so the last, short page is also passed on.
        historyActivity.insertReadings(list)
        // A short page is the last one: with pageSize 20 and 45 entries the pages hold 20, 20 and
        // 5, and the third one triggers the delete.
        if (items.size < viewModel.pageSize) {
            clearAllItems()
            return
        }
        // Recursing through the observer keeps each read after the previous one; the delete only
        // runs after the last read, so the offsets stay valid.
        loadNextPage()
    }

    /** 获取宿主 Activity。 */
    private fun resolveHistoryActivity(): BookmarkHistoryActivity {
        return getActivity() as BookmarkHistoryActivity
    }

    /** 单项点击：切换选择或返回 URL。 */
    private fun onItemClick(position: Int) {
        // Positions outside the in-memory list are ignored.
        if (position < 0 || position >= viewModel.readings.size) return
        val reading = viewModel.readings[position]

        if (viewModel.isEditMode) {
            // Toggles the item, keeping the id set and the reading list in step so that the two
            // never disagree.
            if (viewModel.selectedIds.contains(reading.id)) {
                viewModel.selectedIds.remove(reading.id)
                if (viewModel.selectedReadings.contains(reading)) {
                    viewModel.selectedReadings.remove(reading)
                }
            } else {
                viewModel.selectedIds.add(reading.id)
                viewModel.selectedReadings.add(reading)
            }
            // A full redraw refreshes the selection marks on every row.
            adapter.notifyDataSetChanged()
            updateSelectButtons()
            return
        }

        // Outside edit mode a click returns the URL, the flag 4 and the Reading itself with
        // RESULT_OK, and closes the activity; nothing happens if the fragment has no host.
        val data = Intent()
        data.putExtra("url", reading.url)
        data.putExtra("fav", 4)
        data.putExtra("data", reading)
        val activity = getActivity()
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
    }

    /** 长按进入编辑模式并选中项。 */
    private fun onItemLongClick(position: Int): Boolean {
        // While already editing, a long press is consumed without changing the selection.
        if (viewModel.isEditMode) {
            return true
        }

        if (position < 0 || position >= viewModel.readings.size) return true
        val reading = viewModel.readings[position]

        // Enters edit mode with the pressed item as the first selection.
        viewModel.isEditMode = true
        viewModel.selectedIds.add(reading.id)
        viewModel.selectedReadings.add(reading)

        adapter.notifyDataSetChanged()

        // 更新编辑模式的按钮状态
        updateEditModeViews()

        // 初始化选择状态
        updateSelectButtons()
        return true
    }

    /** 添加滚动监听，处理分页加载。 */
    private fun addScrollListener() {
        // Called 500 ms after initViews, so it checks again that the fragment and its view still
        // exist.
        if (!isAdded || isDetached) return
        if (!isViewReady) return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // When scrolling settles, isBusy is cleared; DRAGGING and SETTLING set it, so
                    // it is true only while the list moves.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 滚动停止
                        if (viewModel.isBusy) {
                            viewModel.isBusy = false
                        }
                        // 检查是否到达底部并加载更多数据
                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                            val lastView = layoutManager.findViewByPosition(lastVisiblePosition)
                            // More is loaded only when the last fully visible item sits flush with
                            // the bottom edge and is the adapter's last item, e.g. item 20 of
                            // itemCount 21.
                            if (lastView != null &&
                                lastView.bottom == layoutManager.height
                            ) {
                                if (lastVisiblePosition == adapter.itemCount - 1) {
                                    loadMore()
                                }
                            }
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // 用户正在拖动
                        viewModel.isBusy = true
                    }

                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // 惯性滚动
                        viewModel.isBusy = true
                    }
                }
            }

        })
    }

    private fun setupActions() {
        binding.btnClear.setOnClickListener {
            onClearClick(it)
        }
        binding.btnDelete.setOnClickListener {
            onDeleteClick(it)
        }
        binding.btnSelectAll.setOnClickListener {
            onSelectAllClick(it)
        }

        // One builder, anchored at btnMore, is created here and reused for every tap on that
        // button.
        val linkMorePop = XPopup.Builder(getActivity()).atView(binding.btnMore)
        binding.btnMore.setOnClickListener {
            onMoreClick(linkMorePop, it)
        }

        // Sets the first button state; it has no effect outside edit mode.
        updateSelectButtons()
    }

    private fun onClearClick(view: View) {
        // Clearing is offered only outside edit mode.
        if (!viewModel.isEditMode) {
            showClearConfirm()
        }
    }

    private fun showClearConfirm() {
        // Nothing to clear when the list is empty, and no dialog without a context.
        if (viewModel.readings.size <= 0) return
        val context = getContext() ?: return

        // Back and outside touches are disabled, so the dialog closes only through its buttons; it
        // is shifted up by the x50 dimension.
        val popup = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .offsetY(-resources.getDimension(R.dimen.x50).toInt())
        val contentView = ClearConfirmView(context, R.string.clear_articles_title, R.string.clear_articles)
        popup.asCustom(contentView.setListeners({ onClearConfirmed() }, { onClearCancelled() })).show()
    }

    private fun onClearConfirmed() {
        // Confirming restarts the page walk at offset 0, which exports every entry before deleting
        // them all.
        resetPageAndLoad()
    }

    private fun onClearCancelled() {
    }

    /**
     * Deletes every stored entry for the current user, then empties the shared list that the
     * adapter displays; the footer and the edit state are left as they are.
     */
    private fun clearAllItems() {
        viewModel.deleteAllReadings(App.currentUserId())
        viewModel.readings.clear()
        adapter.notifyDataSetChanged()
    }

    private fun onDeleteClick(view: View) {
        if (viewModel.isEditMode && viewModel.selectedIds.isNotEmpty()) {
            // The count comes from selectedReadings; more than one picks the plural message with
            // the number filled in.
            val selectedCount: Int = viewModel.selectedReadings.size
            val deleteMessage: String =
                if (selectedCount > 1) getString(R.string.dialog_delete_links, selectedCount)
                else getString(R.string.dialog_delete_link)
            val context = getContext() ?: return
            val popup = XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .offsetY(-resources.getDimension(R.dimen.x50).toInt())
            val contentView = RemoveConfirmView(context, deleteMessage, R.string.delete)
            popup.asCustom(contentView.setListeners({ onDeleteConfirmed() }, { onDeleteCancelled() })).show()
        }
    }

    private fun onDeleteConfirmed() {
        delete()
    }

    private fun onDeleteCancelled() {
    }

    private fun onSelectAllClick(view: View) {
        if (!viewModel.isEditMode) return

        // When every reading is selected, the button clears both collections; otherwise it adds
        // only the missing ones, so no reading is added twice.
        if (viewModel.selectedIds.size == viewModel.readings.size) {
            // deselect all
            viewModel.selectedIds.clear()
            viewModel.selectedReadings.clear()
        } else {
            // select all
            for (reading in viewModel.readings) {
                if (!viewModel.selectedIds.contains(reading.id)) {
                    viewModel.selectedIds.add(reading.id)
                    viewModel.selectedReadings.add(reading)
                }
            }
        }
        adapter.notifyDataSetChanged()

        // 更新选择状态
        updateSelectButtons()
    }

    private fun onMoreClick(linkMorePop: XPopup.Builder, view: View) {
        if (!viewModel.isEditMode) return
        // Needs edit mode and at least one selected entry.
        if (viewModel.selectedIds.isEmpty()) return

        val selectedCount: Int = viewModel.selectedReadings.size
        // With one selection, the copy and share items are hidden; index 0 returns the URLs, and
        // index 1 puts the first selected URL on the clipboard and refreshes the host.
        if (selectedCount == 1) {
            val context = getContext() ?: return
            val contentView = LinkMoreView(context)
                .setHiddenItems(mutableListOf(R.id.copy_link, R.id.share_link))
                .setIndexListener(object : LinkMoreView.IndexListener {
                    override fun onIndexSelected(index: Int) {
                        when (index) {
                            0 -> {
                                // open in new tab
                                val urls = ArrayList<String>()
                                for (reading in viewModel.selectedReadings) {
                                    urls.add(reading.url)
                                }
                                // The URLs go back under "urls" with RESULT_OK, and the activity
                                // finishes.
                                val data = Intent()
                                data.putStringArrayListExtra("urls", urls)
                                val activity = getActivity()
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK, data)
                                    activity.finish()
                                }
                            }

                            1 -> {
                                // copy link
                                val reading = viewModel.selectedReadings[0]
                                // baseActivity may be null, in which case nothing is copied but
                                // the host is still refreshed.
                                val activity = baseActivity
                                if (activity != null) {
                                    activity.setClipboardTextDefaults("链接", reading.url)
                                }
                                historyActivity.refreshFragment()
                            }
                        }
                    }
                })
            linkMorePop.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(contentView)
                .show()
        } else if (selectedCount > 1) {
            val context = getContext() ?: return
            val contentView = LinkMoreView(context)
                .setHiddenItems(mutableListOf(R.id.copy_link, R.id.collect_link, R.id.edit_link, R.id.share_link))
                .setIndexListener(object : LinkMoreView.IndexListener {
                    override fun onIndexSelected(index: Int) {
                        when (index) {
                            0 -> {
                                // 新建标签
                                val urls = ArrayList<String>()
                                for (reading in viewModel.selectedReadings) {
                                    urls.add(reading.url)
                                }
                                val data = Intent()
                                data.putStringArrayListExtra("urls", urls)
                                val activity = getActivity()
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK, data)
                                    activity.finish()
                                }
                            }
                        }
                    }
                })
            linkMorePop.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(contentView)
                .show()
        }
    }

    /**
     * Paging is skipped while a load or refresh runs, in edit mode, on an empty list, or once
     * hasMore has been set after a short page.
     */
    private fun loadMore() {
        if (!isAdded || isDetached) return
        if (!isViewReady) return
        if (viewModel.isLoading) return
        if (viewModel.hasMore) return
        if (viewModel.isRefreshing) return
        if (viewModel.isEditMode) return
        if (viewModel.readings.isEmpty()) return

        viewModel.isLoading = true
        // The offset is the number of entries already held, e.g. 20 after the first page.
        val result = viewModel.getReadingPage(App.currentUserId(), viewModel.readings.size, viewModel.pageSize)
        result.observeOnce(viewLifecycleOwner) { onLoadMoreResult(it) }
    }

    private fun onLoadMoreResult(items: List<Reading>) {
        if (items.isNotEmpty()) {
            viewModel.readings.addAll(items)
            // The whole list is re-sorted after each append, using Reading.compareTo.
            sortList(viewModel.readings)
            adapter.notifyDataSetChanged()
        }
        // A short or empty page marks the end: hasMore becomes true, which makes loadMore return
        // early, and one end footer is added until the next refresh removes it.
        if (items.size < viewModel.pageSize) {
            // last page
            viewModel.hasMore = true
            val tailView = layoutInflater.inflate(R.layout.layout_article_load_end, null)
            adapter.addFooterView(tailView)
        }
        updateEditModeViews()
        // isLoading is cleared last, after the list and the views are updated.
        viewModel.isLoading = false
    }

    /** 记录有变更时刷新列表。 */
    override fun onResume() {
        super.onResume()
        // The stored time defaults to 0 when absent, so a refresh happens only when a time newer
        // than the last refresh start has been written.
        if (MMKV.defaultMMKV().getLong("readings_changed_time", 0L) > viewModel.lastTime) {
            refreshData()
        }
    }

    private fun refreshData() {
        if (!isAdded || isDetached) return
        if (!isViewReady) return
        if (viewModel.isRefreshing) return

        // lastTime is taken at the start, so a change written during this load still counts as
        // newer on the next resume.
        viewModel.lastTime = System.currentTimeMillis()
        viewModel.isRefreshing = true
        // Resetting hasMore and removing the footer allows paging again from the first page.
        viewModel.hasMore = false
        adapter.removeAllFooterView()
        val result = viewModel.getReadingPage(App.currentUserId(), 0, viewModel.pageSize)
        result.observeOnce(viewLifecycleOwner) { onRefreshResult(it) }
    }

    private fun onRefreshResult(items: List<Reading>) {
        // A refresh replaces the list and always leaves edit mode with an empty selection.
        viewModel.readings.clear()
        viewModel.readings.addAll(items)
        sortList(viewModel.readings)
        viewModel.isEditMode = false
        viewModel.selectedIds.clear()
        viewModel.selectedReadings.clear()
        adapter.notifyDataSetChanged()

        updateEditModeViews()

        // Finds the index of the reading passed in the arguments by id, then drops it so the
        // scroll happens only once.
        var scrollPos = -1
        val target = viewModel.currentReading
        if (target != null) {
            for (i in viewModel.readings.indices) {
                if (viewModel.readings[i].id == target.id) {
                    scrollPos = i
                }
            }
            viewModel.currentReading = null
        }
        if (scrollPos > -1) {
            // The 100 ms delay lets the list lay out the new rows before scrolling.
            binding.recyclerView.postDelayed({
                scrollToPosition(scrollPos)
            }, 100)
        }

        viewModel.isRefreshing = false
    }

    /**
     * Estimates the distance from the first visible row's height, assuming equal row heights:
     * first visible row 2, height 120 px, target 10 gives dy 960.
     */
    private fun scrollToPosition(position: Int) {
        if (!isAdded || isDetached) return
        if (!isViewReady) return
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val firstView = layoutManager.findViewByPosition(firstCompletelyVisiblePosition)
        if (firstView != null) {
            val itemHeight = firstView.height
            val dy = (position - firstCompletelyVisiblePosition) * itemHeight
            binding.recyclerView.scrollBy(0, dy)
        }
    }

    private fun sortList(list: MutableList<Reading>) {
        list.sortWith { o1: Reading, o2: Reading -> compareReadings(o1, o2) }
    }

    private fun compareReadings(item1: Reading, item2: Reading): Int {
        return item1.compareTo(item2)
    }

    private fun resetPageAndLoad() {
        // Set to 0 so that loadNextPage raises it to 1 and reads offset 0.
        viewModel.position = 0
        loadNextPage()
    }

    /**
     * The normal bar is made INVISIBLE and keeps its space, while the edit bottom bar is GONE
     * outside edit mode.
     */
    private fun updateEditModeViews() {
        if (viewModel.isEditMode) {
            // 切换到编辑模式的按钮状态
            binding.layoutNormal.visibility = View.INVISIBLE
            binding.layoutEdit.visibility = View.VISIBLE
            binding.layoutEditBottom.visibility = View.VISIBLE
        } else {
            // 切换到正常模式的按钮状态
            binding.layoutNormal.visibility = View.VISIBLE
            binding.layoutEdit.visibility = View.INVISIBLE
            binding.layoutEditBottom.visibility = View.GONE
        }
    }

    /**
     * Delete and more are dimmed to 0.3 and unclickable with no selection; the label switches to
     * deselect when every reading is selected, and the counts use selectedIds.
     */
    private fun updateSelectButtons() {
        if (!isAdded || isDetached) return
        if (!isViewReady) return
        if (viewModel.isEditMode) {
            binding.btnDelete.isClickable = viewModel.selectedIds.isNotEmpty()
            binding.btnDelete.alpha = if (viewModel.selectedIds.isNotEmpty()) 1.0f else 0.3f

            if (viewModel.selectedIds.isNotEmpty() &&
                viewModel.selectedIds.size == viewModel.readings.size
            ) {
                binding.tvSelectAll.text = getText(R.string.deselect_all)
                binding.ivSelectAll.setImageResource(R.drawable.ic_checked)
            } else {
                binding.tvSelectAll.text = getText(R.string.select_all)
                binding.ivSelectAll.setImageResource(R.drawable.ic_uncheck)
            }

            binding.btnMore.isClickable = viewModel.selectedIds.size > 0
            binding.btnMore.alpha = if (viewModel.selectedIds.size > 0) 1.0f else 0.3f

            if (viewModel.selectedIds.size == 0) {
                binding.tvSelectedCount.text = resources.getString(R.string.select_links)
            } else {
                binding.tvSelectedCount.text = resources.getString(R.string.selected_links, viewModel.selectedIds.size)
            }
        }
    }

    /**
     * Each selected entry is exported as a DReading, deleted by id and removed from the shared
     * list; then the batch goes to the host, which is asked to refresh.
     */
    private fun delete() {
        val list = ArrayList<DReading>()
        for (reading in viewModel.selectedReadings) {
            list.add(
                DReading(
                    reading.type,
                    reading.title,
                    reading.url,
                    1,
                    DateUtils.today().toInt(),
                    DateUtils.now()
                )
            )
            viewModel.deleteReading(reading.id)
            viewModel.readings.remove(reading)
        }
        historyActivity.insertReadings(list)
        historyActivity.refreshFragment()
    }

    override fun createBinding(view: View): FragmentReadingBinding {
        return FragmentReadingBinding.bind(view)
    }

    override fun initViews() {
        setupActions()

        val darkTheme: Boolean = isDarkMode

        // The adapter shares viewModel.readings, so changes to that list appear after a
        // notifyDataSetChanged call.
        adapter = ReadingAdapter(darkTheme, viewModel.readings)
        adapter.adapterViewModel = viewModel

        // The empty-state layout is added as a header.
        val emptyView =layoutInflater.inflate(R.layout.room_empty_view, null)
        adapter.addHeaderView(emptyView)

        adapter.setOnItemClickListener { view, itemView, position ->
            onItemClick(position)
        }
        adapter.setOnItemLongClickListener { view, itemView, position ->
            onItemLongClick(position)
        }

        val context = requireContext()
        binding.recyclerView
            .setLayoutManager(
                WrapLinearLayoutManager(context)
            )
        binding.recyclerView.adapter = adapter

        // The scroll listener is attached 500 ms later.
        binding.recyclerView.postDelayed({
            addScrollListener()
        }, 500)

        // get arguments
        val arguments = arguments
        // A Reading passed as "data" becomes the row to scroll to after the first refresh.
        if (arguments != null) {
            val reading: Reading? = arguments.getParcelable<Reading>("data")
            if (reading != null) {
                viewModel.currentReading = reading
            }
        }

        // The first page loads here, after the adapter and the layout manager are in place.
        refreshData()
    }

    /**
     * In edit mode this leaves edit mode and returns true; otherwise it returns false and changes
     * nothing.
     */
    override fun isAvailable(): Boolean {
        if (viewModel.isEditMode) {
            resetSelectionMode()
            return true
        } else {
            return false
        }
    }

    /** 退出编辑模式并清空选择。 */
    fun resetSelectionMode() {
        if (!isAdded || isDetached) return
        if (!isViewReady) return
        // Clears both selection collections together and restores the normal buttons.
        if (viewModel.isEditMode) {
            viewModel.isEditMode = false
            viewModel.selectedIds.clear()
            viewModel.selectedReadings.clear()
            adapter.notifyDataSetChanged()
            updateEditModeViews()
        }
    }
}
