/*
 * Shows the user's web books from the view model in a RecyclerView, with a selection mode shared
 * with the parent AllBookFragment. initViews builds the adapter over the view model's books list,
 * wires the clicks and starts loadBooks. The LiveData observer in loadBooks refills, sorts and
 * redraws that same list. Outside edit mode a tap opens a book and a long press starts selection;
 * inside it a tap toggles an item. Each selection change reports its counts to the parent, and
 * delete() hands the parent copies of the removed books.
 */
package com.solnevia.browser.reading.bookshelf

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.databinding.FragmentBookBinding
import com.solnevia.browser.network.DBook
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates
import app.util2.DateUtils

class WebBookFragment : BaseFragment<FragmentBookBinding>(R.layout.fragment_book) {
    /**
     * Assigned in initViews; reading it earlier throws because of Delegates.notNull.
     */
    private var adapter: WebBookAdapter by Delegates.notNull()
    /**
     * Kept so a later load can detach observers from the previous LiveData.
     */
    private var booksLiveData: LiveData<List<Book>>? = null
    private val viewModel: WebBookFragmentModel by viewModels()

    /**
     * Requires the parent fragment to be an AllBookFragment, or the cast throws on first use.
     */
    private val allBookFragment: AllBookFragment by lazy { requireAllBookFragment(this) }

    private fun requireAllBookFragment(webBookFragment: WebBookFragment): AllBookFragment {
        return webBookFragment.parentFragment as AllBookFragment
    }

    /**
     * Read from MMKV on each access; an unset key gives 1, which isDarkMode treats as dark.
     */
    override val darkMode: Int get() = MMKV.defaultMMKV().getInt("reading_dark_mode", 1)

    override fun initViews() {
        // The adapter is given the same list instance, so changes to viewModel.books appear once
        // it is notified.
        adapter = WebBookAdapter(viewModel.books, isDarkMode, false)
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= viewModel.books.size) return@setOnItemClickListener
            if (adapter.isEditMode()) {
                adapter.toggleSelection(position, viewModel.books[position])
                updateSelectionState()
            } else {
                allBookFragment.openBookFromShelf(viewModel.books[position])
            }
        }
        // Returns true in every case so the long press is consumed; in edit mode it does nothing
        // else.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (!adapter.isEditMode()) {
                if (position < 0 || position >= viewModel.books.size) return@setOnItemLongClickListener true
                // enterSelectionMode clears the selection first, so the pressed item becomes the
                // only selected one.
                enterSelectionMode()
                adapter.toggleSelection(position, viewModel.books[position])
                updateSelectionState()
            }
            true
        }
        loadBooks()
    }

    override val isDarkMode: Boolean get() = darkMode == 1

    override fun createBinding(view: View): FragmentBookBinding = FragmentBookBinding.bind(view)

    fun enterSelectionMode() {
        allBookFragment.setEditMode(true)
        adapter.updateEditMode(true)
        adapter.clearSelection()
        updateSelectionState()
    }

    fun cancelSelection() {
        adapter.updateEditMode(false)
        adapter.clearSelection()
        updateSelectionState()
    }

    fun toggleSelectAll() {
        if (!adapter.isEditMode()) return
        adapter.toggleSelectAll()
        updateSelectionState()
    }

    fun delete() {
        if (!adapter.isEditMode() || adapter.selectedBooks.isEmpty()) return
        // The copies are built before the removal loop and carry the current date and time.
        val deletedBooks = adapter.selectedBooks.map { DBook(it.type, it.title, it.url, it.cover, it.author, it.path, it.lastTitle, 1, DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime(), it.createTime) }
        // Each selected book is deleted through the view model by id and dropped from the shared
        // list.
        adapter.selectedBooks.forEach { book ->
            viewModel.deleteBook(book.id)
            viewModel.books.remove(book)
        }
        allBookFragment.setBookShelf(deletedBooks)
        adapter.clearSelection()
        updateSelectionState()
    }

    fun openBookLink() {
        // Only the first selected book's URL goes to the clipboard, under the label "链接".
        if (!adapter.isEditMode() || adapter.selectedBooks.isEmpty()) return
        (activity as? BaseActivity)?.setClipboardTextDefaults("链接", adapter.selectedBooks[0].url)
    }

    fun applyDarkMode(darkMode: Boolean) {
        // Skipped when the view isn't ready, since binding can't be used then.
        if (isAdded && !isDetached && isViewReady) {
            // Grey is used when darkMode is true and nightGrey otherwise.
            val textColor = ResourcesCompat.getColor(resources, if (darkMode) R.color.grey else R.color.nightGrey, null)
            binding.textView.setTextColor(textColor)
            adapter.updateDarkMode(darkMode)
            adapter.notifyDataSetChanged()
        }
    }

    fun loadBooks() {
        // A load already in progress blocks repeat calls, so no second observer is registered.
        if (!isAdded || isDetached || !isViewReady || viewModel.isLoaded || viewModel.isLoading) return

        viewModel.isLoading = true
        booksLiveData?.removeObservers(this)
        booksLiveData = viewModel.getBooksOfUser()
        // The observer runs on each emission, using the fragment as lifecycle owner, and replaces
        // the whole list.
        booksLiveData!!.observe(this) { books ->
            viewModel.books.clear()
            viewModel.books.addAll(books)
            // 根据排序偏好排序
            if (MMKV.defaultMMKV().getInt("book_sort_type", 0) == 1) {
                if (viewModel.books.size > 1) viewModel.books.sortByDescending { it.createTime }
            } else {
                if (viewModel.books.size > 1) viewModel.books.sortByDescending { it.updateTime }
            }
            adapter.notifyDataSetChanged()
            viewModel.isLoading = false
            updateEmptyView()
        }
    }

    private fun updateSelectionState() {
        // The arguments are: all selected, the count, exactly one selected, and any selected. Two
        // selected books give a count of 2, false, true.
        allBookFragment.setAllSelectText(adapter.isAllSelected(), adapter.selectedBooks.size, adapter.selectedBooks.size == 1, adapter.selectedBooks.size > 0)
    }

    private fun updateEmptyView() {
        // Exactly one of the empty layout and the list is shown.
        binding.linearLayout.visibility = if (viewModel.books.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (viewModel.books.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
