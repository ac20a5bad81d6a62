/*
 * Runs the edit mode of the reading screen, where the user selects books, chapter bookmarks or
 * reading-history entries and then either opens one item's link or removes the selection.
 * ReadingActivity calls changeType with a tab type. That stores the type in
 * EditBooksFragmentModel, swaps the RecyclerView adapter and date decoration, reloads the matching
 * list and redraws the bottom bar. Loaded rows are copied into the model's lists, sorted newest
 * first, and their selection is cleared; item clicks toggle selection and call refreshUi. Removal
 * deletes or unmarks rows locally through DataViewModel, then sends records of the removed items
 * through the save methods, which act only for logged-in users.
 */
package com.solnevia.browser.reading.bookshelf

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observe
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.databinding.FragmentEditBooksBinding
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.reading.ChapterHistoryDecoration
import com.solnevia.browser.reading.ReadingActivity
import com.solnevia.browser.viewmodel.DataViewModel
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates
import app.util2.DateTimeUtils as TimeUtil

/**
 * Built on BaseFragment with the fragment_edit_books layout, overriding its binding, theme and
 * view-setup hooks; initViews must run before any theme, tab or click call, because the three
 * adapters are notNull delegates that throw until assigned.
 */
class EditBooksFragment : BaseFragment<FragmentEditBooksBinding>(R.layout.fragment_edit_books) {

    /**
     * Cast on first use, so hosting this fragment in any other activity throws ClassCastException
     * the first time a back, link or removal action reaches readingActivity.
     */
    private val readingActivity: ReadingActivity by lazy { activity as ReadingActivity }
    private val model: EditBooksFragmentModel by viewModels()
    private val dataViewModel: DataViewModel by viewModels()

    private var booksAdapter: EditBooksAdapter by Delegates.notNull()
    private var bookmarkAdapter: EditBookmarksAdapter by Delegates.notNull()
    private var historyAdapter: EditHistoryAdapter by Delegates.notNull()
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Incremented by each loadBooks call; a books observer compares the value it captured with
     * this field, so only the most recent request writes into model.books.
     */
    private var booksLoadGeneration: Int = 0
    /**
     * These flags make each save method register its result observer only on the first call, so
     * repeated saves never stack duplicate observers on this fragment.
     */
    private var booksSaveObserved: Boolean = false
    private var bookmarksSaveObserved: Boolean = false
    private var historiesSaveObserved: Boolean = false

    override fun createBinding(view: View): FragmentEditBooksBinding {
        return FragmentEditBooksBinding.bind(view)
    }

    /**
     * Reads the stored reading theme, falling back to 1, which isDarkMode treats as dark.
     */
    override fun getThemeMode(): Int {
        return MMKV.defaultMMKV().getInt("reading_dark_mode", 1)
    }

    override val isDarkMode: Boolean get() {
        return getThemeMode() == 1
    }

    override fun applyTheme(darkMode: Boolean) {
        // Returns early unless the fragment is attached and its view is ready, so the binding and
        // resources below are touched only while both exist.
        if (!isAdded || isDetached || !isViewReady) return
        val background: Int = ResourcesCompat.getColor(
            resources, if (darkMode) R.color.background_color_dark else R.color.background_color_light, null
        )
        val textColor: Int = ResourcesCompat.getColor(
            resources, if (darkMode) R.color.text_color_dark else R.color.text_color_light, null
        )
        val lineColor: Int = ResourcesCompat.getColor(
            resources, if (darkMode) R.color.line_color_dark else R.color.line_color_light, null
        )
        val buttonBackground: Int = if (darkMode) R.drawable.button_background_dark else R.drawable.button_background_light

        requireBinding().container.setBackgroundColor(background)
        requireBinding().tvSelectAll.setBackgroundResource(buttonBackground)
        requireBinding().tvSelectAll.setTextColor(textColor)
        requireBinding().tvExit.setBackgroundResource(buttonBackground)
        requireBinding().tvExit.setTextColor(textColor)
        requireBinding().tvSelectedTip.setTextColor(textColor)
        requireBinding().divider.setBackgroundColor(lineColor)
        requireBinding().llOpenLink.setBackgroundResource(buttonBackground)
        requireBinding().tvOpenLink.setTextColor(textColor)
        requireBinding().ivOpenLink.setImageResource(if (darkMode) R.mipmap.main_reading_browser_open_link_white else R.mipmap.main_reading_browser_open_link_black)
        requireBinding().llDelete.setBackgroundResource(buttonBackground)
        requireBinding().tvDelete.setTextColor(textColor)
        requireBinding().ivDelete.setImageResource(if (darkMode) R.mipmap.ic_delete_white else R.mipmap.ic_delete_black)
        // Only the current tab's adapter is refreshed now; the others pick up the mode when their
        // list next loads, because each on-loaded method calls setDarkMode(isDarkMode).
        when (model.tabType) {
            0, 1 -> booksAdapter.setDarkModeAndRefresh(darkMode)
            2 -> bookmarkAdapter.setDarkModeAndRefresh(darkMode)
            else -> historyAdapter.setDarkModeAndRefresh(darkMode)
        }
    }

    override fun initViews() {
        // A no-op listener still makes the container clickable, so taps on its empty space are
        // consumed here instead of reaching views underneath.
        requireBinding().container.setOnClickListener { ignoreClick(it) }
        requireBinding().tvSelectAll.setOnClickListener { onSelectAllClick(it) }
        requireBinding().tvExit.setOnClickListener { onBackClick(it) }
        requireBinding().llOpenLink.setOnClickListener { onOpenLinkClick(it) }
        requireBinding().llDelete.setOnClickListener { onRemoveClick(it) }

        // Each adapter is built once from the model's own list, and the on-loaded methods later
        // refill that same list object in place rather than replacing it.
        booksAdapter = EditBooksAdapter(model.books, isDarkMode)
        val booksEmptyView: View = layoutInflater.inflate(R.layout.empty_view_book, null)
        booksAdapter.setEmptyView(booksEmptyView)
        // The lambda forwards adapter, view and position to onBookItemClick; the bookmark and
        // history adapters below are wired the same way to their own handlers.
        booksAdapter.b0 { adapter, view, position -> onBookItemClick(adapter, view, position) }

        bookmarkAdapter = EditBookmarksAdapter(model.bookmarks, isDarkMode)
        val bookmarkEmptyView: View = layoutInflater.inflate(R.layout.empty_view_chapter_bookmark, null)
        bookmarkAdapter.setEmptyView(bookmarkEmptyView)
        bookmarkAdapter.b0 { adapter, view, position -> onBookmarkItemClick(adapter, view, position) }

        historyAdapter = EditHistoryAdapter(model.histories, isDarkMode)
        val historyEmptyView: View = layoutInflater.inflate(R.layout.empty_view_chapter_history, null)
        historyAdapter.setEmptyView(historyEmptyView)
        historyAdapter.b0 { adapter, view, position -> onHistoryItemClick(adapter, view, position) }
    }

    private fun ignoreClick(view: View) {}

    private fun onSelectAllClick(view: View) {
        toggleSelectAll()
    }

    private fun onBackClick(view: View) {
        readingActivity.exitEditMode()
    }

    private fun onOpenLinkClick(view: View) {
        openSelectedLink()
    }

    private fun onRemoveClick(view: View) {
        removeSelected()
    }

    private fun onBookItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions outside model.books are ignored, so a stale position never indexes past the
        // list.
        if (position < 0 || position >= model.books.size) return
        booksAdapter.toggleSelection(position, model.books[position])
        refreshUi()
    }

    private fun onBookmarkItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position < 0 || position >= model.bookmarks.size) return
        bookmarkAdapter.toggleSelection(position, model.bookmarks[position])
        refreshUi()
    }

    private fun onHistoryItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position < 0 || position >= model.histories.size) return
        historyAdapter.toggleSelection(position, model.histories[position])
        refreshUi()
    }

    /**
     * Calls that arrive before the view is ready are dropped, not queued. The tab is stored first
     * because setupRecyclerView, refreshList and refreshUi all branch on model.tabType.
     */
    fun changeType(type: Int) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        model.tabType = type
        setupRecyclerView()
        refreshList()
        refreshUi()
    }

    // Types 0 and 1 list books, 2 lists bookmarks, 3 lists reading history
    private fun refreshList() {
        when (model.tabType) {
            0, 1 -> loadBooks()
            2 -> loadBookmarks()
            3 -> loadHistories()
        }
    }

    private fun loadBooks() {
        // Example: two quick calls capture generations 1 and 2. If the first query emits later,
        // its callback sees 1 != 2 and does nothing, while its observer stays registered.
        val generation: Int = ++booksLoadGeneration
        observe(model.getBooksByType(model.tabType), this) { books ->
            if (generation == booksLoadGeneration) onBooksLoaded(books)
        }
    }

    private fun loadBookmarks() {
        observe(model.queryBookmarks(userId(), 0, 10000), this) { chapters -> onBookmarksLoaded(chapters) }
    }

    private fun loadHistories() {
        observe(model.queryHistories(userId(), 0, 10000), this) { histories -> onHistoriesLoaded(histories) }
    }

    /**
     * Refills model.books in place and orders it newest first: sort type 1 compares createTime,
     * and any other value compares updateTime. Passing right before left to compareValues reverses
     * natural order, so values 3, 9, 5 end up 9, 5, 3.
     */
    private fun onBooksLoaded(books: List<Book>) {
        model.books.clear()
        model.books.addAll(books)
        if (MMKV.defaultMMKV().getInt("book_sort_type", 0) == 1) {
            if (model.books.size > 1) {
                model.books.sortWith(Comparator { left: Book, right: Book -> compareValues(right.createTime, left.createTime) })
            }
        } else if (model.books.size > 1) {
            model.books.sortWith(Comparator { left: Book, right: Book -> compareValues(right.updateTime, left.updateTime) })
        }
        // Reapplies the current theme and drops any selection left from the previous contents,
        // since old positions may now point at different books.
        booksAdapter.setDarkMode(isDarkMode)
        booksAdapter.clearSelection()
    }

    private fun onBookmarksLoaded(chapters: List<Chapter>) {
        model.bookmarks.clear()
        model.bookmarks.addAll(chapters)
        // Both branches sort by favTime descending, so book_sort_type does not change the order of
        // bookmarks.
        if (MMKV.defaultMMKV().getInt("book_sort_type", 0) == 1) {
            if (model.bookmarks.size > 1) {
                model.bookmarks.sortWith(Comparator { left: Chapter, right: Chapter -> compareValues(right.favTime, left.favTime) })
            }
        } else if (model.bookmarks.size > 1) {
            model.bookmarks.sortWith(Comparator { left: Chapter, right: Chapter -> compareValues(right.favTime, left.favTime) })
        }
        bookmarkAdapter.setDarkMode(isDarkMode)
        bookmarkAdapter.clearSelection()
    }

    private fun onHistoriesLoaded(histories: List<ChapterHistory>) {
        model.histories.clear()
        model.histories.addAll(histories)
        // As with bookmarks, either sort setting orders histories by time, newest first.
        if (MMKV.defaultMMKV().getInt("book_sort_type", 0) == 1) {
            if (model.histories.size > 1) {
                model.histories.sortWith(Comparator { left: ChapterHistory, right: ChapterHistory -> compareValues(right.time, left.time) })
            }
        } else if (model.histories.size > 1) {
            model.histories.sortWith(Comparator { left: ChapterHistory, right: ChapterHistory -> compareValues(right.time, left.time) })
        }
        historyAdapter.setDarkMode(isDarkMode)
        historyAdapter.clearSelection()
    }

    /**
     * Each call installs a new layout manager and the current tab's adapter, then replaces the
     * date decoration. Any previous decoration is removed; book tabs get none, while bookmark and
     * history tabs get a ChapterHistoryDecoration that reads dates from the matching model list.
     */
    private fun setupRecyclerView() {
        requireBinding().recyclerView.setLayoutManager(WrapLinearLayoutManager(requireContext(), 1, false))
        requireBinding().recyclerView.setAdapter(
            when (model.tabType) {
                0, 1 -> booksAdapter
                2 -> bookmarkAdapter
                else -> historyAdapter
            }
        )
        if (itemDecoration != null) {
            requireBinding().recyclerView.removeItemDecoration(itemDecoration!!)
        }
        when (model.tabType) {
            0, 1 -> {
                return
            }
            2 -> {
                itemDecoration = ChapterHistoryDecoration(getContext(), isDarkMode, object : ChapterHistoryDecoration.DateProvider {
                    override fun getDateText(position: Int): String {
                        // Out-of-range positions yield an empty label instead of throwing;
                        // otherwise the bookmark's favTime is formatted by TimeUtil.
                        return if (position < 0 || position >= model.bookmarks.size) "" else TimeUtil.format(
                            model.bookmarks[position].favTime
                        )
                    }
                })
                requireBinding().recyclerView.addItemDecoration(itemDecoration!!)
                return
            }
            else -> {
                // The history variant formats each entry's time field in the same way.
                itemDecoration = ChapterHistoryDecoration(getContext(), isDarkMode, object : ChapterHistoryDecoration.DateProvider {
                    override fun getDateText(position: Int): String {
                        return if (position < 0 || position >= model.histories.size) "" else TimeUtil.format(
                            model.histories[position].time
                        )
                    }
                })
                requireBinding().recyclerView.addItemDecoration(itemDecoration!!)
                return
            }
        }
    }

    /**
     * Skipped when the user is logged out or the list is empty; otherwise the result observer is
     * attached once and DataViewModel.insertBooks receives the records.
     */
    fun saveBooks(books: List<DBook>) {
        if (!isLoggedIn() || books.isEmpty()) {
            return
        }
        if (!booksSaveObserved) {
            booksSaveObserved = true
            observe(dataViewModel.bookSaveResult(), this) { result: Result<*> -> onBooksSaved(result) }
        }
        dataViewModel.insertBooks(books)
    }

    /**
     * Same rule as saveBooks, using the bookmark result stream and insertBookmarks.
     */
    fun saveBookmarks(bookmarks: List<DChapterBookmark>) {
        if (!isLoggedIn() || bookmarks.isEmpty()) {
            return
        }
        if (!bookmarksSaveObserved) {
            bookmarksSaveObserved = true
            observe(dataViewModel.bookmarkSaveResult(), this) { result: Result<*> -> onBookmarksSaved(result) }
        }
        dataViewModel.insertBookmarks(bookmarks)
    }

    /**
     * Same rule as saveBooks, using the history result stream and insertHistories.
     */
    fun saveHistories(histories: List<DChapterHistory>) {
        if (!isLoggedIn() || histories.isEmpty()) {
            return
        }
        if (!historiesSaveObserved) {
            historiesSaveObserved = true
            observe(dataViewModel.historySaveResult(), this) { result: Result<*> -> onHistoriesSaved(result) }
        }
        dataViewModel.insertHistories(histories)
    }

    private fun onBooksSaved(result: Result<*>) {}

    private fun onBookmarksSaved(result: Result<*>) {}

    private fun onHistoriesSaved(result: Result<*>) {}

    /**
     * Rebuilds the bottom bar from the current tab's adapter. The select-all label follows
     * isAllSelected, the tip shows the selected count, Open link is enabled only for exactly one
     * selection and Delete for one or more. Example: three selected bookmarks give a tip with 3,
     * Delete at alpha 1.0 and Open link dimmed to 0.5.
     */
    private fun refreshUi() {
        val allSelected: Boolean = when (model.tabType) {
            0, 1 -> booksAdapter.isAllSelected()
            2 -> bookmarkAdapter.isAllSelected()
            else -> historyAdapter.isAllSelected()
        }
        val selectedCount: Int = when (model.tabType) {
            0, 1 -> booksAdapter.getSelectedBooks().size
            2 -> bookmarkAdapter.getSelectedChapters().size
            else -> historyAdapter.getSelectedHistories().size
        }
        val singleSelected: Boolean = when (model.tabType) {
            0, 1 -> booksAdapter.getSelectedBooks().size == 1
            2 -> bookmarkAdapter.getSelectedChapters().size == 1
            else -> historyAdapter.getSelectedHistories().size == 1
        }
        val anySelected: Boolean = when (model.tabType) {
            0, 1 -> booksAdapter.getSelectedBooks().size > 0
            2 -> bookmarkAdapter.getSelectedChapters().size > 0
            else -> historyAdapter.getSelectedHistories().size > 0
        }
        requireBinding().tvSelectAll.setText(if (allSelected) getString(R.string.select_all_cancel) else getString(R.string.cancle_select_all))
        // A count of zero shows the plain hint; otherwise the count is the only format argument of
        // edit_bottom_selected_tip.
        requireBinding().tvSelectedTip.setText(if (selectedCount == 0) getString(R.string.edit_bottom_tip) else getString(R.string.edit_bottom_selected_tip, *arrayOf(selectedCount)))
        requireBinding().llOpenLink.setEnabled(singleSelected)
        requireBinding().llOpenLink.setAlpha(if (singleSelected) 1.0f else 0.5f)
        requireBinding().llDelete.setEnabled(anySelected)
        requireBinding().llDelete.setAlpha(if (anySelected) 1.0f else 0.5f)
    }

    /**
     * Lets the current adapter flip between all and none selected, then redraws the bar so the
     * label and count match the new state.
     */
    private fun toggleSelectAll() {
        when (model.tabType) {
            0, 1 -> booksAdapter.toggleSelectAll()
            2 -> bookmarkAdapter.toggleSelectAll()
            3 -> historyAdapter.toggleSelectAll()
        }
        refreshUi()
    }

    /**
     * Shows the URL of the first selected item through ReadingActivity.showLink with a fixed
     * label; refreshUi enables this button only when exactly one item is selected, so that first
     * item is then the only one.
     */
    private fun openSelectedLink() {
        when (model.tabType) {
            0, 1 -> if (booksAdapter.getSelectedBooks().isNotEmpty()) {
                readingActivity.showLink("链接", booksAdapter.getSelectedBooks()[0].url)
                return
            } else {
                return
            }
            2 -> if (bookmarkAdapter.getSelectedChapters().isNotEmpty()) {
                readingActivity.showLink("链接", bookmarkAdapter.getSelectedChapters()[0].url)
                return
            } else {
                return
            }
            3 -> if (historyAdapter.getSelectedHistories().isNotEmpty()) {
                readingActivity.showLink("链接", historyAdapter.getSelectedHistories()[0].url)
                return
            } else {
                return
            }
        }
    }

    /**
     * Deletes for the current tab, clears the selection so the adapter holds no removed items,
     * redraws the bar and then tells ReadingActivity which tab type lost items.
     */
    private fun removeSelected() {
        when (model.tabType) {
            0, 1 -> {
                deleteSelectedBooks()
                booksAdapter.clearSelection()
            }
            2 -> {
                deleteSelectedBookmarks()
                bookmarkAdapter.clearSelection()
            }
            3 -> {
                deleteSelectedHistories()
                historyAdapter.clearSelection()
            }
        }
        refreshUi()
        readingActivity.onItemsRemoved(model.tabType)
    }

    /**
     * For each selected book, a DBook is built with the constant 1 and the current date and time
     * while keeping the book's createTime. The local row is deleted by id and the book leaves
     * model.books, and the collected records go to saveBooks.
     */
    private fun deleteSelectedBooks() {
        val books: MutableList<DBook> = ArrayList()
        for (book in booksAdapter.getSelectedBooks()) {
            books.add(
                DBook(
                    book.type, book.title, book.url, book.cover, book.author,
                    book.path, book.lastTitle, 1, TimeUtil.getCurrentDate().toInt(),
                    TimeUtil.getCurrentTime(), book.createTime
                )
            )
            dataViewModel.deleteBook(book.id)
            model.books.remove(book)
        }
        saveBooks(books)
    }

    /**
     * Bookmarks are not deleted as rows. Each chapter is unmarked by setting fav to 0 and clearing
     * favTime, then written back with updateChapter, so the chapter itself stays stored.
     */
    private fun deleteSelectedBookmarks() {
        val bookmarks: MutableList<DChapterBookmark> = ArrayList()
        for (chapter in bookmarkAdapter.getSelectedChapters()) {
            bookmarks.add(
                DChapterBookmark(
                    chapter.title, chapter.url, chapter.bookUrl, 1,
                    TimeUtil.getCurrentDate().toInt(), TimeUtil.getCurrentTime()
                )
            )
            chapter.fav = 0
            chapter.favTime = ""
            dataViewModel.updateChapter(chapter)
            model.bookmarks.remove(chapter)
        }
        saveBookmarks(bookmarks)
    }

    /**
     * Unlike books and bookmarks, each history record keeps the entry's own date, converted by
     * dateToInt, and its original time rather than the current time; the local history row is then
     * deleted by id.
     */
    private fun deleteSelectedHistories() {
        val histories: MutableList<DChapterHistory> = ArrayList()
        for (history in historyAdapter.getSelectedHistories()) {
            histories.add(
                DChapterHistory(
                    history.title, history.url, history.bookUrl, 1,
                    TimeUtil.dateToInt(history.date), history.time
                )
            )
            dataViewModel.deleteHistory(history.id)
            model.histories.remove(history)
        }
        saveHistories(histories)
    }
}
