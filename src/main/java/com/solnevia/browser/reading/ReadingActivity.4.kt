/*
 * Drives the book reader screen. It picks the page background from stored preferences, routes page
 * turns and menu taps by the reader model's load and menu modes, seeds reading defaults in MMKV
 * and hosts the settings fragment. The companion object starts the screen and keeps stored books
 * in step with what is being read: it observes queries on dataViewModel, rewrites or deletes Book
 * rows from the results, and reports each change as DBook entries through onBooksLoaded. When a
 * site's host changes, observeExistingBook passes the stored books to processQueriedBooks, which
 * moves their addresses to the new host and then calls observeChaptersForRedirect.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.OptIn
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.util.UnstableApi
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observe
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.network.DBook
import com.solnevia.browser.parcelable.ChapterItem
import com.tencent.mmkv.MMKV
import h3.ReaderHost
import app.util3.UrlUtils
import kotlin.jvm.internal.Ref
import w3.ColorHelper
import app.util2.DateTimeUtils

/**
 * 阅读器页面Activity
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {
    /**
     * Must be assigned before initReadingDefaults runs, because that method puts this fragment
     * into the layout. Reading a lateinit property before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingFragment: ReadingSettingFragment

    /**
     * 接收听书播放/暂停广播
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {
        /**
         * Both context and intent may be null. A null intent, or any action other than the
         * play/pause one, is ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "com.solnevia.browser.voice.play_pause" -> togglePlayPause()
                }
            }
        }
    }

    private fun updateBackgroundColor() {
        // Theme background used whenever the reader model's theme mode is not 0. The resource is
        // picked only by isNightMode and ignores the stored chapter_bg choice.
        val themeBg = ResourcesCompat.getColor(resources, if (isNightMode()) 2131099734 else 2131099731, null)
        // Stored background choice, which defaults to 1 when never saved.
        val mode = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        // Values 2 through 6 select bg_2 to bg_6. Every other value, including the default 1, zero
        // or any out-of-range number, falls back to bg_1.
        val color = when (mode) {
            2 -> ResourcesCompat.getColor(resources, R.color.bg_2, null)
            3 -> ResourcesCompat.getColor(resources, R.color.bg_3, null)
            4 -> ResourcesCompat.getColor(resources, R.color.bg_4, null)
            5 -> ResourcesCompat.getColor(resources, R.color.bg_5, null)
            6 -> ResourcesCompat.getColor(resources, R.color.bg_6, null)
            else -> ResourcesCompat.getColor(resources, R.color.bg_1, null)
        }
        
        // 检查是否启用了护眼模式
        val readingHealthMode = MMKV.defaultMMKV().getInt("reading_health_mode", 0)
        // Eye-care tinting applies only when reading_health_mode is exactly 1. The second argument
        // is true only for background choice 6, so that background gets distinct handling inside
        // ColorHelper.
        val finalColor = if (readingHealthMode == 1) {
            ColorHelper.applyEyeCareMode(color, mode == 6)
        } else {
            color
        }
        
        // Theme mode 0 shows the chosen (and possibly tinted) background. Any other mode shows
        // themeBg, so the reading background preferences have no visible effect outside mode 0.
        val darkMode = readingModel.getThemeMode()
        if (darkMode == 0){
            binding.readingContainer.setBackgroundColor(finalColor)
        }else{
            binding.readingContainer.setBackgroundColor(themeBg)
        }
    }

    /**
     * 根据加载模式和当前页面执行翻页
     */
    private fun handleNextPageAction() {
        // The branch depends on both the load mode and whether the pager is on its first item.
        // Example: load mode 1 on item 0 fetches the previous text page, while load mode 1 on item
        // 3 scrolls the chapter backward.
        val currentPage = binding.viewPager.currentItem
        val loadMode = readingModel.getLoadMode()
        // Load modes 1 and 2 have their own loaders for the first item. Every other mode,
        // including unknown ones, turns the page backward there.
        when (loadMode) {
            1 -> {
                if (currentPage == 0) {
                    fetchPrevTxtPage(true)
                }else{
                    scrollChapterBackward()
                }
            }
            2 -> {
                if (currentPage == 0) {
                    loadPreviousChapters(true)
                }else{
                    scrollChapterBackward()
                }
            }
            else -> {
                if (currentPage == 0) {
                    turnPageBackward()
                }else{
                    scrollChapterBackward()
                }
            }
        }
    }



    /**
     * 初始化阅读默认设置并添加设置Fragment
     */
    private fun initReadingDefaults() {
        // 重置自动滚动为关闭
        MMKV.defaultMMKV().putInt("chapter_auto_scroll", 0)
        // Auto-scroll is written as off in both MMKV and the model every time this runs, so it
        // never carries over from an earlier reading session.
        readingModel.setAutoScroll(0)
        // 设置音量键快捷操作
        if (!MMKV.defaultMMKV().containsKey("reading_volume_key")){
            // The default is written only when the key is missing, so a choice the user saved
            // earlier is kept.
            MMKV.defaultMMKV().putInt("reading_volume_key",0)
        }
        // The volume-key feature is enabled only when the stored value is exactly 1. Any other
        // stored number disables it.
        readingModel.setVolumeKeyEnabled(MMKV.defaultMMKV().getInt("reading_volume_key",0)==1)
        // 初始化自动保存开关
        if (!MMKV.defaultMMKV().containsKey("reading_auto_save")){
            // Auto-save defaults to on (1) for first use, unlike the volume key, which defaults to
            // off.
            MMKV.defaultMMKV().putInt("reading_auto_save",1)
        }
        readingModel.setAutoSaveEnabled(MMKV.defaultMMKV().getInt("reading_auto_save",1)==1)

        // 设置点击事件
        binding.settingOverlay.setOnClickListener {
            // Tapping the dimmed overlay behind the settings panel toggles the bottom panel, which
            // gives the panel a tap-outside way to close.
            toggleBottomPanel()
        }
        // 添加Fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_setting, settingFragment, "reading_setting")
            .commitAllowingStateLoss()
    }

    /**
     * 设置窗口安全标志
     */
    private fun setSecureWindow(secure: Boolean) {
        // FLAG_SECURE makes Android block screenshots and show the window as blank in recent-apps
        // previews.
        if (secure){
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }else if (!secure){
            // Turning security off is left to the base activity instead of clearing the flag here.
            super.resetSecureWindow()
        }
    }

    /**
     * 按书籍地址查询已存书籍并同步章节信息
     */
    private fun observeBookForChapter(chapter: ChapterItem, book: Book) {
        // Looks up the stored copy of this book for the current user by its address. The observer
        // may fire on each new result, and each result is passed to syncBookWithChapter.
        observe(dataViewModel.getBookByUrl(userId(), book.url),this){ exist: Book? ->
            syncBookWithChapter(this, chapter, book, exist)
        }
    }

    /**
     * 处理菜单项选择事件
     * 根据选中的菜单项执行相应的操作
     */
    private fun handleMenuItemSelect(position: Int) {
        // The menu mode takes priority over the tapped position. Mode 1 toggles the auto-scroll
        // menu, mode 2 toggles the voice menu, and only other modes look at position.
        when (readingModel.getMenuMode()) {
            1 -> {
                cancelAutoHide()
                // Passes true when the menu is currently INVISIBLE, so one tap shows a hidden menu
                // and hides a shown one. Any pending auto-hide is cancelled first.
                toggleAutoMenu(binding.rlAutoMenu.visibility == View.INVISIBLE)
            }
            2 -> toggleVoiceMenu(binding.rlVoiceMenu.visibility == View.INVISIBLE)
            else -> {
                when (position) {
                    // When the voice float is showing, positions 0 and 2 both just close it.
                    // Positions other than 0, 1 and 2 do nothing.
                    0 -> { if (readingModel.isVoiceFloatShowing()) toggleVoiceFloat() else handleNextPageAction() }
                    1 -> toggleVoiceFloat()
                    2 -> {
                        if (readingModel.isVoiceFloatShowing()) {
                            toggleVoiceFloat()
                        } else {
                            resumeVoiceSession()
                        }
                    }
                }
            }
        }
    }

    /**
     * 重新应用状态栏和导航栏样式
     */
    private fun restoreReadingState() {
        // Reapplies both bar styles, status bar first, for example after another screen or dialog
        // has changed them.
        applyImmersiveStatusBar()
        applyNavigationBar()
    }

    /**
     * Holds the screen's entry points and the book-sync helpers. The helpers take the activity as
     * a parameter, so they reach its dataViewModel, readingModel and callbacks directly.
     */
    companion object Launcher {
        private const val JUMP_FORCE_CLEAR = "jump_force_clear"
        private const val JUMP_CHAPTER_URL = "jump_chapter_url"
        private const val JUMP_BOOK_URL = "jump_book_url"
        /**
         * goChapter is stored under the force-clear key, and both URLs are added as string extras.
         * The activity starts in a new task.
         */
        fun start2(activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String) {
            val starter = Intent(activity, ReadingActivity::class.java)
            starter.putExtra(JUMP_FORCE_CLEAR, goChapter)
            starter.putExtra(JUMP_CHAPTER_URL, chapterUrl)
            starter.putExtra(JUMP_BOOK_URL, bookUrl)
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(starter)
            // The custom enter and exit animations are applied only up to API level 30 (R). Newer
            // versions keep the default transition.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(
                    R.anim.translate_enter_readbook,
                    R.anim.alpha_exit_readbook
                )
            }
        }
        fun invokeShowMenu(activity: ReadingActivity) {
            // Calls turnPageBackward on the given activity.
            activity.turnPageBackward()
        }
        /**
         * With no existing record, it reports a snapshot of book before editing (marked 1). It
         * then overwrites book with host's details and the chapter item's address and title, saves
         * it, and reports the edited state (marked 0). With an existing record, it reports only
         * the snapshot and deletes book by id.
         */
        private fun addOrUpdateBook(book: Book, host: Book, it: ChapterItem, activity: ReadingActivity, exist: Book?) {
            if (exist == null) {
                val temp = mutableListOf<DBook>()
                temp.add(
                    DBook(book.type,
                        book.title,
                        book.url, book.cover,
                        book.author, book.path,
                        book.lastTitle,
                        1,
                        DateTimeUtils.getCurrentDate().toInt(),
                        DateTimeUtils.getCurrentTime(), book.createTime)
                )
                // The first DBook was already built from the old values, so reassigning fields
                // here does not change it.
                book.url = host.url
                book.type = host.type
                book.title = host.title
                book.cover = host.cover
                book.author = host.author
                book.path = it.url
                book.lastTitle = it.title
                book.updateTime = DateTimeUtils.getCurrentTime()
                activity.dataViewModel.updateBook(book)
                temp.add(
                    DBook(book.type,
                        book.title,
                        book.url, book.cover,
                        book.author, book.path,
                        book.lastTitle,
                        0,
                        DateTimeUtils.getCurrentDate().toInt(),
                        DateTimeUtils.getCurrentTime(), book.createTime)
                )
                activity.onBooksLoaded(temp)
            }else{
                val temp = mutableListOf<DBook>()
                temp.add(
                    DBook(book.type,
                        book.title,
                        book.url, book.cover,
                        book.author, book.path,
                        book.lastTitle,
                        1,
                        DateTimeUtils.getCurrentDate().toInt(),
                        DateTimeUtils.getCurrentTime(), book.createTime)
                )
                activity.dataViewModel.deleteBook(book.id)
                activity.onBooksLoaded(temp)
            }
        }

        /**
         * Wraps element in a mutable reference so that every query result, and every loop pass in
         * processQueriedBooks, sees and can replace the same existing book.
         */
        private fun observeExistingBook(
            activity: ReadingActivity,
            originHost: String,
            redirectHost: String,
            requestUrl: String,
            requestTitle: String,
            prevUrl: String,
            nextUrl: String,
            catalogUrl: String,
            content: String,
            element: Book?
        ) {
            val existBook = Ref.ObjectRef<Book?>()
            existBook.element = element
            observe(activity.dataViewModel.getBooksByHost(activity.userId(), originHost),activity){books ->
                processQueriedBooks(activity, originHost, redirectHost, requestUrl, requestTitle, prevUrl, nextUrl, catalogUrl, content, existBook, books)
            }
        }

        /**
         * 截取从起始位置到 end（含）的文本片段，去除首尾空白后连同起始位置加入列表，并把起始位置移到片段之后
         */
        private fun addSegment(segments: MutableList<Pair<String, Int>>, text: String, start: Ref.IntRef, end: Int) {
            // end is inclusive. Example: text "ab。cd", start 0 and end 2 add ("ab。", 0) and move
            // start to 3. If end is before start or past the text, substring throws.
            val next = end + 1
            val segment = text.substring(start.element, next)
            // The stored offset is the position in the untrimmed text, so leading whitespace
            // removed by trim still counts in it.
            segments.add(segment.trim() to start.element)
            start.element = next
        }

        fun invokeRefresh(activity: ReadingActivity) {
            // Calls scheduleVoicePlay on the given activity.
            activity.scheduleVoicePlay()
        }
        private fun processQueriedBooks(
            activity: ReadingActivity,
            originHost: String,
            redirectHost: String,
            requestUrl: String,
            requestTitle: String,
            prevUrl: String,
            nextUrl: String,
            catalogUrl: String,
            content: String,
            existBook: Ref.ObjectRef<Book?>,
            books: List<Book>
        ) {
            // Collects a pair of DBook entries per book: one marked 1 built before the rewrite,
            // and one marked 0 built after it. The list is reported even when books is empty.
            val temp = mutableListOf<DBook>()
            if (books.isNotEmpty()) {
                for (it in books) {
                    temp.add(
                        DBook(
                            it.type,
                            it.title,
                            it.url,
                            it.cover,
                            it.author,
                            it.path,
                            it.lastTitle,
                            1,
                            DateTimeUtils.getCurrentDate().toInt(),
                            DateTimeUtils.getCurrentTime(),
                            it.createTime
                        )
                    )

                    // Host of the request URL, worked out once per book. An empty result skips the
                    // second replacement below.
                    val v = UrlUtils.getHost(requestUrl)
                    if (it.url.contains(originHost)) {
                        it.url = it.url.replaceFirst(originHost, redirectHost)
                        val e =UrlUtils.getHost(it.url)
                        if (e != v && v.isNotEmpty()) {
                            it.url = it.url.replaceFirst(e, v)
                        }
                    }
                    // The cover gets the same two-step host rewrite as url.
                    if (it.cover.contains(originHost)) {
                        it.cover = it.cover.replaceFirst(originHost, redirectHost)
                        val e = UrlUtils.getHost(it.cover)
                        if (e != v && v.isNotEmpty()) {
                            it.cover = it.cover.replaceFirst(e, v)
                        }
                    }
                    // The saved reading position gets the same two-step host rewrite as url.
                    if (it.path.contains(originHost)) {
                        it.path = it.path.replaceFirst(originHost, redirectHost)
                        val e = UrlUtils.getHost(it.path)
                        if (e != v && v.isNotEmpty()) {
                            it.path = it.path.replaceFirst(e, v)
                        }
                    }
                    
                    // 避免数据库中已存在相同url数据的情况
                    val currentExisting = existBook.element
                    // Compares after the rewrite. A book that now matches the existing one is
                    // deleted instead of saved. Its marked-1 entry is already in temp, but it gets
                    // no marked-0 entry.
                    if (currentExisting?.url == it.url) {
                        activity.dataViewModel.deleteBook(it.id)
                        continue
                    }
                    activity.dataViewModel.updateBook(it)
                    // Once a book lands on the catalog address it becomes the existing book. Later
                    // books in this loop that rewrite to the same address are then deleted as
                    // duplicates, so the order of books matters.
                    if (it.url == catalogUrl) {
                        existBook.element = it // 使用 Ref 更新 existBook
                    }
                    temp.add(
                        DBook(
                            it.type,
                            it.title,
                            it.url,
                            it.cover,
                            it.author,
                            it.path,
                            it.lastTitle,
                            0,
                            DateTimeUtils.parseDate(it.updateTime),
                            it.updateTime,
                            it.createTime
                        )
                    )
                }
            }
            // Reports the changes before chapter handling starts, so onBooksLoaded always runs
            // ahead of observeChaptersForRedirect.
            activity.onBooksLoaded(temp)
            activity.observeChaptersForRedirect(originHost, redirectHost, requestUrl, requestTitle, prevUrl, nextUrl, catalogUrl, content)
        }
        /**
         * 处理传入的Intent
         */
        fun handleNewIntent(activity: ReadingActivity, intent: Intent) {
            // Passes the intent to openFromIntent on the given activity.
            activity.openFromIntent(intent)
        }

        private fun syncBookWithChapter(
            activity: ReadingActivity,
            chapter: ChapterItem,
            book: Book,
            exist: Book?
        ) {
            // With no stored book, nothing is written to the database. The chapter is loaded only
            // if the reader model allows it.
            if (exist == null) {
                if (activity.readingModel.shouldLoadChapter()) {
                    activity.loadChapterContent(chapter, true)
                }
                return
            }

            // Type 0 is updated and then looked up again by chapter address. Type 1 is converted
            // to type 0 and updated. Any other type is left untouched and nothing is reported.
            when (exist.type) {
                0 -> {
                    exist.title = book.title
                    exist.cover = book.cover
                    exist.author = book.author
                    exist.path = chapter.url
                    exist.lastTitle = chapter.title
                    exist.updateTime = DateTimeUtils.getCurrentTime()
                    // The saved row keeps its original url. Only the metadata and the reading
                    // position (path and lastTitle) follow the current book and chapter.
                    activity.dataViewModel.updateBook(exist)

                    activity.onBooksLoaded(
                        listOf(
                            DBook(
                                exist.type,
                                exist.title,
                                exist.url,
                                exist.cover,
                                exist.author,
                                exist.path,
                                exist.lastTitle,
                                0,
                                DateTimeUtils.getCurrentDate().toInt(),
                                DateTimeUtils.getCurrentTime(),
                                exist.createTime
                            )
                        )
                    )

                    // Observes a second query keyed by the chapter's address rather than the
                    // book's, and passes the result to onBookFetched together with the original
                    // chapter and book.
                    observe(
                        activity.dataViewModel.getBookByUrl(activity.userId(), chapter.url),
                        activity
                    ) { resolvedBook: Book? ->
                        Launcher.onBookFetched(activity, chapter, book, resolvedBook)
                    }
                }

                1 -> {
                    // Moving the record to type 0 means a later sync of this book takes the type-0
                    // path, which includes the lookup by chapter address.
                    exist.type = 0
                    exist.title = book.title
                    exist.cover = book.cover
                    exist.author = book.author
                    exist.path = chapter.url
                    exist.lastTitle = chapter.title
                    exist.updateTime = DateTimeUtils.getCurrentTime()
                    activity.dataViewModel.updateBook(exist)

                    activity.onBooksLoaded(
                        listOf(
                            DBook(
                                exist.type,
                                exist.title,
                                exist.url,
                                exist.cover,
                                exist.author,
                                exist.path,
                                exist.lastTitle,
                                0,
                                DateTimeUtils.getCurrentDate().toInt(),
                                DateTimeUtils.getCurrentTime(),
                                exist.createTime
                            )
                        )
                    )
                }
            }
        }

    }
}
