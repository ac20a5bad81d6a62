/*
 * Shows the reading activity's bookmarked chapters in a paged list with date headers, and lets the
 * user open, multi-select, delete or copy them. initViews builds the adapter over the view model's
 * chapters list, wires the click handlers and loads the first page. A scroll listener added half a
 * second later appends further pages when the last item sits flush with the bottom. Edit-mode and
 * selection changes are passed to the hosting ReadingActivity, which calls the public methods
 * back. View-model flags stop a first-page load and an append from overlapping.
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
import com.solnevia.browser.databinding.FragmentChapterBookmarkBinding
import com.solnevia.browser.network.DChapterBookmark
import com.tencent.mmkv.MMKV

class ChapterBookmarkFragment : BaseFragment<FragmentChapterBookmarkBinding>(R.layout.fragment_chapter_bookmark) {

    /**
     * The cast throws if another activity hosts this fragment; lazy delays it until first use.
     */
    private val readingActivity: ReadingActivity by lazy { activity as ReadingActivity }
    private val viewModel by viewModels<ChapterBookmarkFragmentModel>()
    private lateinit var adapter: ChapterBookmarkAdapter
    private var historyDecoration: ChapterHistoryDecoration? = null

    /**
     * Falls back to 1 when nothing is stored, so isDarkMode is true until the preference is
     * written.
     */
    override val darkMode: Int get() = MMKV.defaultMMKV().getInt("reading_dark_mode", 1)

    override fun createBinding(view: View): FragmentChapterBookmarkBinding = FragmentChapterBookmarkBinding.bind(view)

    override val isDarkMode: Boolean
        get() = darkMode == 1

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // The adapter is built over viewModel.chapters, which later loads, deletes and appends
        // change in place.
        adapter = ChapterBookmarkAdapter(viewModel.chapters,isDarkMode, false)
        val empytView = layoutInflater.inflate(R.layout.pager_empty, null)
        adapter.setEmptyView(empytView)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The range check skips positions that have no chapter behind them.
        adapter.setOnItemClickListener { _, _, position ->
            if (position in 0..<viewModel.chapters.size) {
                if (adapter.editMode) {
                    adapter.toggleSelection(position, viewModel.chapters[position])
                    updateSelectionState()
                } else {
                    val chapter = viewModel.chapters[position]
                    // Chapters read from local files carry this url prefix
                    if(chapter.url.startsWith("FILE###")) {
                        readingActivity.jumpToChapter(chapter.url, chapter.bookUrl)
                    } else {
                        readingActivity.goToChapter(chapter.url, chapter.bookUrl)
                    }
                }
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            if (adapter.editMode) return@setOnItemLongClickListener true
            if (position in 0..<viewModel.chapters.size) {
                // enterEditMode clears any selection, so the pressed item becomes the only
                // selected one.
                enterEditMode()
                adapter.toggleSelection(position, viewModel.chapters[position])
                updateSelectionState()
            }
            true
        }
        setupHistoryDecoration()
        applyDarkMode(isDarkMode)
        // The view model can outlive the view, so a true left from an earlier view would otherwise
        // make loadBookmarks return at once.
        viewModel.isLoading = false
        loadBookmarks()
        binding.recyclerView.postDelayed({
            // The view can be gone by the time the delayed block runs, so the fragment state is
            // checked again.
            if(!isAdded  || isDetached || !isViewReady) return@postDelayed
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when(newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // isRefreshing stays true while the list is dragged or settling, and
                            // loadBookmarks returns early during that time.
                            if (viewModel.isRefreshing) {
                                viewModel.isRefreshing = false
                            }

                            // Load the next page once the last item is fully visible at the bottom
                            if (recyclerView.layoutManager is LinearLayoutManager) {
                                val llm = recyclerView.layoutManager as LinearLayoutManager
                                val position = llm.findLastCompletelyVisibleItemPosition()
                                val view = llm.findViewByPosition(position)
                                if (view != null) {
                                    val top = view.bottom
                                    val bottom = llm.height
                                    // This is true only when the last fully visible item ends
                                    // exactly at the layout height, for example an item bottom of
                                    // 1200 in a 1200-pixel list.
                                    if (bottom == top) {
                                        // It must also be the adapter's final item, so the check
                                        // does not fire mid-list.
                                        if (position == adapter.itemCount - 1) {
                                            loadMore()
                                        }
                                    }
                                }
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            viewModel.isRefreshing = true
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            viewModel.isRefreshing = true
                        }
                    }
                }
            })
        }, 500)
    }

    private fun setupHistoryDecoration() {
        // The old decoration is removed first, so repeated calls from applyDarkMode do not stack
        // headers.
        historyDecoration?.let { binding.recyclerView.removeItemDecoration(it) }
        historyDecoration = ChapterHistoryDecoration(requireContext(), isDarkMode, object : ChapterHistoryDecoration.HeaderProvider {
            override fun getHeader(position: Int): String {
                return if (position in 0..<viewModel.chapters.size) {
                    // Each row's header is its favTime formatted by DateUtils, and positions
                    // outside the list get an empty header.
                    DateUtils.format(viewModel.chapters[position].favTime)
                } else ""
            }
        })
        binding.recyclerView.addItemDecoration(historyDecoration!!)
    }

    private fun updateSelectionState() {
        val count = adapter.selectedChapters.size
        val count1 = adapter.selectedChapters.size
        val single = count1 == 1
        val deletable = adapter.selectedChapters.size > 0
        // The activity receives whether all items are selected, the count, whether exactly one is
        // selected and whether anything can be deleted.
        readingActivity.updateSelectionState(adapter.isAllSelected, count, single, deletable)
    }

    fun loadBookmarks() {
        // The load is skipped while scrolling or while another first-page load is running.
        if(!isAdded || isDetached || !isViewReady || viewModel.isRefreshing || viewModel.isLoading) return
        viewModel.isLoading = true
        // This clears the end-of-list state set by loadMore, so appending can start again after a
        // reload.
        viewModel.isSelectingAll = false
        // This removes the end-of-list footer from an earlier append.
        adapter.removeAllFooterView()
        // Requests the first page, starting at offset 0 with chapterLimit items; observeOnce
        // delivers only one result.
        viewModel.getChapters(accountName, 0, viewModel.chapterLimit).observeOnce(viewLifecycleOwner) {
            if(!isAdded || isDetached || !isViewReady) return@observeOnce
            // The list is replaced rather than appended, and the selection is cleared because the
            // old positions no longer apply.
            viewModel.chapters.clear()
            viewModel.chapters.addAll(it)
            adapter.clearSelection()
            viewModel.isLoading = false
        }
    }

    fun delete() {
        if (!isViewAttached()) return
        if (!adapter.editMode || adapter.selectedChapters.isEmpty()) return
        val bookmarks = mutableListOf<DChapterBookmark>()
        adapter.selectedChapters.forEach { selected ->
            bookmarks.add(DChapterBookmark(selected.title, selected.url, selected.bookUrl, 1, DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime()))
            // Clearing the favourite fields and saving the chapter through updateChapter removes
            // its bookmark before it is dropped from the list.
            selected.fav = 0
            selected.favTime = ""
            viewModel.updateChapter(selected)
            viewModel.chapters.remove(selected)
        }
        // The activity gets the records built for the removed chapters.
        readingActivity.onBookmarksLoaded(bookmarks)
        adapter.clearSelection()
        updateSelectionState()
    }

    fun exitEditMode() {
        if (!isViewAttached()) return
        adapter.editMode = false
        adapter.clearSelection()
        updateSelectionState()
        readingActivity.setEditMode(false)
    }

    fun openLink() {
        if (!isViewAttached()) return
        if (!adapter.editMode || adapter.selectedChapters.isEmpty()) return
        val activity = activity
        if (activity is BaseActivity) {
            // Only the first selected chapter's url is copied.
            activity.setClipboardText("\u94fe\u63a5", adapter.selectedChapters[0].url)
        }
    }

    fun handleBack() {
        if (!isViewAttached()) return
        if (adapter.editMode) {
            // The Boolean result of handleBackPressed is not used here.
            handleBackPressed()
        }
    }

    fun enterEditMode() {
        if(!isViewAttached()) return
        readingActivity.setEditMode(true)
        adapter.editMode = true
        adapter.clearSelection()
        updateSelectionState()
    }

    fun handleBackPressed(): Boolean {
        if(!isViewAttached()) return false
        if (adapter.editMode) {
            // Returns true so the caller knows the back press was used to leave edit mode.
            exitEditMode()
            return true
        }
        return false
    }

    fun applyDarkMode(darkMode: Boolean) {
        if(!isAdded || isDetached || !isViewReady) return
        // The headers are rebuilt from the stored isDarkMode, while the adapter takes the darkMode
        // argument.
        setupHistoryDecoration()
        adapter.darkMode = darkMode
        adapter.notifyDataSetChanged()
    }

    fun selectAll() {
        if(!isViewAttached()) return
        if (adapter.editMode) {
            adapter.toggleSelectAll()
            updateSelectionState()
        }
    }

    private fun loadMore() {
        // isEditing stays true while an append is in flight, which stops a second append from
        // starting.
        if(!isAdded || isDetached || !isViewReady || viewModel.isEditing) return
        if(viewModel.isSelectingAll) return
        if (adapter.editMode) return
        // With no chapters loaded there is no offset to continue from.
        if (App.lastWallClockMs == null || viewModel.chapters.isEmpty()) return
        viewModel.isEditing = true
        // The offset is the current list size, so with 20 chapters loaded the next page starts at
        // 20.
        viewModel.getChapters(accountName, viewModel.chapters.size, viewModel.chapterLimit).observeOnce(viewLifecycleOwner) {
            if(!isAdded || isDetached || !isViewReady) return@observeOnce
            // An empty page adds the footer and sets isSelectingAll, which blocks further appends
            // until loadBookmarks runs again.
            if (it.isEmpty()) {
                viewModel.isSelectingAll = true
                val empytView = layoutInflater.inflate(R.layout.page_empty, null)
                adapter.addFooterView(empytView)
            } else {
                viewModel.chapters.addAll(it)
                adapter.clearSelection()
            }
            viewModel.isEditing = false
        }
    }

}
