/*
 * Runs a bookmark search over three ViewPager2 pages and hands the chosen URL or URLs back to the
 * caller as the activity result. setupToolbar wires the tabs, the recent-keyword list and the
 * search box. Each edit of the box goes through search, which either shows the history panel or
 * sends the keyword to all three page fragments. currentPage follows the pager so the page being
 * left can have its selection cleared. Both finish methods save a non-empty keyword in
 * RecentFileStore before returning RESULT_OK.
 */
package com.solnevia.browser.bookmark

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.bookmark.viewmodel.BookmarkSearchActivityModel
import com.solnevia.browser.databinding.ActivityBookmarkSearchBinding
import com.solnevia.browser.parcelable.BookmarkSearchSite
import com.solnevia.browser.ui.BackPressHandler
import com.solnevia.browser.widgets.QuickEditText
import app.sync.RecentFileStore
import app.util3.KeyboardUtils

class BookmarkSearchActivity : BaseActivity() {
    private lateinit var binding: ActivityBookmarkSearchBinding
    private lateinit var historyAdapter: RecentKeywordAdapter
    private lateinit var searchAdapter: BookmarkSearchAdapter
    private val viewModel: BookmarkSearchActivityModel by viewModels()
    /**
     * Starts at 0 to match the pager's first page and changes only in onPageSelected.
     */
    private var currentPage: Int = 0

    override fun getPageName(): String? {
        return "bookmarks_search"
    }

    fun hideKeyboardAndClearFocus() {
        KeyboardUtils.hideKeyboard(binding.etSearch)
        if (binding.etSearch.hasFocus()) {
            binding.etSearch.clearFocus()
        }
    }

    fun finishWithSite(site: BookmarkSearchSite) {
        // A non-empty keyword is saved as a recent entry before finishing; an empty box adds
        // nothing to the store.
        if (binding.etSearch.text.toString().isNotEmpty()) {
            RecentFileStore.addRecentFile(binding.etSearch.text.toString())
        }
        val intent = Intent()
        intent.putExtra("url", site.url)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Same steps as finishWithSite, but the result carries the whole list under "urls" rather than
     * a single "url".
     */
    fun finishWithUrls(urls: ArrayList<String>) {
        if (binding.etSearch.text.toString().isNotEmpty()) {
            RecentFileStore.addRecentFile(binding.etSearch.text.toString())
        }
        val intent = Intent()
        intent.putStringArrayListExtra("urls", urls)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Every page gets the same keyword, so the pages stay in sync whichever one is visible. An
     * empty keyword shows the history panel and resets all three instead.
     */
    private fun search(keyword: String) {
        if (keyword.isEmpty()) {
            binding.rlHistory.visibility = View.VISIBLE
            searchAdapter.typeOneFragment.resetData()
            searchAdapter.typeThreeFragment.resetData()
            searchAdapter.typeTwoFragment.resetData()
            return
        }

        binding.rlHistory.visibility = View.GONE
        searchAdapter.typeOneFragment.search(keyword)
        searchAdapter.typeThreeFragment.search(keyword)
        searchAdapter.typeTwoFragment.search(keyword)
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityBookmarkSearchBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // Loaded here so that RecentFileStore.recentFiles is filled before it is copied into the
        // view model further down.
        RecentFileStore.loadRecentFiles()
        binding.llBack.setOnClickListener { onBackPressed() }

        searchAdapter = BookmarkSearchAdapter(this)
        // With three pages this limit keeps each of them created, so search can reach the pages
        // that are not on screen.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = searchAdapter
        val tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                var text : String = ""
                when (position) {
                    0 -> {
                        text = resources.getString(R.string.bookmark);
                    }
                    1 -> {
                        text = resources.getString(R.string.search_result_history)
                    }
                    else -> {
                        text = resources.getString(R.string.search_detail_item_site);
                    }
                }
                tab.text = text;
            })
        tabLayoutMediator.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Maps the old page index to its fragment the same way createFragment does: 1 is
                // typeThreeFragment, 2 is typeTwoFragment, any other is typeOneFragment. For
                // example, swiping from page 2 to page 0 clears typeTwoFragment and then sets
                // currentPage to 0.
                if (position != currentPage) {
                    // Clear the selection on the page being left
                    when (currentPage) {
                        1 -> {
                            searchAdapter.typeThreeFragment.clearSelection()
                        }
                        2 -> {
                            searchAdapter.typeTwoFragment.clearSelection()
                        }
                        else -> {
                            searchAdapter.typeOneFragment.clearSelection()
                        }
                    }
                    setCurrentPage(position)
                }
            }
        })
        
        val recentSearches = viewModel.recentFiles
        historyAdapter = RecentKeywordAdapter(recentSearches)
        val emptyView = layoutInflater.inflate(R.layout.empty_view, null)
        historyAdapter.addHeaderView(emptyView)
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = historyAdapter
        historyAdapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < viewModel.recentFiles.size) {
                val selected = viewModel.recentFiles.get(position).tag
                // setText fires afterTextChanged, so choosing a recent keyword starts the search
                // straight away. The next line moves the cursor to the end.
                binding.etSearch.setText(selected)
                binding.etSearch.setSelection(selected.length)
            }
        }

        val recents = RecentFileStore.recentFiles
        // The list is refilled in place rather than replaced, and then the adapter is told to
        // redraw it.
        viewModel.recentFiles.clear()
        viewModel.recentFiles.addAll(recents)
        historyAdapter.notifyDataSetChanged()
        binding.ivClearHistory.setOnClickListener {
            // Empties both the stored history and the list on screen.
            RecentFileStore.clearRecentFiles()
            viewModel.recentFiles.clear()
            historyAdapter.notifyDataSetChanged()
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // All text changes land here, including the history click and the clear button. The
            // clear icon is shown only while there is text.
            override fun afterTextChanged(editable: Editable?) {
                val keyword = editable.toString()
                binding.ivClear.visibility =
                    if (keyword.isEmpty()) View.INVISIBLE else View.VISIBLE
                search(keyword)
            }

        })
        binding.etSearch.setKeyEventListener(object : QuickEditText.KeyEventListener {
            override fun onKey(keyCode: Int) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    KeyboardUtils.hideKeyboard(binding.etSearch)
                    // The back action is posted so it runs on a later turn of the main thread,
                    // outside this key callback.
                    binding.etSearch.post { onBackPressed() }
                }
            }
        })

        // Emptying the box goes through afterTextChanged, which shows the history and resets the
        // three pages.
        binding.ivClear.setOnClickListener { binding.etSearch.setText("") }
        binding.vDarkMask.visibility =
            if (isDarkMode()) View.VISIBLE else View.GONE
        // The box takes focus and the keyboard opens as soon as the screen is built.
        binding.etSearch.requestFocus()
        KeyboardUtils.showKeyboard(this)
    }

    override fun onBackPressed() {
        // BackPressHandler gets the first chance at the back action; the default behaviour runs
        // only when handleBack returns false.
        if (!BackPressHandler.handleBack(this)) super.onBackPressed()
    }
}
