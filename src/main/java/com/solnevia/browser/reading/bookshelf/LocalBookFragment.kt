/*
 * Shows the current user's stored books as a list, marks each one available or missing by checking
 * its file, and sorts the list by a saved preference. Data flows from the view model's LiveData
 * into onBooksLoaded, which rebuilds the view model's item list in place and notifies the adapter.
 * The parent AllBookFragment drives edit mode, select-all, delete and link copying through the
 * public methods. Every selection change ends in updateToolbar, which pushes the counts back to
 * the parent.
 */
package com.solnevia.browser.reading.bookshelf

import android.os.Build
import android.os.Environment
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.databinding.FragmentLocalBookBinding
import com.solnevia.browser.network.DBook
import com.solnevia.browser.parcelable.LocalBookItem
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import java.io.File
import kotlin.properties.Delegates
import app.util2.DateUtils

class LocalBookFragment : BaseFragment<FragmentLocalBookBinding>(R.layout.fragment_local_book) {
    /**
     * Resolved on first use, so it must not be read before the fragment is attached; the cast
     * throws if the parent is not an AllBookFragment.
     */
    private val bookFragment: AllBookFragment by lazy { getParentBookFragment(this) }
    private val viewModel: LocalBookFragmentModel by viewModels()
    /**
     * Set only in initViews; reading it earlier throws IllegalStateException.
     */
    private var adapter: LocalBookAdapter by Delegates.notNull()
    /**
     * Kept so that a later loadBooks call can detach observers from the previous source.
     */
    private var booksLiveData: LiveData<List<Book>>? = null

    /**
     * Read from storage on every access and defaults to 1, which isDarkMode treats as dark.
     */
    override val darkMode: Int get() {
        return MMKV.defaultMMKV().getInt("reading_dark_mode", 1)
    }

    private fun getParentBookFragment(fragment: LocalBookFragment): AllBookFragment {
        return fragment.parentFragment as AllBookFragment
    }

    private fun isBookAvailable(book: Book): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 没有所有文件访问权限时无法检查，视为可用
            return !Environment.isExternalStorageManager() || File(book.path).exists()
        } else {
            // Below Android 11 the result depends only on whether the file exists.
            return File(book.path).exists()
        }
    }

    private fun updateToolbar() {
        // Passes, in order: whether all rows are selected, the selected count, whether exactly one
        // row is selected, and whether any row is selected.
        bookFragment.setAllSelectText(
            adapter.isAllSelected,
            adapter.selectedBooks.size,
            adapter.selectedBooks.size == 1,
            adapter.selectedBooks.isNotEmpty()
        )
    }

    override fun createBinding(view: View): FragmentLocalBookBinding {
        return FragmentLocalBookBinding.bind(view)
    }

    override fun initViews() {
        adapter = LocalBookAdapter(viewModel.getItems(), isDarkMode, false)
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // Positions that are negative or past the end of the item list are ignored, so a stale
        // index cannot reach getItems()[position].
        adapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < viewModel.getItems().size) {
                if (adapter.editMode) {
                    // 编辑模式下，切换选中状态
                    adapter.toggleSelection(position, viewModel.getItems()[position])
                    updateToolbar()
                } else {
                    // 非编辑模式下，打开书籍
                    bookFragment.openBookFromShelf(viewModel.getItems()[position].book)
                }
            }
        }

        // A long press outside edit mode enters edit mode and selects the pressed row; returning
        // true consumes the press, so no ordinary click follows.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (!adapter.editMode && position >= 0 && position < viewModel.getItems().size) {
                enterEditMode()
                adapter.toggleSelection(position, viewModel.getItems()[position])
                updateToolbar()
            }
            true
        }

        binding.actionButton.setOnClickListener {
            bookFragment.refreshBookshelf()
        }

        binding.layoutOne.setOnClickListener {
            bookFragment.refreshBookshelf()
        }

        loadBooks()
    }

    fun enterEditMode() {
        // clearSelection runs before updateToolbar, so the toolbar starts at zero selected;
        // disabling layoutOne blocks its refresh click while editing.
        bookFragment.setEditMode(true)
        adapter.editMode = true
        adapter.clearSelection()
        updateToolbar()
        binding.layoutOne.isEnabled = false
    }

    fun exitEditMode() {
        // Unlike enterEditMode, this only resets local state and does not call the parent's
        // setEditMode.
        adapter.editMode = false
        adapter.clearSelection()
        updateToolbar()
        binding.layoutOne.isEnabled = true
    }

    fun selectAll() {
        if (!adapter.editMode) return

        adapter.toggleSelectAll()
        updateToolbar()
    }

    fun delete() {
        if (!adapter.editMode || adapter.selectedBooks.isEmpty()) {
            return
        }

        // Each selected book becomes a DBook that carries its fields plus the current date and
        // time, and is deleted by id and dropped from the item list. The parent receives the whole
        // batch through setBookShelf.
        val books = ArrayList<DBook>()
        adapter.selectedBooks.forEach { book ->
            val entity = book.book
            books.add(
                DBook(
                    entity.type,
                    entity.title,
                    entity.url,
                    entity.cover,
                    entity.author,
                    entity.path,
                    entity.lastTitle,
                    1,
                    DateUtils.getCurrentDate().toInt(),
                    DateUtils.getCurrentTime(),
                    entity.createTime
                )
            )
            viewModel.deleteBook(entity.id)
            viewModel.getItems().remove(book)
        }

        bookFragment.setBookShelf(books)
        adapter.clearSelection()
        updateToolbar()
    }

    fun showLinkDialog() {
        if (!adapter.editMode || adapter.selectedBooks.isEmpty()) return

        // Copies the first selected book's url to the clipboard and does nothing if the host
        // activity is not a BaseActivity.
        val activity = this@LocalBookFragment.activity
        if (activity != null && activity is BaseActivity) {
            val url = adapter.selectedBooks[0].book.url
            activity.setClipboardTextDefaults("链接", url)
        }
    }

    private fun onBooksLoaded(books: List<Book>) {
        // Runs on every LiveData emission and rebuilds the list from scratch, so repeated
        // emissions never duplicate rows.
        viewModel.getItems().clear()

        books.forEach { book ->
            viewModel.getItems().add(LocalBookItem(book, isBookAvailable(book)))
        }

        // 默认按更新时间排序
        val sortType = MMKV.defaultMMKV().getInt("book_sort_type", 0)
        // A value of 1 sorts by createTime and any other value sorts by updateTime, newest first;
        // for example, update times 5 and 9 put the book with 9 on top.
        if (sortType == 1) {
            viewModel.getItems().sortByDescending { it.book.createTime }
        } else {
            viewModel.getItems().sortByDescending { it.book.updateTime }
        }

        adapter.notifyDataSetChanged()

        // Clearing the flag here lets the next loadBooks call through; until then, repeated calls
        // are ignored.
        viewModel.setLoading(false)

        updateEmptyViews()
    }

    private fun updateEmptyViews() {
        // Exactly one of the two layouts is visible: layoutThree when there are no items,
        // layoutFour otherwise.
        binding.layoutThree.visibility = if (viewModel.getItems().isEmpty()) View.VISIBLE else View.GONE
        binding.layoutFour.visibility = if (viewModel.getItems().isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun loadBooks() {
        // Loads only when the view exists and no load is already pending, because onBooksLoaded
        // touches binding and the adapter.
        if (isAdded && !isDetached && isViewReady && !viewModel.isLoaded && !viewModel.isLoading()) {
            viewModel.setLoading(true)
            // The previous source is dropped, so a reload (e.g. a sort change) replaces the
            // observer instead of adding another one.
            booksLiveData?.removeObservers(this)
            val liveData = viewModel.getBooksOfCurrentUser()
            booksLiveData = liveData
            liveData.observe(this) { books -> onBooksLoaded(books) }
        }
    }

    override val isDarkMode: Boolean get() {
        return darkMode == 1
    }

    /**
     * Uses the passed flag rather than the stored preference, and rebinds every row because all
     * row colors depend on it.
     */
    fun onDarkModeChanged(darkMode: Boolean) {
        if (isAdded && !isDetached && isViewReady) {
            val resId = if (darkMode) R.drawable.shape_main_dark_rect else R.drawable.shape_main_rect
            binding.layoutOne.setBackgroundResource(resId)  // 更新 layoutOne 的背景
            adapter.setDarkMode(darkMode)
            adapter.notifyDataSetChanged()
        }
    }
}
