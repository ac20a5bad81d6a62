/*
 * Shows a two-page pager of book lists (page 0 web books, page 1 local books) and passes the
 * reading activity's bookshelf commands (theme, edit mode, select all, delete, open link, reload)
 * to the current page, which it reaches through AllBookAdapter's getters. Two checkboxes act as
 * tabs and stay in step with the pager whether the user swipes or taps. The sort label switches
 * the MMKV value "book_sort_type" between 0 and 1 and reloads both pages. The edit-mode flag is
 * kept in AllBookFragmentModel and copied to the activity. Opening a book picks a chapter from
 * reading history, then from the book's chapters, then a fallback address. Importing a shared file
 * copies it on a background thread, then stores it, uploads it if the user is logged in, and opens
 * it.
 */
package com.solnevia.browser.reading.bookshelf

import android.net.Uri
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.databinding.FragmentAllBookBinding
import com.solnevia.browser.network.DBook
import com.solnevia.browser.reading.ReadingActivity
import com.solnevia.browser.ui.popup.ToastCenter
import com.tencent.mmkv.MMKV
import java.io.File
import kotlin.properties.Delegates
import app.util2.Analytics
import app.util2.DateUtils
import app.util2.FileUtil

class AllBookFragment : BaseFragment<FragmentAllBookBinding>(R.layout.fragment_all_book) {

    /**
     * The host activity is cast to ReadingActivity on first use, so a host of any other type
     * throws a ClassCastException at that point.
     */
    private val activityLazy = lazy { activity as ReadingActivity }
    private val viewModelLazy = viewModels<AllBookFragmentModel>()

    private val readingActivity: ReadingActivity
        get() = activityLazy.value
    private val viewModel: AllBookFragmentModel
        get() = viewModelLazy.value
    /**
     * Set in initViews; reading it before then throws IllegalStateException.
     */
    private var allBookAdapter: AllBookAdapter by Delegates.notNull()

    /**
     * The stored value defaults to 1, so when nothing is saved isDarkMode is true.
     */
    override val darkMode: Int
        get() = MMKV.defaultMMKV().getInt("reading_dark_mode", 1)

    override val isDarkMode: Boolean
        get() = darkMode == 1

    override fun createBinding(view: View): FragmentAllBookBinding {
        return FragmentAllBookBinding.bind(view)
    }

    override fun initViews() {
        allBookAdapter = AllBookAdapter(childFragmentManager, lifecycle)
        // With a limit of 2 and only two pages, both pages stay created, so the adapter's tag
        // lookups can find a live instance of either page.
        binding.viewPager.setOffscreenPageLimit(2)
        binding.viewPager.setAdapter(allBookAdapter)
        // A swipe updates the tabs: checkBoxSecond stands for page 0 and checkBoxFirst for page 1.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.checkBoxSecond.isChecked = position == 0
                binding.checkBoxFirst.isChecked = position == 1
            }
        })
        binding.checkBoxSecond.setOnClickListener { selectTab(0) }
        binding.checkBoxFirst.setOnClickListener { selectTab(1) }
        // Any stored value other than 1 becomes 1, and 1 becomes 0; from the default 0 the first
        // tap stores 1. Both pages then reload and the label is rewritten to match.
        binding.textView.setOnClickListener {
            if (MMKV.defaultMMKV().getInt("book_sort_type", 0) == 1) {
                MMKV.defaultMMKV().putInt("book_sort_type", 0)
            } else {
                MMKV.defaultMMKV().putInt("book_sort_type", 1)
            }
            refreshAdapters()
            updateSortLabel()
        }
        updateSortLabel()
        // Double the touch slop of the ViewPager2's inner RecyclerView
        try {
            // Reads private fields by reflection. If either field lookup or cast fails, the empty
            // catch leaves the default slop. A larger slop makes a drag travel further before the
            // pager treats it as a swipe.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(binding.viewPager) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            touchSlopField.set(recyclerView, touchSlop * 2)
        } catch (_: Exception) {
        }
    }

    /**
     * Sets the tabs directly as well as the page; onPageSelected then writes the same values
     * again.
     */
    private fun selectTab(type: Int) {
        binding.viewPager.setCurrentItem(type, true)
        binding.checkBoxSecond.isChecked = type == 0
        binding.checkBoxFirst.isChecked = type == 1
    }

    /**
     * A non-empty path opens at that path. Otherwise the lookup tries the last chapter in reading
     * history, then a stored chapter of the book, and finally the book URL itself. Each lookup
     * observes only one emission.
     */
    private fun openBook(book: Book) {
        if (book.path.length > 0) {
            readingActivity.goToChapter(book.path, book.url)
        } else {
            viewModel.getChapterHistoryByBookUrl(accountName, book.url).observeOnce(this) { chapter ->
                if (chapter == null) {
                    viewModel.getChapterByBookUrl(accountName, book.url).observeOnce(this) { currentChapter ->
                        if (currentChapter == null) {
                            readingActivity.goToChapter(book.url, book.url)
                        } else {
                            readingActivity.goToChapter(currentChapter.url, currentChapter.bookUrl)
                        }
                    }
                } else {
                    readingActivity.goToChapter(chapter.url, chapter.bookUrl)
                }
            }
        }
    }

    fun refreshBookshelf() {
        if (!isAdded() || isDetached() || !isViewReady) return
        // Refreshing only asks the activity for storage permission; nothing here reloads the
        // lists.
        readingActivity.requestStoragePermission2()
    }

    fun openBookFromShelf(book: Book) {
        if (!isAdded() || isDetached() || !isViewReady) return
        book.title
        book.url
        // Types 0 and 1 open through goToChapter, type 2 (a local file) through jumpToChapter, and
        // any other type does nothing.
        when (book.type) {
            0, 1 -> {
                openBook(book)
            }
            2 -> {
                // A local book whose file is gone shows a toast, and only while the fragment still
                // has an activity.
                if (File(book.path).exists()) {
                    viewModel.getChapterHistoryByBookUrl(accountName, book.url).observeOnce(this) { chapter ->
                        if (chapter == null) {
                            book.title
                            viewModel.getChapterByBookUrl(accountName, book.url).observeOnce(this) { currentChapter ->
                                if (currentChapter == null) {
                                    book.title
                                    // For example, path /sdcard/a.txt gives
                                    // "FILE###/sdcard/a.txt###0###0".
                                    val fileUrl = "FILE###" + book.path + "###0###0"
                                    readingActivity.jumpToChapter(fileUrl, book.url)
                                } else {
                                    readingActivity.jumpToChapter(currentChapter.url, currentChapter.bookUrl)
                                }
                            }
                        } else {
                            readingActivity.jumpToChapter(chapter.url, chapter.bookUrl)
                        }
                    }
                } else {
                    val activity = this@AllBookFragment.activity
                    if (activity != null) {
                        ToastCenter.showByResId(activity, 2131886897)
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the darkMode property. The header, tabs and sort label are recoloured
     * first, then the mode is passed to both pages, not only the visible one.
     */
    fun applyTheme(darkMode: Boolean) {
        if (!isAdded() || isDetached() || !isViewReady) return
        val toolbarColor = ResourcesCompat.getColor(
            resources,
            if (darkMode) 2131099734 else 2131099731, null
        )
        binding.firstLayout.setBackgroundColor(toolbarColor)
        val selectorRes = if (darkMode) 2131232085 else 2131232084
        val optionTextColor = if (darkMode) {
            ResourcesCompat.getColorStateList(resources, 2131100518, null)
        } else {
            ResourcesCompat.getColorStateList(resources, 2131100517, null)
        }
        binding.checkBoxSecond.setBackgroundResource(selectorRes)
        binding.checkBoxSecond.setTextColor(optionTextColor)
        binding.checkBoxFirst.setBackgroundResource(selectorRes)
        binding.checkBoxFirst.setTextColor(optionTextColor)
        val sortColor = ResourcesCompat.getColor(
            resources,
            if (darkMode) 2131100570 else 2131100569, null
        )
        val sortBackgroundRes = if (darkMode) 2131232135 else 2131232131
        binding.textView.setTextColor(sortColor)
        binding.textView.setBackgroundResource(sortBackgroundRes)
        allBookAdapter.getWebBookFragment().applyDarkMode(darkMode)
        allBookAdapter.getLocalBookFragment().onDarkModeChanged(darkMode)
    }

    /**
     * While editing, swiping, tab taps and the sort toggle are disabled, so the current page
     * cannot change under a selection. The activity receives the same state.
     */
    fun setEditMode(edit: Boolean) {
        if (!isViewAttached()) return
        viewModel.setEditModeFlag(edit)
        binding.viewPager.setUserInputEnabled(!viewModel.isEditMode())
        binding.checkBoxSecond.setEnabled(!viewModel.isEditMode())
        binding.checkBoxFirst.setEnabled(!viewModel.isEditMode())
        binding.textView.setEnabled(!viewModel.isEditMode())
        readingActivity.setEditMode(viewModel.isEditMode())
    }

    // Leaves edit mode if it is active and returns whether it was
    fun isEditMode(): Boolean {
        if (!isViewAttached()) return false
        if (viewModel.isEditMode()) {
            // Only the page that is current clears its own selection before edit mode is switched
            // off and the controls are enabled again.
            when (binding.viewPager.getCurrentItem()) {
                0 -> allBookAdapter.getWebBookFragment().cancelSelection()
                1 -> allBookAdapter.getLocalBookFragment().exitEditMode()
            }
            setEditMode(false)
            return true
        }
        return false
    }

    /**
     * Does nothing unless edit mode is on. The web page toggles its selection of all books, and
     * the local page selects all of its books.
     */
    fun selectCurrent() {
        if (!isViewAttached() || !viewModel.isEditMode()) return
        when (binding.viewPager.getCurrentItem()) {
            0 -> allBookAdapter.getWebBookFragment().toggleSelectAll()
            1 -> allBookAdapter.getLocalBookFragment().selectAll()
        }
    }

    fun setAllSelectText(allPicked: Boolean, pickedCount: Int, canCopy: Boolean, canDelete: Boolean) {
        readingActivity.updateSelectionState(allPicked, pickedCount, canCopy, canDelete)
    }

    /**
     * Puts the current page into its selection mode. Unlike the calls around it, this one does not
     * check the edit-mode flag.
     */
    fun unSelectCurrent() {
        if (!isViewAttached()) return
        when (binding.viewPager.getCurrentItem()) {
            0 -> allBookAdapter.getWebBookFragment().enterSelectionMode()
            1 -> allBookAdapter.getLocalBookFragment().enterEditMode()
        }
    }

    fun setBookShelf(books: List<DBook>) {
        readingActivity.onBooksLoaded(books)
    }

    /**
     * All the work is done by isEditMode(); its Boolean result is dropped.
     */
    fun exitSelectMode() {
        if (!isViewAttached() || !viewModel.isEditMode()) return
        isEditMode()
    }

    /**
     * Deletes on the current page only, and only in edit mode.
     */
    fun delete() {
        if (!isViewAttached() || !viewModel.isEditMode()) return
        when (binding.viewPager.getCurrentItem()) {
            0 -> allBookAdapter.getWebBookFragment().delete()
            1 -> allBookAdapter.getLocalBookFragment().delete()
        }
    }

    /**
     * In edit mode the web page opens a book link, while the local page shows a link dialog.
     */
    fun activate() {
        if (!isViewAttached() || !viewModel.isEditMode()) return
        when (binding.viewPager.getCurrentItem()) {
            0 -> allBookAdapter.getWebBookFragment().openBookLink()
            1 -> allBookAdapter.getLocalBookFragment().showLinkDialog()
        }
    }

    /**
     * Both pages reload, whichever one is visible.
     */
    fun refreshAdapters() {
        if (!isAdded() || isDetached() || !isViewReady) return
        allBookAdapter.getWebBookFragment().loadBooks()
        allBookAdapter.getLocalBookFragment().loadBooks()
    }

    private fun updateSortLabel() {
        if (MMKV.defaultMMKV().getInt("book_sort_type", 0) == 1) {
            binding.textView.setText(getString(2131886977))
        } else {
            binding.textView.setText(getString(2131886978))
        }
    }

    /**
     * An empty URL or a null URI ends the call at once. If a book with this URL is already stored,
     * it is opened instead of being imported again.
     */
    fun importBook(bookUrl: String, bookUri: Uri?) {
        if (!isAdded() || isDetached() || !isViewReady) return
        if (bookUrl.length == 0 || bookUri == null) return
        viewModel.getBookByUrl(accountName, bookUrl).observeOnce(this) { bookPic ->
            if (bookPic == null) {
                // The file copy runs on a new thread. A null result or any exception asks the
                // activity to refresh, and nothing is inserted.
                Thread {
                    try {
                        val importedFile = FileUtil.importBookFile(bookUri, readingActivity)
                        if (importedFile == null) {
                            readingActivity.requestRefresh()
                            return@Thread
                        }
                        // The Book is built and saved on the UI thread. It has type 2 and the
                        // copied file's absolute path, so openBookFromShelf takes the local-file
                        // branch. Its two timestamps both hold the current time.
                        readingActivity.runOnUiThread(Runnable {
                            val book: Book = Book(
                                0, bookUrl, importedFile.getName(), "", "",
                                2, accountName, importedFile.getAbsolutePath(), "", DateUtils.getCurrentTime(), DateUtils.getCurrentTime()
                            )
                            Analytics.getInstance().logMessage("insert - book from third")
                            viewModel.insertBook(book)
                            // A logged-in user also gets a DBook copy uploaded. The bookResults
                            // observer has an empty body and only takes one result.
                            if (isLoggedIn()) {
                                viewModel.bookResults.observeOnce(this) { result -> }
                                viewModel.uploadBooks(
                                    listOf(
                                        DBook(
                                            book.type, book.title, book.url, book.cover, book.author,
                                            book.path, book.lastTitle, 0, DateUtils.getCurrentDate().toInt(), book.updateTime,
                                            book.createTime
                                        )
                                    )
                                )
                            }
                            openBookFromShelf(book)
                        })
                    } catch (e: Exception) {
                        readingActivity.requestRefresh()
                    }
                }.start()
            } else {
                openBookFromShelf(bookPic)
            }
        }
    }
}
