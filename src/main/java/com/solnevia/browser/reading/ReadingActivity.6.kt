/*
 * Drives the reading screen. It starts the activity with a jump request, restarts playback of the
 * chapter under the pager, removes a chapter whose content matches an ad string, and shows the
 * title and percentage for the current page. The reading mode picks the list to work on: mode 1
 * uses txtChapters with txtChapterAdapter, mode 2 uses epubChapters with epubChapterAdapter, and
 * any other mode uses chapters with chapterAdapter, always indexed by vpReading.currentItem. Setup
 * runs from initAds into initUi, and initUi calls initPlayer before it marks the UI ready. The
 * player listener mirrors play state into the icons and the model, and a six-step slider sets the
 * speech speed, which is saved in MMKV.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.annotation.OptIn
import androidx.core.view.isVisible
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import app.util2.Analytics as AppLogger
import bridge.Bridge
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.reading.bookshelf.ReadingSearchFragment
import com.tencent.mmkv.MMKV
import logging.Logger
import org.greenrobot.eventbus.EventBus
import slider.ProgressListener

// This excerpt is part of the reading screen's class. It covers playback
// control, chapter removal and progress display, the click and view setup,
// the player listener and the playback speed slider. The view binding, the
// view models, the player, the chapter adapters and the functions it calls
// are declared in the rest of the class.
@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), Bridge.MessageListener {

    /**
     * Packs the jump request into three extras and starts the reading screen from the calling
     * activity.
     */
    companion object Launcher {
        fun start(activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String) {
            val intent = Intent(activity, ReadingActivity::class.java).apply {
                putExtra("jump_force_clear", goChapter)
                putExtra("jump_chapter_url", chapterUrl)
                putExtra("jump_book_url", bookUrl)
                // Assigning flags replaces any flags set earlier on this intent rather than adding
                // to them.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivity(intent)
            
            // The slide-up transition is only applied up to Android 11 (API 30); on later releases
            // this call is skipped and the system default animation plays.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(R.anim.form_bottom_in, R.anim.form_bottom_out)
            }
        }
    }

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned. catalogAdapter is used by updateProgressDisplay and webFragment by
     * refreshWebContent, so both must be set before those paths run.
     */
    private lateinit var catalogAdapter: ReadingCatalogAdapter
    private lateinit var bookshelfAdapter: BookshelfAdapter
    private lateinit var settingFragment: ReadingSettingFragment
    private lateinit var webFragment: ReadingWebFragment
    private lateinit var searchFragment: ReadingSearchFragment

    /**
     * Inner class, so it can call togglePlayPause on this activity instance.
     */
    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            
            // A null intent or any other action falls through the when and is ignored.
            when (intent?.action) {
                "com.solnevia.browser.voice.play_pause" -> {
                    
                    togglePlayPause()
                }
            }
        }
    }

    /**
     * Restarts reading of the chapter the pager shows. It copies the needed fields out of that
     * chapter, clears the mode's chapter list, then reopens with a trailing 0 argument. The fields
     * must be copied before the clear, because the chapter is looked up through the list that gets
     * emptied.
     */
    private fun playCurrentChapter() {
        when (readingModel.readingMode()) {
            1 -> { // TXT
                // An index outside the list, such as -1 or a size after the list shrank, turns the
                // whole call into a no-op instead of throwing.
                val currentChapter = binding.vpReading.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.txtChapters().size
                ) {
                    val chapter = readingModel.txtChapters()[currentChapter]
                    val name = chapter.filePath
                    val url = chapter.fileType
                    // The TXT branch passes pageBegin where the EPUB branch passes id, so these
                    // two fields fill the same slot in the two open calls.
                    val currentPageNumber = chapter.pageBegin
                    val nextChapterUrl = chapter.bookUrl
                    val position = chapter.bookName
                    clearTxtChapters()
                    openTxtBook(name, currentPageNumber, nextChapterUrl, position, url, 0)
                }
            }
            2 -> { // EPUB
                val currentChapter = binding.vpReading.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.epubChapters().size
                ) {
                    val chapter = readingModel.epubChapters()[currentChapter]
                    val name = chapter.filePath
                    val url = chapter.fileType
                    val currentPageNumber = chapter.id
                    val nextChapterUrl = chapter.bookUrl
                    val position = chapter.bookName
                    clearEpubChapters()
                    openBook(name, currentPageNumber, nextChapterUrl, position, url, 0)
                }
            }
            else -> { // WebRead
                val currentChapter = binding.vpReading.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.chapters().size
                ) {
                    // Web chapters reopen through loadChapter using the chapter URL plus its book
                    // URL, read before clearChapters empties the list.
                    val url = readingModel.chapters()[currentChapter].url
                    val nextChapterUrl = readingModel.chapters()[currentChapter].bookUrl
                    clearChapters()
                    loadChapter(url, 0, nextChapterUrl)
                }
            }
        }
    }

    private fun refreshWebContent() {
        webFragment.refresh()
    }

    /**
     * Leaves reading according to how it was entered. Source 1 finishes with a slide-out, 2 only
     * resets the content and keeps the activity, and 3 sends a NewSiteEvent for the source URL and
     * then finishes. Any other value only toggles the flags. The source is read first and then
     * cleared to 0, so a second call takes no branch. The exiting flag is true only while the
     * branch runs.
     */
    private fun exitReading() {
        val entrySource = readingModel.entrySource()
        readingModel.setEntrySource(0)
        readingModel.setExiting(true)
        when (entrySource) {
            1 -> {
                finish()
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    overridePendingTransition(R.anim.stay, R.anim.form_top_out)
                }
            }
            2 -> {
                resetContent(false)
            }
            3 -> {
                val event = NewSiteEvent(readingModel.sourceUrl())
                EventBus.getDefault().post(event)
                finish()
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    overridePendingTransition(R.anim.stay, R.anim.form_top_out)
                }
            }
        }
        readingModel.setExiting(false)
    }

    // Child clicks on the web chapter list; some views sit one position after their chapter
    private fun onChapterChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            2131362992 -> {
                val size = readingModel.chapters().size
                val index = position - 1
                if (index >= 0 && index < size) {
                    startChapterLoad(2, readingModel.chapters()[index])
                }
            }
            2131362993 -> {
                val size = readingModel.chapters().size
                val index = position - 1
                if (index >= 0 && index < size) {
                    openChapterUrl(readingModel.chapters()[index].url)
                }
            }
            2131362994 -> {
                if (position >= 0 && position < readingModel.chapters().size) {
                    handleChapterItem(position, readingModel.chapters()[position])
                }
            }
            2131362995 -> {
                val size = readingModel.chapters().size
                val index = position - 1
                if (index >= 0 && index < size) {
                    startChapterLoad(3, readingModel.chapters()[index])
                }
            }
            // Only a position equal to lastIndex takes the last-chapter handler; with 10 chapters
            // that is position 9, and every other valid position takes the general handler.
            2131363019 -> {
                if (position >= 0 && position < readingModel.chapters().size) {
                    if (position == readingModel.chapters().lastIndex) {
                        handleLastChapterClick()
                    } else {
                        handleChapterClick()
                    }
                }
            }
            // Resets the chapter to a loading state before fetching again. Content and lines are
            // emptied and loadingStatus is set to 1. The row is redrawn before fetchChapter is
            // called with the chapter and book URLs and a trailing 0.
            2131363020 -> {
                if (position >= 0 && position < readingModel.chapters().size) {
                    val chapter = readingModel.chapters()[position]
                    chapter.content = ""
                    chapter.lines.clear()
                    chapter.loadingStatus = 1
                    chapterAdapter.notifyItemChanged(position)
                    fetchChapter(chapter.url, chapter.bookUrl, 0)
                }
            }
            2131363021 -> {
                if (position >= 0 && position < readingModel.chapters().size) {
                    startChapterLoad(3, readingModel.chapters()[position])
                }
            }
            // These ids need no chapter and map straight to menu indices; the last two ids share
            // index 2.
            2131363078 -> handleMenuItemSelect(0)
            2131363079 -> handleMenuItemSelect(1)
            2131363080, 2131363081 -> handleMenuItemSelect(2)
        }
    }

    /**
     * Builds the screen in a fixed order between two debug log lines. The UI-ready flag is set
     * only after every setup call has returned. The test-page measurement with loadCallback comes
     * last, after that flag.
     */
    private fun initUi() {
        appendLog("init UI begin")
        // The close button only hides the debug scroll view; its contents stay as they are.
        binding.btnCloseDebug.setOnClickListener { binding.svDebug.isVisible = false }

        initWindow()

        initCatalog()

        initBookshelf()

        initReadingDefaults()

        showSearchFragment()

        showImportFragment()

        bindClickListeners3()

        bindClickListeners()

        bindFloatButtons()

        initPlayer()

        bindClickListeners2()

        showWebFragment()

        setupPageListener()

        observeSyncData()

        observeReports()
        appendLog("init UI end")
        readingModel.setUiReady(true)
        measureTestPage(loadCallback)
    }

    /**
     * Finds the first chapter in the active mode's list whose content equals adContent exactly,
     * removes it, and tells the matching adapter that one row is gone. The targetPos == -1 check
     * keeps the first match even though the loop runs to the end. If nothing matches, no list or
     * adapter changes, but adModel.onAdRemoved is still called.
     */
    private fun removeAdChapter(adContent: String) {
        var targetPos = -1
        when (readingModel.readingMode()) {
            1 -> {
                for ((index, chapter) in readingModel.txtChapters().withIndex()) {
                    if (targetPos == -1 && chapter.content == adContent) {
                        targetPos = index
                    }
                }
                if (targetPos != -1) {
                    AppLogger.getInstance().e("removeAd - txt ad at $targetPos")
                    readingModel.txtChapters().removeAt(targetPos)
                    // notifyItemRemoved comes after removeAt, so the adapter's count already
                    // matches the shorter list when it is told.
                    txtChapterAdapter.notifyItemRemoved(targetPos)
                }
            }
            2 -> {
                for ((index, chapter) in readingModel.epubChapters().withIndex()) {
                    if (targetPos == -1 && chapter.content == adContent) {
                        targetPos = index
                    }
                }
                if (targetPos != -1) {
                    AppLogger.getInstance().e("removeAd - epub ad at $targetPos")
                    readingModel.epubChapters().removeAt(targetPos)
                    epubChapterAdapter.notifyItemRemoved(targetPos)
                }
            }
            else -> {
                for ((index, chapter) in readingModel.chapters().withIndex()) {
                    if (targetPos == -1 && chapter.content == adContent) {
                        targetPos = index
                    }
                }
                if (targetPos != -1) {
                    AppLogger.getInstance().e("removeAd - ad at $targetPos")
                    readingModel.chapters().removeAt(targetPos)
                    chapterAdapter.notifyItemRemoved(targetPos)
                }
            }
        }
        adModel.onAdRemoved(adContent)
    }

    /**
     * Refreshes the title, percentage text and seek bar for the page under the pager. An ad page,
     * whose content starts with the SOLNEVIA_AD_URL_PREFIX: marker, gets a blank title and
     * percentage. In every mode the secure-window flag is set exactly when the page is an ad.
     */
    private fun updateProgressDisplay() {
        when (readingModel.readingMode()) {
            1 -> { // TXT
                val currentChapter = binding.vpReading.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.txtChapters().size
                ) {
                    val textChapter = readingModel.txtChapters()[currentChapter]
                    if (textChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                        setBookTitle("")
                        binding.tvProgress.text = ""
                    } else {
                        // TXT progress is looked up by pageBegin against txtTotal(), in the same
                        // book-type space as readingMode().
                        val progress = catalogAdapter.catalogHelper().findProgress(
                            bookType = readingModel.readingMode(),
                            chapterIndex = textChapter.pageBegin,
                            totalChapters = readingModel.txtTotal()
                        )
                        // A null result leaves the previous title, text and seek bar untouched. An
                        // empty title keeps the old title, while the percentage and seek bar still
                        // update.
                        if (progress != null) {
                            if (progress.title.isNotEmpty()) {
                                setBookTitle(progress.title)
                            }
                            binding.tvProgress.text = progress.percent
                            binding.sbProgress.progress = progress.progress
                        }
                    }
                    // This runs for every page, ad or not, so moving off an ad page passes false
                    // and turns the flag back off.
                    setSecureWindow(textChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:"))
                }
            }
            2 -> { // EPUB
                val currentChapter = binding.vpReading.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.epubChapters().size
                ) {
                    val textChapter = readingModel.epubChapters()[currentChapter]
                    if (textChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                        setBookTitle("")
                        binding.tvProgress.text = ""
                    } else {
                        // EPUB progress uses the chapter id as the index and the size of
                        // epubCatalog() as the total, unlike the TXT branch.
                        val progress = catalogAdapter.catalogHelper().findProgress(
                            bookType = readingModel.readingMode(),
                            chapterIndex = textChapter.id,
                            totalChapters = readingModel.epubCatalog().size
                        )
                        if (progress != null) {
                            if (progress.title.isNotEmpty()) {
                                setBookTitle(progress.title)
                            }
                            binding.tvProgress.text = progress.percent
                            binding.sbProgress.progress = progress.progress
                        }
                    }
                    setSecureWindow(textChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:"))
                }
            }
            else -> {
                val currentChapter = binding.vpReading.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.chapters().size
                ) {
                    val chapter = readingModel.chapters()[currentChapter]
                    if (chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                        setBookTitle("")
                        binding.tvProgress.text = ""
                    }  else {
                        // Web chapters show their own title and an empty percentage, and never
                        // move sbProgress here.
                        setBookTitle(chapter.title)
                        binding.tvProgress.text = ""
                    }
                    setSecureWindow(chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:"))
                }
            }
        }
    }

    /**
     * Hides the ad container and initialises the ad model with this activity before building the
     * UI, so initUi always runs after adModel.init.
     */
    private fun initAds() {
        binding.adsFl.isVisible = false

        adModel.init(this)


        initUi()
    }
    
    /**
     * Attaches exoPlayer to the player view, registers the playback listener, wires the playback
     * buttons, and restores the saved speech speed onto the speed slider.
     */
    private fun initPlayer() {
        binding.playerView.player = exoPlayer
        // exo 通知监听
        exoPlayer.addListener(
            object : Player.Listener {

                // The icons follow playWhenReady rather than the playback state, so they switch as
                // soon as play or pause is requested, even before playback actually starts.
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    if (playWhenReady) {
                        binding.ivPlay.setImageResource(R.drawable.ic_pause)
                        binding.ivVoice.setImageResource(R.drawable.ic_play_fast)
                    } else if (!playWhenReady) {
                        binding.ivPlay.setImageResource(R.drawable.ic_play)
                        binding.ivVoice.setImageResource(R.drawable.ic_play)
                    }
                }

                // Every state is stored in the model, and reaching STATE_ENDED chains straight
                // into the next chapter so listening continues without a tap.
                override fun onPlaybackStateChanged(state: Int) {
                    readingModel.setPlaybackState(state)
                    if (state == Player.STATE_ENDED) {
                        playNextChapter()
                    }
                }

                // Any player error stops auto scroll; the error is not retried here.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    stopAutoScrollFromActivity()
                }
            }
        )

        binding.ivOpenWeb.setOnClickListener { onOpenWebClick(it) }

        binding.ivCatalog.setOnClickListener { onCatalogClick(it) }
        binding.ivPlay.setOnClickListener { onPlayClick(it) }
        binding.ivPrevious.setOnClickListener { onPreviousClick(it) }
        binding.ivNext.setOnClickListener { onNextClick(it) }


        // Both callbacks handle a user move the same way. The step is saved under
        // speech_voice_speed, mapped to a speed, stored in the model, shown on the thumb and
        // applied to exoPlayer. When fromUser is false they only log.
        binding.sbSpeed.setProgressListener(object : ProgressListener {
            override fun onProgressChanging(progress: Int, fromUser: Boolean) {
                Logger.log("onChanging - $progress, $fromUser")
                if (fromUser) {
                    MMKV.k().putInt("speech_voice_speed", progress)

                    // Steps 0 to 5 run from 0.75 to 2.0 in 0.25 increments, and any other value
                    // falls back to 1.0 and the label 1.0x. Example: progress 3 gives 1.50f and
                    // the label 1.5x.
                    val speed = when (progress) {
                        0 -> 0.75f
                        1 -> 1.00f
                        2 -> 1.25f
                        3 -> 1.50f
                        4 -> 1.75f
                        5 -> 2.00f
                        else -> 1.00f
                    }
                    readingModel.setVoiceSpeed(speed)
                    val spd = when (progress) {
                        0 -> "0.75x"
                        1 -> "1.0x"
                        2 -> "1.25x"
                        3 -> "1.5x"
                        4 -> "1.75x"
                        5 -> "2.0x"
                        else -> "1.0x"
                    }
                    binding.sbSpeed.setThumbText(spd)
                    // The speed is read back from the model instead of the local value, so the
                    // player gets whatever setVoiceSpeed stored.
                    exoPlayer.setPlaybackSpeed(readingModel.voiceSpeed())
                }
            }

            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                Logger.log("onChanged - $progress, $fromUser")
                if (fromUser) {
                    MMKV.k().putInt("speech_voice_speed", progress)

                    // Same mapping as the changing callback, so a drag and its final release leave
                    // the same stored speed and label.
                    val speed = when (progress) {
                        0 -> 0.75f
                        1 -> 1.00f
                        2 -> 1.25f
                        3 -> 1.50f
                        4 -> 1.75f
                        5 -> 2.00f
                        else -> 1.00f
                    }
                    readingModel.setVoiceSpeed(speed)
                    val spd = when (progress) {
                        0 -> "0.75x"
                        1 -> "1.0x"
                        2 -> "1.25x"
                        3 -> "1.5x"
                        4 -> "1.75x"
                        5 -> "2.0x"
                        else -> "1.0x"
                    }
                    binding.sbSpeed.setThumbText(spd)
                    exoPlayer.setPlaybackSpeed(readingModel.voiceSpeed())
                }
            }
        })
        // With nothing saved the step defaults to 2, which gives 1.25f in the model and the label
        // 1.25x.
        val progress = MMKV.k().getInt("speech_voice_speed", 2)
        val speed = when (progress) {
            0 -> 0.75f
            1 -> 1.00f
            2 -> 1.25f
            3 -> 1.50f
            4 -> 1.75f
            5 -> 2.00f
            else -> 1.00f
        }
        readingModel.setVoiceSpeed(speed)

        binding.sbSpeed.setThumbText(
            when (progress) {
                0 -> "0.75x"
                1 -> "1.0x"
                2 -> "1.25x"
                3 -> "1.5x"
                4 -> "1.75x"
                5 -> "2.0x"
                else -> "1.0x"
            }
        )
        // The thumb text is set before setProgress. If setProgress fires the listener with
        // fromUser false, only the log line runs and MMKV is not written again.
        binding.sbSpeed.setProgress(progress)
    }


}
