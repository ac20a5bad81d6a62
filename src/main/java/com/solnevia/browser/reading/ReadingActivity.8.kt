/*
 * Runs a reader screen for online chapters, local text and EPUB books, keeping the pages in
 * view-model lists that feed a pager and its adapters. Loaded chapters go through appendChapters
 * or appendEpubChapters, which merge them into the list, trim old pages, insert ad pages and then
 * resume auto-reading or speech. The isLoading flag lets only one EPUB load run at a time, and
 * speakingIndex and playMode tie page changes to the voice and auto-read features. A side panel
 * with catalog and bookmark tabs slides in from the right, and a companion launcher starts the
 * screen with jump extras.
 */
package com.solnevia.browser.reading

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextPaint
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.util.UnstableApi
import com.google.android.material.tabs.TabLayout
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityReadingBinding
import com.solnevia.browser.databinding.ItemImportTabBinding
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.widgets.AlignTextView
import ads.AdManager
import logging.logTag
import logging.Logger
import messaging.MessageHub
import nl.siegmann.epublib.epub.EpubReader
import nl.siegmann.epublib.service.MediatypeService
import app.util2.Analytics as AppLogger
import utils.RandomStrings

/**
 * Listens to MessageHub and keeps all reading state in the view model, so the state outlives the
 * activity when it is recreated.
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(markerClass = [UnstableApi::class])
class ReadingActivity : BaseActivity(), MessageHub.MessageListener {

    /**
     * Scoped to this activity: its chapter lists, flags and counters are shared by every method
     * here and survive configuration changes.
     */
    private val viewModel: ReadingActivityModel by viewModels()

    val binding: ActivityReadingBinding by lazy { ActivityReadingBinding.inflate(layoutInflater) }

    /**
     * Supplies the catalog and bookmark fragments that are told which book and chapter are open
     * after a first load.
     */
    private var catalogAdapter = ReadingCatalogAdapter(this)

    /**
     * A single instance, reused each time showWebFragment swaps it in.
     */
    private var webFragment = ReadingWebFragment()

    /**
     * Null intents and any action other than the play/pause one are ignored.
     */
    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "com.solnevia.browser.voice.play_pause" -> togglePlayPause()
                }
            }
        }
    }

    /**
     * Nothing happens while appendLocked is set or when chapters is empty. All matching uses the
     * first incoming item's bookUrl and url, so a re-sent chapter replaces its older pages where
     * they stood.
     */
    private fun appendChapters(chapters: MutableList<ChapterItem>, direction: Int, position: Int) {
        if (!viewModel.appendLocked && chapters.isNotEmpty()) {
            val bookUrl = chapters[0].bookUrl
            val url = chapters[0].url
            val existing = ArrayList<ChapterItem>()
            var found = false
            // Stays -1 when the chapter is not yet in the list, and the insert branches then pick
            // the front or the end.
            var insertIndex = -1
            viewModel.chapterList.forEachIndexed { index, item ->
                if (item.bookUrl == bookUrl && item.url == url) {
                    if (insertIndex == -1) {
                        found = true
                        insertIndex = index
                    }
                    existing.add(item)
                }
            }
            // The removed pages are reported to the adapter as one range starting at the first
            // match.
            if (found && insertIndex != -1 && existing.isNotEmpty()) {
                AppLogger.instance.e("appendChapters - remove exist")
                viewModel.chapterList.removeAll(existing)
                chapterAdapter.notifyItemRangeRemoved(insertIndex, existing.size)
            }
            // Direction -1 inserts before the matched spot, or at the front. Any other direction
            // inserts at the matched spot, or at the end.
            if (direction == -1) {
                if (insertIndex == -1) {
                    insertIndex = 0
                }
                AppLogger.instance.e("appendChapters - forward insert at $insertIndex")
                // Reversing and then inserting each item at the same index keeps the original
                // order: [a,b,c] becomes c, then b before it, then a before that, giving a,b,c.
                chapters.reverse()
                for (item in chapters) {
                    viewModel.chapterList.add(insertIndex, item)
                }
                chapterAdapter.notifyItemRangeInserted(insertIndex, chapters.size)
            } else {
                if (insertIndex == -1) {
                    insertIndex = viewModel.chapterList.size
                }
                AppLogger.instance.e("appendChapters - backward insert at $insertIndex")
                chapters.reverse()
                for (item in chapters) {
                    viewModel.chapterList.add(insertIndex, item)
                }
                chapterAdapter.notifyItemRangeInserted(insertIndex, chapters.size)
                // Counts appends at the end only, and this count drives the ad interval below.
                viewModel.appendCount++
                val currentItem = binding.readerPager.currentItem
                // Drop the first chapter's pages once more than two chapters lie before the current page
                if (currentItem > 0 && viewModel.chapterList.isNotEmpty()) {
                    val frontItems = ArrayList<ChapterItem>()
                    var lastUrl = ""
                    var urlCount = 0
                    // Counts runs of equal url from page 0 through the current page and gathers
                    // the pages of the first run. With urls A,A,B,C and current page 3 there are
                    // three runs, so the two A pages are dropped.
                    for (i in 0..currentItem) {
                        if (i in viewModel.chapterList.indices) {
                            val item = viewModel.chapterList[i]
                            if (item.url != lastUrl) {
                                lastUrl = item.url
                                urlCount++
                            }
                            if (urlCount == 1) {
                                frontItems.add(item)
                            }
                        }
                    }
                    if (urlCount > 2 && frontItems.isNotEmpty()) {
                        AppLogger.instance.e("appendChapters - clear front items at 0 size ${frontItems.size}")
                        viewModel.chapterList.removeAll(frontItems)
                        chapterAdapter.notifyItemRangeRemoved(0, frontItems.size)
                    }
                }
            }
            // Append an ad page after the appended chapter every few loads
            if (viewModel.chapterList.isNotEmpty() && viewModel.chapterList.last().url == url) {
                // Only when the last page belongs to the chapter just added and appendCount is a
                // multiple of the configured interval. For example, an interval of 3 puts an ad
                // after the 3rd, 6th and 9th appends.
                if (AdManager.isChapterAdEnabled() && viewModel.appendCount % AdManager.chapterAdInterval() == 0) {
                    // The random suffix gives each ad page a url of its own, so no other page
                    // matches it.
                    val adUrl = "SOLNEVIA_AD_URL_PREFIX:" + RandomStrings.generate(8)
                    val item = viewModel.chapterList.last()
                    AppLogger.instance.e("appendChapters - add ad node")
                    // The ad page copies the last page's book and navigation fields and takes the
                    // generated url. It is inserted first, and loadAd is posted so that it runs
                    // afterward.
                    viewModel.chapterList.add(
                        ChapterItem(0, item.url, item.title, adUrl, item.url, item.nextUrl,
                            item.bookUrl, item.phone, 0, "", 0)
                    )
                    chapterAdapter.notifyItemInserted(viewModel.chapterList.lastIndex)
                    handler.post { loadAd(adUrl) }
                }
            }
            setLoadingVisible(false)
            // First load of this book: jump to the page holding the saved position
            if (viewModel.chapterList.size == chapters.size) {
                viewModel.startOffset = 0
                if (position > 0) {
                    // Picks the page whose [start, end) range holds the saved position. With pages
                    // 0–1200 and 1200–2400, position 1500 selects index 1. The loop does not stop,
                    // so the last match wins.
                    viewModel.chapterList.forEachIndexed { index, item ->
                        if (item.start <= position && item.end > position) {
                            binding.readerPager.scrollToPosition(index, false)
                        }
                    }
                }
                catalogAdapter.catalogFragment().updateBook(bookUrl)
                catalogAdapter.bookmarkFragment().updateChapter(chapters[0])
                // Posted so that currentItem is read after the pager has applied the scroll.
                handler.post {
                    val currentItem = binding.readerPager.currentItem
                    if (currentItem in viewModel.chapterList.indices) {
                        onChapterChanged(viewModel.chapterList[currentItem])
                    }
                }
            }
            // After half a second the pager is relaid out and progress is updated. Play mode 1
            // resumes auto-reading and mode 2 restarts speech from the current page, each only
            // when its pending flag is set, and each flag is cleared before use.
            handler.postDelayed({
                binding.readerPager.refreshLayout()
                updateReadingProgress()
                when (viewModel.playMode) {
                    1 -> if (viewModel.pendingResume) {
                        viewModel.pendingResume = false
                        resumeAutoRead()
                    }
                    2 -> if (viewModel.voiceRestartPending) {
                        viewModel.voiceRestartPending = false
                        if (!viewModel.isVoicePaused) {
                            viewModel.speakingIndex = binding.readerPager.currentItem
                            if (viewModel.speakingIndex in viewModel.chapterList.indices) {
                                val item = viewModel.chapterList[viewModel.speakingIndex]
                                speakChapter(item.title, item.linesToContent())
                            }
                        }
                    }
                }
            }, 500L)
        }
    }

    /**
     * Opens the EPUB lazily, copies its spine and table of contents into the view model, then
     * loads chapter pages from the given offset. Every loaded item is stamped with this book's
     * url, title, path and type before it is appended.
     */
    private fun openEpubBook(filePath: String, offset: Long, bookUrl: String, bookName: String, fileType: String, position: Int) {
        var title = bookName
        val reader = EpubReader()
        // Resources of these media types are read only when needed rather than at open time.
        val lazyTypes = listOf(
            MediatypeService.CSS,
            MediatypeService.GIF,
            MediatypeService.JPG,
            MediatypeService.PNG,
            MediatypeService.MP3,
            MediatypeService.MP4
        )
        try {
            viewModel.epubBook = reader.readEpubLazy(filePath, "UTF-8", lazyTypes)
        } catch (e: Exception) {
            // A failed open is only logged, and the method goes on with whatever epubBook the view
            // model already holds.
            Logger.error(logTag, "open book failed $filePath")
            Logger.exception(logTag, e)
        }
        val book = viewModel.epubBook
        if (book != null) {
            val bookTitle = book.title
            // The title inside the EPUB is preferred, and bookName is kept when that title is
            // empty.
            if (bookTitle.isNotEmpty()) {
                title = bookTitle
            }
            viewModel.spineReferences.clear()
            viewModel.spineReferences.addAll(book.spine.spineReferences)
            viewModel.tocReferences.clear()
            book.tableOfContents?.tocReferences?.let { viewModel.tocReferences.addAll(it) }
        }
        viewModel.isLoading = true
        // A copy of measureView's paint and its bottom edge let the view model split text into
        // pages the size of the reader view.
        viewModel.loadEpubChapters(offset, TextPaint(binding.measureView.paint), binding.measureView.bottom) { items ->
            if (items.isNotEmpty()) {
                for (item in items) {
                    item.bookUrl = bookUrl
                    item.bookName = title
                    item.filePath = filePath
                    item.fileType = fileType
                }
                appendEpubChapters(items, 1, position)
            }
            // Called even when no items came back.
            onEpubChaptersLoaded()
        }
    }

    /**
     * Tab 0 starts in the selected color and every other tab in the normal color, with color
     * resources chosen by night mode.
     */
    private fun setupTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(R.layout.item_import_tab)
        val customView = tab.customView
        if (customView != null) {
            val tabTitle = ItemImportTabBinding.bind(customView).tabTitle
            val selectedColor = ResourcesCompat.getColor(tabTitle.resources, if (isNightMode()) 2131100568 else 2131100567, null)
            val normalColor = ResourcesCompat.getColor(tabTitle.resources, if (isNightMode()) 2131100559 else 2131100556, null)
            if (position == 0) {
                tabTitle.text = tabTitle.resources.getString(2131887010)
                tabTitle.setTextColor(selectedColor)
            } else {
                tabTitle.text = tabTitle.resources.getString(2131887011)
                tabTitle.setTextColor(normalColor)
            }
        }
    }

    private fun showWebFragment() {
        // Allowing state loss keeps the commit from throwing if it runs after the activity has
        // saved its state.
        supportFragmentManager.beginTransaction().replace(2131362483, webFragment, "reading_web").commitAllowingStateLoss()
    }

    /**
     * Both url and chapter index must match. The last match wins, and if nothing matches the pager
     * does not move.
     */
    private fun scrollToChapter(url: String, index: Int) {
        viewModel.chapterList.forEachIndexed { position, item ->
            if (item.url == url && item.index == index) {
                binding.readerPager.scrollToPosition(position, false)
            }
        }
    }

    /**
     * With init the panel jumps straight to its end position. Without it, a 400 ms eased animation
     * moves translationX between the panel's width (hidden to the right) and 0 (shown), driven by
     * animatedFraction.
     */
    private fun showSidePanel(show: Boolean, init: Boolean) {
        if (show) {
            if (init) {
                binding.sidePanel.visibility = 0
                binding.sidePanel.translationX = 0.0f
            } else {
                val animator = ValueAnimator.ofFloat(1000.0f)
                animator.duration = 400L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { animation ->
                    binding.sidePanel.translationX = (1 - animation.animatedFraction) * binding.sidePanel.width
                }
                binding.sidePanel.visibility = 0
                animator.start()
            }
        } else if (init) {
            binding.sidePanel.translationX = binding.sidePanel.width * 1.0f
            binding.sidePanel.visibility = 0
        } else {
            val animator = ValueAnimator.ofFloat(1000.0f)
            animator.duration = 400L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { animation ->
                binding.sidePanel.translationX = animation.animatedFraction * binding.sidePanel.width
            }
            animator.start()
        }
    }

    /**
     * Loads the spine item after the last loaded EPUB chapter and tags it with that chapter's book
     * data.
     */
    private fun loadNextEpubChapters(autoScroll: Boolean = false) {
        // isLoading keeps a second load from starting while one is in progress.
        if (viewModel.isLoading) {
            return
        }
        viewModel.isLoading = true
        if (viewModel.epubChapterList.isNotEmpty()) {
            val lastChapter = viewModel.epubChapterList.last()
            // The last spine item is already loaded
            if (lastChapter.id.toInt() == viewModel.spineReferences.lastIndex) {
                finishLoading()
                return
            }
            viewModel.loadEpubChapters(1L + lastChapter.id, TextPaint(binding.measureView.paint), binding.measureView.bottom) { items ->
                if (items.isNotEmpty()) {
                    for (item in items) {
                        item.bookUrl = lastChapter.bookUrl
                        item.bookName = lastChapter.bookName
                        item.filePath = lastChapter.filePath
                        item.fileType = lastChapter.fileType
                    }
                    appendEpubChapters(items, 1)
                }
            }
        }
        // The flag is cleared once the request has been made, and also when there were no EPUB
        // chapters to follow.
        finishLoading()
        if (autoScroll) {
            binding.readerPager.post {
                binding.readerPager.refreshLayout()
                updatePageInfo()
            }
        }
        if (viewModel.playMode == 1 && viewModel.pendingResume) {
            viewModel.pendingResume = false
            resumeAutoRead()
        }
    }

    private fun setupClickListeners() {
        // Empty listeners make the masks consume taps so they do not reach the views beneath.
        binding.topMask.setOnClickListener { }
        binding.bottomMask.setOnClickListener { }
        binding.previousChapter.setOnClickListener { onPreviousChapterClick(it) }
        binding.nextChapter.setOnClickListener { onNextChapterClick(it) }
        binding.catalogButton.setOnClickListener { onCatalogClick(it) }
        binding.settingsButton.setOnClickListener { onSettingsClick(it) }
    }

    /**
     * Uses the page list that matches bookType: 1 for text files, 2 for EPUB, and the online
     * chapter list otherwise. A start and end of -1 mean no highlight. The stored range is always
     * reset, but the view is updated only if the adapter currently has one at that position.
     */
    private fun clearHighlight() {
        when (viewModel.bookType) {
            1 -> {
                if (viewModel.speakingIndex in viewModel.txtChapterList.indices) {
                    viewModel.txtChapterList[viewModel.speakingIndex].hlStart = -1
                    viewModel.txtChapterList[viewModel.speakingIndex].hlEnd = -1
                    val view = txtChapterAdapter.getViewByPosition(viewModel.speakingIndex, 2131363924)
                    if (view != null && view is AlignTextView) {
                        view.setHighlight(-1, -1)
                    }
                }
            }
            2 -> {
                if (viewModel.speakingIndex in viewModel.epubChapterList.indices) {
                    viewModel.epubChapterList[viewModel.speakingIndex].hlStart = -1
                    viewModel.epubChapterList[viewModel.speakingIndex].hlEnd = -1
                    val view = epubChapterAdapter.getViewByPosition(viewModel.speakingIndex, 2131363924)
                    if (view != null && view is AlignTextView) {
                        view.setHighlight(-1, -1)
                    }
                }
            }
            else -> {
                if (viewModel.speakingIndex in viewModel.chapterList.indices) {
                    viewModel.chapterList[viewModel.speakingIndex].hlStart = -1
                    viewModel.chapterList[viewModel.speakingIndex].hlEnd = -1
                    val view = chapterAdapter.getViewByPosition(viewModel.speakingIndex, 2131363924)
                    if (view != null && view is AlignTextView) {
                        view.setHighlight(-1, -1)
                    }
                }
            }
        }
    }

    private fun finishLoading() {
        viewModel.isLoading = false
    }

    /**
     * A panel that is not fully shown, including one partway through an animation, is moved fully
     * off-screen to the right.
     */
    private fun resetSidePanel() {
        if (binding.sidePanel.translationX != 0.0f) {
            binding.sidePanel.translationX = binding.sidePanel.width * 1.0f
        }
    }

    companion object Launcher {
        /**
         * Passes the jump flags and target urls as extras. A new task is needed because the caller
         * may not be in this activity's task. The slide-in transition is applied only on API
         * levels up to R.
         */
        fun start2(activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String) {
            Intent(activity, ReadingActivity::class.java).apply {
                putExtra("jump_force_clear", goChapter)
                putExtra("jump_chapter_url", chapterUrl)
                putExtra("jump_book_url", bookUrl)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(this)
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                activity.overridePendingTransition(R.anim.side_slide_in, R.anim.fade_out)
        }
    }

}
