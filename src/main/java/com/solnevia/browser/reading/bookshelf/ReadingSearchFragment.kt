/*
 * Runs a search screen inside ReadingActivity with three tabs (books, bookmarks, reading history),
 * and the tab is an integer kept in the view model. Typing runs the current tab's search through
 * the view model and shows the matches. An empty field instead shows saved search chips, loaded
 * from ReaderSearchStore. Callers switch tabs through update(type), which clears the input,
 * rebuilds the chips, swaps the adapter on the single RecyclerView and refocuses the field.
 * Picking a result saves the typed text and passes the tab number and the chosen item to
 * readingActivity.handleActivityResult, while back returns RESULT_CANCELED.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.sync.ReaderSearchStore
import app.util3.KeyboardUtils
import app.util3.UrlUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.databinding.FragmentReadingSearchBinding
import com.solnevia.browser.databinding.ItemReaderSearchHistoryBinding
import com.solnevia.browser.parcelable.RecentFile
import com.solnevia.browser.reading.ReadingActivity
import com.solnevia.browser.widgets.QuickEditText
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates

class ReadingSearchFragment : BaseFragment<FragmentReadingSearchBinding>(R.layout.fragment_reading_search) {

    /**
     * The host must be a ReadingActivity. The cast runs on first use and throws ClassCastException
     * if the host is any other activity.
     */
    private val readingActivity by lazy { activity as ReadingActivity }
    /**
     * The fragment owns this view model, so its result lists and selectedTab outlive view
     * recreation.
     */
    private val viewModel: ReadingSearchFragmentModel by viewModels()
    /**
     * These stay unassigned until initViews runs, and reading any of them earlier throws
     * IllegalStateException.
     */
    private var bookAdapter: SearchBookAdapter by Delegates.notNull()
    private var bookmarkAdapter: SearchBookmarkAdapter by Delegates.notNull()
    private var historyAdapter: SearchHistoryAdapter by Delegates.notNull()

    /**
     * Read from MMKV on every access, so changes stored elsewhere take effect at once. When
     * nothing is stored the default 1 means dark.
     */
    override val darkMode: Int get() {
        return MMKV.defaultMMKV().getInt("reading_dark_mode", 1)
    }

    /**
     * Only the stored value 1 counts as dark; 0, 2 or any other value gives the light styling.
     */
    override val isDarkMode: Boolean
        get() = darkMode == 1

    override fun createBinding(view: View): FragmentReadingSearchBinding {
        return FragmentReadingSearchBinding.bind(view)
    }

    override fun initViews() {
        // Setting a listener makes the container clickable, so taps on its empty areas are
        // consumed here and do not pass to views behind it.
        binding.layoutContainer.setOnClickListener(::onNoopClick)
        setupHistory()
        // These wrap the view model's lists. search() refreshes a list by clearing and refilling
        // it, then notifying the matching adapter.
        bookAdapter = SearchBookAdapter(viewModel.books, isDarkMode)
        bookmarkAdapter = SearchBookmarkAdapter(viewModel.chapters, isDarkMode)
        historyAdapter = SearchHistoryAdapter(viewModel.histories, isDarkMode)
        binding.btnClear.setOnClickListener(::onClearSearchClick)
        binding.btnBack.setOnClickListener(::onSearchBackClick)
        // Clearing the text before the watcher is attached keeps this first reset from starting a
        // search or changing panel visibility.
        resetSearchInput()
        binding.etSearch.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit that leaves text starts a new search for the whole field. Clearing the
            // field switches back to the history panel.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let {
                    if (it.isNotEmpty()) {
                        search(it)
                    } else {
                        updateResultVisibility(false)
                    }
                }
            }
        })
        binding.etSearch.setKeyEventListener(object : QuickEditText.KeyEventListener {
            override fun onKey(code: Int) {
                // Only the back key is handled, and it closes the whole search screen as a cancel,
                // not just the keyboard.
                when (code) {
                    KeyEvent.KEYCODE_BACK -> {
                        KeyboardUtils.hideKeyboard(binding.etSearch)
                        readingActivity.handleActivityResult(Activity.RESULT_CANCELED, null)
                    }
                }
            }
        })
    }

    fun applyDarkMode(darkMode: Boolean) {
        // Returns without touching any view unless the fragment is attached and its view is ready.
        if (!isAdded || isDetached || !isViewReady) return

        // Recolors only the fixed views, using the argument rather than isDarkMode. History chips
        // and result rows get their colors from isDarkMode the next time renderHistory or
        // setupResultList runs.
        val backgroundColor = ResourcesCompat.getColor(resources, if (darkMode) R.color.colorPrimaryDark else R.color.colorPrimary, null)
        val fontColor = ResourcesCompat.getColor(resources, if (darkMode) R.color.reading_view_dark_font else R.color.reading_view_light_font, null)
        val grayColor = ResourcesCompat.getColor(resources, if (darkMode) R.color.grey_blue_grey_200 else R.color.grey_blue_grey_900, null)
        val itemBackground = if (darkMode) R.drawable.selectable_item_background_borderless_white else R.drawable.selectable_item_background_borderless_black
        binding.layoutContainer.setBackgroundColor(backgroundColor)
        binding.etSearch.setBackgroundResource(if (darkMode) R.drawable.bg_search_edit_text_white else R.drawable.bg_search_edit_text_black)
        binding.etSearch.setHintTextColor(ResourcesCompat.getColor(binding.etSearch.resources, R.color.blueGrey_light_white_alpha_80, null))
        binding.etSearch.setTextColor(fontColor)
        binding.ivSearch.setImageResource(if (darkMode) R.drawable.ic_page_up_white_24dp else R.drawable.ic_page_up_black_24dp)
        binding.btnBack.setBackgroundResource(itemBackground)
        binding.ivResultIcon.setImageResource(R.drawable.ic_arrow_forward_black_24dp)
        binding.tvResultTitle.setTextColor(grayColor)
        binding.ivHistoryIcon.setImageResource(R.drawable.ic_arrow_forward_black_24dp)
        binding.tvHistoryTitle.setTextColor(grayColor)
        binding.tvEmpty.setTextColor(grayColor)
        binding.ivClearHistory.setBackgroundResource(itemBackground)
        binding.ivClearHistory.setImageResource(if (darkMode) R.drawable.ic_delete_white_24dp else R.drawable.ic_delete_black_24dp)
    }

    fun update(type: Int) {
        // Does nothing while the fragment is detached or its view is not ready, so a tab change
        // made then is lost.
        if (!isAdded || isDetached || !isViewReady) return
        // Must be set first, because the reset, chip rebuild, list setup and visibility update
        // below all branch on selectedTab. Values other than 0, 1 and 2 get the book hint and the
        // book visibility branch, and they leave the previous adapter in place.
        viewModel.selectedTab = type
        resetSearchInput()
        renderHistory()
        setupResultList()
        updateResultVisibility(false)
        // Focus and keyboard come 200 ms later, after the views above have settled.
        // focusSearchInput checks the fragment state again in case it detached meanwhile.
        binding.etSearch.postDelayed({ focusSearchInput() }, 200)
    }

    private fun setupHistory() {
        // Loads the stored searches before renderHistory copies them into recentFiles.
        ReaderSearchStore.loadReaderSearches()
        renderHistory()
        binding.ivClearHistory.setOnClickListener(::onClearHistoryClick)
    }

    private fun onNoopClick(view: View) {
    }

    private fun onSearchBackClick(view: View) {
        KeyboardUtils.hideKeyboard(binding.etSearch)
        readingActivity.handleActivityResult(Activity.RESULT_CANCELED, null)
    }

    private fun onClearSearchClick(view: View) {
        binding.etSearch.setText("")
    }

    private fun onClearHistoryClick(view: View) {
        // Clears both the stored searches and the in-memory copy. The history panel then shows the
        // llEmpty placeholder, because recentFiles is empty.
        ReaderSearchStore.clearReaderSearches()
        viewModel.recentFiles.clear()
        binding.flexHistory.removeAllViews()
        updateResultVisibility(false)
    }

    private fun renderHistory() {
        // Rebuilds every chip from the store on each call, so the old views and the in-memory list
        // are dropped first to avoid duplicates.
        binding.flexHistory.removeAllViews()
        viewModel.recentFiles.clear()
        viewModel.recentFiles.addAll(ReaderSearchStore.readerSearches)
        viewModel.recentFiles.forEach {
            val contentView = layoutInflater.inflate(R.layout.item_reader_search_history, null)
            val itemBinding = ItemReaderSearchHistoryBinding.bind(contentView)
            // The chip keeps its RecentFile as its tag, which onHistoryCardClick casts back.
            itemBinding.cardView.tag = it
            itemBinding.cardView.setCardBackgroundColor(ResourcesCompat.getColor(itemBinding.cardView.resources, if (isDarkMode) R.color.white_666 else R.color.grey_e5e, null))
            itemBinding.cardView.setOnClickListener(::onHistoryCardClick)
            itemBinding.textView.setTextColor(ResourcesCompat.getColor(resources, if (isDarkMode) R.color.reading_view_dark_font else R.color.reading_view_light_font, null))
            // A tag that is a valid URL shows only its host, next to a site icon. If parsing
            // yields no host, the full tag is shown.
            val isSite = UrlUtils.isValidUrl(it.tag)
            itemBinding.ivSite.visibility = if (isSite) View.VISIBLE else View.GONE
            itemBinding.textView.text = if (isSite) Uri.parse(it.tag).host ?: it.tag else it.tag
            // The width of 0 with WRAP_CONTENT (-2) height lets flexBasisPercent 0.5 size each
            // chip to half the row, which puts two chips on each line.
            val params = FlexboxLayout.LayoutParams(0, -2).apply {
                flexBasisPercent = 0.5f
            }
            contentView.layoutParams = params
            binding.flexHistory.addView(contentView)
        }
    }

    private fun fillSearchText(recentFile: RecentFile) {
        // Records the search again in the store. The chips on screen are not redrawn until
        // renderHistory runs.
        ReaderSearchStore.addReaderSearch(recentFile.tag)
        // Setting the text fires the watcher, which runs the search, and the cursor is then placed
        // after the last character.
        binding.etSearch.setText(recentFile.tag)
        binding.etSearch.setSelection(recentFile.tag.length)
    }

    private fun onHistoryCardClick(view: View) {
        fillSearchText(view.tag as RecentFile)
    }

    private fun setupResultList() {
        // One RecyclerView serves every tab. Each branch installs its own click handler, a fresh
        // layout manager and its adapter, then refreshes the rows' dark-mode colors.
        when (viewModel.selectedTab) {
            0 -> {
                bookAdapter.setOnItemClickListener(::onBookItemClick)
                binding.recyclerResult.layoutManager = LinearLayoutManager(requireContext())
                binding.recyclerResult.adapter = bookAdapter
                bookAdapter.updateDarkMode(isDarkMode)
                bookAdapter.notifyDataSetChanged()
            }
            1 -> {
                bookmarkAdapter.setOnItemClickListener(::onBookmarkItemClick)
                binding.recyclerResult.layoutManager = LinearLayoutManager(requireContext())
                binding.recyclerResult.adapter = bookmarkAdapter
                bookmarkAdapter.updateDarkMode(isDarkMode)
                bookmarkAdapter.notifyDataSetChanged()
            }
            2 -> {
                historyAdapter.setOnItemClickListener(::onHistoryItemClick)
                binding.recyclerResult.layoutManager = LinearLayoutManager(requireContext())
                binding.recyclerResult.adapter = historyAdapter
                historyAdapter.updateDarkMode(isDarkMode)
                historyAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun onBookItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the same view model list that the adapter shows, so the item passed
        // on is the row that was tapped.
        finishWithResult(viewModel.books[position])
    }

    private fun onBookmarkItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        finishWithResult(viewModel.chapters[position])
    }

    private fun onHistoryItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        finishWithResult(viewModel.histories[position])
    }

    private fun finishWithResult(data: Parcelable) {
        // The keyboard is hidden before the result goes back. Any non-empty text in the field is
        // saved to the search history even when the row came from an earlier search.
        KeyboardUtils.hideKeyboard(binding.etSearch)
        val text = binding.etSearch.text.toString()
        if (text.isNotEmpty()) {
            ReaderSearchStore.addReaderSearch(text)
        }
        val intent = Intent()
        // The receiver gets the tab number under "type" and the chosen Parcelable under "data",
        // and it needs the tab to know which kind of item "data" holds.
        intent.putExtra("type", viewModel.selectedTab)
        intent.putExtra("data", data)
        readingActivity.handleActivityResult(Activity.RESULT_OK, intent)
    }

    // Tab types: 0 = books, 1 = bookmarks, 2 = reading history
    private fun search(keyword: String) {
        when (viewModel.selectedTab) {
            // Each result replaces the list in place and notifies the adapter. A reply is dropped
            // unless its tab and keyword still match the current tab and field text.
            0 -> viewModel.searchBooks(accountName, keyword).observeOnce(this) {
                // Typing "ab" starts a search for "a" and then one for "ab". If the reply for "a"
                // comes back last, the field already reads "ab", so that reply is ignored and
                // cannot replace the newer results.
                if (!isCurrentSearch(0, keyword)) return@observeOnce
                viewModel.books.clear()
                viewModel.books.addAll(it)
                bookAdapter.notifyDataSetChanged()
                updateResultVisibility(true)
            }
            1 -> viewModel.searchChapters(accountName, keyword).observeOnce(this) {
                if (!isCurrentSearch(1, keyword)) return@observeOnce
                viewModel.chapters.clear()
                viewModel.chapters.addAll(it)
                bookmarkAdapter.notifyDataSetChanged()
                updateResultVisibility(true)
            }
            2 -> viewModel.searchHistories(accountName, keyword).observeOnce(this) {
                if (!isCurrentSearch(2, keyword)) return@observeOnce
                viewModel.histories.clear()
                viewModel.histories.addAll(it)
                historyAdapter.notifyDataSetChanged()
                updateResultVisibility(true)
            }
        }
    }

    private fun isCurrentSearch(tab: Int, keyword: String): Boolean {
        // The match is exact, so case or whitespace differences, or a change of tab, count as
        // stale.
        return viewModel.selectedTab == tab && binding.etSearch.text.toString() == keyword
    }

    private fun updateResultVisibility(show: Boolean) {
        // The result and history panels take turns: show=true displays results only, and false
        // displays history only. Inside the history area, the chips appear when recentFiles has
        // entries and the llEmpty placeholder appears when it is empty.
        binding.rlHistory.visibility = if (show) View.GONE else View.VISIBLE
        binding.svHistory.visibility = if (viewModel.recentFiles.isNotEmpty()) View.VISIBLE else View.GONE
        binding.llEmpty.visibility = if (viewModel.recentFiles.isEmpty()) View.VISIBLE else View.GONE
        binding.rlResult.visibility = if (show) View.VISIBLE else View.GONE

        // Inside the result panel, the list or the empty message depends on the current tab's
        // list. For example, tab 1 with show=true and no chapters hides the RecyclerView, shows
        // llResultEmpty and sets the bookmark title text.
        when (viewModel.selectedTab) {
            1 -> {
                binding.recyclerResult.visibility = if (viewModel.chapters.isNotEmpty()) View.VISIBLE else View.GONE
                binding.llResultEmpty.visibility = if (viewModel.chapters.isEmpty()) View.VISIBLE else View.GONE
                binding.tvResultTitle.text = getString(R.string.reading_search_empty_bookmark)
            }
            2 -> {
                binding.recyclerResult.visibility = if (viewModel.histories.isNotEmpty()) View.VISIBLE else View.GONE
                binding.llResultEmpty.visibility = if (viewModel.histories.isEmpty()) View.VISIBLE else View.GONE
                binding.tvResultTitle.text = getString(R.string.reading_search_empty_history)
            }
            else -> {
                binding.recyclerResult.visibility = if (viewModel.books.isNotEmpty()) View.VISIBLE else View.GONE
                binding.llResultEmpty.visibility = if (viewModel.books.isEmpty()) View.VISIBLE else View.GONE
                binding.tvResultTitle.text = getString(R.string.reading_search_empty_book)
            }
        }
    }

    private fun focusSearchInput() {
        // Runs 200 ms after update(), so the attach and view checks are repeated before the field
        // is focused.
        if (!isAdded || isDetached || !isViewReady) return
        binding.etSearch.requestFocus()
        KeyboardUtils.showKeyboard(binding.etSearch)
    }

    private fun resetSearchInput() {
        // The watcher may react to this reset. Each tab has its own hint, and any unknown tab
        // falls back to the book hint.
        binding.etSearch.setText("")
        binding.etSearch.setHint(
            when (viewModel.selectedTab) {
                0 -> R.string.reading_search_hint_book
                1 -> R.string.reading_search_hint_bookmark
                2 -> R.string.reading_search_hint_history
                else -> R.string.reading_search_hint_book
            }
        )
    }
}
