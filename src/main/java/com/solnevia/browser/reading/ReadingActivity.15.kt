/*
 * Hosts the reader screen: it builds the content view, applies status and navigation bar styling,
 * seeds reader preferences in MMKV, and routes chapter navigation, bookshelf results, back
 * presses, volume keys and text-to-speech playback into the shared readingModel. Chapter opens
 * arrive from start2 extras, activity results, EventBus ReadingNewChapterEvent posts and the
 * play/pause broadcast. They all funnel into jumpToChapter for URLs with the "FILE###" prefix and
 * goToChapter for the rest. Panel toggles and their animations are gated by flags in readingModel.
 * The ExoPlayer and the voice receiver are created in initDefaults and onCreate and torn down in
 * onDestroy.
 */
package com.solnevia.browser.reading

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ReadingNewChapterEvent
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.databinding.ActivityReadingBinding
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.reading.bookshelf.ImportFragment
import com.solnevia.browser.reading.bookshelf.ReadingSearchFragment
import com.solnevia.browser.report.FeedbackActivity
import com.solnevia.browser.ui.popup.AllFilePermissionView
import com.tencent.mmkv.MMKV

import logging.LogTagProvider as DeviceFlags
import app.util3.UrlUtils as KeyHelper
import app.util3.ViewBitmapUtil
import logging.Logger
import popup.DialogFactory
import storage.FileDirs
import tts.ReaderHost
import kotlin.properties.Delegates

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.ScreenUtils as StatusBarUtil
import app.util3.addFlag
import app.util3.dp2px
import app.util3.removeFlag

import voice.ActivityUtils

/**
 * Implements ReaderHost.MessageListener, so the TTS host reports generated audio paths through
 * onWavPathReady once onCreate has registered it.
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {
    companion object Launcher {
        /**
         * Set to true in onCreate and back to false in onDestroy, so it tracks whether an instance
         * is alive between those two callbacks.
         */
        private var isRunning = false

        /**
         * Packs the target into three extras: jump_force_clear, jump_chapter_url and
         * jump_book_url. FLAG_ACTIVITY_NEW_TASK means a running instance may receive them through
         * onNewIntent rather than a fresh onCreate.
         */
        fun start2(
            activity: Activity,
            goChapter: Boolean,
            chapterUrl: String,
            bookUrl: String
        ) {
            val intent = Intent(activity, ReadingActivity::class.java)
            intent.putExtra("jump_force_clear", goChapter)
            intent.putExtra("jump_chapter_url", chapterUrl)
            intent.putExtra("jump_book_url", bookUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)

            // The fade transition is applied only up to API 30 (R). On newer versions the system
            // default transition is kept.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
            }
        }
    }

    /**
     * Delegates.notNull throws IllegalStateException on any read before createContentView assigns
     * it, so view access must wait until the content view exists.
     */
    var binding: ActivityReadingBinding by Delegates.notNull()

    private val catalogAdapter: ReadingCatalogAdapter

    private val bookshelfAdapter: BookshelfAdapter

    private val searchFragment: ReadingSearchFragment

    private val importFragment: ImportFragment

    private val loadCallback = object : Callback {
        override fun onAction() {
        }

        fun refresh() {
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        // The local is assigned to the property first, and the root is then read back through that
        // property.
        val binding = ActivityReadingBinding.inflate(inflater)
        this.binding = binding
        return this.binding.root
    }

    override fun applyNavigationBar() {
        window.navigationBarColor = getNavigationColor()
        // The light-navigation-bar flag exists only from API 26. Dark mode removes it to get light
        // icons, and light mode adds it to get dark icons. The other visibility bits are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var flags = window.decorView.systemUiVisibility
            if (isDarkMode()) {
                flags = flags.removeFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            } else {
                flags = flags.addFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
            window.decorView.systemUiVisibility = flags
        }
    }

    override fun applyImmersiveStatusBar() {
        // Translucent status must be cleared and system bar background drawing enabled, or
        // statusBarColor set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 设置状态栏颜色
        window.statusBarColor = getStatusBarColor()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 暗黑模式用白色图标，否则用深色图标
            val viewChange = if (isDarkMode()) {
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            } else {
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            // This assigns the whole flag set instead of merging into it, so any visibility bits
            // set earlier on the decor view, the light navigation bar flag included, are replaced.
            window.decorView.systemUiVisibility = viewChange
        }
    }

    override fun getStatusBarColor(): Int {
        // 透明黑色或透明白色
        return if (isDarkMode()) 0 else 0xFFFFFF
    }

    override fun isDarkMode(): Boolean {
        // Dark mode is decided only by getNightMode() returning 1. Any other value counts as
        // light.
        return getNightMode() == 1
    }

    override fun shouldLockOrientation(): Boolean {
        // Orientation locking is skipped only on API 26 (O) and requested on every other version.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }

    override fun initDefaults(savedInstanceState: Bundle?) {
        super.initDefaults(savedInstanceState)
        // Content is marked as not loaded before any adapter or player is created.
        readingModel.setContentLoaded(false)

        // 重置字体和行距
        if (MMKV.defaultMMKV().getBoolean("reset_default_text_size_2", true)) {
            MMKV.defaultMMKV().putBoolean("reset_default_text_size_2", false)
            MMKV.defaultMMKV().putInt("chapter_text_size", 19)
            MMKV.defaultMMKV().putInt("chapter_line_multi", 3)
        }
        // 重置背景模式
        if (MMKV.defaultMMKV().getBoolean("new_bg_mode", true)) {
            MMKV.defaultMMKV().putBoolean("new_bg_mode", false)
            MMKV.defaultMMKV().putInt("chapter_bg", 1)
            MMKV.defaultMMKV().putInt("reading_dark_mode", 0)
        }

        // These keys are written only when missing, so existing user values are never overwritten.
        if (!MMKV.defaultMMKV().containsKey("chapter_orientation")) {
            MMKV.defaultMMKV().putInt("chapter_orientation", 0)
        }
        if (!MMKV.defaultMMKV().containsKey("reading_health_mode")) {
            MMKV.defaultMMKV().putInt("reading_health_mode", 0)
        }
        // 首行缩进
        if (MMKV.defaultMMKV().getBoolean("chapter_line_indent_reset", true)) {
            MMKV.defaultMMKV().putBoolean("chapter_line_indent_reset", false)
            MMKV.defaultMMKV().putInt("chapter_line_indent", 1)
        }
        // Each adapter receives the dark-mode value at construction time. A later theme switch has
        // to reach them some other way, for example through applyDarkMode.
        chapterAdapter = ChapterAdapter(
            isDarkMode(),
            readingModel.getChapters(),
            adModel
        )
        txtChapterAdapter = TxtChapterAdapter(
            isDarkMode(),
            readingModel.getTxtChapters(),
            adModel
        )

        epubChapterAdapter = EpubChapterAdapter(
            isDarkMode(),
            readingModel.getEpubChapters(),
            adModel
        )
        // The player created here is the one togglePlayPause drives and onDestroy releases.
        player = ExoPlayer.Builder(this).build()
        // Sends handler message 3000 as the final step of setup.
        getHandler().sendEmptyMessage(3000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRunning = true
        //注册receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps cannot reach it. Older versions use the plain overload.
            registerReceiver(voiceReceiver, voiceIntentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(voiceReceiver, voiceIntentFilter)
        }
        ReaderHost.register(
            this,
            this
        )

        // The hide-status setting defaults to 1, meaning hidden, and is written on first use, so
        // readingModel starts with the status bar hidden unless the user changed it.
        if (!MMKV.defaultMMKV().containsKey("reading_hide_status")) {
            MMKV.defaultMMKV().putInt("reading_hide_status", 1)
        }
        readingModel.setHideStatusBar(
            MMKV.defaultMMKV().getInt("reading_hide_status", 1) == 1
        )
        val height = StatusBarUtil.getStatusBarHeight(this)
        // The placeholder view is stretched to the real status bar height only when that height
        // exceeds 20dp. Shorter bars keep the layout's own height.
        if (height > dp2px(20f)) {
            // 强制设置高度
            val layoutParams = binding.statusBarView.layoutParams
            layoutParams.height = height
            binding.statusBarView.layoutParams = layoutParams
        }
    }

    fun reloadContent() {
        scheduleRefresh()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        // Callbacks are rebuilt only when the new orientation differs from the one readingModel
        // holds. The 200 ms delay lets the new configuration settle first. The dark mode is
        // reapplied on every change, including night-mode changes.
        if (readingModel.getOrientation() != orientation) {
            Logger.info("orientation configuration: $orientation")
            runDelayed({
                initCallbacks(this)
            }, 200L)
        }
        applyDarkMode(isDarkMode())
    }

    override fun onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // The exception is caught and only printed, so the rest of the teardown still runs.
        try {
            unregisterReceiver(voiceReceiver)
        } catch (illegalArgumentException: IllegalArgumentException) {
            illegalArgumentException.printStackTrace()
        }

        showAd()
        ReaderHost.getInstance().stop()

        // The player is paused, stopped and then released. It must not be used after release, and
        // it is created only in initDefaults.
        player.apply {
            if (playWhenReady) {
                playWhenReady = false
            }
            stop()
            release()
        }

        ActivityUtils.stopVoiceService(this)

        readingModel.getTxtFile()?.close()

        // Cleared before super.onDestroy, so Launcher.isRunning already reads false while the base
        // class tears down.
        isRunning = false
        super.onDestroy()
    }

    override fun onPause() {
        readingModel.setPaused(true)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The paused flag is cleared even when the model is not yet initialized. The theme check
        // runs only after initialization.
        readingModel.setPaused(false)
        if (!readingModel.isInitialized()) {
            return
        }
        if (readingModel.isThemeChanged()) {
            applyDarkMode(isDarkMode())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 11050 with RESULT_OK and both the "type" and "data" extras is handled. Type
        // 0 opens a Book, type 1 a Chapter and type 2 a ChapterHistory. Any other type, or a null
        // parcelable, does nothing.
        if (requestCode == 11050 && resultCode == Activity.RESULT_OK) {
            data?.takeIf {
                it.hasExtra("type") && it.hasExtra("data")
            }?.also {
                when (it.getIntExtra("type", 0)) {
                    0 -> {
                        val book = it.getParcelableExtra<Book>("data")
                        if (book != null) {
                            bookshelfAdapter.getAllBookFragment().openBook(book)
                        }
                    }

                    1 -> {
                        val chapter = it.getParcelableExtra<Chapter>("data")
                        if (chapter != null) {
                            // Chapter URLs that start with "FILE###" go through jumpToChapter and
                            // reloadBook. Every other URL goes through goToChapter and
                            // loadChapter.
                            if (chapter.url.startsWith("FILE###")) {
                                jumpToChapter(chapter.url, chapter.bookUrl)
                            } else {
                                goToChapter(chapter.url, chapter.bookUrl)
                            }
                        }
                    }

                    2 -> {
                        val history = it.getParcelableExtra<ChapterHistory>("data")
                        if (history != null) {
                            if (history.url.startsWith("FILE###")) {
                                jumpToChapter(history.url, history.bookUrl)
                            } else {
                                goToChapter(history.url, history.bookUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Back is checked in a fixed order: ad model, initialization, open panel, bookshelf page,
     * floating panel, voice menu, then read mode. super.onBackPressed is never called, so leaving
     * only happens through finishReading.
     */
    override fun onBackPressed() {
        if (!adModel.canGoBack()) {
            return
        }
        if (!readingModel.isInitialized()) {
            return
        }
        // Any positive panel type consumes the back press. Type 2 lets the import fragment handle
        // it first and otherwise clears the selection. Type 3 hides the top menu. Other values do
        // nothing but still return.
        if (readingModel.getPanelType() > 0) {
            when (readingModel.getPanelType()) {
                2 -> {
                    if (importFragment.handleBack()) {
                        return
                    }
                    clearSelection()
                }

                3 -> {
                    resetAndHideMenu()
                }
            }
            return
        }
        val bookshelfState = readingModel.getBookshelfState()
        // With bookshelf state 1 or 2, the fragment on the current pager page gets the back press
        // first. Only when it declines does finishReading(1, null) run. A page index other than 0
        // to 2 swallows the press.
        if (bookshelfState == 1 || bookshelfState == 2) {
            // 书架页面：先交给当前页处理返回
            when (binding.viewPager.currentItem) {
                0 -> {
                    if (!bookshelfAdapter.getAllBookFragment().handleBack()) {
                        finishReading(1, null)
                    }
                }

                1 -> {
                    if (!bookshelfAdapter.getBookmarkFragment().handleBack()) {
                        finishReading(1, null)
                    }
                }

                2 -> {
                    if (!bookshelfAdapter.getHistoryFragment().handleBack()) {
                        finishReading(1, null)
                    }
                }
            }
            return
        }
        if (readingModel.isFloatingShown()) {
            toggleFloatingPanel(false)
            return
        }
        if (readingModel.isVoiceMenuShown()) {
            toggleBottomPanel()
            return
        }
        // Read mode 1 closes the auto menu, mode 2 closes the voice menu, and any other mode
        // leaves through finishReading(2, null).
        when (readingModel.getReadMode()) {
            1 -> toggleAutoMenu(false)
            2 -> toggleVoiceMenu(false)
            else -> finishReading(2, null)
        }
    }

    fun onBookmarksLoaded(chapters: List<DChapterBookmark>) {
        // Bookmarks are synced only for a logged-in user with a non-empty list. The same rule
        // applies to books and histories below.
        if (isLoggedIn() && chapters.isNotEmpty()) {
            dataViewModel.syncBookmarks(
                chapters
            )
        }
    }

    fun shareScreenshot(url: String) {
        val frame = binding.rlFrame
        // The feedback screen opens 500 ms after the capture callback whether or not a bitmap came
        // back. The screenshot is saved only when capture succeeded, named by
        // KeyHelper.keyOf(url).
        ViewBitmapUtil.capture(frame, this) { bitmap: Bitmap? ->
            if (bitmap != null) {
                // 保存截图到本地目录
                onBitmapReady(FileDirs.getScreenshotDir(), KeyHelper.keyOf(url), bitmap)
            }
            getHandler().postDelayed({
                FeedbackActivity.start(this, url)
            }, 500L)
        }
    }

    /**
     * The edit menu shows while editing, and pager swiping is turned off at the same time so page
     * changes cannot interrupt the edit.
     */
    fun setEditMode(edit: Boolean) {
        binding.rlEditMenu.isVisible = edit
        // 控制viewpager禁止手势左右滑动
        binding.viewPager.isUserInputEnabled = !edit
    }

    fun onBooksLoaded(books: List<DBook>) {
        if (isLoggedIn() && books.isNotEmpty()) {
            dataViewModel.syncBooks(books)
        }
    }

    fun clearSelection() {
        // The panel type is reset before the panel closes, so a later back press no longer routes
        // here through panel type 2.
        readingModel.setPanelType(0)
        toggleCatalogPanel(false)
        bookshelfAdapter.getAllBookFragment().exitEditMode()
    }

    fun onHistoriesLoaded(histories: List<DChapterHistory>) {
        if (isLoggedIn() && histories.isNotEmpty()) {
            dataViewModel.syncHistories(histories)
        }
    }

    fun resetAndHideMenu() {
        readingModel.setPanelType(0)
        toggleTopPanel(false)
    }

    /**
     * Both URLs are stored in readingModel before resetReadingSettings and the catalog load, which
     * run against the new book. The reader is reset only when the bookshelf state is not 0.
     * resetProgress is passed unchanged to reloadBook.
     */
    fun jumpToChapter(url: String, bookUrl: String, resetProgress: Boolean = false) {
        hideLoading()
        prepareReader(false)
        setMenuVisible(true)
        readingModel.setChapterUrl(url)
        readingModel.setBookUrl(bookUrl)
        resetReadingSettings()
        if (readingModel.getBookshelfState() != 0) {
            resetReader(true)
        }

        catalogAdapter.getCatalogFragment().loadBook(bookUrl)

        Logger.debug(DeviceFlags.getTag(this), "跳转小说: $url")
        reloadBook(url, bookUrl, resetProgress)
    }

    fun requestStoragePermission2() {
        // From API 30, without all-files access, a dialog that ignores back presses and outside
        // touches is shown. Confirming it calls requestImportPermission, and cancelling does
        // nothing. With access already granted, or below API 30, requestStoragePermission is
        // called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 检查是否已授予管理所有文件权限
            if (!Environment.isExternalStorageManager()) {
                // 未授权时弹窗引导用户开启权限
                DialogFactory.DialogBuilder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        AllFilePermissionView(this).setListeners(
                            {
                                requestImportPermission(this)
                            },
                            {
                                noOp()
                            }
                        )
                    )
                    .show()

            } else {
                // 已授权时直接处理导入逻辑
                requestStoragePermission()
            }
        } else {
            // Android 10及以下使用传统权限请求方式
            requestStoragePermission()
        }
    }

    /**
     * Follows the same preparation as jumpToChapter, but also forces layout mode 0. It loads from
     * position 0 through loadChapter, and only when url is non-empty. An empty url still resets
     * the reader and loads the catalog.
     */
    fun goToChapter(url: String, bookUrl: String) {
        appendLog("go chapter")
        hideLoading()
        prepareReader(false)
        setMenuVisible(true)
        readingModel.setChapterUrl(url)
        readingModel.setBookUrl(bookUrl)
        resetReadingSettings()
        if (readingModel.getBookshelfState() != 0) {
            resetReader(true)
        }
        catalogAdapter.getCatalogFragment().loadBook(bookUrl)
        setLayoutMode(0)

        if (url.isNotEmpty()) {
            Logger.debug(DeviceFlags.getTag(this), "跳转至 : $url")
            loadChapter(url, 0, bookUrl)
        }
    }

    fun togglePlayPause() {
        // Acts only in read mode 2 (voice).
        if (readingModel.getReadMode() != 2) return
        // 4: 播放已结束，需重新开始
        if (readingModel.isVoicePaused() && readingModel.getPlaybackState() == 4) {
            readingModel.setVoicePaused(false)
            startTtsService(readingModel.getVoiceTitle(), false)
            scheduleVoicePlay()
            return
        }

        // The action is the inverse of the current playWhenReady. For example, while playing,
        // shouldPlay is false: the service is told paused=true, keep-screen-on is cleared, the
        // player pauses, and the model records voice paused = true.
        val shouldPlay = !player.playWhenReady
        if (shouldPlay) {
            startTtsService(readingModel.getVoiceTitle(), false)
        } else {
            if (!shouldPlay) {
                startTtsService(readingModel.getVoiceTitle(), true)
            }
        }

        keepScreenOn(shouldPlay)
        player.playWhenReady = shouldPlay
        readingModel.setVoicePaused(!shouldPlay)
    }

    fun setPageTurnEnabled(isChecked: Boolean) {
        readingModel.setPageTurnEnabled(isChecked)
    }

    fun openChapter(chapter: ChapterItem, book: Book) {
        // Posted to the handler, so the chapter opens on a later pass of the handler's loop
        // instead of inside the caller's stack.
        getHandler().post {
            openChapterForBook(this, book, chapter)
        }
    }

    fun reloadEpubContent() {
        resetContent()
    }

    fun startTtsService(title: String, paused: Boolean) {
        // Uses permission request 10070. The voice service starts only if it is granted, and a
        // denial leaves playback state unchanged.
        this.requestPermission(10070, object : BaseActivity.ActivityCallback {
            override fun onResult(requestCode: Int, granted: Boolean) {
                if (granted) {
                    ActivityUtils.startVoiceService(this@ReadingActivity, title, paused)
                }
            }
        })
    }

    fun refreshBookshelf() {
        loadCallback.refresh()
    }

    fun setFullScreen(isChecked: Boolean) {
        // The setting is stored in the model first, and refreshMenu then rebuilds the menu from
        // it.
        readingModel.setHideStatusBar(isChecked)
        refreshMenu()
    }

    fun toggleTopPanel(show: Boolean) {
        if (show) {
            // When showing, the search fragment is prepared for the current pager page and the
            // panel is made visible before the 200 ms animator starts, so the first frames draw on
            // a visible view. The hide branch leaves visibility to the update listener.
            searchFragment.showForPage(binding.viewPager.currentItem)
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                slideImportPanel(this, animation)
            }
            binding.rlSearchPanel.isVisible = true
            valueAnimator.start()
        } else {
            // 隐藏该布局
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                updatePanelAnimation(this, animation)
            }
            valueAnimator.start()
        }
        return
    }

    fun registerImportListener() {
        measureTestPage(loadCallback)
    }

    fun toggleBottomPanel() {
        // 动画进行中不处理
        if (readingModel.isVoiceMenuAnimating()) {
            return
        }

        // The direction comes from the current shown state, not from an argument. A hidden menu
        // cancels its auto-hide and becomes visible before animating in.
        val isShowing = readingModel.isVoiceMenuShown()
        if (isShowing) {
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                animateHideVoiceMenu(this, animation)
            }

            readingModel.setVoiceMenuAnimating(true)

            valueAnimator.start()

        } else {
            if (!isShowing) {
                cancelAutoHide()
                // 显示该布局
                val valueAnimator = ValueAnimator.ofFloat(100f)
                valueAnimator.duration = 200
                valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                valueAnimator.addUpdateListener { animation ->
                    animateShowVoiceMenu(this, animation)
                }

                binding.rlVoiceMenu.isVisible = true
                readingModel.setVoiceMenuAnimating(true)

                valueAnimator.start()
            }
        }
        return
    }

    fun toggleFloatingPanel(show: Boolean) {
        // The same animating guard as the voice menu applies here. The direction comes from the
        // argument, so calling it with the same value twice runs the same animation twice unless
        // the first is still animating.
        if (readingModel.isFloatingAnimating()) {
            return
        }
        if (show) {
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                onPanelSlideOut(this, animation)
            }

            binding.rlFloating.isVisible = true

            readingModel.setFloatingAnimating(true)

            valueAnimator.start()

        } else {

            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                onPanelSlideIn(this, animation)
            }

            readingModel.setFloatingAnimating(true)

            valueAnimator.start()

        }
        return
    }

    fun toggleCatalogPanel(show: Boolean) {
        // Despite the name, showing refreshes the import fragment and reveals rlImportPanel.
        // Unlike the voice and floating panels, there is no animating guard.
        if (show) {
            importFragment.refresh()
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                animateDrawerSlide(this, animation)
            }
            binding.rlImportPanel.isVisible = true

            valueAnimator.start()

        } else {
            // 隐藏该布局
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                updateFloatVisibility(this, animation)
            }
            valueAnimator.start()
        }
        return
    }

    override fun onWavPathReady(path: String) {
        Logger.info("TTS wav path: $path")
        // The path goes to the handler as the obj of message 1021, so it is handled on the
        // handler's thread rather than the caller's.
        getHandler().sendMessage(getHandler().obtainMessage(1021, path))
    }

    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        /**
         * Only the play_pause action is acted on. Null intents and other actions are ignored, and
         * togglePlayPause itself does nothing outside voice mode.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            //根据Action指定要执行的操作
            intent?.let {
                when (it.action) {
                    "com.solnevia.browser.voice.play_pause" -> {
                        togglePlayPause()
                    }
                }
            }
        }
    }

    interface Callback {
        fun onAction()
    }

    /**
     * Runs on the main thread through EventBus. Layout, settings, menus, content and reading mode
     * are all reset before the URL is examined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewChapterEvent(event: ReadingNewChapterEvent) {
        Logger.info("onNewChapterEvent - ${event.url}")

        setLayoutMode(0)
        resetReadingSettings()
        toggleAutoMenu(false)
        toggleVoiceMenu(false)
        resetContent()
        switchReadingMode(true, true)

        val url = event.url
        // An http or https URL goes to goToChapter with an empty book URL. Any other URL only
        // prepares the reader with true.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            goToChapter(
                event.url,
                ""
            )
            return
        }

        prepareReader(true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents that arrive before readingModel is initialized are dropped, not queued.
        if (!readingModel.isInitialized()) {
            return
        }
        appendLog("new intent")
        handleIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Volume keys turn pages only when the setting is on and read mode is 0. Down
                // calls resumeVoiceSession and up calls handleNextPageAction, and both return true
                // so the event is consumed. When the condition fails, false is returned without
                // calling super.
                if (readingModel.isVolumeKeyEnabled() && readingModel
                        .getReadMode() == 0
                ) {
                    return resumeVoiceSession().let { true }
                }
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (readingModel.isVolumeKeyEnabled() && readingModel
                        .getReadMode() == 0
                ) {
                    return handleNextPageAction().let { true }
                }
            }

            else -> return super.onKeyDown(keyCode, event)
        }
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The matching key-up is consumed under the same condition, so the release of a volume
            // key that turned a page is not handled elsewhere.
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (readingModel.isVolumeKeyEnabled() && readingModel
                        .getReadMode() == 0
                ) {
                    return true
                }
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (readingModel.isVolumeKeyEnabled() && readingModel
                        .getReadMode() == 0
                ) {
                    return true
                }
            }

            else -> return super.onKeyUp(keyCode, event)
        }
        return false
    }
}
