/*
 * Shows the user's saved books in a three-column grid, with a search box, a multi-select mode for
 * removing books, and taps that open a book at a remembered or looked-up chapter. Shared state
 * lives in BookshelfFragmentModel: the books list that backs the adapter, selectedIds and
 * selectedBooks kept in step with each other, and the loading and scrolling flags that gate
 * reloads. loadBooks feeds query results to applyBookList, which replaces the list, clears the
 * selection, sorts it and releases the loading flag. A long press asks ReadingActivity to switch
 * to page 2 and turns on choose mode; back, or removing books, returns to page 1. Removed books,
 * and books whose update time is refreshed on open, are passed to ReadingActivity.syncBooks as
 * DBook values.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeData
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.databinding.FragmentBookshelfBinding
import com.solnevia.browser.network.DBook
import com.solnevia.browser.ui.popup.LinkMoreView
import com.solnevia.browser.ui.popup.RemoveConfirmView
import com.solnevia.browser.ui.popup.ToastCenter
import com.tencent.mmkv.MMKV
import app.util3.KeyboardUtils as KeyboardUtil
import logging.Logger as AppLog
import popupanim.PopupAnimationType
import popupdialog.PopupDialogBuilder
import app.util2.DateTimeUtils as TimeUtil
import java.io.File
import kotlin.math.abs

/**
 * 书架列表页。
 */
class BookshelfFragment : BaseFragment<FragmentBookshelfBinding>(R.layout.fragment_bookshelf) {
    /**
     * Created in init over the view model's own books list, so every in-place change to that list
     * needs a notify call before the grid shows it.
     */
    private lateinit var adapter: BookAdapter
    /**
     * Set on ACTION_DOWN in onSearchTouch and compared with the ACTION_UP position to tell a tap
     * from a drag.
     */
    private var touchDownX: Int = 0
    private var touchDownY: Int = 0

    /**
     * The cast runs on first use, so a host activity that is not a ReadingActivity throws
     * ClassCastException then, not at attach time.
     */
    private val activityLazy = lazy { activity as ReadingActivity }

    /**
     * Scoped to this fragment's own viewModelStore, so books, selection and flags outlive a view
     * rebuild but are not shared with the activity.
     */
    private val viewModelLazy = this.createViewModelLazy(
        BookshelfFragmentModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun createBinding(view: View): FragmentBookshelfBinding = FragmentBookshelfBinding.bind(view)

    /**
     * Reads the MMKV key reading_dark_mode with default 1; isDarkMode is true only for 1, so a
     * missing key means dark.
     */
    override fun themeMode(): Int = MMKV.defaultMMKV().getInt("reading_dark_mode", 1)

    override val isDarkMode: Boolean get() = themeMode() == 1

    private fun getReadingActivity(): ReadingActivity = activityLazy.value

    private fun getViewModel(): BookshelfFragmentModel = viewModelLazy.value

    override fun onDestroyView() {
        // The query observer goes away with the view, so a pending load can no longer finish.
        getViewModel().loading = false
        super.onDestroyView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        bindClickListeners()
        bindSearchInput()

        // The view model's books list is handed over as the adapter's data, so clear, addAll, sort
        // and remove on it are what the grid shows.
        adapter = BookAdapter(getViewModel().books, getViewModel(), isDarkMode)
        val emptyView = layoutInflater.inflate(R.layout.empty_view_book, null)
        adapter.setEmptyView(emptyView)
        // Only the cover and the check box raise child clicks; both are routed to
        // onItemChildClick.
        adapter.addChildClickViewIds(R.id.bookCover, R.id.bookCheck)
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onItemChildClick(this, quickAdapter, view, position)
        }
        adapter.setOnItemLongClickListener { quickAdapter, view, position ->
            onItemLongClick(this, quickAdapter, view, position)
        }

        binding.bookList.layoutManager = GridLayoutManager(context, 3)
        binding.bookList.adapter = adapter
        // The listener always returns false, so scrolling and item clicks still work; it only
        // dismisses the keyboard on a tap.
        binding.bookList.setOnTouchListener { v, event -> onSearchTouch(this, v, event) }

        loadBooks()
        // The scroll listener is attached 500 ms later; addScrollListener checks the view again
        // because it may be gone by then.
        binding.bookList.postDelayed({ addScrollListener(this) }, 500)
        // Runs after the adapter exists, because applyTheme calls adapter.updateDarkMode.
        applyTheme(isDarkMode)
    }

    private fun bindClickListeners() {
        val fragment = this
        binding.filterContainer.setOnClickListener { onBackClick(fragment, it) }
        binding.groupContainer.setOnClickListener { showDeleteConfirm(fragment, it) }
        binding.editContainer.setOnClickListener { toggleSelectAll(fragment, it) }
        // Built once, anchored at the sort button, and reused by every click on it.
        val builder = PopupDialogBuilder.PopupDialogOptions(activity).atView(binding.sortContainer)
        binding.sortContainer.setOnClickListener { showMorePopup(fragment, builder, it) }
    }

    private fun bindSearchInput() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Runs for typed edits and for setText(""), so clearing the box also hides the clear
            // panel and searches with an empty keyword.
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                binding.contentPanel.visibility = if (content.isEmpty()) View.INVISIBLE else View.VISIBLE
                searchBooks(content)
            }
        })

        binding.contentPanel.setOnClickListener {
            binding.etSearch.setText("")
            searchBooks("")
        }
    }

    /**
     * Public so callers can switch theme; it does nothing until the fragment is added and its view
     * is ready.
     */
    fun applyTheme(darkMode: Boolean) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        val normalTab = ResourcesCompat.getDrawable(resources, R.drawable.bookshelf_tab_normal, null)
        val selectedTab = ResourcesCompat.getDrawable(resources, R.drawable.bookshelf_tab_selected, null)
        val darkColor = ResourcesCompat.getColor(resources, R.color.color_text_dark, null)
        val lightColor = ResourcesCompat.getColor(resources, R.color.color_text_light, null)
        @Suppress("UNUSED_VARIABLE") val darkAction = ResourcesCompat.getColor(resources, R.color.color_text_default, null)
        @Suppress("UNUSED_VARIABLE") val lightAction = ResourcesCompat.getColor(resources, R.color.color_text_available, null)

        // Light text on a dark background and dark text on a light one.
        val textColor = if (darkMode) lightColor else darkColor

        binding.editPanel.setBackgroundResource(if (darkMode) R.drawable.edit_bg_dark else R.drawable.edit_bg_light)
        binding.etSearch.background = if (darkMode) {
            ResourcesCompat.getDrawable(resources, R.drawable.bg_search_dark, null)
        } else {
            ResourcesCompat.getDrawable(resources, R.drawable.bg_search_light, null)
        }
        binding.etSearch.setHintTextColor(ResourcesCompat.getColor(resources, R.color.color_text_hint, null))
        binding.etSearch.setTextColor(if (darkMode) lightColor else darkColor)

        binding.backIcon.setImageResource(R.drawable.inktext_back)
        binding.llSelectMode.background = if (darkMode) selectedTab else normalTab
        binding.filterContainer.setBackgroundResource(if (darkMode) R.drawable.bg_item_bookshelf_dark else R.drawable.bg_item_bookshelf_light)
        binding.groupContainer.setBackgroundResource(if (darkMode) R.drawable.bg_item_bookshelf_dark else R.drawable.bg_item_bookshelf_light)
        binding.editContainer.setBackgroundResource(if (darkMode) R.drawable.bg_item_bookshelf_dark else R.drawable.bg_item_bookshelf_light)
        binding.sortContainer.setBackgroundResource(if (darkMode) R.drawable.bg_item_bookshelf_dark else R.drawable.bg_item_bookshelf_light)

        binding.sortIcon.setImageResource(if (darkMode) R.drawable.inktext_light_sort else R.drawable.inktext_sort)
        binding.addIcon.setImageResource(if (darkMode) R.drawable.inktext_light_plus else R.drawable.inktext_plus)
        binding.selectAllIcon.setImageResource(if (darkMode) R.drawable.inktext_light_check else R.drawable.inktext_check)
        binding.deleteIcon.setImageResource(if (darkMode) R.drawable.ic_light_delete else R.drawable.ic_delete)

        binding.titleText.setTextColor(textColor)
        binding.emptyText.setTextColor(textColor)

        binding.statusText.setTextColor(textColor)
        binding.actionText.setTextColor(textColor)

        // The adapter gets the new mode, then a full rebind so already visible items repaint.
        adapter.updateDarkMode(darkMode)
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns true only when the activity is on page 2; it then goes to page 1, leaves choose mode
     * and reloads, and applyBookList clears the selection. Any other page returns false so the
     * caller handles back itself.
     */
    fun onBackPressed(): Boolean {
        if (!isAdded || isDetached || !isViewReady) {
            return false
        }
        if (getReadingActivity().currentPage() == 2) {
            getReadingActivity().switchPage(1)
            setChooseMode(false)
            loadBooks()
            return true
        }
        return false
    }

    /**
     * Does nothing while the list is scrolling or a load is pending; a request dropped this way is
     * not retried. loading stays true until applyBookList or onDestroyView clears it.
     */
    fun loadBooks() {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        if (getViewModel().scrolling) {
            return
        }
        if (getViewModel().loading) {
            return
        }
        getViewModel().loading = true
        val fragment = this
        // Observed with the view's lifecycle, so results arriving after the view is destroyed are
        // not delivered.
        getViewModel().queryBooks(userId()).observeData(viewLifecycleOwner) {
            applyBookList(fragment, it)
        }
    }

    /**
     * The flag lives in the view model; the selection bar is visible only while choose mode is on.
     */
    private fun setChooseMode(chooseMode: Boolean) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        getViewModel().chooseMode = chooseMode
        binding.llSelectMode.visibility = if (chooseMode) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing unless the activity reports it is choosing. Delete is enabled for any
     * selection, the more button only for exactly one. Example: 4 books with 1 selected shows
     * select all with the more button at full alpha; selecting all 4 switches the label to
     * deselect all and dims the more button to 0.3.
     */
    fun updateSelectionUi() {
        if (!getReadingActivity().isChoosing()) {
            return
        }
        binding.groupContainer.isClickable = !getViewModel().selectedIds.isEmpty()
        binding.groupContainer.alpha = if (!getViewModel().selectedIds.isEmpty()) 1.0f else 0.3f
        binding.statusText.text = if (getViewModel().selectedIds.size == getViewModel().books.size) {
            getText(R.string.inktext_deselect_all)
        } else {
            getText(R.string.inktext_select_all)
        }
        binding.sortContainer.isClickable = getViewModel().selectedIds.size == 1
        binding.sortContainer.alpha = if (getViewModel().selectedIds.size == 1) 1.0f else 0.3f

        if (getViewModel().selectedIds.size == 0) {
            binding.countText.text = resources.getString(R.string.inktext_selection_empty)
        } else {
            binding.countText.text = resources.getString(R.string.inktext_selected_books, getViewModel().selectedIds.size)
        }
    }

    /**
     * Each result replaces the list and clears the selection. No sort is applied here, so results
     * appear in query order, and the loading flag is not used.
     */
    fun searchBooks(keyword: String) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        getViewModel().searchBooks(userId(), keyword).observe(viewLifecycleOwner) {
            getViewModel().books.clear()
            getViewModel().books.addAll(it)
            getViewModel().selectedIds.clear()
            getViewModel().selectedBooks.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 打开书籍时按书籍类型分发到不同阅读入口。
     */
    private fun openBook(book: Book, needUpdate: Boolean) {
        // needUpdate stamps the current time, saves the book and syncs one DBook carrying 0 where
        // removal passes 1, before the book is opened.
        AppLog.log("跳转书： " + book.title + " - " + book.url)
        if (needUpdate) {
            book.updateTime = TimeUtil.getCurrentTime()
            getViewModel().updateBook(book)
            getReadingActivity().syncBooks(
                listOf(
                    DBook(
                        book.type,
                        book.title,
                        book.url,
                        book.cover,
                        book.author,
                        book.path,
                        book.lastTitle,
                        0,
                        TimeUtil.getCurrentDate().toInt(),
                        book.updateTime,
                        book.createTime
                    )
                )
            )
        }
        // Types 0 and 1 go to openBookEntry and type 2 is a local file; any other type opens
        // nothing.
        when (book.type) {
            0, 1 -> {
                openBookEntry(book)
            }

            2 -> {
                // A missing local file shows a toast and stops before any history lookup.
                if (!File(book.path).exists()) {
                    activity?.let {
                        ToastCenter.show(it, R.string.reading_local_missing)
                    }
                    return
                }
                // Lookup order for local books: latest history first, then latest collected
                // chapter, then the start of the file.
                getViewModel().queryLatestHistory(userId(), book.url).observeData(this) {
                    if (it == null) {
                        AppLog.log("未找到书[" + book.title + "]最近阅读历史，查找是否有最近的收藏数据")
                        getViewModel().queryLatestCollectedChapter(userId(), book.url)
                            .observeData(this@BookshelfFragment) chapter@{ chapter ->
                                if (chapter == null) {
                                    AppLog.log("未找到书[" + book.title + "]最近收藏数据，从最早读起")
                                    // No history and no collected chapter: open with a string
                                    // built from the book path followed by two zero fields.
                                    getReadingActivity().openLocalChapter("FILE###" + book.path + "###0###0", book.url)
                                    return@chapter
                                }
                                getReadingActivity().openLocalChapter(chapter.url, chapter.bookUrl)
                            }
                    } else {
                        getReadingActivity().openLocalChapter(it.url, it.bookUrl)
                    }
                }
            }
        }
    }

    /**
     * A non-empty path is the stored entry and is opened directly. Otherwise the entry is resolved
     * in the order collected chapter, then history, then the book url itself, and saved as path so
     * later opens take the direct branch. Example: no collected chapter, history at chapter url X,
     * so path becomes X and X is opened.
     */
    private fun openBookEntry(book: Book) {
        if (book.path.isNotEmpty()) {
            getReadingActivity().openWebChapter(book.path, book.url)
            return
        }
        // Observed with the fragment itself as owner, not the view lifecycle, as the nested
        // history query is.
        getViewModel().queryLatestCollectedChapter(userId(), book.url).observeData(this) { chapter ->
            if (chapter == null) {
                getViewModel().queryLatestHistory(userId(), book.url).observeData(this@BookshelfFragment) {
                    if (it == null) {
                        AppLog.log("设置书[" + book.title + "]的入口为书籍封面:" + book.url)
                        book.path = book.url
                    } else {
                        AppLog.log("设置书[" + book.title + "]的入口为最近历史:" + it.url)
                        book.path = it.url
                    }
                    getViewModel().updateBook(book)
                    getReadingActivity().openWebChapter(book.path, book.url)
                }
            } else {
                AppLog.log("设置书[" + book.title + "]的入口为最近收藏:" + chapter.url)
                book.path = chapter.url
                getViewModel().updateBook(book)
                getReadingActivity().openWebChapter(book.path, book.url)
            }
        }
    }

    /**
     * Keeps the view model's scrolling flag true while dragging or settling and false once idle,
     * which is the state loadBooks checks.
     */
    private class ScrollStateListener(private val fragment: BookshelfFragment) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    if (fragment.getViewModel().scrolling) {
                        fragment.getViewModel().scrolling = false
                    }
                }

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    fragment.getViewModel().scrolling = true
                }

                RecyclerView.SCROLL_STATE_SETTLING -> {
                    fragment.getViewModel().scrolling = true
                }
            }
        }
    }

    /**
     * Only index 1 acts: it copies the url of the first selected book. showMorePopup opens this
     * menu only when exactly one book is selected, so index 0 exists.
     */
    private class LinkMoreListener(private val fragment: BookshelfFragment) : LinkMoreView.OnItemClickListener {
        override fun onItemClick(index: Int) {
            when (index) {
                1 -> {
                    val book = fragment.getViewModel().selectedBooks[0]
                    fragment.baseActivity()?.let { activity ->
                        activity.copyToClipboard("链接", book.url)
                    }
                }
            }
        }
    }

    /**
     * Called from a delayed post, so it checks again that the fragment is added and has a view
     * before touching binding.
     */
    private fun addScrollListener(fragment: BookshelfFragment) {
        if (!fragment.isAdded || fragment.isDetached || !fragment.isViewReady()) {
            return
        }
        fragment.binding.bookList.addOnScrollListener(ScrollStateListener(fragment))
    }

    /**
     * Opens only in choose mode with exactly one selected book; every other state returns before
     * the popup is built.
     */
    private fun showMorePopup(fragment: BookshelfFragment, builder: PopupDialogBuilder.PopupDialogOptions, view: View?) {
        if (!fragment.getViewModel().chooseMode) {
            return
        }
        if (fragment.getViewModel().selectedIds.isEmpty()) {
            return
        }
        if (fragment.getViewModel().selectedBooks.size != 1) {
            return
        }
        val context = fragment.context ?: return
        builder
            .animationType(PopupAnimationType.ScaleAlphaFromCenter)
            .asContent(
                LinkMoreView(context)
                    .withDarkMode(fragment.isDarkMode)
                    .withItems(
                        mutableListOf(
                            R.id.inktext_link_refresh,
                            R.id.inktext_link_share,
                            R.id.inktext_link_export,
                            R.id.inktext_link_remote
                        )
                    )
                    .withListener(LinkMoreListener(fragment))
            )
            .show()
    }

    /**
     * A press counts as a tap when the pointer moves at most 5 px on each axis and the view has a
     * non-zero id. Example: down at (100, 200) and up at (103, 198) hides the keyboard; up at
     * (100, 210) does not. Returns false so the list still handles the event.
     */
    private fun onSearchTouch(fragment: BookshelfFragment, v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.touchDownX = event.x.toInt()
                fragment.touchDownY = event.y.toInt()
            }

            MotionEvent.ACTION_UP -> {
                if ((v?.id ?: 0) != 0 && (abs(fragment.touchDownX - event.x) <= 5) && (abs(fragment.touchDownY - event.y) <= 5)) {
                    fragment.binding.etSearch.clearFocus()
                    KeyboardUtil.hideKeyboard(fragment.binding.etSearch)
                }
            }
        }
        return false
    }

    /**
     * Cover and check box clicks differ only outside choose mode, where a cover click opens the
     * book.
     */
    private fun onItemChildClick(fragment: BookshelfFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.bookCover -> {
                if (fragment.getReadingActivity().isChoosing()) {
                    // In choose mode the cover click is forwarded as a click on the check box, so
                    // it returns here as bookCheck and toggles the selection.
                    fragment.adapter.getViewByPosition(position, R.id.bookCheck)?.performClick()
                    return
                }
                fragment.openBook(fragment.getViewModel().books[position], true)
            }

            // Toggles the book in both selectedIds and selectedBooks so their sizes stay equal,
            // then redraws the grid and the selection bar.
            R.id.bookCheck -> {
                if (fragment.getReadingActivity().isChoosing()) {
                    val book = fragment.getViewModel().books[position]
                    if (fragment.getViewModel().selectedIds.contains(book.id)) {
                        fragment.getViewModel().selectedIds.remove(book.id)
                        if (fragment.getViewModel().selectedBooks.contains(book)) {
                            fragment.getViewModel().selectedBooks.remove(book)
                        }
                    } else {
                        fragment.getViewModel().selectedIds.add(book.id)
                        fragment.getViewModel().selectedBooks.add(book)
                    }
                    fragment.adapter.notifyDataSetChanged()
                    fragment.updateSelectionUi()
                }
            }
        }
    }

    /**
     * Always consumes the long press; while already choosing it does nothing else.
     */
    private fun onItemLongClick(fragment: BookshelfFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        if (fragment.getReadingActivity().isChoosing()) {
            return true
        }
        // Entering choose mode switches to page 2 and preselects the pressed book, so the
        // selection starts with one item.
        fragment.getReadingActivity().switchPage(2)
        fragment.setChooseMode(true)
        fragment.getViewModel().selectedIds.add(fragment.getViewModel().books[position].id)
        fragment.getViewModel().selectedBooks.add(fragment.getViewModel().books[position])
        fragment.adapter.notifyDataSetChanged()
        fragment.updateSelectionUi()
        return true
    }

    private fun noOp() {
    }

    /**
     * Needs choose mode and at least one selected id. The dialog ignores back and outside touches,
     * so only its buttons close it; confirm removes the books and cancel calls noOp.
     */
    private fun showDeleteConfirm(fragment: BookshelfFragment, view: View) {
        if (!fragment.getReadingActivity().isChoosing() || fragment.getViewModel().selectedIds.isEmpty()) {
            return
        }
        val count = fragment.getViewModel().selectedBooks.size
        // More than one selected book uses the plural text with the count; one uses the single
        // text.
        val countText = if (count > 1) {
            fragment.getString(R.string.bookshelf_remove_tip_plural, count)
        } else {
            fragment.getString(R.string.bookshelf_remove_tip)
        }
        fragment.context?.let { context ->
            val options = PopupDialogBuilder.PopupDialogOptions(context)
                .closeOnBackPressed(false)
                .closeOnTouchOutside(false)
                .offsetY(-fragment.resources.getDimension(R.dimen.popup_dialog_margin_top).toInt())
            val removeConfirmView = RemoveConfirmView(context, countText, R.string.inktext_remove_book_dialog_confirm)
                .withDarkMode(fragment.isDarkMode)
                .withCallbacks({ confirmDelete(fragment) }, ::noOp)
            options.asContent(removeConfirmView).show()
        }
    }

    private fun confirmDelete(fragment: BookshelfFragment) {
        fragment.transferSelectedBooks()
    }

    /**
     * If every book is selected the selection is cleared; otherwise only missing books are added.
     * Example: 5 books with 2 selected adds the other 3, and a second click clears all 5.
     */
    private fun toggleSelectAll(fragment: BookshelfFragment, view: View) {
        if (!fragment.getReadingActivity().isChoosing()) {
            return
        }
        if (fragment.getViewModel().selectedIds.size == fragment.getViewModel().books.size) {
            fragment.getViewModel().selectedIds.clear()
            fragment.getViewModel().selectedBooks.clear()
        } else {
            for (book in fragment.getViewModel().books) {
                if (!fragment.getViewModel().selectedIds.contains(book.id)) {
                    fragment.getViewModel().selectedIds.add(book.id)
                    fragment.getViewModel().selectedBooks.add(book)
                }
            }
        }
        fragment.adapter.notifyDataSetChanged()
        fragment.updateSelectionUi()
    }

    /**
     * Replaces the list and clears the selection before sorting, so no selection survives a
     * reload.
     */
    private fun applyBookList(fragment: BookshelfFragment, books: List<Book>) {
        fragment.getViewModel().books.clear()
        fragment.getViewModel().books.addAll(books)
        fragment.getViewModel().selectedIds.clear()
        fragment.getViewModel().selectedBooks.clear()

        val mmkv = MMKV.defaultMMKV()
        // MMKV key book_sort_type: 1 sorts by creation time, any other value, including the
        // default 0, by update time.
        val sortType = mmkv.getInt("book_sort_type", 0)
        if (sortType == 1) {
            if (fragment.getViewModel().books.size > 1) {
                val comparator = CreateTimeComparator()
                fragment.getViewModel().books.sortWith(comparator)
            }
        } else {
            if (fragment.getViewModel().books.size > 1) {
                val comparator = UpdateTimeComparator()
                fragment.getViewModel().books.sortWith(comparator)
            }
        }

        fragment.adapter.notifyDataSetChanged()
        // Cleared only after the list is applied, which allows the next loadBooks to run.
        fragment.getViewModel().loading = false
    }

    /**
     * The result of onBackPressed is dropped; off page 2 the click has no effect.
     */
    private fun onBackClick(fragment: BookshelfFragment, view: View) {
        fragment.onBackPressed()
    }

    private class CreateTimeComparator : Comparator<Book> {
        /**
         * Arguments are swapped, so the newest creation time comes first. Example: createTime 100
         * and 200 sorts 200 before 100.
         */
        override fun compare(o1: Book, o2: Book): Int = compareValues(o2.createTime, o1.createTime)
    }

    private class UpdateTimeComparator : Comparator<Book> {
        /**
         * Same descending order on updateTime, so the most recently opened or changed book is
         * first.
         */
        override fun compare(o1: Book, o2: Book): Int = compareValues(o2.updateTime, o1.updateTime)
    }

    /**
     * Each selected book becomes a DBook carrying 1 and the current time, is deleted locally and
     * is removed from the shown list; all DBooks are then synced in one call.
     */
    private fun transferSelectedBooks() {
        val dbooks = mutableListOf<DBook>()
        for (book in getViewModel().selectedBooks) {
            dbooks.add(
                DBook(
                    book.type,
                    book.title,
                    book.url,
                    book.cover,
                    book.author,
                    book.path,
                    book.lastTitle,
                    1,
                    TimeUtil.getCurrentDate().toInt(),
                    TimeUtil.getCurrentTime(),
                    book.createTime
                )
            )
            getViewModel().deleteBook(book.id)
            getViewModel().books.remove(book)
        }
        // The sync runs after the loop, so it gets every removed book at once rather than one call
        // per book.
        getReadingActivity().syncBooks(dbooks)
        getViewModel().selectedIds.clear()
        getViewModel().selectedBooks.clear()
        adapter.notifyDataSetChanged()
        // Leaves choose mode and returns to page 1 without a reload; the list already lacks the
        // removed books.
        setChooseMode(false)
        getReadingActivity().switchPage(1)
    }
}
