/*
 * Runs a reading screen that pages through web, TXT or EPUB chapters in `chapterPager`, with a
 * catalog panel, a tabbed bookshelf, a sliding auto menu and a voice play/pause receiver. Most
 * state lives in `readingModel` and `dataViewModel`. The activity reads the book type from them (2
 * uses `epubChapters()`, 1 uses `txtChapters()`, anything else uses `chapters()`), along with the
 * current index, before acting. The bookshelf and catalog pagers are wired the same way: a
 * `TabLayoutMediator` builds custom tab views, and a selection listener restyles them in light or
 * dark colours. Host-redirect, voice-error and impression reports are assembled here and sent
 * through `readingModel`.
 */
package com.solnevia.browser.reading

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.util.UnstableApi
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observe
import com.solnevia.browser.databinding.ItemBookshelfTabBinding
import com.solnevia.browser.databinding.ItemImportTabBinding
import com.solnevia.browser.network.HostReportRequest
import com.solnevia.browser.network.ImpressionReportRequest
import com.tencent.mmkv.MMKV
import reader.ReaderHost
import logging.Logger
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils

/**
 * Activity that hosts the reader and also acts as a `ReaderHost.MessageListener`, so reader
 * messages arrive as callbacks on this instance.
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {
    companion object Launcher {
        /**
         * Launches the reader as a new task. `goChapter` is stored under the "jump_force_clear"
         * extra, next to the chapter and book URLs.
         */
        fun start2(
            activity: Activity,
            goChapter: Boolean,
            chapterUrl: String,
            bookUrl: String,
        ) {
            val intent = Intent(activity, ReadingActivity::class.java)
            intent.putExtra("jump_force_clear", goChapter)
            intent.putExtra("jump_chapter_url", chapterUrl)
            intent.putExtra("jump_book_url", bookUrl)
            // `FLAG_ACTIVITY_NEW_TASK` replaces any existing flags instead of adding to them,
            // because the assignment is a plain `=`.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            // The custom transition is applied only up to API level R (30). On newer releases the
            // default transition is kept.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(2130772035, 2130772031)
            }
        }
    }

    /**
     * The three `lateinit` fields must be assigned before `initCatalog`, `initBookshelf` or
     * `loadChapterList` run; reading them earlier throws `UninitializedPropertyAccessException`.
     */
    private lateinit var catalogAdapter: ReadingCatalogAdapter
    private lateinit var bookshelfAdapter: BookshelfAdapter
    private lateinit var webFragment: ReadingWebFragment

    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {
            // A null intent or a null action ends handling at once. Any action other than
            // play_pause falls through the `when` and does nothing.
            val action = intent?.action ?: return
            when (action) {
                "com.solnevia.browser.voice.play_pause" -> togglePlayPause()
            }
        }
    }

    /**
     * Both strings are parsed before the lookup. `originUri` and `redirectUri` are then captured
     * by the observer lambda, which may run later when the host map result arrives.
     */
    private fun reportHostRedirect(
        origin: String,
        redirect: String,
    ) {
        val originUri = Uri.parse(origin)
        val redirectUri = Uri.parse(redirect)
        // Without an origin host there is no key for `findHostMap`, so nothing is observed or
        // sent.
        val originHost = originUri.host ?: return
        // Report only hosts that have no known mapping yet
        observe(dataViewModel.findHostMap(originHost), this) { map ->
            if (map == null) {
                // The report also needs the redirect's host. If it is missing, the unmapped origin
                // is left unreported. A missing origin path is sent as an empty string.
                val sourceHost = redirectUri.host
                if (sourceHost != null) {
                    readingModel.sendHostReport(
                        HostReportRequest(
                            originHost,
                            sourceHost,
                            originUri.path ?: "",
                        ),
                    )
                }
            }
        }
    }

    /**
     * The mediator has to be attached before the selection listener. `configureBookshelfTab` sets
     * each icon's tag while the tabs are created, and the listener later reads that tag to choose
     * an icon.
     */
    private fun initBookshelf() {
        binding.bookshelfPager.adapter = bookshelfAdapter
        TabLayoutMediator(binding.bookshelfTabs, binding.bookshelfPager) { tab, position ->
            configureBookshelfTab(tab, position)
        }.attach()
        binding.bookshelfTabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val customView = tab?.customView ?: return
                    val tabBinding = ItemBookshelfTabBinding.bind(customView)
                    val title = tabBinding.tabTitle
                    // The colour resource id is chosen from `isDarkMode()` at the moment of
                    // selection, so tabs switched after a theme change pick up the new palette.
                    val sourceColor =
                        ResourcesCompat.getColor(
                            title.resources,
                            if (isDarkMode()) 2131100568 else 2131100567,
                            null,
                        )
                    title.setTextColor(sourceColor)
                    val icon = tabBinding.tabIcon
                    // The icon tag holds the tab position set in configureBookshelfTab
                    when (icon.tag) {
                        0 -> icon.setImageResource(if (isDarkMode()) 2131231740 else 2131231739)
                        1 -> icon.setImageResource(if (isDarkMode()) 2131231744 else 2131231743)
                        else -> icon.setImageResource(if (isDarkMode()) 2131231752 else 2131231751)
                    }
                }

                // Mirrors `onTabSelected` with the unselected colour and icon pair. Tags 0 and 1
                // get their own icons, and any other tag gets the third pair.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val customView = tab?.customView ?: return
                    val tabBinding = ItemBookshelfTabBinding.bind(customView)
                    val title = tabBinding.tabTitle
                    val sourceColor =
                        ResourcesCompat.getColor(
                            title.resources,
                            if (isDarkMode()) 2131100559 else 2131100556,
                            null,
                        )
                    title.setTextColor(sourceColor)
                    val icon = tabBinding.tabIcon
                    when (icon.tag) {
                        0 -> icon.setImageResource(if (isDarkMode()) 2131231738 else 2131231737)
                        1 -> icon.setImageResource(if (isDarkMode()) 2131231742 else 2131231741)
                        else -> icon.setImageResource(if (isDarkMode()) 2131231750 else 2131231749)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // ignore
                }
            },
        )
        // Keeps up to four pages on each side of the current one alive, so every bookshelf page
        // stays built while the user swipes between tabs.
        binding.bookshelfPager.offscreenPageLimit = 4
        binding.bookshelfPager.registerOnPageChangeCallback(BookshelfPageCallback())
    }

    /**
     * The result observer is registered before any report is submitted, so the submit outcome is
     * shown to the user. Response code 0 shows the first message; a failed or non-zero result
     * shows the second.
     */
    private fun reportVoiceError(content: String) {
        AppLogger.TrackerInstance.get().logEvent("submitVoiceError")
        observe(readingModel.submitResult(), this) { result ->
            val response = result.getOrNull()
            if (response != null && response.code == 0) {
                Logger.show("\u63d0\u4ea4\u6210\u529f")
            } else {
                Logger.show("\u63d0\u4ea4\u5931\u8d25")
            }
        }
        val builder = StringBuilder()
        builder.append("\u8bed\u97f3\u5408\u6210\u5931\u8d25\n")
        // Each branch reads a different chapter list for the current book type, but they build the
        // same text: a header line, an optional book or URL line, then the failing content.
        when (readingModel.bookType()) {
            2 -> {
                val count = readingModel.epubChapters().size
                val current = readingModel.currentIndex()
                // An out-of-range index turns into -1 and skips the book line. For example, with 3
                // chapters and a current index of 3, `3 in 0..<3` is false, so no name is added
                // and `bookUrl` is sent as an empty string.
                val safeIndex = if (current in 0..<count) current else -1
                val bookUrl: String
                if (safeIndex >= 0) {
                    val item = readingModel.epubChapters()[safeIndex]
                    val bookName = item.bookName
                    bookUrl = item.bookUrl
                    builder.append("\u4e66\u7c4d: " + bookName + "\n")
                } else {
                    bookUrl = ""
                }
                builder.append("\u5408\u6210\u5931\u8d25\u5185\u5bb9: " + content + "\n")
                // Report type 5 is sent with an empty fourth argument and no attachments. The book
                // URL, possibly empty, goes as the fifth argument.
                readingModel.submitReport(
                    reporterId(),
                    5,
                    builder.toString(),
                    "",
                    bookUrl,
                    emptyList(),
                )
            }

            1 -> {
                val count = readingModel.txtChapters().size
                val current = readingModel.currentIndex()
                val safeIndex = if (current in 0..<count) current else -1
                val bookUrl: String
                if (safeIndex >= 0) {
                    val item = readingModel.txtChapters()[safeIndex]
                    val bookName = item.bookName
                    bookUrl = item.bookUrl
                    builder.append("\u4e66\u7c4d: " + bookName + "\n")
                } else {
                    bookUrl = ""
                }
                builder.append("\u5408\u6210\u5931\u8d25\u5185\u5bb9: " + content + "\n")
                readingModel.submitReport(
                    reporterId(),
                    5,
                    builder.toString(),
                    "",
                    bookUrl,
                    emptyList(),
                )
            }

            else -> {
                // Web chapters carry no book name, so this branch writes the chapter URL into the
                // text and also passes it as the report's URL.
                val count = readingModel.chapters().size
                val current = readingModel.currentIndex()
                val safeIndex = if (current in 0..<count) current else -1
                val url: String
                if (safeIndex >= 0) {
                    val item = readingModel.chapters()[safeIndex]
                    url = item.url
                    builder.append("URL: " + url + "\n")
                } else {
                    url = ""
                }
                builder.append("\u5408\u6210\u5931\u8d25\u5185\u5bb9: " + content + "\n")
                readingModel.submitReport(
                    reporterId(),
                    5,
                    builder.toString(),
                    "",
                    url,
                    emptyList(),
                )
            }
        }
    }

    private fun reportImpression(
        channel: Int,
        code: String,
        type: Int,
    ) {
        // The date is an integer form of `now()`, while `timeStamp` comes separately from
        // `getCurrentTime()`.
        val date = DateTimeUtils.toIntValue(DateTimeUtils.now())
        val timeStamp = DateTimeUtils.getCurrentTime()
        // The request takes `type` before `code`, the reverse of this method's parameter order.
        readingModel.sendImpression(
            ImpressionReportRequest(
                date,
                channel,
                type,
                code,
                timeStamp,
            ),
        )
    }

    /**
     * A `currentNightMode()` of 1 forces night mode on the activity's delegate; any other value
     * forces day mode. `applyNightMode` then receives the `isDarkMode()` value read after that
     * change.
     */
    private fun toggleNightMode() {
        if (currentNightMode() == 1) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        } else {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        applyNightMode(isDarkMode())
    }

    private fun initCatalog() {
        // Tapping outside the panel goes through `onMenuTapClick`, which clicks the close button.
        // Both paths therefore end in the same `toggleFloatingPanel(false)`.
        binding.panelClose.setOnClickListener { view -> onCloseMenuClick(view) }
        binding.panelOutside.setOnClickListener { view -> onMenuTapClick(view) }
        binding.catalogPager.adapter = catalogAdapter
        TabLayoutMediator(binding.catalogTabs, binding.catalogPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
        binding.catalogTabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // A selected catalog tab turns bold in the highlight colour. `onTabUnselected`
                // restores the normal weight and colour, using the same colour pairs as the
                // bookshelf tabs.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val customView = tab?.customView ?: return
                    val tabBinding = ItemImportTabBinding.bind(customView)
                    val title = tabBinding.tabTitle
                    val sourceColor =
                        ResourcesCompat.getColor(
                            title.resources,
                            if (isDarkMode()) 2131100568 else 2131100567,
                            null,
                        )
                    title.setTextColor(sourceColor)
                    title.typeface = Typeface.DEFAULT_BOLD
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val customView = tab?.customView ?: return
                    val tabBinding = ItemImportTabBinding.bind(customView)
                    val title = tabBinding.tabTitle
                    val sourceColor =
                        ResourcesCompat.getColor(
                            title.resources,
                            if (isDarkMode()) 2131100559 else 2131100556,
                            null,
                        )
                    title.setTextColor(sourceColor)
                    title.typeface = Typeface.DEFAULT
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // ignore
                }
            },
        )
        // Only the neighbouring catalog page on each side is kept alive, unlike the bookshelf's
        // four.
        binding.catalogPager.offscreenPageLimit = 1
        binding.catalogPager.registerOnPageChangeCallback(CatalogPageCallback())
    }

    private fun configureBookshelfTab(
        tab: TabLayout.Tab,
        position: Int,
    ) {
        // Inflates the custom tab layout. The null check returns early if no view was attached,
        // which leaves the tab unstyled.
        tab.setCustomView(2131558624)
        val customView = tab.customView ?: return
        val tabBinding = ItemBookshelfTabBinding.bind(customView)
        val title = tabBinding.tabTitle
        val colorProcessing =
            ResourcesCompat.getColor(
                title.resources,
                if (isDarkMode()) 2131100568 else 2131100567,
                null,
            )
        val colorDefault =
            ResourcesCompat.getColor(
                title.resources,
                if (isDarkMode()) 2131100559 else 2131100556,
                null,
            )
        // Position 0 starts highlighted to match the pager's initial page. Positions 1 and above
        // start in the default colour, and every position from 2 up gets the same third title.
        when (position) {
            0 -> {
                title.text = title.resources.getString(2131886944)
                title.setTextColor(colorProcessing)
            }
            1 -> {
                title.text = title.resources.getString(2131887010)
                title.setTextColor(colorDefault)
            }
            else -> {
                title.text = title.resources.getString(2131886967)
                title.setTextColor(colorDefault)
            }
        }
        val icon = tabBinding.tabIcon
        // The tag written here is the only link between a tab and its icon set in the selection
        // listener. Position 0 starts with its selected icon, and positions 1 and 2 start with
        // their unselected ones.
        when (position) {
            0 -> {
                icon.tag = 0
                icon.setImageResource(if (isDarkMode()) 2131231740 else 2131231739)
            }
            1 -> {
                icon.tag = 1
                icon.setImageResource(if (isDarkMode()) 2131231742 else 2131231741)
            }
            else -> {
                icon.tag = 2
                icon.setImageResource(if (isDarkMode()) 2131231750 else 2131231749)
            }
        }
    }

    private fun onCloseMenuClick(view: View) {
        toggleFloatingPanel(false)
    }

    private fun onMenuTapClick(view: View) {
        binding.panelClose.performClick()
    }

    /**
     * The orientation saved under "chapter_orientation" (default 0) picks the toolbar icon and is
     * applied to the chapter pager.
     */
    private fun restoreChapterPosition() {
        val mmkv = MMKV.defaultMMKV()
        val chapterOrientation = mmkv.getInt("chapter_orientation", 0)
        binding.orientationIcon.setImageResource(
            if (chapterOrientation == 0) 2131231771 else 2131231770,
        )
        when (readingModel.bookType()) {
            2 -> {
                // The current chapter's key is captured before `setOrientation`. The delayed
                // scroll then finds that chapter again by its key, not by a pager position that
                // may change. For EPUB and TXT, orientation is applied only when the current item
                // is in range.
                val current = binding.chapterPager.currentItem
                if (current in 0..<readingModel.epubChapters().size) {
                    val scrollTarget = readingModel.epubChapters()[current]
                    val scrollId = scrollTarget.id
                    val scrollIndex = scrollTarget.index
                    binding.chapterPager.setOrientation(chapterOrientation)
                    binding.chapterPager.postDelayed({ scrollToEpubPosition(scrollId, scrollIndex) }, 100)
                }
            }

            1 -> {
                val current = binding.chapterPager.currentItem
                if (current in 0..<readingModel.txtChapters().size) {
                    val scrollTarget = readingModel.txtChapters()[current]
                    val scrollPath = scrollTarget.filePath
                    val scrollBegin = scrollTarget.pageBegin
                    binding.chapterPager.setOrientation(chapterOrientation)
                    binding.chapterPager.postDelayed({ scrollToTxtPosition(scrollPath, scrollBegin) }, 100)
                }
            }

            else -> {
                val current = binding.chapterPager.currentItem
                // For web chapters, an out-of-range item gives an empty URL and an index of -1.
                // Orientation is still applied, but the delayed scroll is skipped.
                val scrollUrl: String =
                    if (current in 0..<readingModel.chapters().size) {
                        readingModel.chapters()[current].url
                    } else {
                        ""
                    }
                val scrollIndex: Int =
                    if (current in 0..<readingModel.chapters().size) {
                        readingModel.chapters()[current].index
                    } else {
                        -1
                    }
                binding.chapterPager.setOrientation(chapterOrientation)
                if (scrollUrl.isNotEmpty() && scrollIndex > -1) {
                    binding.chapterPager.postDelayed({ scrollToChapter(scrollUrl, scrollIndex) }, 100)
                }
            }
        }
    }

    /**
     * Scans the whole list without stopping. If several chapters share a URL and index, each match
     * is applied in turn, and the last one is the page shown.
     */
    private fun scrollToChapter(
        url: String,
        index: Int,
    ) {
        for ((position, chapter) in readingModel.chapters().withIndex()) {
            if (chapter.url == url && chapter.index == index) {
                binding.chapterPager.setCurrentItem(position, false)
            }
        }
    }

    /**
     * Matches EPUB chapters on both `id` and `index`, jumping without animation like the other
     * scroll helpers.
     */
    private fun scrollToEpubPosition(
        bookId: Long,
        index: Int,
    ) {
        for ((position, chapter) in readingModel.epubChapters().withIndex()) {
            if (chapter.id == bookId && chapter.index == index) {
                binding.chapterPager.setCurrentItem(position, false)
            }
        }
    }

    /**
     * Matches TXT chapters on file path and page start offset, so two chunks from the same file
     * stay distinct.
     */
    private fun scrollToTxtPosition(
        filePath: String,
        pageBegin: Long,
    ) {
        for ((position, chapter) in readingModel.txtChapters().withIndex()) {
            if (chapter.filePath == filePath && chapter.pageBegin == pageBegin) {
                binding.chapterPager.setCurrentItem(position, false)
            }
        }
    }

    /**
     * Both directions use `ValueAnimator.ofFloat(100f)` only for its 0 to 1 fraction over 200 ms.
     * The panel offset is computed from the fraction, not from the animated value.
     */
    private fun toggleAutoMenu(show: Boolean) {
        if (!show) {
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { animation -> updateMenuSlideIn(animation) }
            animator.start()
        } else {
            // Before the menu is shown, the pending auto hide is cancelled and the container is
            // made visible, so the slide is seen from its first frame.
            cancelAutoHide()
            binding.rlAutoMenu.visibility = View.VISIBLE
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { animation -> updateMenuSlideOut(animation) }
            animator.start()
        }
    }

    private fun updateMenuSlideIn(animation: ValueAnimator) {
        // The panel moves down by a growing share of its height. For example, a 300-pixel panel at
        // fraction 0.5 sits 150 pixels down.
        binding.autoMenuPanel.translationY = animation.animatedFraction * binding.autoMenuPanel.height
        // Only on the final frame, when the fraction is exactly 1, is the container hidden and
        // automatic turning scheduled again.
        if (animation.animatedFraction == 1f) {
            binding.rlAutoMenu.visibility = View.INVISIBLE
            scheduleAutoTurn()
        }
    }

    private fun updateMenuSlideOut(animation: ValueAnimator) {
        // The reverse of `updateMenuSlideIn`: the offset shrinks from the full height to 0,
        // bringing the panel back into view.
        binding.autoMenuPanel.translationY = (1 - animation.animatedFraction) * binding.autoMenuPanel.height
    }

    private fun openBook(
        url: String,
        bookUrl: String,
    ) {
        // Playback is stopped and the old chapters are cleared before anything else. The model is
        // then flagged as opening and given the chapter and book URLs, and only after that does
        // `loadChapter` start with 0 as its second argument.
        stopPlayback()
        clearChapters()
        readingModel.setOpening(true)
        setMenuVisible(true)
        readingModel.setChapterUrl(url)
        readingModel.setBookUrl(bookUrl)
        loadChapter(url, 0, bookUrl)
    }

    private fun loadChapterList(
        url: String,
        catalogUrl: String,
        direction: Int,
    ) {
        // Acts as a re-entry guard: while a load is in progress, further calls return without
        // changing the direction or opening the catalog again.
        if (readingModel.isLoading()) return
        readingModel.setLoading(true)
        readingModel.setDirection(direction)
        // With no chapters loaded yet, the loading view is hidden and the menu shown, so the
        // screen is not left empty while the catalog loads.
        if (readingModel.chapters().isEmpty()) {
            setLoadingVisible(false)
            setMenuVisible(true)
        }
        // The catalog is fetched through the web fragment, using both the chapter URL and the
        // catalog URL.
        webFragment.openCatalog(url, catalogUrl)
    }
}
