/*
 * Hosts the reading screen that shows web, text-file and epub books, and also owns the bookshelf,
 * catalog, settings, search and voice playback panels around it. Entry comes through start() or an
 * external VIEW intent; handleIntent routes the intent to the bookshelf, to a file opened under
 * storage permission, or to a web or file chapter. Almost all reading state (chapter lists,
 * indexes, page and voice states, the settings-panel flags) lives in readingModel. The activity
 * drives the views from that state and animates the menus by reading animatedFraction alone.
 * Progress and book lookups go through dataModel, and the history and bookshelf lists are
 * refreshed after them.
 */
package com.solnevia.browser.reading

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextPaint
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.solnevia.browser.AdModel
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeLiveData
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.databinding.ActivityReadingBinding
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.parcelable.TxtChapterItem
import com.solnevia.browser.reading.bookshelf.ImportFragment
import com.solnevia.browser.reading.bookshelf.ReadingSearchFragment
import com.solnevia.browser.ui.popup.AllFilePermissionView
import com.solnevia.browser.viewmodel.DataViewModel
import com.tencent.mmkv.MMKV
import f4.a_2
import kotlin.properties.Delegates
import app.util2.Analytics as AppLogger
import reader.ReaderHost
import app.util3.ToastUtils as ToastHelper
import app.util3.UrlUtils

@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {

    companion object {
        private const val REQUEST_MANAGE_STORAGE_CODE = 10010
        private const val JUMP_FORCE_CLEAR = "jump_force_clear"
        private const val JUMP_CHAPTER = "jump_chapter_url"
        private const val JUMP_CHAPTER_URL = "jump_book_url"
        private const val VOICE_ACTION_PLAY_PAUSE = "com.solnevia.browser.voice.play_pause"

        private var initialized = false

        /**
         * Builds the launch intent with a flag for forced chapter loading, a chapter url and a
         * book url. FLAG_ACTIVITY_NEW_TASK is set on the intent, and the slide transition is
         * applied only on API 30 and below.
         */
        fun start(
            activity: Activity,
            goChapter: Boolean,
            chapterUrl: String,
            bookUrl: String
        ) {
            val intent = Intent(activity, ReadingActivity::class.java).apply {
                putExtra(JUMP_FORCE_CLEAR, goChapter)
                putExtra(JUMP_CHAPTER, chapterUrl)
                putExtra(JUMP_CHAPTER_URL, bookUrl)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivity(intent)
            if (Build.VERSION.SDK_INT <= 30) {
                activity.overridePendingTransition(
                    R.anim.base_slide_right_in,
                    R.anim.slide_stay_right
                )
            }
        }
    }

    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        /**
         * A null intent, or any action other than the play/pause action, is ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                VOICE_ACTION_PLAY_PAUSE -> togglePlayPause()
            }
        }
    }

    interface InitListener {
        fun onReady()
    }

    lateinit var binding: ActivityReadingBinding
    private val adModel: AdModel by viewModels()
    private val readingModel: ReadingActivityModel by viewModels()
    private val dataModel: DataViewModel by viewModels()
    private var adapter: ChapterAdapter by Delegates.notNull()
    private var adapterTxt: TxtChapterAdapter by Delegates.notNull()
    private var adapterEpub: EpubChapterAdapter by Delegates.notNull()
    private var catalogAdapter: ReadingCatalogAdapter = ReadingCatalogAdapter(this)
    private var bookshelfAdapter: BookshelfAdapter = BookshelfAdapter(this)
    private var settingFragment: ReadingSettingFragment = ReadingSettingFragment()
    private var webFragment: ReadingWebFragment = ReadingWebFragment()
    private var searchFragment: ReadingSearchFragment = ReadingSearchFragment()
    private var importFragment: ImportFragment = ImportFragment()
    private var exoPlayer: ExoPlayer by Delegates.notNull()
    private val voiceReceiver by lazy { VoicePlayPauseReceiver() }
    private val voiceIntentFilter by lazy { IntentFilter(VOICE_ACTION_PLAY_PAUSE) }

    private val initListener = object : InitListener {
        // If the model already holds initialized state, the activity goes straight to finishInit.
        // Otherwise the model is marked as initializing before startInit runs.
        override fun onReady() {
            if (readingModel.isInitialized()) {
                finishInit()
            } else {
                log("init begin")
                readingModel.setInitializing(true)
                startInit()
            }
        }

        fun onCancel() {
            cancelInit()
        }

        fun onComplete() {
            finishInit()
        }
    }

    /**
     * A granted permission opens the local book list; a denial shows a toast and changes nothing
     * else.
     */
    private fun requestStoragePermission() {
        requestPermission(REQUEST_MANAGE_STORAGE_CODE, object : BaseActivity.PermissionCallback {
            override fun onResult(requestCode: Int, granted: Boolean) {
                if (granted) {
                    openLocalBooks()
                } else {
                    ToastHelper.showToast(this@ReadingActivity, 2131886886)
                }
            }
        })
    }

    private fun onCloseClick(view: View) {
        closeReading()
    }

    /**
     * An empty source is reported before the voice-enabled check, so it is handled even while
     * voice is off. A non-empty source with voice disabled returns silently. Playback speed comes
     * from the model with pitch fixed at 1.0, and playWhenReady starts audio once prepare
     * finishes. exoPlayer is a notNull delegate, so reading it before it is assigned throws
     * IllegalStateException.
     */
    private fun playVoice(source: String) {
        if (source.isEmpty()) {
            onVoiceSourceEmpty()
            return
        }
        if (!readingModel.isVoiceEnabled()) {
            return
        }
        val dataSourceFactory = DefaultDataSource.Factory(this)
        val mediaItem = MediaItem.fromUri(Uri.parse(source))
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        val player = exoPlayer
        player.setMediaSource(mediaSource)
        player.playbackParameters = PlaybackParameters(readingModel.getVoiceSpeed(), 1.0f)
        player.prepare()
        player.playWhenReady = true
    }

    private fun refreshBookLists(bookUrl: String) {
        catalogAdapter.getBookmarkFragment().refreshBookmarks(bookUrl)
        bookshelfAdapter.getBookshelfFragment().reloadBooks()
    }

    /**
     * Slides the menu down by fraction times its height. With a height of 400, a fraction of 0.5
     * gives a translationY of 200. The panel is hidden and the flags are cleared only on the final
     * frame, where the fraction is exactly 1.0.
     */
    private fun onSettingHideUpdate(animator: ValueAnimator) {
        binding.llMenu.translationY = animator.animatedFraction * binding.llMenu.height
        if (animator.animatedFraction == 1.0f) {
            binding.rlMenu.visibility = View.INVISIBLE
            readingModel.setSettingAnimating(false)
            readingModel.setSettingShowing(false)
            settingFragment.onPanelHidden()
            updateSettingState(false)
            refreshReadingView()
        }
    }

    private fun requestStoragePermissionForIntent(intent: Intent) {
        requestPermission(REQUEST_MANAGE_STORAGE_CODE, object : BaseActivity.PermissionCallback {
            override fun onResult(requestCode: Int, granted: Boolean) {
                if (granted) {
                    openFileFromIntent(intent)
                } else {
                    ToastHelper.showToast(this@ReadingActivity, 2131886886)
                }
            }
        })
    }

    private fun onChapterNavClick(view: View) {
        // Chapter navigation runs only while the page state is below 3.
        if (readingModel.getPageState() < 3) {
            navigateChapter(1, null)
        }
    }

    private fun loadChapterPages(chapter: Chapter, position: Int = 0) {
        // A web book's pages only belong to the list when it is the same book
        if (readingModel.getFileIndex() == 0 && readingModel.getChapters().isNotEmpty()
            && readingModel.getChapters()[0].bookUrl != chapter.bookUrl
        ) {
            return
        }
        // Pagination measures text with a copy of tvMeasure's paint and uses its bottom as the
        // page height limit. The pages are shown only in the callback, so tvMeasure must already
        // be laid out.
        readingModel.paginateChapter(chapter, TextPaint(binding.tvMeasure.paint), binding.tvMeasure.bottom) { list: List<ChapterItem> ->
            showChapters(list, readingModel.getCurrentPosition(), position)
        }
    }

    /**
     * The progress string is fileType, filePath, pageBegin and the model's extra value, in that
     * order. Anything that parses this string depends on that order.
     */
    private fun saveTxtProgress(item: TxtChapterItem) {
        val bookUrl = item.bookUrl
        // Fields are joined with "###"
        val progress = item.fileType + "###" + item.filePath + "###" + item.pageBegin + "###" + readingModel.getProgressExtra()
        // The fallback title is the page text trimmed, limited to 30 characters by UrlUtils, with
        // CRLF pairs removed.
        var title = UrlUtils.limitLength(item.linesToContent().trim().toString(), 30).replace("\r\n", "")
        if (catalogAdapter.getCatalogFragment().hasTxtCatalog()) {
            val currentItem = binding.vpTxt.currentItem
            // The catalog title replaces the fallback only when the pager's current item is a
            // valid page index and the match has a non-empty title.
            if (currentItem >= 0 && currentItem < readingModel.getTxtPages().size) {
                val page = readingModel.getTxtPages()[currentItem]
                val catalogItem = catalogAdapter.getCatalogFragment().findCatalogItem(readingModel.getFileIndex(), page.pageBegin, 0)
                if (catalogItem != null && catalogItem.title.isNotEmpty()) {
                    title = catalogItem.title
                }
            }
        }
        val info = item.bookName + "###" + title
        // After the save reports back, the history list reload is posted 300 ms later rather than
        // run at once.
        dataModel.saveReadingProgress(getUserId(), bookUrl, progress, info) { _: Int ->
            getMainHandler().postDelayed({
                bookshelfAdapter.getHistoryFragment().reloadHistory()
            }, 300L)
        }
    }

    private fun onSettingShowUpdate(animator: ValueAnimator) {
        // This mirrors the hide animation: the offset shrinks from full height to zero. The
        // showing flag is set only once the fraction reaches 1.0.
        binding.llMenu.translationY = (1 - animator.animatedFraction) * binding.llMenu.height
        if (animator.animatedFraction == 1.0f) {
            readingModel.setSettingAnimating(false)
            readingModel.setSettingShowing(true)
        }
    }

    private fun openThirdPartyFile(intent: Intent) {
        log("go third")
        // On API 30 and above without all-files access, a popup asks first. Confirming requests
        // manage-storage with code 10060, and cancelling does nothing. Every other case goes
        // straight to the normal runtime permission request.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                a_2.a_3(this)
                    .j(false)
                    .k(false)
                    .e(AllFilePermissionView(this).setCallbacks(
                        { onAllFilePermissionConfirm(intent) },
                        { onAllFilePermissionCancel() }
                    ))
                    .W()
            } else {
                requestStoragePermissionForIntent(intent)
            }
        } else {
            requestStoragePermissionForIntent(intent)
        }
    }

    private fun onChapterJumpClick(view: View) {
        navigateChapter(3, null)
    }

    private fun onAllFilePermissionConfirm(intent: Intent) {
        requestManageStorage(10060, ManageStorageCallback(this, intent))
    }

    private fun onClickShowCatalog(view: View) {
        showMenu(false)
        showCatalog(true)
    }

    private fun handleIntent(intent: Intent?) {
        log("intent process begin")
        if (intent == null) {
            log("go bookshelf")
            goBookshelf()
        } else if (intent.action == "android.intent.action.VIEW") {
            openThirdPartyFile(intent)
        } else {
            val data = intent.data
            if (data != null && data.scheme != null && data.scheme == "file") {
                openThirdPartyFile(intent)
                return
            }
            val component = intent.component
            if (component != null && component.className == ReadingActivity::class.java.name
                && readingModel.getVoiceState() == 2
            ) {
                log("init voice return")
                return
            }
            val forceClear = intent.getBooleanExtra(JUMP_FORCE_CLEAR, false)
            if (forceClear) {
                log("go chapter")
                switchMode(true, true)
                log("fetching  content")
                val chapterUrl = intent.getStringExtra(JUMP_CHAPTER) ?: ""
                // A "FILE###" url opens a local file chapter with the book url extra. A url
                // without an http or https scheme shows the error view. Anything else loads as a
                // web chapter.
                if (chapterUrl.startsWith("FILE###")) {
                    openFileChapter(chapterUrl, intent.getStringExtra(JUMP_CHAPTER_URL) ?: "")
                } else if (!chapterUrl.startsWith("http://") && !chapterUrl.startsWith("https://")) {
                    log("show  error")
                    showError(true)
                } else {
                    log("show  content")
                    loadWebChapter(chapterUrl, "")
                }
            } else {
                log("go bookshelf")
                goBookshelf()
            }
        }
    }

    /**
     * Only animatedFraction is read in the update listeners, so the float value passed to ofFloat
     * does not shape the motion. Both directions run for 200 ms with an accelerate-decelerate
     * curve.
     */
    private fun animateVoiceMenu(show: Boolean) {
        if (!show) {
            val animator = ValueAnimator.ofFloat(100.0f)
            animator.duration = 200L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { onVoiceMenuHideUpdate(it) }
            animator.start()
        } else {
            // The voice menu is made visible, and the floating playing indicator is hidden, before
            // the menu slides up.
            binding.rlVoiceMenu.visibility = View.VISIBLE
            binding.llFloatVoicePlaying.visibility = View.GONE
            val animator = ValueAnimator.ofFloat(100.0f)
            animator.duration = 200L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { onVoiceMenuShowUpdate(it) }
            animator.start()
        }
    }

    private fun onAllFilePermissionCancel() {}

    private fun onSettingClick(view: View) {
        showMenu(false)
        showSettingPanel()
    }

    /**
     * The catalog's current book, when present, supplies the url and title; otherwise both come
     * from the chapter. The result is observed as LiveData, so handleBookQuery can run again
     * whenever the stored book changes while this activity is active.
     */
    private fun queryBook(chapter: ChapterItem, notice: Boolean = false) {
        var bookFound: Book? = catalogAdapter.getCatalogFragment().getCurrentBook()
        val bookUrl = bookFound?.url ?: chapter.bookUrl
        val bookTitle = bookFound?.title ?: chapter.title
        dataModel.getBook(getUserId(), bookUrl).observeLiveData(this) { book ->
            handleBookQuery(bookFound, bookUrl, bookTitle, chapter, notice, book)
        }
    }

    /**
     * On the last frame the floating indicator is shown, then hidden again unless the voice state
     * is 2. As a result it stays visible only while that state holds.
     */
    private fun onVoiceMenuHideUpdate(animator: ValueAnimator) {
        binding.llVoiceMenu.translationY = animator.animatedFraction * binding.llVoiceMenu.height
        if (animator.animatedFraction == 1.0f) {
            binding.rlVoiceMenu.visibility = View.INVISIBLE
            binding.llFloatVoicePlaying.visibility = View.VISIBLE
            if (readingModel.getVoiceState() != 2) {
                binding.llFloatVoicePlaying.visibility = View.GONE
            }
        }
    }

    /**
     * The list is cleared and the adapter notified before the chapter info is rebuilt, so the info
     * reflects the empty list. The index is reset to 0 last.
     */
    private fun clearChapters() {
        AppLogger.instance.e("clear chapters")
        readingModel.getChapters().clear()
        adapter.notifyDataSetChanged()
        updateChapterInfo()
        readingModel.setChapterIndex(0)
    }

    private fun onClickDarkMode(view: View?) {
        // Toggles between modes 1 and 0 and pairs each with a chapter background: 6 for mode 1 and
        // 1 for mode 0. Both values are written to MMKV before the setting panel and theme are
        // updated, so they persist across launches.
        val mode = if (!isDarkMode()) 1 else 0
        MMKV.defaultMMKV().putInt("reading_dark_mode", mode)
        MMKV.defaultMMKV().putInt("chapter_bg", if (mode == 1) 6 else 1)
        settingFragment.updateDarkMode(mode)
        applyTheme()
    }

    private fun onVoiceMenuShowUpdate(animator: ValueAnimator) {
        binding.llVoiceMenu.translationY = (1 - animator.animatedFraction) * binding.llVoiceMenu.height
    }

    /**
     * Follows the same order as clearChapters, but for the epub list and its adapter.
     */
    private fun clearEpubChapters() {
        AppLogger.instance.e("clear epub chapters")
        readingModel.getEpubChapters().clear()
        adapterEpub.notifyDataSetChanged()
        updateChapterInfo()
        readingModel.setChapterIndex(0)
    }

    /**
     * Blanks the title, content and url, clears the pages and sets the load state to 0 before
     * switching mode. The init argument is passed through to switchMode unchanged.
     */
    private fun resetContent(init: Boolean) {
        readingModel.setChapterTitle("")
        readingModel.setChapterContent("")
        readingModel.setChapterUrl("")
        clearPageContent()
        setLoadState(0)
        switchMode(false, init)
    }
}
