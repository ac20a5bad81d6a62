/*
 * Hosts a four-page pager (collects, favorites, read later, local history) with tabs, a back
 * button and a search entry. The intent extras "index", "data" and "folder" choose the starting
 * page and are handed to the adapter before the pager gets it. On each page change, selection on
 * the page being left is cleared and the folder header is recalculated from the new page's current
 * folder. Four LiveData streams from the view model are observed, and each non-empty downloaded
 * list is passed item by item back to the view model under the current user id. A search result is
 * returned to this activity's caller, and other activity results are forwarded to every attached
 * fragment.
 */
package com.solnevia.browser.bookmark

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityBookmarkHistoryBinding
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.SyncDownResponse
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.ui.BackPressHandler
import com.solnevia.browser.viewmodel.DataViewModel
import kotlin.properties.Delegates
import app.util3.DensityUtils
import app.util2.ScreenUtils

class BookmarkHistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityBookmarkHistoryBinding
    /**
     * Index of the page last treated as current; it is updated only after the page being left has
     * been refreshed, so during onPageSelected it still holds the previous page.
     */
    var currentIndex = 0
    private var extraData: Parcelable? = null
    private var folder: Folder? = null

    private val viewModel: DataViewModel by viewModels()

    /**
     * Delegates.notNull throws if this is read before setupToolbar assigns it, so refreshFragment
     * and updateFolderForTab must not run earlier.
     */
    var adapter: BookmarkHistoryAdapter by Delegates.notNull()

    override fun getPageName(): String {
        return "bookmarks"
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityBookmarkHistoryBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        val topHeight = DensityUtils.dp2px(this, 20F)

        // The spacer is resized only when the real status bar is taller than 20dp; otherwise the
        // layout's own height is kept.
        if (statusBarHeight > topHeight) {
            val params = binding.statusBarView.layoutParams
            params.height = statusBarHeight
            binding.statusBarView.layoutParams = params
        }

        val intent = intent

        if (intent != null) {
            currentIndex = intent.getIntExtra("index", 0)
            extraData = intent.getParcelableExtra("data")
            folder = intent.getParcelableExtra("folder")
        }

        binding.btnBack.setOnClickListener { onBackClicked(it) }
        binding.rlSearch.setOnClickListener { onSearchClicked(it) }
        adapter = BookmarkHistoryAdapter(this)
        // Arguments are put on the fragment instances before the pager is attached, so the
        // starting page already has them when it is created.
        adapter.setFragmentArguments(currentIndex, extraData, folder)
        binding.viewPager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
        // A limit of 5 is more than the four pages, so every page stays alive, which is what lets
        // the adapter fields be called directly at any time.
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Swiping from page 1 to page 2 calls exitSelectionMode on bookmarkFragment while
                // currentIndex is still 1, then sets currentIndex to 2.
                if (position != currentIndex) {
                    refreshFragment(currentIndex)
                    currentIndex = position
                }
                // This runs even when the position did not change, for example when setCurrentItem
                // selects the starting page.
                updateFolderForTab()
            }
        })
        binding.vDarkMask.visibility = if (isDarkMode()) View.VISIBLE else View.GONE
        binding.viewPager.setCurrentItem(currentIndex, false)

        // Triple the pager's touch slop so horizontal swipes are less sensitive
        try {
            // The private fields are looked up by name; if either is absent or the cast fails, the
            // exception is swallowed and the default slop stays.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView =
                recyclerViewField.get(binding.viewPager) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            touchSlopField.set(recyclerView, touchSlop * 3)
        } catch (ignored: Exception) {
        }

        // The observers are tied to this activity's lifecycle.
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.bookmarkResults.observe(this) { result -> handleBookmarkResult(result) }
        viewModel.collectResults.observe(this) { result -> handleCollectResult(result) }
        viewModel.readingResults.observe(this) { result -> handleReadingResult(result) }
        viewModel.historyResults.observe(this) { result -> handleHistoryResult(result) }
    }

    /**
     * A failed Result gives null from getOrNull, so failures and empty lists do nothing, and
     * nothing is processed while currentUserId() is empty; the other three handlers follow the
     * same rule for their own types.
     */
    private fun handleBookmarkResult(result: Result<SyncDownResponse<DBookmark>>) {
        val userId = currentUserId()
        if (userId.isEmpty()) return

        val response = result.getOrNull()
        if (response != null && response.list.isNotEmpty()) {
            response.list.forEach { bookmark ->
                viewModel.processDBookmark(this, userId, bookmark)
            }
        }
    }

    private fun handleCollectResult(result: Result<SyncDownResponse<DCollect>>) {
        val userId = currentUserId()
        if (userId.isEmpty()) return

        val response = result.getOrNull()
        if (response != null && response.list.isNotEmpty()) {
            response.list.forEach { collect ->
                viewModel.processDCollect(this, userId, collect)
            }
        }
    }

    private fun handleReadingResult(result: Result<SyncDownResponse<DReading>>) {
        val userId = currentUserId()
        if (userId.isEmpty()) return

        val response = result.getOrNull()
        if (response != null && response.list.isNotEmpty()) {
            response.list.forEach { reading ->
                viewModel.processDReading(this, userId, reading)
            }
        }
    }

    private fun handleHistoryResult(result: Result<SyncDownResponse<DHistory>>) {
        val userId = currentUserId()
        if (userId.isEmpty()) return

        val response = result.getOrNull()
        if (response != null && response.list.isNotEmpty()) {
            response.list.forEach { history ->
                viewModel.processDHistory(this, userId, history)
            }
        }
    }

    /**
     * Any position above 2 gets the local history label, matching the adapter's else branch that
     * returns historyFragment.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            0 -> resources.getString(R.string.collect)
            1 -> resources.getString(R.string.favorites)
            2 -> resources.getString(R.string.read_later)
            else -> resources.getString(R.string.local_history)
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onSearchClicked(view: View) {
        openSearch()
    }

    private fun openSearch() {
        // Clears selection on the visible page before the search screen opens.
        refreshFragment()
        val searchIntent = Intent(this@BookmarkHistoryActivity, BookmarkSearchActivity::class.java)
        // Request code 12016 is the one onActivityResult checks to pass the chosen url or urls
        // back.
        startActivityForResult(searchIntent, 12016)
    }

    /**
     * A null index means the pager's current item; each page uses its own method to drop its
     * selection state, and indices outside 0 to 3 do nothing.
     */
    fun refreshFragment(index: Int? = null) {
        val i = index ?: binding.viewPager.currentItem
        when (i) {
            0 -> adapter.collectsFragment.clearSelection()
            1 -> adapter.bookmarkFragment.exitSelectionMode()
            2 -> adapter.readingFragment.resetSelectionMode()
            3 -> adapter.historyFragment.resetSelection()
        }
    }

    /**
     * Folder mode replaces the tabs and search box with the folder title and disables swiping, so
     * the user stays on the page while inside a folder.
     */
    fun setFolderMode(isFolderMode: Boolean) {
        binding.tvFolder.visibility = if (isFolderMode) View.VISIBLE else View.GONE
        binding.tabLayout.visibility = if (isFolderMode) View.GONE else View.VISIBLE
        binding.rlSearch.visibility = if (isFolderMode) View.GONE else View.VISIBLE
        binding.viewPager.isUserInputEnabled = !isFolderMode
    }

    /**
     * Only pages 0 and 1 have folders; pages 2 and 3 always leave folder mode.
     */
    fun updateFolderForTab() {
        when (currentIndex) {
            0 -> updateFolderTitle(currentIndex, adapter.collectsFragment.currentFolder)
            1 -> updateFolderTitle(currentIndex, adapter.bookmarkFragment.currentFolder)
            2, 3 -> setFolderMode(false)
        }
    }

    /**
     * Calls for a page other than currentIndex are ignored, so a background page cannot change the
     * header. The root folders (homeCollects on page 0, defaultBookmark on page 1) count as no
     * folder: on page 1, a folder whose id equals defaultBookmark.id brings the tabs back.
     */
    fun updateFolderTitle(index: Int, folder: Folder?) {
        if (index != currentIndex) return
        if (folder == null) {
            setFolderMode(false)
            return
        }
        // For pages 2 and 3 with a non-null folder no branch matches, and the header is left as it
        // is.
        when (index) {
            0 -> {
                if (folder.id == DefaultBookmarks.homeCollects.id) {
                    setFolderMode(false)
                } else {
                    binding.tvFolder.text = folder.title
                    setFolderMode(true)
                }
            }

            1 -> {
                if (folder.id == DefaultBookmarks.defaultBookmark.id) {
                    setFolderMode(false)
                } else {
                    binding.tvFolder.text = folder.title
                    setFolderMode(true)
                }
            }
        }
    }

    /**
     * Uploads only when App.getAccount() is non-null and the list has items.
     */
    fun insertBookmarks(bookmarks: List<DBookmark>) {
        if (App.getAccount() != null) {
            if (bookmarks.isNotEmpty()) {
                viewModel.uploadBookmarks(bookmarks)
            }
        }
    }

    /**
     * Unlike the other three insert methods, this passes the list to the view model with no
     * account or emptiness check.
     */
    fun insertCollects(collects: List<DCollect>) {
        viewModel.uploadCollects(collects)
    }

    fun insertReadings(readings: List<DReading>) {
        if (App.getAccount() != null) {
            if (readings.isNotEmpty()) {
                viewModel.uploadReadings(readings)
            }
        }
    }

    fun insertHistories(histories: List<DHistory>) {
        if (App.getAccount() != null) {
            if (histories.isNotEmpty()) {
                viewModel.uploadHistories(histories)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The single "url" extra takes precedence: if it is present but reads as null, nothing is
        // returned even when "urls" exists.
        if (requestCode == 12016) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra("url")) {
                    val url = data.getStringExtra("url")
                    if (url != null) {
                        val intent = Intent()
                        intent.putExtra("url", url)
                        // The chosen value is returned to this activity's caller under the same
                        // key, and the activity closes.
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                } else {
                    val urls = data.getStringArrayListExtra("urls")
                    if (urls != null) {
                        val intent = Intent()
                        intent.putStringArrayListExtra("urls", urls)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        } else {
            // Results for any other request code go to every fragment in the support fragment
            // manager.
            if (supportFragmentManager.fragments.size > 0) {
                val fragments = supportFragmentManager.fragments
                for (fragment in fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onBackPressed() {
        // BackPressHandler gets the first chance at the back press; default handling runs only
        // when it returns false.
        val isConsumed = BackPressHandler.handleBack(this)
        if (!isConsumed) {
            super.onBackPressed()
        }
    }
}
