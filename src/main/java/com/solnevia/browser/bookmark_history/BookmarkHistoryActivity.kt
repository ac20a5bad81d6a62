/*
 * Hosts a tabbed pager of bookmark, collection, reading and history pages, and drives account sync
 * for all four kinds of data. When the screen resumes and a login exists, a delayed handler
 * message starts a chain of downloads through DataViewModel: bookmarks, then collects, then
 * readings, then histories, each paged until a short page arrives. Each step is started from a
 * LiveData observer that saves the items it received and posts the next call through the handler.
 * Select mode is shared with the fragments through EventBus events, and the toolbar icon,
 * description and title are switched to match it. Uploads are started by public update methods,
 * and the items the server returns are saved locally.
 */
package com.solnevia.browser.bookmark_history

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import logging.LogTagProvider as FragmentTags
import com.solnevia.browser.base.SelectCancelEvent
import com.solnevia.browser.base.SelectModeEvent
import com.solnevia.browser.base.SelectResumeEvent
import com.solnevia.browser.bookmark.BookmarkSearchActivity
import com.solnevia.browser.databinding.ActivityBookmarkHistoryBinding
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import app.util3.DensityUtils
import app.util2.ScreenUtils as StatusBarUtils
import com.solnevia.browser.viewmodel.DataViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger

/**
 * Screen holding the bookmark/history pager, whose toolbar doubles as a cancel bar while a child
 * page is in select mode.
 */
class BookmarkHistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityBookmarkHistoryBinding
    /**
     * True while a fragment has entered multi-select; back, navigation clicks and page changes
     * check it to leave select mode instead of closing the screen.
     */
    private var selectMode = false

    private val viewModel: DataViewModel by viewModels()
    /**
     * Created lazily so the same adapter instance backs the pager and lets refreshCurrentTab reach
     * each page's fragment.
     */
    val adapter: BookmarkHistoryAdapter by lazy { BookmarkHistoryAdapter(this) }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        binding = ActivityBookmarkHistoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The spacer view keeps its layout height unless the real status bar is taller than 20dp,
        // in which case it is stretched to the full status bar height.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val defHeight = DensityUtils.dp2px(this, 20f)
        if (statusBarHeight > defHeight) {
            val params = binding.vStatusBar.layoutParams
            params.height = statusBarHeight
            binding.vStatusBar.layoutParams = params
        }

        // Toolbar
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbarLayout.toolbar.navigationContentDescription = "back"
        // In select mode the navigation button acts as cancel: it clears the flag, restores the
        // back icon and title, and posts SelectCancelEvent so pages drop their selection;
        // otherwise it closes the screen.
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { v ->
            if (isSelectMode) {
                setSelectMode(false)
                binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
                binding.toolbarLayout.toolbar.navigationContentDescription = "back"
                binding.toolbarLayout.toolbar.title = resources.getString(R.string.bookmark_history)
                EventBus.getDefault().post(SelectCancelEvent())
            } else {
                super@BookmarkHistoryActivity.onBackPressed()
            }
        }
        setSupportActionBar(binding.toolbarLayout.toolbar)

        // Pager
        binding.viewPager.adapter = adapter

        // Tabs
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text =
                when (position) {
                    // Positions 0 to 2 get fixed titles and every other position is titled as
                    // history; refreshCurrentTab uses the same index mapping, so both must change
                    // together.
                    0 -> resources.getString(R.string.tab_bookmark)
                    1 -> resources.getString(R.string.tab_collect)
                    2 -> resources.getString(R.string.tab_reading)
                    else -> resources.getString(R.string.tab_history)
                }
        }.attach()

        // A limit of five keeps neighbouring pages alive while swiping, so their fragments and
        // loaded lists are not rebuilt.
        binding.viewPager.offscreenPageLimit = 5

        // ViewPager2 onPageChangeCallback
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Swiping to another tab while selecting cancels select mode exactly as the cancel
                // button does, so a selection never carries over to a different page.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (isSelectMode) {
                        setSelectMode(false)
                        binding.toolbarLayout.toolbar.setNavigationIcon(
                            R.drawable.ic_arrow_back_white_24dp
                        )
                        binding.toolbarLayout.toolbar.navigationContentDescription = "back"
                        binding.toolbarLayout.toolbar.title = resources.getString(R.string.bookmark_history)
                        EventBus.getDefault().post(SelectCancelEvent())
                    }
                }
            }
        )

        // In dark mode a mask view is shown over the content, and tab text uses the light text
        // colour instead of the theme colour.
        binding.vDarkMask.visibility = if (isDarkMode()) View.VISIBLE else View.GONE

        val tabTextColor =
            if (isDarkMode()) ResourcesCompat.getColor(resources, R.color.lightTextColor, null)
            else ResourcesCompat.getColor(resources, R.color.appThemeColor, null)
        val tabIndicatorColor =
            ResourcesCompat.getColor(resources, R.color.appHighlightThemeColor, null)
        binding.tabLayout.setTabTextColors(tabTextColor, tabIndicatorColor)

        // Intent
        val intent = intent
        if (intent != null) {
            val index = intent.getIntExtra("index", 0)
            // The optional int extra "index" picks the first tab, defaulting to 0; false skips the
            // scroll animation on open.
            binding.viewPager.setCurrentItem(index, false)
        }

        // 将 ViewPager2 内部 RecyclerView 的 touch slop 放大三倍
        try {
            // Reads the pager's private inner RecyclerView by reflection; if the field is absent
            // or the cast fails, the empty catch leaves the default slop untouched.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(binding.viewPager) as RecyclerView

            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // Tripling the slop means a horizontal drag must travel three times further before the
            // pager takes it, e.g. 8px becomes 24px.
            touchSlopField.set(recyclerView, touchSlop * 3)
        } catch (ignore: Exception) {}

        // 同步
        observeSyncFlow()
        // Both observers are registered once here with the activity as lifecycle owner, before
        // onResume can schedule the first sync.
        observeSyncResults()
    }

    /**
     * Clears select mode and restores the toolbar before launching the search screen, whose result
     * is handled in onActivityResult under the same request code.
     */
    private fun openSearch() {
        if (selectMode) {
            selectMode = false
            binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            binding.toolbarLayout.toolbar.navigationContentDescription = "back"
            binding.toolbarLayout.toolbar.title = resources.getString(R.string.bookmark_history)
        }

        val intent = Intent(this, BookmarkSearchActivity::class.java)
        startActivityForResult(intent, 11018)
    }

    /**
     * Entry point of the sync chain: marks the view model as syncing and starts with bookmarks;
     * observeSyncFlow moves on through the later kinds.
     */
    private fun startSync() {
        Logger.log("同步开始")
        viewModel.setSyncing(true)
        viewModel.markSyncStart()

        syncBookmarks()
    }

    /**
     * Called at the end of the chain, and also whenever an observer finds no uid; it clears the
     * syncing flag and stores the current time as the last sync time for the user key.
     */
    private fun onSyncFinished() {
        Logger.log("同步完成")
        viewModel.setSyncing(false)

        // The timestamp is in milliseconds from System.currentTimeMillis.
        App.setLastSyncTime(App.getUserKey(), System.currentTimeMillis())

        // 重新加载当前页数据
        binding.viewPager.postDelayed({ refreshCurrentTab() }, 500)
    }

    /**
     * Only the visible page is reloaded; other pages keep the data they had until they reload
     * themselves.
     */
    private fun refreshCurrentTab() {
        when (binding.viewPager.currentItem) {
            0 -> {
                adapter.bookmarkFragment().reload()
            }
            1 -> {
                adapter.collectFragment().reload()
            }
            2 -> {
                adapter.readingFragment().reload()
            }
            else -> {
                adapter.historyFragment().reload()
            }
        }
    }

    /**
     * Every sync step calls prepareSync and then requests with argument 1; whatever that argument
     * selects is decided by the view model, and the download observer decides whether to repeat
     * the step.
     */
    private fun syncBookmarks() {
        viewModel.prepareSync()
        viewModel.downloadBookmarks(1)
    }

    private fun syncCollects() {
        viewModel.prepareSync()
        viewModel.downloadCollects(1)
    }

    /**
     * Handles replies to the update methods: for each kind, a successful reply's list is saved
     * locally under the current uid, and a failed Result only writes a log line.
     */
    private fun observeSyncResults() {
        viewModel.bookmarksUploadResult().observe(
            this,
            Observer { result ->
                val uid = getUid()
                // Without a uid there is no account to save under, so the reply is dropped.
                if (uid.isEmpty()) return@Observer

                val data = result.getOrNull()
                if (data != null) {
                    if (data.list.isNotEmpty()) {
                        // The unchecked cast assumes the reply list holds DBookmark items; the
                        // other three observers make the same assumption for their own types.
                        val list = data.list as List<DBookmark>
                        for (bookmark in list) {
                            viewModel.saveBookmark(this@BookmarkHistoryActivity, uid, bookmark)
                        }
                    }
                } else {
                    Logger.log("提交书签失败")
                }
            }
        )

        viewModel.collectsUploadResult().observe(
            this,
            Observer { result ->
                val uid = getUid()
                if (uid.isEmpty()) return@Observer

                val data = result.getOrNull()
                if (data != null) {
                    if (data.list.isNotEmpty()) {
                        val list = data.list as List<DCollect>
                        for (collect in list) {
                            viewModel.saveCollect(
                                this@BookmarkHistoryActivity,
                                uid,
                                collect
                            )
                        }
                    }
                } else {
                    Logger.log("提交收藏失败")
                }
            }
        )

        viewModel.readingsUploadResult().observe(
            this,
            Observer { result ->
                val uid = getUid()
                if (uid.isEmpty()) return@Observer

                val data = result.getOrNull()
                if (data != null) {
                    if (data.list.isNotEmpty()) {
                        val list = data.list as List<DReading>
                        for (reading in list) {
                            viewModel.saveReading(this@BookmarkHistoryActivity, uid, reading)
                        }
                    }
                } else {
                    Logger.log("提交阅读失败")
                }
            }
        )

        viewModel.historiesUploadResult().observe(
            this,
            Observer { result ->
                val uid = getUid()
                if (uid.isEmpty()) return@Observer

                val data = result.getOrNull()
                if (data != null) {
                    if (data.list.isNotEmpty()) {
                        val list = data.list as List<DHistory>
                        for (history in list) {
                            viewModel.saveHistory(this@BookmarkHistoryActivity, uid, history)
                        }
                    }
                } else {
                    Logger.log("提交历史失败")
                }
            }
        )
    }

    private fun syncHistories() {
        viewModel.prepareSync()
        viewModel.downloadHistories(1)
    }

    private fun syncReadings() {
        viewModel.prepareSync()
        viewModel.downloadReadings(1)
    }

    /**
     * Drives the download chain bookmarks, collects, readings, histories; each observer saves its
     * page and then either repeats its own step or hands over to the next kind.
     */
    private fun observeSyncFlow() {
        viewModel.bookmarksDownloadResult().observe(
            this,
            Observer { result ->
                val uid = getUid()
                // Losing the uid mid-sync ends the whole chain at once, so the syncing flag is
                // still cleared.
                if (uid.isEmpty()) {
                    // 取消同步状态
                    onSyncFinished()
                    return@Observer
                }

                val response = result.getOrNull()
                // A failed Result gives null here, which is treated like an empty page: nothing is
                // saved and the chain moves on to the next kind.
                if (response != null && response.list.isNotEmpty()) {
                    val list = response.list as List<DBookmark>
                    for (bookmark in list) {
                        viewModel.saveBookmark(this@BookmarkHistoryActivity, uid, bookmark)
                    }

                    // A page shorter than pageSize is taken as the last one; e.g. with pageSize
                    // 20, a page of 7 moves on to collects, while a page of 20 repeats the
                    // bookmark step.
                    if (response.list.size < viewModel.pageSize()) {
                        // Posting the next request lets the current observer callback return
                        // before the view model is asked for more data.
                        handler.post {
                            // 开始同步收藏
                            Logger.log("开始同步收藏")
                            viewModel.markSyncStart()
                            syncCollects()
                        }
                    } else {
                        handler.post {
                            // 获取下一页
                            syncBookmarks()
                        }
                    }
                } else {
                    handler.post {
                        // 开始同步收藏
                        Logger.log("开始同步收藏")
                        viewModel.markSyncStart()
                        syncCollects()
                    }
                }
            }
        )
        viewModel.collectsDownloadResult().observe(
            this,
            Observer { result ->
                val uid = getUid()
                if (uid.isEmpty()) {
                    // 取消同步状态
                    onSyncFinished()
                    return@Observer
                }

                val response = result.getOrNull()
                if (response != null && response.list.isNotEmpty()) {
                    val list = response.list as List<DCollect>
                    for (collect in list) {
                        viewModel.saveCollect(
                            this@BookmarkHistoryActivity,
                            uid,
                            collect
                        )
                    }

                    if (response.list.size < viewModel.pageSize()) {
                        handler.post {
                            // 开始同步阅读
                            Logger.log("开始同步阅读")
                            viewModel.markSyncStart()
                            syncReadings()
                        }
                    } else {
                        handler.post {
                            // 获取下一页
                            syncCollects()
                        }
                    }
                } else {
                    handler.post {
                        // 开始同步阅读
                        Logger.log("开始同步阅读")
                        viewModel.markSyncStart()
                        syncReadings()
                    }
                }
            }
        )
        viewModel.readingsDownloadResult().observe(
            this,
            Observer { result ->
                val uid = getUid()
                if (uid.isEmpty()) {
                    // 取消同步状态
                    onSyncFinished()
                    return@Observer
                }

                val response = result.getOrNull()
                if (response != null && response.list.isNotEmpty()) {
                    val list = response.list as List<DReading>
                    for (reading in list) {
                        viewModel.saveReading(this@BookmarkHistoryActivity, uid, reading)
                    }

                    if (response.list.size < viewModel.pageSize()) {
                        handler.post {
                            // 开始同步历史
                            Logger.log("开始同步历史")
                            viewModel.markSyncStart()
                            syncHistories()
                        }
                    } else {
                        handler.post {
                            // 获取下一页
                            syncReadings()
                        }
                    }
                } else {
                    handler.post {
                        // 开始同步历史
                        Logger.log("开始同步历史")
                        viewModel.markSyncStart()
                        syncHistories()
                    }
                }
            }
        )
        viewModel.historiesDownloadResult().observe(
            this,
            Observer { result ->
                val uid = getUid()
                if (uid.isEmpty()) {
                    // 取消同步状态
                    onSyncFinished()
                    return@Observer
                }

                val response = result.getOrNull()
                if (response != null && response.list.isNotEmpty()) {
                    val list = response.list as List<DHistory>
                    for (history in list) {
                        viewModel.saveHistory(this@BookmarkHistoryActivity, uid, history)
                    }

                    // Histories are the last kind, so a short or empty page here ends the sync,
                    // and the current tab is reloaded after a 500 ms delay.
                    if (response.list.size < viewModel.pageSize()) {
                        // 同步完成
                        onSyncFinished()
                    } else {
                        handler.post {
                            // 获取下一页
                            syncHistories()
                        }
                    }
                } else {
                    // 同步完成
                    onSyncFinished()
                }
            }
        )
    }

    /**
     * Each resume while logged in reschedules sync, so returning to this screen refreshes data
     * from the server.
     */
    override fun onResume() {
        super.onResume()
        if (App.getLoginInfo() != null) {
            // 登录之后，进入到书签/历史页面，进行同步
            Logger.debug(FragmentTags.getTag(this), "SYNC - TRIGGER WHEN RESUME")
            scheduleSync()
        }
    }

    /**
     * Removing any pending message first means repeated calls within three seconds collapse into
     * one sync, run three seconds after the last call.
     */
    private fun scheduleSync() {
        cancelSyncDelay()
        // 1000 is the message code that handleMessage and cancelSyncDelay look for; 3000 is the
        // delay in milliseconds.
        handler.sendEmptyMessageDelayed(1000, 3000)
    }

    /**
     * System back follows the same rule as the toolbar button: leave select mode first, close the
     * screen only when not selecting.
     */
    override fun onBackPressed() {
        if (selectMode) {
            selectMode = false
            binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            binding.toolbarLayout.toolbar.navigationContentDescription = "back"
            binding.toolbarLayout.toolbar.title = resources.getString(R.string.bookmark_history)
            EventBus.getDefault().post(SelectCancelEvent())
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.toolbar_bookmark, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item is handled here; every item, search included, is still passed to
        // the superclass.
        val id = item.itemId

        if (id == R.id.action_search) {
            openSearch()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Called on the main thread when a page enters select mode; the toolbar shows a cancel icon
     * and the title carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectMode(event: SelectModeEvent) {
        selectMode = true
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_cancel_white_24dp)
        binding.toolbarLayout.toolbar.navigationContentDescription = "cancel"
        binding.toolbarLayout.toolbar.title = event.title
    }

    /**
     * Leaves select mode when a SelectResumeEvent arrives, restoring the back icon and default
     * title without posting SelectCancelEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRemove(event: SelectResumeEvent) {
        selectMode = false
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbarLayout.toolbar.navigationContentDescription = "back"
        binding.toolbarLayout.toolbar.title = resources.getString(R.string.bookmark_history)
    }

    /**
     * Fixed key "bookmarks" returned to the base activity for this screen.
     */
    override fun getPageKey(): String {
        return "bookmarks"
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    /**
     * Read-only view of selectMode, used by the navigation click and page-change callbacks.
     */
    val isSelectMode: Boolean
        get() = selectMode

    private fun cancelSyncDelay() {
        handler.removeMessages(1000)
    }

    /**
     * Handles the delayed sync message; it starts sync only if a login still exists when it fires
     * and no download is already running.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1000) {
            if (App.getLoginInfo() == null) {
                Logger.debug(FragmentTags.getTag(this), "SYNC - NOT ALLOWED, NOT LOGIN")
                return
            }

            // Skipping while a download runs prevents a second chain from starting on top of one
            // already paging through the data.
            val syncing = viewModel.isDownloading()
            if (syncing) {
                Logger.debug(FragmentTags.getTag(this), "SYNC - NOT ALLOWED, DOWNLOADING")
                return
            }

            // 开始同步
            startSync()
        }
    }

    /**
     * Called with locally changed bookmarks; nothing is uploaded when canSync returns false or the
     * list is empty, and the reply arrives in observeSyncResults.
     */
    fun updateBookmarks(bookmarks: List<DBookmark>) {
        if (canSync()) {
            if (bookmarks.isNotEmpty()) {
                viewModel.uploadBookmarks(bookmarks)
            }
        }
    }

    fun updateHistories(histories: List<DHistory>) {
        if (canSync()) {
            if (histories.isNotEmpty()) {
                viewModel.uploadHistories(histories)
            }
        }
    }

    /**
     * Unlike the other update methods, this one passes the list straight to the view model without
     * checking canSync or emptiness.
     */
    fun updateCollects(collects: List<DCollect>) {
        viewModel.uploadCollects(collects)
    }

    fun updateReadings(readings: List<DReading>) {
        if (canSync()) {
            if (readings.isNotEmpty()) {
                viewModel.uploadReadings(readings)
            }
        }
    }

    /**
     * Request 11018 comes from openSearch; a successful search returns its "url" extra to this
     * screen's caller and closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 11018) {
            if (resultCode == RESULT_OK) {
                // The url may be null if data or the extra is missing, and it is passed on as is.
                val url = data?.getStringExtra("url")

                val intent = Intent()
                intent.putExtra("url", url)
                setResult(RESULT_OK, intent)
                finish()
            }
        } else {
            // 其余结果转发给子 Fragment
            if (supportFragmentManager.fragments.size > 0) {
                for (fragment in supportFragmentManager.fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }
}
