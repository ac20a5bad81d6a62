/*
 * Shows the reading screen's chapter history as a paged list with a date header for each position,
 * and lets the user open a chapter or select records to delete or copy. The adapter is created
 * from the view model's chapters list, and loading and deleting change that list. refresh loads
 * the first page and replaces the list. Scrolling to the last item calls loadMore, which appends
 * the next page until an empty page marks the end. After every selection change, the edit mode and
 * selection counts are sent to ReadingActivity, and flags in the view model keep loads from
 * overlapping.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DateUtils
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.databinding.FragmentChapterHistoryBinding
import com.solnevia.browser.network.DChapterHistory
import com.tencent.mmkv.MMKV

class ChapterHistoryFragment :
    BaseFragment<FragmentChapterHistoryBinding>(R.layout.fragment_chapter_history) {
    private lateinit var adapter: ChapterHistoryAdapter
    /**
     * The cast runs on first use, so the fragment must be hosted by a ReadingActivity or that
     * first access throws.
     */
    private val activityLazy: Lazy<ReadingActivity> = lazy { activity as ReadingActivity }

    override fun createBinding(view: View): FragmentChapterHistoryBinding {
        return FragmentChapterHistoryBinding.bind(view)
    }

    private val readingActivity: ReadingActivity
        get() = activityLazy.value

    private val viewModelLazy: Lazy<ChapterHistoryFragmentModel> = viewModels()

    private val viewModel: ChapterHistoryFragmentModel
        get() = viewModelLazy.value

    /**
     * This is read from MMKV on every access, with 1 as the default, and isDarkMode is true only
     * for the value 1.
     */
    override val darkMode: Int get() {
        return MMKV.defaultMMKV().getInt("reading_dark_mode", 1)
    }

    override val isDarkMode: Boolean get() {
        return darkMode == 1
    }

    private var decoration: ChapterHistoryDecoration? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        adapter = ChapterHistoryAdapter(viewModel.chapters, isDarkMode, false)

        val footer = layoutInflater.inflate(R.layout.layout_flow_chapter_footer, null)
        adapter.setEmptyView(footer)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // 点击事件处理
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= viewModel.chapters.size) return@setOnItemClickListener

            // In edit mode a tap only toggles selection and never opens a chapter.
            if (adapter.isEditMode) {
                // 编辑模式下切换选择状态
                adapter.toggleChapter(position,viewModel.chapters[position])
                updateSelectionState()
                return@setOnItemClickListener
            }

            val chapter = viewModel.chapters[position]
            // URLs with the FILE### prefix go to jumpToChapter, and all others go to goToChapter;
            // both calls get the chapter URL and the book URL.
            if (chapter.url.startsWith("FILE###")) {
                readingActivity.jumpToChapter(chapter.url,chapter.bookUrl)
                return@setOnItemClickListener
            }
            // 跳转到章节
            readingActivity.goToChapter(chapter.url,chapter.bookUrl)
        }

        // 长按事件处理
        adapter.setOnItemLongClickListener { _, _, position ->
            if (adapter.isEditMode) return@setOnItemLongClickListener true

            if (position >= 0 && position < viewModel.chapters.size) {
                // 进入编辑模式并选中当前项
                enterEditMode()
                adapter.toggleChapter(position,viewModel.chapters[position])
                updateSelectionState()
            }
            true
        }

        updateDecoration()
        applyDarkMode(isDarkMode)
        refresh()

        // The scroll listener is added after 500 ms, so the view state is checked again because
        // the fragment may have lost its view by then.
        binding.recyclerView.postDelayed({
            if (!isAdded || isDetached || !isViewReady) return@postDelayed
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // isScrolling is true while dragging or settling and false once idle,
                            // and refresh does nothing while it is true.
                            if (viewModel.isScrolling) {
                                viewModel.isScrolling = false
                            }

                            val layoutManager = recyclerView.layoutManager
                            if (layoutManager is LinearLayoutManager) {
                                val lastPosition =
                                    layoutManager.findLastCompletelyVisibleItemPosition()
                                val lastView = layoutManager.findViewByPosition(lastPosition)
                                // The list counts as at the bottom only when the last completely
                                // visible row's bottom edge equals the layout height. That row
                                // must also be the adapter's last item: with 100 items,
                                // lastPosition 99 and itemCount 100 trigger loadMore.
                                val isScrolledToBottom =
                                    lastView?.let { it.bottom == layoutManager.height } ?: false
                                if (isScrolledToBottom) {
                                    // 滚动到底部，加载更多分页数据
                                    if (lastPosition == adapter.itemCount - 1) {
                                        loadMore()
                                    }
                                }
                            }
                        }

                        RecyclerView.SCROLL_STATE_SETTLING ->
                            viewModel.isScrolling = true

                        RecyclerView.SCROLL_STATE_DRAGGING ->
                            viewModel.isScrolling = true

                    }
                }
            })
        }, 500)
    }

    private fun updateDecoration() {
        // The old decoration is removed before the new one is added, so repeated calls from
        // applyDarkMode never stack header drawings.
        decoration?.let { binding.recyclerView.removeItemDecoration(it) }
        decoration = ChapterHistoryDecoration(
            requireContext(),
            isDarkMode,
            object : ChapterHistoryDecoration.HeaderProvider {
                override fun getHeader(position: Int): String {
                    // 确保position在有效范围内
                    return if (position >= 0 && position < viewModel.chapters.size) {
                        val time = viewModel.chapters[position].time
                        DateUtils.formatDateString(time)
                    } else {
                        ""
                    }
                }
            })
        binding.recyclerView.addItemDecoration(decoration!!)
    }

    private fun updateSelectionState() {
        // The arguments are: whether all items are selected, the selected count, copy enabled only
        // for exactly one selection, and delete enabled for any selection.
        readingActivity.updateSelectionState(
            adapter.isAllSelected,
            adapter.selectedChapters.size,
            adapter.selectedChapters.size == 1, // 只有选中一项时才启用复制
            adapter.selectedChapters.size > 0
        )
    }

    fun delete() {
        if (!isViewAttached()) return
        if (!adapter.isEditMode) return
        if (adapter.selectedChapters.isNotEmpty()) {
            val delArray: MutableList<DChapterHistory> = mutableListOf()
            adapter.selectedChapters.forEach {
                // Each selected record is turned into a DChapterHistory with its date converted by
                // toDayInt, then deleted by id and removed from the shown list. The collected
                // records are passed to the activity afterwards.
                delArray.add(DChapterHistory(it.title, it.url, it.bookUrl, 1, DateUtils.toDayInt(it.date), it.time))
                viewModel.deleteChapterHistory(it.id)
                viewModel.chapters.remove(it)
            }
            readingActivity.onHistoriesLoaded(delArray)
            adapter.clearSelection()
            updateSelectionState()
        }
    }

    fun copyLink() {
        if (!isViewAttached()) return
        if (!adapter.isEditMode) return
        // Only the first selected record's URL is copied. updateSelectionState enables copying
        // only when exactly one record is selected.
        if (adapter.selectedChapters.isNotEmpty()) {
            (activity as? BaseActivity)?.setClipboardTextDefaults(
                "链接",
                adapter.selectedChapters[0].url
            )
        }
    }

    fun selectAll() {
        if (!isViewAttached()) return
        if (adapter.isEditMode) {
            adapter.toggleSelectAll()
            updateSelectionState()
        }
    }

    fun handleBack() {
        if (!isViewAttached()) return
        if (adapter.isEditMode) {
            tryExitEditMode()
        }
    }

    // 进入编辑模式
    fun enterEditMode() {
        if (!isViewAttached()) return
        // On entry the activity is told first; on exit it is told last, after the adapter's
        // selection is cleared.
        readingActivity.setEditMode(true)
        adapter.setEditMode(true)
        adapter.clearSelection()
        updateSelectionState()
    }

    // 退出编辑模式
    fun exitEditMode() {
        if (!isViewAttached()) return
        adapter.setEditMode(false)
        adapter.clearSelection()
        updateSelectionState()
        readingActivity.setEditMode(false)
    }

    // 尝试退出编辑模式
    fun tryExitEditMode(): Boolean {
        // The return value says whether edit mode was actually left, and it is false when the view
        // is not attached.
        if (!isViewAttached()) return false
        if (adapter.isEditMode) {
            exitEditMode()
            return true
        }
        return false
    }

    // 加载更多历史记录（用于滚动加载）
    private fun loadMore() {
        // Paging stops once the end is reached, in edit mode, without a current user, on an empty
        // list, or while a page is already loading.
        if (!isAdded || isDetached || !isViewReady) return
        if (viewModel.isReachedEnd) return
        if (adapter.isEditMode) return
        if (App.currentUser() == null) return
        if (viewModel.chapters.isEmpty() || viewModel.isLoadingMore) return
        viewModel.isLoadingMore = true

        // The current list size is the offset: with 100 records loaded and pageSize 100, this asks
        // for the records from offset 100 onward.
        val loaded = viewModel.getChapterHistoryPage(accountName, viewModel.chapters.size, viewModel.pageSize)
        loaded.observeOnce(
            viewLifecycleOwner
        ) { values ->
            if (!isAdded || isDetached || !isViewReady) return@observeOnce
            // 添加新数据
            if (values.isNotEmpty()) {
                viewModel.chapters.addAll(values)
                adapter.clearSelection()
            } else {
                // 没有更多数据
                viewModel.isReachedEnd = true
                val footer =
                    layoutInflater.inflate(R.layout.view_list_footer_text, null)
                adapter.addFooterView(footer)
            }
            viewModel.isLoadingMore = false
        }
    }

    // 重新加载第一页
    fun refresh() {
        if (!isAdded || isDetached || !isViewReady) return
        // Refresh is skipped while the list is scrolling or while another refresh is pending. The
        // end flag and footers are reset before the query.
        if (viewModel.isScrolling || viewModel.isRefreshing) return
        viewModel.isRefreshing = true
        viewModel.isReachedEnd = false
        adapter.removeAllFooterView()
        // 重新查询，用于刷新
        val loaded =
            viewModel.getChapterHistoryPage(accountName, 0, viewModel.pageSize)
        loaded.observeOnce(viewLifecycleOwner) { values ->
            // 更新数据源并刷新UI
            if (!isAdded || isDetached || !isViewReady) return@observeOnce
            // Clearing first means the list holds only the first page afterwards, even if more
            // pages had been appended.
            viewModel.chapters.clear()
            viewModel.chapters.addAll(values)
            adapter.clearSelection()
            viewModel.isRefreshing = false
        }
    }

    fun applyDarkMode(darkMode: Boolean) {
        if (!isAdded || isDetached || !isViewReady) return
        // Rebuilding the decoration and redrawing every row makes the headers and rows take the
        // new colours.
        updateDecoration()
        adapter.setDarkMode(darkMode)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending page observers are dropped with the view, so their flags are cleared here.
        viewModel.isLoadingMore = false
        viewModel.isRefreshing = false
    }
}
