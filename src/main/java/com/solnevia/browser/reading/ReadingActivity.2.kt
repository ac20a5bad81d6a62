/*
 * Hosts the book reader, which shows web chapters, local text chapters and local epub chapters
 * from separate lists in readingModel, chosen by the book type, and keeps the chapter pager,
 * catalog, shelf and player in step with them. Opening a chapter goes through loadChapter, which
 * checks the stored chapter first and falls back to loadChapterList. Chapter turns, reloads and
 * auto-turn scheduling all take the pager's current item as an index into the list for the current
 * book type. Shelf saving and the one-time tip go through MMKV and the shared handler, and delayed
 * UI steps are posted to that handler.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.network.DBook
import com.solnevia.browser.parcelable.ChapterItem
import com.tencent.mmkv.MMKV
import logging.LogTagProvider as DeviceFlags
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates
import logging.Logger
import reader.ReaderHost
import app.util3.showToastResource as showToast
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils

@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {

    /**
     * Set before use; reading it earlier throws UninitializedPropertyAccessException. Its host
     * refreshes the shelf after onBookQueried inserts a book.
     */
    private lateinit var bookshelfAdapter: BookshelfAdapter
    /**
     * Its catalogSource gives the catalog for local books, and turnChapter and turnChapterByUrl
     * read it when picking a neighbouring chapter.
     */
    private lateinit var catalogAdapter: ReadingCatalogAdapter
    /**
     * Delegates.notNull makes any read before setPlayer has run throw IllegalStateException
     * instead of returning null.
     */
    private var exoPlayer: ExoPlayer by Delegates.notNull()

    /**
     * As an inner class it can call the activity's togglePlayPause directly. It acts only on the
     * play_pause action string, and any other or null action is ignored.
     */
    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.solnevia.browser.voice.play_pause" -> {
                    togglePlayPause()
                }
            }
        }
    }

    /**
     * Single-method callback that testPage invokes once its delayed relayout has run.
     */
    interface LoadCallback {
        fun onLoadFailed()
    }

    companion object Launcher {
        /**
         * goChapter is stored under the "jump_force_clear" extra, not under a key of its own name.
         * FLAG_ACTIVITY_NEW_TASK lets the launch happen in a new task.
         */
        fun start2(
            activity: Activity,
            goChapter: Boolean,
            chapterUrl: String,
            bookUrl: String
        ) {
            activity.startActivity(
                Intent(activity, ReadingActivity::class.java)
                    .putExtra("jump_force_clear", goChapter)
                    .putExtra("jump_chapter_url", chapterUrl)
                    .putExtra("jump_book_url", bookUrl)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            // The custom transition is applied only on API 30 (R) and below, and later versions
            // keep the default animation.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                // Covers only the deprecated overridePendingTransition call below.
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(2130772035, 2130772031)
            }
        }
    }

    // ------阅读器---------------------------------------------------------------

    private fun onReloadClick(view: View) {
        // Hides the retry view first, then re-shows the chapter at the pager's current position
        // from the list that matches the book type.
        setRetryVisible(false)
        when (readingModel.getBookType()) {
            1 -> {
                val position = binding.chapterPager.currentItem
                // A position outside the list does nothing. For example, after clearTxtChapters
                // the list is empty, so any position fails this check.
                if (position in 0 until readingModel.txtChapters.size) {
                    showTxtChapter(readingModel.txtChapters[position])
                }
            }
            2 -> {
                val position = binding.chapterPager.currentItem
                if (position in 0 until readingModel.epubChapters.size) {
                    showEpubChapter(readingModel.epubChapters[position])
                }
            }
            else -> {
                val position = binding.chapterPager.currentItem
                if (position in 0 until readingModel.chapterItems.size) {
                    showChapter(readingModel.chapterItems[position])
                }
            }
        }
    }

    // Adds the book to the shelf when it was not found there, then shows the auto-save tip once
    private fun onBookQueried(
        bookFound: Ref.ObjectRef<Book?>,
        bookUrl: String,
        bookTitle: String,
        chapter: ChapterItem,
        showTip: Boolean,
        book: Book?
    ) {
        // Copied so that the "already displayed" check below can turn the tip off without touching
        // the caller's value.
        var tip = showTip
        // A null book means the shelf query found nothing, so a shelf record is built and saved
        // here.
        if (book == null) {
            // The holder may already carry a book from the caller. A default record is built only
            // when it is empty, with the current chapter as the last read one and both timestamps
            // set to now.
            if (bookFound.element == null) {
                bookFound.element = Book(
                    0, bookUrl, bookTitle, "", "", 1, bookPath, chapter.url, chapter.title,
                    DateTimeUtils.getCurrentTime(), DateTimeUtils.getCurrentTime()
                )
            }
            // The same record is saved locally through dataViewModel and sent with uploadBooks as
            // a DBook with the same fields. The int date comes from
            // DateTimeUtils.getCurrentDate().
            bookFound.element?.let { found ->
                AppLogger.instance.e("insert - book from reading")
                dataViewModel.insertBook(found)
                uploadBooks(
                    listOf(
                        DBook(
                            found.type, found.title, found.url, found.cover, found.author, found.path,
                            found.lastTitle, 0, DateTimeUtils.getCurrentDate().toInt(),
                            DateTimeUtils.getCurrentTime(), DateTimeUtils.getCurrentTime()
                        )
                    )
                )
            }
            bookshelfAdapter.host.refreshShelf()
        }
        if (tip) {
            // The MMKV flag makes the tip appear at most once for this MMKV store. The first call
            // with showTip set records the flag, and every later call sees it and clears tip.
            if (MMKV.defaultMMKV().getBoolean("reading_auto_save_tip_displayed", false)) {
                tip = false
            } else {
                MMKV.defaultMMKV().putBoolean("reading_auto_save_tip_displayed", true)
            }
        }
        // The first-load flag is cleared before anything else, so onFirstLoadDone runs once. When
        // the tip shows, that call waits until the tip is hidden 1500 ms later; otherwise it runs
        // at once.
        if (readingModel.isFirstLoad()) {
            readingModel.setFirstLoad(false)
            if (tip) {
                binding.llShelfTip.visibility = View.VISIBLE
                handler.postDelayed({
                    binding.llShelfTip.visibility = View.GONE
                    onFirstLoadDone()
                }, 1500L)
            } else {
                onFirstLoadDone()
            }
        } else if (tip) {
            binding.llShelfTip.visibility = View.VISIBLE
            handler.postDelayed({
                binding.llShelfTip.visibility = View.GONE
            }, 1500L)
        }
    }

    private fun clearTxtChapters() {
        AppLogger.instance.e("clear txt chapters")
        // The list is cleared before the adapter is notified, so the pager never binds against
        // stale entries.
        readingModel.txtChapters.clear()
        txtChapterAdapter.notifyDataSetChanged()
        showAd()
    }

    private fun onPrevChapterClick(view: View) {
        // -1 and 1 only choose the direction; see turnChapter for how each book type resolves the
        // neighbour.
        turnChapter(-1)
    }

    private fun onNextChapterClick(view: View) {
        turnChapter(1)
    }

    private fun onAutoReadingClick(view: View) {
        AppLogger.instance.logEvent("AutoReading")
        // Panels and the menu bar are closed before scrolling starts.
        closePanels()
        startAutoReading()
        setMenuBarVisible(false)
        // post defers startAutoScroll to a later main-thread message, after the visibility changes
        // above have been queued.
        binding.chapterPager.post {
            binding.chapterPager.startAutoScroll()
        }
    }

    private fun setPlayer(player: ExoPlayer) {
        exoPlayer = player
    }

    /**
     * Resolves the chapter before or after the current pager item. Web chapters follow their own
     * prevUrl/nextUrl links. Text and epub chapters look up the neighbour in the catalog, and only
     * targets whose url starts with "FILE###" are opened.
     */
    private fun turnChapter(step: Int) {
        val bookType = readingModel.getBookType()
        when (bookType) {
            // Any type other than 1 or 2, including 0, takes the web-chapter path.
            !in 1..2 -> {
                val position = binding.chapterPager.currentItem
                if (position in 0 until readingModel.chapterItems.size) {
                    val chapterItem = readingModel.chapterItems[position]
                    // Only the sign of step matters here, so a step of -3 behaves like -1.
                    val backward = step < 0
                    if (backward) {
                        // A link that is empty or that points back to the book's own url counts as
                        // having no further chapter, and a toast is shown instead.
                        if (chapterItem.prevUrl.isNotEmpty()
                            && chapterItem.prevUrl != chapterItem.bookUrl
                        ) {
                            goToChapter(
                                url = chapterItem.prevUrl,
                                bookUrl = chapterItem.bookUrl
                            )
                        } else {
                            showToast(R.string.reading_warn_chapter_first)
                        }
                    } else {
                        if (chapterItem.nextUrl.isNotEmpty()
                            && chapterItem.nextUrl != chapterItem.bookUrl
                        ) {
                            goToChapter(
                                url = chapterItem.nextUrl,
                                bookUrl = chapterItem.bookUrl
                            )
                        } else {
                            showToast(R.string.reading_warn_chapter_last)
                        }
                    }
                }
            }
            1 -> {
                val list = catalogAdapter.catalogSource
                if (list.isCatalogReady()) {
                    val position = binding.chapterPager.currentItem
                    if (position in 0 until readingModel.txtChapters.size) {
                        val chapter = readingModel.txtChapters[position]
                        // Text chapters are matched in the catalog by their pageBegin value, and
                        // the full step is passed on.
                        val targetCatalogItem = list.findAdjacentCatalogItem(
                            readingModel.getBookType(),
                            chapter.pageBegin,
                            step
                        )
                        // A null or non-local target is dropped silently, with no toast. The jump
                        // url appends the catalog id and a trailing 0, so "FILE###a" with id 7
                        // becomes "FILE###a###7###0".
                        if (targetCatalogItem != null
                            && targetCatalogItem.url.startsWith("FILE###")) {
                            jumpToChapter(
                                url = "${targetCatalogItem.url}###${targetCatalogItem.id}###0",
                                bookUrl = targetCatalogItem.bookUrl,
                                resetProgress = false
                            )
                        }
                    }
                } else {
                    showToast(R.string.reading_warn_catalog_not_found)
                }
            }
            2 -> {
                val list = catalogAdapter.catalogSource
                if (list.isCatalogReady()) {
                    val position = binding.chapterPager.currentItem
                    if (position in 0 until readingModel.epubChapters.size) {
                        val chapter = readingModel.epubChapters[position]
                        // Epub chapters are matched by their id instead of pageBegin, and
                        // otherwise this follows the text-chapter branch.
                        val targetCatalogItem = list.findAdjacentCatalogItem(
                            readingModel.getBookType(),
                            chapter.id,
                            step
                        )
                        if (targetCatalogItem != null
                            && targetCatalogItem.url.startsWith("FILE###")) {
                            jumpToChapter(
                                url = "${targetCatalogItem.url}###${targetCatalogItem.id}###0",
                                bookUrl = targetCatalogItem.bookUrl,
                                resetProgress = false
                            )
                        }
                    }
                } else {
                    showToast(R.string.reading_warn_catalog_not_found)
                }
            }
        }
        // Runs after every branch, including ones that only showed a toast or found no target.
        updateReadingProgress()
    }

    private fun scheduleAutoTurn() {
        // Any pending 1007 message is removed first, so at most one is ever queued, even when the
        // checks below return early.
        handler.removeMessages(1007)
        val loadState = readingModel.getLoadState()
        // Scheduling happens only when the load state is 1, nothing is loading, the error code is
        // 0 and the list for the book type has entries.
        if (loadState != 1) {
            return
        }
        val loading = readingModel.isLoading()
        if (loading) {
            return
        }
        val errorCode = readingModel.getErrorCode()
        if (errorCode != 0) {
            return
        }
        val bookType = readingModel.getBookType()
        // Book types other than 0, 1 or 2 skip the emptiness check and are still scheduled.
        if (bookType == 0) {
            if (readingModel.chapterItems.isEmpty()) {
                return
            }
        } else if (bookType == 1) {
            if (readingModel.txtChapters.isEmpty()) {
                return
            }
        } else if (bookType == 2) {
            if (readingModel.epubChapters.isEmpty()) {
                return
            }
        }
        // A 300 ms delay; a later call within that window replaces this message because of the
        // removal above.
        handler.sendEmptyMessageDelayed(1007, 300)
    }

    /**
     * Picks the neighbour the same way as turnChapter, but opens it with openBook or
     * openLocalChapter instead of goToChapter or jumpToChapter. Unlike turnChapter, it does not
     * call updateReadingProgress afterwards.
     */
    private fun turnChapterByUrl(step: Int) {
        val bookType = readingModel.getBookType()
        when (bookType) {
            !in 1..2 -> {
                val position = binding.chapterPager.currentItem
                if (position in 0 until readingModel.chapterItems.size) {
                    val chapterItem = readingModel.chapterItems[position]
                    val backward = step < 0
                    if (backward) {
                        if (chapterItem.prevUrl.isNotEmpty()
                            && chapterItem.prevUrl != chapterItem.bookUrl
                        ) {
                            openBook(
                                url = chapterItem.prevUrl,
                                bookUrl = chapterItem.bookUrl
                            )
                        } else {
                            showToast(R.string.reading_warn_chapter_first)
                        }
                    } else {
                        if (chapterItem.nextUrl.isNotEmpty()
                            && chapterItem.nextUrl != chapterItem.bookUrl
                        ) {
                            openBook(
                                url = chapterItem.nextUrl,
                                bookUrl = chapterItem.bookUrl
                            )
                        } else {
                            showToast(R.string.reading_warn_chapter_last)
                        }
                    }
                }
            }
            1 -> {
                val list = catalogAdapter.catalogSource
                if (list.isCatalogReady()) {
                    val position = binding.chapterPager.currentItem
                    if (position in 0 until readingModel.txtChapters.size) {
                        val chapter = readingModel.txtChapters[position]
                        val targetCatalogItem = list.findAdjacentCatalogItem(
                            readingModel.getBookType(),
                            chapter.pageBegin,
                            step
                        )
                        if (targetCatalogItem != null
                            && targetCatalogItem.url.startsWith("FILE###")) {
                            // The same "FILE###" url is built as in turnChapter: catalog url, id
                            // and a trailing 0.
                            openLocalChapter(
                                url = "${targetCatalogItem.url}###${targetCatalogItem.id}###0",
                                bookUrl = targetCatalogItem.bookUrl
                            )
                        }
                    }
                } else {
                    showToast(R.string.reading_warn_catalog_not_found)
                }
            }
            2 -> {
                val list = catalogAdapter.catalogSource
                if (list.isCatalogReady()) {
                    val position = binding.chapterPager.currentItem
                    if (position in 0 until readingModel.epubChapters.size) {
                        val chapter = readingModel.epubChapters[position]
                        val targetCatalogItem = list.findAdjacentCatalogItem(
                            readingModel.getBookType(),
                            chapter.id,
                            step
                        )
                        if (targetCatalogItem != null
                            && targetCatalogItem.url.startsWith("FILE###")) {
                            openLocalChapter(
                                url = "${targetCatalogItem.url}###${targetCatalogItem.id}###0",
                                bookUrl = targetCatalogItem.bookUrl
                            )
                        }
                    }
                } else {
                    showToast(R.string.reading_warn_catalog_not_found)
                }
            }
        }
    }

    /**
     * Applies the stored text size and line setting to chapterContent, then relayouts after 100 ms
     * and always calls onLoadFailed on the callback if one is given.
     */
    private fun testPage(callback: LoadCallback?) {
        appendLog("testPage begin")
        // The size is read as an int (default 19) and applied in dip units.
        val fontSize = MMKV.defaultMMKV().getInt("chapter_text_size", 19) * 1.0f
        val lineMultiNum = MMKV.defaultMMKV().getInt("chapter_line_multi", 3)
        binding.chapterContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize)
        // Stored line values 2, 3 and 4 map to 0.25, 0.45 and 0.65. Any other value, such as 1 or
        // 5, falls back to 0.05, and the default of 3 gives 0.45.
        binding.chapterContent.setLineSpacing(0f, when (lineMultiNum) {
            2 -> 0.25f
            3 -> 0.45f
            4 -> 0.65f
            else -> 0.05f
        })
        // The delay lets the size and spacing changes reach the view before relayout runs.
        handler.postDelayed({
            binding.chapterContent.relayout()
            callback?.onLoadFailed()
        }, 100L)
    }

    private fun loadChapter(url: String, direction: Int, bookUrl: String) {
        Logger.debug(DeviceFlags.from(this), "queryChapter")
        var query = url
        var pageIndex = 0
        // the url may carry a page index as "url###page"
        if (url.contains("###")) {
            // The split is used only when it yields exactly two parts. "c.html###4" gives query
            // "c.html" and page 4, while a "FILE###a###7###0" url has four parts and is queried
            // whole with page 0.
            val comp = url.split("###")
            if (comp.size == 2) {
                query = comp[0]
                // A page that is not a number throws NumberFormatException here; it is caught, and
                // pageIndex stays 0.
                try {
                    pageIndex = comp[1].toInt()
                } catch (e: Exception) {
                    //ignore
                }
            }
        }

        // observeOnce takes a single result. A missing chapter, or a stored one with empty
        // content, makes loadChapterList fetch it. The book url comes from the caller when no
        // chapter is stored and from the stored chapter otherwise.
        readingModel.findChapter(bookPath, query)
            .observeOnce(this) { chapter ->
                if (chapter == null) {
                    loadChapterList(url = query, catalogUrl = bookUrl, direction = direction)
                } else {
                    val content = chapter.content
                    if (content.isNotEmpty()) {
                        // The direction is recorded as the chapter index before the page is
                        // displayed.
                        readingModel.setChapterIndex(direction)
                        displayChapter(chapter, pageIndex)
                    } else {
                        loadChapterList(url = query, catalogUrl = chapter.bookUrl, direction = direction)
                    }
                }
            }
    }

    // ------功能---------------------------------------------------------------

    private fun setBookTitle(bookName: String) {
        // Keeps the title in step across the reader header, the catalog panel and the auto-reading
        // panel.
        binding.bookName.text = bookName
        binding.catalogBookName.text = bookName
        binding.autoBookName.text = bookName
    }

    private fun setMenuVisible(show: Boolean) {
        binding.reloadContent.setVisibility(if (show) View.VISIBLE else View.GONE)
        // The click listener is attached only when showing. Hiding leaves any earlier listener in
        // place on the gone view.
        if (show) {
            binding.reloadContent.setOnClickListener { view ->
                onMenuClick(activity = this, view)
            }
        }
    }

    private fun setErrorVisible(show: Boolean, type: Int = 0) {
        // The model's control visibility follows the error state. The error view is made INVISIBLE
        // rather than GONE, so it keeps its layout space while hidden.
        readingModel.setControlsVisible(show)
        binding.progressBar.setVisibility(if (show) View.VISIBLE else View.GONE)
        binding.llNormalError.setVisibility(if (show) View.VISIBLE else View.INVISIBLE)
    }
}
