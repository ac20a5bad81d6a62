/*
 * Hosts a book reader that shows web chapters, TXT pages or EPUB chapters in one RecyclerView,
 * choosing the path by the reading model's read mode (1 for TXT, 2 for EPUB, anything else for web
 * chapters). All state lives in the reading model: loaded chapter lists, current index, busy and
 * loading flags, auto-scroll settings and the open TXT file with its charset. A TXT page is cut
 * from the file at a byte offset, and its pageNext is where the following page starts, so pages
 * are chained by appending from the last one. A handler message drives auto-scroll one tick at a
 * time. Voice playback, bookmarks and the side panel and float animations all read and update the
 * same model.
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
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.annotation.OptIn
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.parcelable.EpubChapterItem
import com.solnevia.browser.parcelable.TxtChapterItem
import com.solnevia.browser.widgets.recyclerview.LgRecyclerView

import reader.ReaderHost
import ads.AdManager
import logging.LogTagProvider as DeviceFlags
import app.util3.ToastUtils as ToastHelper
import encoding.CharsetDetector
import logging.Logger
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils
import channel.ChannelInfo
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.charset.Charset

@SuppressLint("SetJavaScriptEnabled")
@OptIn(markerClass = [UnstableApi::class])
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {

    companion object Launcher {

        private var isShowing = false

        /**
         * Starts the reader in a new task, passing whether to force a chapter jump plus the
         * chapter and book URLs as extras; on SDK R and older it also replaces the default
         * transition with the app's own enter and exit animations.
         */
        fun start(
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
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(R.anim.user_guide_out, R.anim.activity_close)
            }
        }

    }

    /**
     * Both adapters are lateinit, so they must be assigned before openTxtBook or
     * addChapterBookmark reach their controllers, or access throws.
     */
    private lateinit var catalogAdapter: ReadingCatalogAdapter
    private lateinit var bookshelfAdapter: BookshelfAdapter

    // Toggles voice playback when the play/pause broadcast arrives
    inner class VoiceControlReceiver : BroadcastReceiver() {
        /**
         * A null intent or any other action is ignored; only the play/pause action toggles voice
         * playback.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "com.solnevia.browser.voice.play_pause" -> toggleVoicePlayPause()
                }
            }
        }
    }

    // ===== TXT Reading Flow =====

    private fun openTxtBook(bookPath: String, offset: Long, url: String, bookName: String, fileType: String, savedPageIndex: Int) {
        // Detect charset, GBK is used when detection fails
        var charset = Charset.forName("GBK")
        // GBK stays in effect both when the detector returns null and when opening or reading the
        // file throws, so a charset is always stored before the file is opened.
        try {
            val detected = CharsetDetector.detect(FileInputStream(bookPath))
            if (detected != null) {
                charset = Charset.forName(detected)
            }
        } catch (e: Exception) {
            Logger.error(DeviceFlags.tag(this), "detect file charset failed")
        }
        getReadingModel().setCharset(charset)

        // Open RandomAccessFile
        try {
            // The earlier file handle is closed before the new one is stored, so switching books
            // does not leave the previous file open.
            getReadingModel().getRandomAccessFile()?.close()
            getReadingModel().setRandomAccessFile(RandomAccessFile(bookPath, "r"))
        } catch (e: Exception) {
            Logger.error(DeviceFlags.tag(this), "open txt file error: $e")
            ToastHelper.show(this, R.string.open_txt_failed)
            // On failure the method returns before any page is built; the charset set above is
            // kept.
            return
        }

        // Build first page (from saved offset)
        val ch1 = getReadingModel().buildTxtChapter(getReadingModel().getRandomAccessFile()!!, getReadingModel().getCharset(), offset, TextPaint(binding.tvMeasure.paint), binding.tvMeasure.bottom)
        if (ch1 != null) {
            ch1.bookUrl = url; ch1.bookName = bookName; ch1.filePath = bookPath; ch1.fileType = fileType
            getReadingModel().getTxtChapters().add(ch1)

            // Build the following page as well
            val ch2 = getReadingModel().buildTxtChapter(getReadingModel().getRandomAccessFile()!!, getReadingModel().getCharset(), ch1.pageNext, TextPaint(binding.tvMeasure.paint), binding.tvMeasure.bottom)
            if (ch2 != null) {
                ch2.bookUrl = url; ch2.bookName = bookName; ch2.filePath = bookPath; ch2.fileType = fileType
                getReadingModel().getTxtChapters().add(ch2)
            }

            // A full refresh is used because one or two items were added at once.
            getTxtChapterAdapter().notifyDataSetChanged()

            // Progress is saved from the first page, which begins at the offset the reader was
            // opened at.
            saveTxtProgress(ch1)
            appendTxtAd()

            catalogAdapter.getController().updateBook(ch1.bookUrl)

            val catalogFragment = catalogAdapter.getFragment()

            // The catalog fragment gets the same charset that was detected above, so it decodes
            // the file the same way the pages were built.
            catalogFragment.loadBookContent(url, bookPath, charset)
        }
        // Posted so the state refresh runs after the list has laid out the new items; it runs even
        // when no page was built.
        binding.rvReading.post { binding.rvReading.refreshState() }
    }

    private fun refreshReadingListState() {
        binding.rvReading.refreshState()
    }

    private fun onOptionChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // The last two view ids both select option 2; taps on any other child view do nothing.
            2131363078 -> selectOption(0)
            2131363079 -> selectOption(1)
            2131363080, 2131363081 -> selectOption(2)
            else -> {
            }
        }
    }

    private fun turnPageForward() {
        // A busy model blocks page turns, so a second request cannot start while a load is
        // running.
        if (getReadingModel().isBusy()) return
        when (getReadingModel().getReadMode()) {
            // Mode 0 and any unknown mode both load the next web chapter.
            0 -> fetchNextWebChapter()
            1 -> appendNextTxtPage()
            2 -> appendEpubPage()
            else -> fetchNextWebChapter()
        }
    }

    private fun turnPageBackward() {
        if (getReadingModel().isBusy()) return
        when (getReadingModel().getReadMode()) {
            1 -> prependTxtPage()
            2 -> prependEpubPage()
            else -> {
                // In web mode, going back always starts from the first loaded chapter; an empty
                // prevUrl means there is no earlier chapter, and nothing is loaded.
                if (getReadingModel().getChapters().isNotEmpty()) {
                    val firstChapter = getReadingModel().getChapters().first()
                    if (firstChapter.prevUrl.isNotEmpty()) {
                        val bu = firstChapter.bookUrl
                        val prevUrl = firstChapter.prevUrl
                        loadChapter(prevUrl, -1, bu)
                    }
                }
            }
        }
    }

    /**
     * Appends the page that starts at the last page's pageNext and copies its book URL, name, path
     * and type, so every page carries the same book data.
     */
    private fun appendNextTxtPage(autoScroll: Boolean = false) {
        if (getReadingModel().isBusy()) return
        getReadingModel().setLoadingMore(true)
        if (getReadingModel().getTxtChapters().isNotEmpty()) {
            val lastChapter = getReadingModel().getTxtChapters().last()
            val next = getReadingModel().buildTxtChapter(getReadingModel().getRandomAccessFile()!!, getReadingModel().getCharset(), lastChapter.pageNext, TextPaint(binding.tvMeasure.paint), binding.tvMeasure.bottom)
            if (next != null) {
                next.bookUrl = lastChapter.bookUrl
                next.bookName = lastChapter.bookName
                next.filePath = lastChapter.filePath
                next.fileType = lastChapter.fileType
                AppLogger.tracker.event("fetchTxtPrev - add to end")
                getReadingModel().getTxtChapters().add(next)
                // Notified after the add, so lastIndex is the position of the page just inserted.
                getTxtChapterAdapter().notifyItemInserted(getReadingModel().getTxtChapters().lastIndex)
            }
            // The ad step runs even when no further page could be built.
            appendTxtAd()
        }
        hideLoading()
        if (autoScroll) {
            // With autoScroll the forward scroll is posted so it runs after the inserted page is
            // laid out.
            binding.rvReading.post {
                binding.rvReading.refreshState()
                scrollChapterForward()
            }
        }
    }

    // ===== Auto Scroll =====

    private fun autoScrollTick() {
        // Any queued 1007 message is removed first, so at most one tick is ever pending.
        getUiHandler().removeMessages(1007)
        // Ticks stop unless page mode is 1, auto-scroll is not paused and the scroll state is 0.
        if (getReadingModel().getPageMode() != 1) return
        if (getReadingModel().isAutoScrollPaused()) return
        if (getReadingModel().getScrollState() != 0) return
        val recyclerView: LgRecyclerView = binding.rvReading
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        val scrollRange = recyclerView.computeVerticalScrollRange()
        val height = recyclerView.height
        Logger.debug("autoscroll: $scrollOffset - $scrollRange - $height")
        // Close to the end of the loaded content: load more before scrolling on
        if (scrollOffset >= scrollRange - height * 2) {
            when (getReadingModel().getReadMode()) {
                1 -> {
                    // In TXT mode the next page is built synchronously, so scrolling goes on and
                    // the next tick is queued at once.
                    fetchNextPageForAutoScroll()
                    recyclerView.scrollBy(0, getReadingModel().getAutoScrollStep())
                    getUiHandler().sendEmptyMessageDelayed(1007, getReadingModel().getAutoScrollDelay())
                }

                2 -> {
                    cancelAutoHide()
                    // The pending flag is set before the EPUB or web load starts; this branch
                    // queues no next tick.
                    getReadingModel().setAutoScrollPending(true)
                    appendEpubPage()
                }

                else -> {
                    cancelAutoHide()
                    getReadingModel().setAutoScrollPending(true)
                    fetchNextWebChapter()
                }
            }
        } else {
            recyclerView.scrollBy(0, getReadingModel().getAutoScrollStep())
            val model = getReadingModel()
            // The distance scrolled since the last progress update grows by one step on each tick.
            model.setScrolledDistance(model.getScrolledDistance() + getReadingModel().getAutoScrollStep())
            // Update the reading progress after every half screen scrolled
            if (getReadingModel().getScrolledDistance() >= height / 2) {
                getReadingModel().setScrolledDistance(0)
                // The progress-updating flag lets only one posted refresh wait at a time; the
                // posted block clears it when done.
                if (!getReadingModel().isProgressUpdating()) {
                    getReadingModel().setProgressUpdating(true)
                    getUiHandler().post {
                        binding.rvReading.refreshState()
                        updateProgressDisplay()
                        Logger.debug("updateprogress for autoscroll")
                        getReadingModel().setProgressUpdating(false)
                    }
                }
            }
            getUiHandler().sendEmptyMessageDelayed(1007, getReadingModel().getAutoScrollDelay())
        }
    }

    /**
     * Works like appendNextTxtPage but adds no ad and triggers no scroll, since the auto-scroll
     * tick scrolls by itself.
     */
    private fun fetchNextPageForAutoScroll() {
        if (getReadingModel().isBusy()) return
        getReadingModel().setLoadingMore(true)
        if (getReadingModel().getTxtChapters().isNotEmpty()) {
            val lastChapter = getReadingModel().getTxtChapters().last()
            val next = getReadingModel().buildTxtChapter(getReadingModel().getRandomAccessFile()!!, getReadingModel().getCharset(), lastChapter.pageNext, TextPaint(binding.tvMeasure.paint), binding.tvMeasure.bottom)
            if (next != null) {
                next.bookUrl = lastChapter.bookUrl
                next.bookName = lastChapter.bookName
                next.filePath = lastChapter.filePath
                next.fileType = lastChapter.fileType
                AppLogger.tracker.event("fetchTxtNextForAutoScroll - add to end")
                getReadingModel().getTxtChapters().add(next)
                getTxtChapterAdapter().notifyItemInserted(getReadingModel().getTxtChapters().lastIndex)
                Logger.debug("autoscroll: next page added")
            }
            hideLoading()
        }
    }

    // ===== Catalog =====

    private fun setupCatalogButtons() {
        // Loading and opening both use the catalog URL held in the model at click time, not a copy
        // taken when the listeners are set.
        binding.tvLoadCatalog.setOnClickListener { loadCatalog(getReadingModel().getCatalogUrl(), "", 0) }
        binding.tvOpenCatalog.setOnClickListener { openInBrowser(getReadingModel().getCatalogUrl()) }
        binding.tvReportError.setOnClickListener { openReport(2, null) }
        binding.tvCatalogHelp.setOnClickListener { view -> onCatalogHelpClick(view) }
    }

    private fun openBookChapter(book: Book, chapter: ChapterItem) {
        // Same book (or none open yet): open directly, otherwise switch books
        if (getReadingModel().getCurrentBookUrl().isEmpty() || getReadingModel().getCurrentBookUrl() == book.url) {
            loadBookChapter(chapter, book)
        } else {
            switchToBook(getReadingModel().getCurrentBookUrl(), chapter, book)
        }
    }

    // ===== Ads =====

    private fun showAdOrProceed() {
        // When ads are off the reader proceeds straight away and no ad loader is called.
        if (!AdManager.isAdEnabled()) {
            proceedWithoutAd()
            return
        }
        // The ad loader is picked from the channel's ad platforms list.
        if (ChannelInfo.instance.adPlatforms.contains("beizi")) {
            loadBeiziAd()
        } else {
            loadDefaultAd()
        }
    }

    // ===== Bookmarks =====

    private fun addChapterBookmark(chapterItem: ChapterItem, exit: Boolean = false) {
        // The chapter is looked up once for this user; if it is not stored, only a toast is shown
        // and nothing is bookmarked or uploaded.
        getReadingModel().queryChapter(getUserId(), chapterItem.url).observeOnce(this) { chapter: Chapter? ->
            if (chapter == null) {
                ToastHelper.show(this, 2131886942)
            } else {
                // The chapter is flagged as a favourite and stamped with the current time before
                // being written back.
                chapter.fav = 1
                chapter.favTime = DateTimeUtils.getCurrentTime()
                getReadingModel().updateChapter(chapter)
                ToastHelper.show(this, 2131886943)
                // When exit is true the catalog and bookshelf refresh is skipped, but the upload
                // and the bookmark refresh below still run.
                if (!exit) {
                    binding.flContainer.post {
                        catalogAdapter.getController().updateBook(chapter.bookUrl)
                        bookshelfAdapter.getController().refresh()
                    }
                }
                val title = chapter.title
                val url = chapter.url
                val bookUrl = chapter.bookUrl
                val date = DateTimeUtils.getCurrentDate().toInt()
                val time = DateTimeUtils.getCurrentTime()
                // One bookmark is uploaded, built from the stored chapter's title and URLs with
                // the current date and time.
                uploadBookmarks(listOf(DChapterBookmark(title, url, bookUrl, 0, date, time)))
                refreshChapterBookmark(chapterItem)
            }
        }
    }

    // ===== Chapter Loading =====

    private fun saveChapter(url: String, title: String, prevUrl: String, nextUrl: String, catalogUrl: String, content: String) {
        // Note the argument order in the callback: content is passed before prevUrl and nextUrl.
        getReadingModel().queryChapter(getUserId(), url).observeOnce(this) { chapter ->
            onChapterQueried(url, title, content, prevUrl, nextUrl, catalogUrl, chapter)
        }
    }

    // ===== Chapter Navigation =====

    private fun navigateNextChapter() {
        val nextIdx = getReadingModel().getCurrentIndex() + 1
        when (getReadingModel().getReadMode()) {
            1 -> {
                // In TXT mode one more page is appended synchronously first, so nextIdx is checked
                // against the list after that insert.
                appendNextTxtPage(true)
                if (nextIdx <= getReadingModel().getTxtChapters().lastIndex) {
                    getReadingModel().setCurrentIndex(nextIdx)
                    val nextTxtChapter: TxtChapterItem = getReadingModel().getTxtChapters()[getReadingModel().getCurrentIndex()]
                    startSpeech(nextTxtChapter.bookName, nextTxtChapter.linesToContent())
                }
            }

            2 -> {
                if (nextIdx <= getReadingModel().getEpubChapters().lastIndex) {
                    scrollChapterForward()
                    // The 300 ms delay lets the forward scroll start before the index moves and
                    // speech restarts.
                    getUiHandler().postDelayed({ jumpToEpubChapter(nextIdx) }, 300)
                }
            }

            else -> {
                if (nextIdx <= getReadingModel().getChapters().lastIndex) {
                    scrollChapterForward()
                    getUiHandler().postDelayed({ jumpToChapterIndex(nextIdx) }, 300)
                }
            }
        }
    }

    private fun jumpToEpubChapter(index: Int) {
        // The previous chapter is read before the index changes, so the two can be compared.
        val previous: EpubChapterItem? = getReadingModel().getEpubChapters().getOrNull(getReadingModel().getCurrentIndex())
        // The index is set even when it is out of range; then current is null and nothing is
        // spoken.
        getReadingModel().setCurrentIndex(index)
        val current: EpubChapterItem? = getReadingModel().getEpubChapters().getOrNull(getReadingModel().getCurrentIndex())
        if (current != null) {
            // The voice title changes only when the chapter id changes; speech always restarts
            // with the new chapter's text.
            if (previous != null && previous.id != current.id) {
                updateVoiceChapterTitle(current.title, false)
            }
            startSpeech(current.title, current.linesToContent())
        }
    }

    private fun jumpToChapterIndex(index: Int) {
        val previous: ChapterItem? = getReadingModel().getChapters().getOrNull(getReadingModel().getCurrentIndex())
        getReadingModel().setCurrentIndex(index)
        val current: ChapterItem? = getReadingModel().getChapters().getOrNull(getReadingModel().getCurrentIndex())
        if (current != null) {
            // Chapters are compared by URL here, where EPUB chapters are compared by id.
            if (previous != null && previous.url != current.url) {
                updateVoiceChapterTitle(current.title, false)
            }
            startSpeech(current.title, current.linesToContent())
        }
    }

    // ===== Side Panel Animation =====

    private fun slideInSidePanel(animator: ValueAnimator) {
        // The panel slides in from the right edge, e.g. fraction 0.25 and width 800 give an offset
        // of 600, reaching 0 at the end.
        binding.clSidePanel.translationX = (1 - animator.animatedFraction) * binding.clSidePanel.width
    }

    private fun slideOutSidePanel(animator: ValueAnimator) {
        // On the last frame the panel is made invisible instead of moved, keeping the offset from
        // the previous frame.
        if (animator.animatedFraction == 1.0f) {
            binding.clSidePanel.visibility = View.INVISIBLE
        } else {
            binding.clSidePanel.translationX = animator.animatedFraction * binding.clSidePanel.width
        }
    }

    // ===== Voice Player Float Animation =====

    private fun toggleVoiceFloat() {
        // While a float animation runs, further toggles are ignored; the flag is set just before
        // each animator starts.
        if (getReadingModel().isVoiceAnimating()) return
        if (getReadingModel().isVoiceFloatPlaying()) {
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { animateFloatVoice(it) }
            getReadingModel().setVoiceAnimating(true)
            animator.start()
        } else {
            // Before the other animation starts, the playing float view is hidden if it is
            // showing.
            if (binding.llFloatVoicePlaying.isVisible) binding.llFloatVoicePlaying.isVisible = false
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { updateFloatVisibility(it) }
            getReadingModel().setVoiceAnimating(true)
            animator.start()
        }
    }

    private fun animateFloatVoice(animator: ValueAnimator) {
        // The top bar moves up and the bottom menu down by their own heights as the fraction goes
        // from 0 to 1.
        binding.rlTopBar.translationY = -animator.animatedFraction * binding.rlTopBar.height
        binding.llBottomMenu.translationY = animator.animatedFraction * binding.llBottomMenu.height
        val layoutParams = binding.llFloatVoice.layoutParams
        // Move the float button out by its width plus its end margin
        binding.llFloatVoice.translationX = animator.animatedFraction * ((if (layoutParams is ViewGroup.MarginLayoutParams)
            MarginLayoutParamsCompat.getMarginEnd(layoutParams) else 0) + binding.llFloatVoice.width)
        // Only the final frame clears the playing and animating flags and then updates the status
        // bar and full-screen state.
        if (animator.animatedFraction == 1.0f) {
            getReadingModel().setVoiceFloatPlaying(false)
            getReadingModel().setVoiceAnimating(false)
            updateStatusBar()
            toggleFullScreen(false)
        }
    }
}
