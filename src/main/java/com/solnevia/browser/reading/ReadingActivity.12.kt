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
import androidx.annotation.OptIn
import androidx.core.view.MarginLayoutParamsCompat
import androidx.media3.common.util.UnstableApi
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.subscribe
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.parcelable.EpubChapterItem
import com.solnevia.browser.parcelable.TxtChapterItem
import com.tencent.mmkv.MMKV
import app.util3.ToastUtils as ToastHelper
import app.util3.UrlUtils
import helper.ActivityUtils
import task.MessageDispatcher.MessageListener
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils
import util.UriFileResolver

/**
 * Switches between a reading view and a bookshelf view, feeds web, txt and epub chapters into
 * paged adapters, and keeps shared view state in the reading model that every method reads through
 * getReadingModel().
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), MessageListener {

    companion object {

        /**
         * Lives in the companion object, so one value is shared by every instance of this activity
         * for the life of the process.
         */
        private var initialized = false

        /**
         * Puts three extras into the launch intent under these keys, so whatever reads them must
         * use the same strings; goChapter travels under the key jump_force_clear.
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
            // The custom slide transition is applied only on Android 11 (API 30) and lower; newer
            // versions keep the system's default transition.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
            }
        }
    }

    /**
     * Lateinit, so it must be assigned before updateBookshelf runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var catalogAdapter: ReadingCatalogAdapter

    /**
     * Also lateinit: switchReadingMode, openFromIntent, addEpubBookmark and updateBookshelf all
     * reach fragments through it and fail if it was never assigned.
     */
    private lateinit var bookshelfAdapter: BookshelfAdapter

    private var settingFragment: ReadingSettingFragment? = null

    /**
     * Reacts only to the play_pause action; a null intent or any other action is ignored.
     */
    inner class VoiceControlReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "com.solnevia.browser.voice.play_pause" -> toggleVoicePlay()
                }
            }
        }
    }

    /**
     * Inserts a new Chapter when none is stored for this url. Otherwise it merges only the
     * non-empty arguments into the stored row, so blank reader values never wipe saved data: an
     * empty title keeps the old title while a new content string replaces the old one. Either way
     * the loading indicator is hidden and the saved row is shown.
     */
    private fun saveReaderChapter(
        url: String,
        title: String,
        content: String,
        prevUrl: String,
        nextUrl: String,
        catalogUrl: String,
        activity: ReadingActivity,
        chapter: Chapter?
    ) {
        val saved: Chapter
        if (chapter == null) {
            saved = Chapter(0, url, title, content, prevUrl, nextUrl, catalogUrl, activity.getUserId(), 0, "")
            AppLogger.instance.log("insert chapter from reader")
            activity.getReadingModel().insert(saved)
        } else {
            if (title.isNotEmpty()) {
                chapter.title = title
            }
            if (content.isNotEmpty()) {
                chapter.content = content
            }
            if (prevUrl.isNotEmpty()) {
                chapter.prevUrl = prevUrl
            }
            if (nextUrl.isNotEmpty()) {
                chapter.nextUrl = nextUrl
            }
            // The catalog url is stored in the chapter's bookUrl field.
            if (catalogUrl.isNotEmpty()) {
                chapter.bookUrl = catalogUrl
            }
            AppLogger.instance.log("update chapter from reader")
            activity.getReadingModel().update(chapter)
            saved = chapter
        }
        activity.hideLoading()
        activity.showChapter(saved)
    }

    /**
     * Fraction 0 to 1 slides the top bar from minus its height to 0, the bottom bar from plus its
     * height to 0, and the floating voice button from marginEnd plus width back to 0. Example: a
     * 120 px top bar at fraction 0.25 sits at (0.25 - 1) * 120 = -90.
     */
    private fun updateToolbarAnimation(activity: ReadingActivity, animation: ValueAnimator) {
        activity.getBinding().topBar.translationY =
            (animation.animatedFraction - 1f) * activity.getBinding().topBar.height.toFloat()
        activity.getBinding().bottomBar.translationY =
            (1f - animation.animatedFraction) * activity.getBinding().bottomBar.height.toFloat()
        val layoutParams = activity.getBinding().llFloatVoice.layoutParams
        // The margin end counts only when the layout params are MarginLayoutParams; otherwise the
        // button is pushed out by its width alone.
        activity.getBinding().llFloatVoice.translationX =
            (1f - animation.animatedFraction) * ((if (layoutParams is ViewGroup.MarginLayoutParams)
                MarginLayoutParamsCompat.getMarginEnd(layoutParams) else 0) + activity.getBinding().llFloatVoice.width).toFloat()
        // Exact comparison: the menu state is committed only on the frame where the animation
        // reports its final fraction of 1f.
        if (animation.animatedFraction == 1f) {
            activity.getReadingModel().setMenuShown(true)
            activity.getReadingModel().setMenuAnimating(false)
            activity.cancelAutoHide()
            activity.applyFullScreen(true)
        }
    }

    /**
     * Drops any pending handler message with what = 1007, so one queued earlier does not fire
     * after this call.
     */
    private fun cancelAutoHide() {
        handler.removeMessages(1007)
    }

    /**
     * Uses the model's loading-prev flag as a re-entry guard, so a second call while it is set
     * returns at once. Reads the page before the first loaded txt page, using a copy of
     * tvMeasure's paint and its bottom as the space to fill.
     */
    private fun fetchPrevTxtPage(isAutoScroll: Boolean = false) {
        if (getReadingModel().isLoadingPrevTxt()) return
        getReadingModel().setLoadingPrevTxt(true)
        if (getReadingModel().getTxtChapters().isNotEmpty()) {
            val first = getReadingModel().getTxtChapters().first() as TxtChapterItem
            // A first page that begins at offset 0 is the start of the file, so there is nothing
            // earlier to read.
            if (first.pageBegin == 0L) {
                hideLoading()
                return
            }
            // getTxtFile() is force-unwrapped, so the txt file must be set in the model before
            // pages are loaded.
            val prev =
                getReadingModel().readPrevTxtPage(
                    getReadingModel().getTxtFile()!!,
                    getReadingModel().getTxtCharset(),
                    first.pageBegin,
                    TextPaint(getBinding().tvMeasure.paint),
                    getBinding().tvMeasure.bottom
                )
            if (prev != null) {
                // The new page takes its book identity from the page it now precedes.
                prev.bookUrl = first.bookUrl
                prev.bookName = first.bookName
                prev.filePath = first.filePath
                prev.fileType = first.fileType
                AppLogger.instance.log("fetchTxtPrev - add to 0")
                // Inserting at index 0 shifts every loaded page one place later, so the stored txt
                // position is raised by one to keep pointing at the same page. Example: reading
                // index 3 becomes index 4.
                getReadingModel().getTxtChapters().add(0, prev)
                getTxtChapterAdapter().notifyItemInserted(0)
                getReadingModel().setTxtPosition(getReadingModel().getTxtPosition() + 1)
            }
        }
        hideLoading()
        if (isAutoScroll) {
            // Posted to the pager's message queue so the backward scroll runs after the insertion
            // notification has been dispatched.
            getBinding().readerPager.post { onPrevTxtPageInserted(this) }
        }
    }

    private fun onAddChapterClick(view: View) {
        // Starts load type 3 with a placeholder item that carries only the model's start url.
        startChapterLoad(
            3,
            ChapterItem(0, getReadingModel().getStartUrl(), "", "", "", "", "", "", 0, "", 0)
        )
    }

    private fun scheduleVoicePlay() {
        handler.sendEmptyMessage(1020)
    }

    /**
     * Builds the same key layout as addEpubBookmark, but with the model's current epub position in
     * place of the chapter start. It looks up any stored row for that key, then hands the result,
     * null or not, to saveEpubFavorite.
     */
    private fun fetchEpubFavorite(
        chapter: EpubChapterItem,
        isEdit: Boolean = false,
    ) {
        val bookUrl = chapter.bookUrl
        // Epub chapters are stored under a key made of file type, path, chapter id and reading position
        val url =
            "${chapter.fileType}###${chapter.filePath}###${chapter.id}###${getReadingModel().getEpubPosition()}"
        val title = chapter.title

        getReadingModel().getChapter(getUserId(), url).subscribe(this) {
            saveEpubFavorite(
                url,
                title,
                bookUrl,
                this,
                isEdit,
                it
            )
        }
    }

    /**
     * Pairs the analytics page start and end calls so that exactly one of the reader and bookshelf
     * pages is open. isFirstLoad is passed on to animateSidePanel in both branches, and
     * restoreReadingState runs last whichever mode is chosen.
     */
    private fun switchReadingMode(isReadingMode: Boolean, isFirstLoad: Boolean = false) {

        if (isReadingMode) {
            AppLogger.instance.onPageStart("reader_view")
            AppLogger.instance.onPageEnd("reader_bookshelf")
        } else {
            AppLogger.instance.onPageEnd("reader_view")
            AppLogger.instance.onPageStart("reader_bookshelf")
        }

        setReadingVisible(isReadingMode)

        if (isReadingMode) {
            setLayoutMode(0)
            updateBackgroundColor()
            closePanels()

            if (isFirstLoad) {
                animateSidePanel(false, true)
            } else {
                animateSidePanel(false, false)
            }
            // After 300 ms the menu is marked shown before toggleAutoMenu runs, so the toggle
            // starts from a known state.
            getBinding().readerLayout.postDelayed({
                getReadingModel().setMenuShown(true)
                toggleAutoMenu()
            }, 300)

            // The flag defaults to true, so the guide keeps showing until dismissFirstReadingHint
            // stores false.
            val isFirstTime = MMKV.defaultMMKV().getBoolean("first_reading_flag", true)
            if (isFirstTime) {
                getBinding().firstReadingGuide.visibility = View.VISIBLE
                getBinding().firstReadingGuide.setOnClickListener { view -> dismissFirstReadingHint(view) }
            } else {
                getBinding().firstReadingGuide.visibility = View.GONE
            }

        } else {
            setLayoutMode(1)
            updateBackgroundColor()
            closePanels()

            // On the first load the three bookshelf fragments are not refreshed; on later switches
            // all, favorite and bookmark lists are reloaded.
            if (!isFirstLoad) {
                bookshelfAdapter.getAllBookFragment().refreshBooks()
                bookshelfAdapter.getFavoriteFragment().refresh()
                bookshelfAdapter.getBookmarkFragment().refresh()
            }

            // The bookshelf always reopens on its first page, with no smooth scroll.
            getBinding().bookshelfPager.setCurrentItem(0, false)

            if (!getReadingModel().isFullScreen()) {
                applyControlsVisibility(true)
            }

            if (isFirstLoad) {
                animateSidePanel(true, true)
            } else {
                animateSidePanel(true, false)
            }
        }

        restoreReadingState()
    }

    /**
     * Removes queued 1020 and 1021 messages first (scheduleVoicePlay sends 1020), so a queued
     * message cannot act after playback has stopped. The player is then paused, stopped and
     * emptied of media items before highlights are cleared.
     */
    private fun stopPlayback() {
        handler.removeMessages(1020)
        handler.removeMessages(1021)

        getReadingModel().setVoicePlaying(false)
        getReadingModel().setVoiceLoading(false)

        exoPlayer3.playWhenReady = false
        exoPlayer3.stop()
        exoPlayer3.clearMediaItems()

        clearHighlights()
        ActivityUtils.reset(this)
    }

    private fun bindFloatButtons() {
        getBinding().ivFloatRefresh.setOnClickListener { view -> onRefreshClick(view) }
        getBinding().ivFloatOrientation.setOnClickListener { view -> onOrientationClick(view) }
        getBinding().ivFloatPlay.setOnClickListener { view -> onMenuClick2(view) }
    }

    private fun onPrevTxtPageInserted(activity: ReadingActivity) {
        // Any fling in progress is stopped first so the backward scroll is not overridden by it.
        activity.getBinding().readerPager.stopScroll()
        activity.scrollChapterBackward()
    }

    /**
     * With no web chapters but a known start url, the list is rebuilt from the start url.
     * Otherwise the pager's current item decides: status 0 clears and reloads it, status 2 retries
     * it, and any other status does nothing.
     */
    private fun onRefreshClick(view: View) {
        applyControlsVisibility(false)

        if (getReadingModel().getWebChapters()
                .isEmpty() && getReadingModel().getStartUrl().length > 0
        ) {
            loadChapterList(getReadingModel().getStartUrl(), "", 0)
        } else {
            val pos = getBinding().readerPager.currentItem

            if (pos >= 0 && pos < getReadingModel().getWebChapters().size) {
                val item = getReadingModel().getWebChapters()[pos]
                val item0 = item as ChapterItem
                when (item0.loadingStatus) {
                    // The same url can appear more than once in the list. Its first occurrence is
                    // cleared and set to status 1, and later copies are gathered for removal.
                    // Example: [A, B, B, C] with B current gives index 1 reset and index 2
                    // removed.
                    0 -> {
                        val tempRemoveList = arrayListOf<ChapterItem>()
                        var firstIndex = -1
                        getReadingModel().getWebChapters().forEachIndexed { index, chapterItem ->
                            val chapterItem = (chapterItem as ChapterItem)
                            if (chapterItem.url == item0.url) {
                                if (firstIndex == -1) {
                                    chapterItem.content = ""
                                    chapterItem.lines.clear()
                                    chapterItem.loadingStatus = 1
                                    firstIndex = index
                                } else {
                                    tempRemoveList.add(chapterItem)
                                }
                            }
                        }

                        if (firstIndex != -1) {

                            AppLogger.instance.log("refresh - switch to $firstIndex")

                            // The pager moves to the first occurrence, which can be earlier than
                            // pos when the current item was a later copy.
                            getBinding().readerPager.jumpTo(firstIndex, false)

                            getChapterAdapter().notifyItemChanged(firstIndex)

                            if (tempRemoveList.isNotEmpty()) {
                                AppLogger.instance.log("refresh - remove from ${firstIndex + 1} size ${tempRemoveList.size}")
                                getReadingModel().getWebChapters().removeAll(tempRemoveList)
                                getChapterAdapter().notifyItemRangeRemoved(
                                    firstIndex + 1,
                                    tempRemoveList.size
                                )
                            }

                            // The reload uses the chapter's own url and bookUrl.
                            loadChapterList(item0.url, item0.bookUrl, 0)
                        }

                    }

                    2 -> retryChapter(pos, item0)
                }
            }
        }
    }

    private fun exitReadingCallback() {
        hideSidePanel()
        measureTestPage(pageMeasureCallback)
    }

    /**
     * Creates a favorite row for an unseen key, or sets fav to 1 with the current time on an
     * existing row; both paths show the same success toast. A single DChapterBookmark built from
     * the saved row is then passed to onBookmarksLoaded.
     */
    private fun saveEpubFavorite(
        url: String,
        title: String,
        bookUrl: String,
        activity: ReadingActivity,
        isEdit: Boolean,
        chapter: Chapter?
    ) {
        val saved: Chapter
        if (chapter == null) {
            saved = Chapter(0, url, title, "", "", "", bookUrl, activity.getUserId(), 1, DateTimeUtils.getCurrentTime())
            AppLogger.instance.log("insert epub fav chapter from reader")
            activity.getReadingModel().insert(saved)
            ToastHelper.show(activity, R.string.add_fav_success)
        } else {
            AppLogger.instance.log("update epub fav chapter from reader")
            chapter.fav = 1
            chapter.favTime = DateTimeUtils.getCurrentTime()
            activity.getReadingModel().update(chapter)
            ToastHelper.show(activity, R.string.add_fav_success)
            saved = chapter
        }

        activity.onBookmarksLoaded(
            listOf(
                DChapterBookmark(
                    saved.title,
                    saved.url,
                    saved.bookUrl,
                    0,
                    DateTimeUtils.getCurrentDate().toInt(),
                    DateTimeUtils.getCurrentTime()
                )
            )
        )

        // Outside edit mode the bookshelf favorites are reloaded through a post on contentLayout,
        // so the reload runs after the current work finishes.
        if (!isEdit) {
            activity.getBinding().contentLayout.post {
                updateBookshelf(activity, bookUrl)
            }
        }
    }

    /**
     * Appends a placeholder after the last web chapter. When the last chapter has a nextUrl that
     * differs from its own url, a status 1 node is added and loaded; a nextUrl pointing back to
     * the same page would otherwise reload it forever. Example: last url ".../5" with nextUrl
     * ".../6" yields a loading node for ".../6".
     */
    private fun fetchNextWebChapter() {
        if (getReadingModel().getWebChapters().isNotEmpty()) {
            val lastIndex = getReadingModel().getWebChapters().lastIndex
            val lastChapter =
                getReadingModel().getWebChapters()[lastIndex] as ChapterItem
            if (lastChapter.nextUrl.isNotEmpty() && lastChapter.nextUrl != lastChapter.url) {
                AppLogger.instance.log("fetchWebNext - add next temp node")
                getReadingModel().getWebChapters()
                    .add(
                        ChapterItem(
                            0, lastChapter.nextUrl, "", "", lastChapter.url, "",
                            lastChapter.bookUrl, lastChapter.phone, 0, "", 1
                        )
                    )

                getChapterAdapter().notifyItemInserted(
                    getReadingModel().getWebChapters().lastIndex
                )

                loadChapter(lastChapter.nextUrl, 1, lastChapter.bookUrl)
            } else if (lastChapter.loadingStatus != 3) {
                AppLogger.instance.log("fetchWebNext - add no next temp node")
                getReadingModel().getWebChapters()
                    .add(
                        ChapterItem(
                            0, lastChapter.nextUrl, "", "", lastChapter.url, "",
                            lastChapter.bookUrl, lastChapter.phone, 0, "", 3
                        )
                    )

                getChapterAdapter().notifyItemInserted(
                    getReadingModel().getWebChapters().lastIndex
                )
            }
        }
    }

    private fun onOrientationClick(view: View) {

        // A stored value of 0, which is also the default when nothing is saved, only shows a
        // toast; any other value opens the orientation chooser.
        val mode = MMKV.defaultMMKV()
            .getInt("chapter_orientation", 0)
        val isLandscape = mode == 0

        if (isLandscape) {
            ToastHelper.show(this, R.string.set_portrait)
        } else {
            chooseOrientation()
        }
    }

    private fun openFromIntent(intent: Intent) {
        // Reader settings, background, voice menu and chapters are reset before the intent is
        // examined, so even a rejected intent leaves a cleared reader.
        resetReadingSettings()

        applyBackground(false)
        toggleVoiceMenu(false)
        resetChapters()

        if (intent.data == null) {
            appendLog("no data")
            exitReading()
        } else {
            appendLog("file uri: ${intent.data}")
            // Only .txt and .epub files are accepted; anything else shows an error toast and
            // leaves reading.
            if (!UriFileResolver.hasSupportedSuffix(intent.data, this, listOf(".txt", ".epub"))) {
                appendLog("error suffix")
                ToastHelper.show(
                    this,
                    R.string.error_suffix
                )
                exitReading()
            } else {
                // Falls back to the raw URI string when the resolver returns no file path.
                val filePath =
                    UriFileResolver.getPath(this, intent.data) ?: intent.data.toString()
                appendLog("file path: $filePath")
                // Importing happens only when the path differs from the stored one, so reopening
                // the current file does not import it again.
                if (getReadingModel().getFilePath() != filePath) {
                    getReadingModel().setFilePath(filePath)
                    switchReadingMode(true, true)
                    setMenuVisible(true)
                    bookshelfAdapter.getAllBookFragment().importBook(filePath, intent.data)
                }
            }
        }
    }

    /**
     * Reloads the catalog's favorites for this book and refreshes the bookshelf favorite list, so
     * both views show the new favorite.
     */
    private fun updateBookshelf(activity: ReadingActivity, bookUrl: String) {
        activity.catalogAdapter.getFavoriteFragment().reload(bookUrl)
        activity.bookshelfAdapter.getFavoriteFragment().refresh()
    }

    private fun dismissFirstReadingHint(view: View) {
        // Writing false keeps the guide hidden on every later switch into reading mode.
        MMKV.defaultMMKV().putBoolean("first_reading_flag", false)
        getBinding().firstReadingGuide.visibility = View.GONE
    }

    /**
     * Loads every chapter stored for this user under the old book url and hands them to
     * saveChaptersWithBookUrl with the new url.
     */
    private fun replaceBookUrl(oldBookUrl: String, newBookUrl: String) {
        getDataViewModel().getChaptersByBook(getUserId(), oldBookUrl).subscribe(this) { list ->
            saveChaptersWithBookUrl(
                this,
                newBookUrl,
                list
            )
        }
    }

    private fun onMenuClick2(view: View) {
        // Voice reading toggles only from the permission callback tied to request code 10010.
        requestPermission(10010) { toggleVoiceReading() }
    }

    /**
     * Unlike fetchEpubFavorite, the key ends with chapter.start, so the bookmark marks the
     * chapter's start rather than the current reading position.
     */
    private fun addEpubBookmark(chapter: EpubChapterItem) {
        val bookUrl = chapter.bookUrl
        val url =
            "${chapter.fileType}###${chapter.filePath}###${chapter.id}###${chapter.start}"
        // The content is trimmed and cut by UrlUtils.truncate with a limit of 30, then CRLF pairs
        // are removed, which can shorten it further.
        val summary =
            UrlUtils.truncate(chapter.linesToContent().trim().toString(), 30).replace("\r\n", "")

        val finalTitle = if (chapter.title.isNotEmpty()) chapter.title else summary

        // The label is the book name and the title joined by ###; the bookmark list refreshes 300
        // ms after the add callback.
        getDataViewModel().addBookmark(
            getUserId(),
            bookUrl,
            url,
            "${chapter.bookName}###$finalTitle"
        ) {
            handler.postDelayed({ bookshelfAdapter.getBookmarkFragment().refresh() }, 300)
        }
    }

    /**
     * Stores the type and then reads it back from the model for the switch. Type 1 calls
     * initTxtChapters and type 2 calls initEpubAdapter; both show the progress text and file
     * progress bar. Any other value calls initChapterList, shows the refresh button and web
     * chapter bar, and hides the progress text.
     */
    private fun applyReadingType(type: Int) {
        getReadingModel().setReadingType(type)

        when (getReadingModel().getReadingType()) {
            1 -> {
                getBinding().llFloatVoice.visibility = View.VISIBLE
                getBinding().ivFloatRefresh.visibility = View.GONE
                getBinding().readingInfoBar.visibility = View.VISIBLE
                getBinding().tvReadingProgress.visibility = View.VISIBLE
                setBookTitle("")
                getBinding().webChapterBar.visibility = View.INVISIBLE
                getBinding().fileProgressBar.visibility = View.VISIBLE

                initTxtChapters()
            }

            2 -> {
                getBinding().llFloatVoice.visibility = View.VISIBLE
                getBinding().ivFloatRefresh.visibility = View.GONE
                getBinding().readingInfoBar.visibility = View.VISIBLE
                getBinding().tvReadingProgress.visibility = View.VISIBLE
                setBookTitle("")
                getBinding().webChapterBar.visibility = View.INVISIBLE
                getBinding().fileProgressBar.visibility = View.VISIBLE

                initEpubAdapter()
            }

            else -> {
                getBinding().llFloatVoice.visibility = View.VISIBLE
                getBinding().ivFloatRefresh.visibility = View.VISIBLE
                getBinding().readingInfoBar.visibility = View.VISIBLE
                getBinding().tvReadingProgress.visibility = View.GONE

                setBookTitle("")
                getBinding().webChapterBar.visibility = View.VISIBLE
                getBinding().fileProgressBar.visibility = View.INVISIBLE

                initChapterList()
            }
        }

        // The catalog fragment receives the raw type argument, not the value read back from the
        // model.
        catalogAdapter.getCatalogFragment().setReadingType(type)
    }
}
