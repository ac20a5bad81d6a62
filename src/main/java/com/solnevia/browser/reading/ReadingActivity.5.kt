/*
 * Hosts the book reader: it pages through web-novel, TXT or EPUB chapters, reads them aloud
 * sentence by sentence with highlighting, and keeps local book, bookmark and history records in
 * line with synced and redirected data. The book type from readingModel (1 TXT, 2 EPUB, anything
 * else web) picks which chapter list and adapter each step uses. Read-aloud runs in a fixed order:
 * toggleVoiceReading records the pager position as the speech chapter, startSpeech splits that
 * chapter into SpeechItems, and speakNextItem advances through them one index at a time until the
 * last item moves the reader to the next chapter.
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
import androidx.media3.common.util.UnstableApi
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeWith
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.parcelable.SpeechItem
import com.solnevia.browser.widgets.AlignTextView
import com.tencent.mmkv.MMKV
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils
import logging.Logger
import speech.ReaderHost
import app.util3.ToastUtils as ToastHelper
import app.util3.UrlUtils

/**
 * 阅读页面
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {

    /**
     * Entry point used by other screens to open the reader.
     */
    companion object {
        /**
         * The three extras are written under fixed keys ("jump_force_clear", "jump_chapter_url",
         * "jump_book_url"), so whatever reads them must use the same strings.
         * FLAG_ACTIVITY_NEW_TASK starts the reader in a new task.
         */
        fun start(activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String) {
            val intent = Intent(activity, ReadingActivity::class.java)
            intent.putExtra("jump_force_clear", goChapter)
            intent.putExtra("jump_chapter_url", chapterUrl)
            intent.putExtra("jump_book_url", bookUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            // The custom enter and exit animations are applied only on API 30 (Android R) and
            // below. Newer releases keep the default transition.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(2130772035, 2130772031)
            }
        }
    }

    /**
     * lateinit with no assignment in this file, so reading it before it is set throws
     * UninitializedPropertyAccessException. stopSpeechService depends on it for TXT books.
     */
    private lateinit var catalogAdapter: ReadingCatalogAdapter

    /**
     * 初始化章节列表
     * 设置章节适配器
     */
    private fun initChapterList() {
        chapterAdapter = ChapterAdapter(isDarkMode(), readingModel.chapterItems(), adModel)
        // A child click reaches the listener below only if its view id is registered here. A new
        // button in the chapter layout must be added to this list as well.
        chapterAdapter.addChildClickViewIds(
            R.id.btn_tts,
            R.id.txt_def,
            R.id.txt_bionic,
            R.id.txt_bionic_def,
            R.id.btn_theme_auto,
            R.id.btn_theme_light,
            R.id.btn_theme_dark,
            R.id.btn_load_chapter,
            R.id.btn_more_chapter,
            R.id.btn_chapter_jump,
            R.id.btn_back_to_catalog
        )
        // Every registered child click is passed, along with its position, to
        // onChapterItemChildClick, so per-button handling for web chapters lives there.
        chapterAdapter.setOnItemChildClickListener { adapter, view, position ->
            onChapterItemChildClick(this, adapter, view, position)
        }
        val chapterRv = binding.chapterPager
        // 翻页方向取自用户设置
        val orientation = MMKV.defaultMMKV().getInt("chapter_orientation", 0)
        chapterRv.orientation = orientation
        chapterRv.adapter = chapterAdapter
        
        // Clears the list only after the adapter is attached, so the pager is bound to the emptied
        // data.
        clearChapters()
        
        // Deferred with post, so resetPager2 runs on a later UI-thread pass, after the adapter
        // swap and clear above have been applied.
        chapterRv.post {
            resetPager2(this)
        }
    }
    
    /**
     * 初始化TXT章节列表
     */
    private fun initTxtChapters() {
        txtChapterAdapter = TxtChapterAdapter(isDarkMode(), readingModel.txtChapterItems(), adModel)
        txtChapterAdapter.addChildClickViewIds(
            R.id.btn_tts,
            R.id.txt_def,
            R.id.txt_bionic,
            R.id.txt_bionic_def
        )
        // Handled inline rather than delegated. Speech maps to menu item 0, default text to 1, and
        // both bionic variants to 2, so either bionic view gives the same result.
        txtChapterAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.btn_tts -> handleMenuItemSelect(0)
                R.id.txt_def -> handleMenuItemSelect(1)
                R.id.txt_bionic, R.id.txt_bionic_def -> handleMenuItemSelect(2)
            }
        }
        
        val chapterRv = binding.chapterPager
        // 翻页方向取自用户设置
        val orientation = MMKV.defaultMMKV().getInt("chapter_orientation", 0)
        chapterRv.orientation = orientation
        chapterRv.adapter = txtChapterAdapter
        
        clearTxtChapters()
        
        // The pager reset is likewise deferred until after the TXT adapter is attached and
        // cleared.
        chapterRv.post {
            chapterRv.reset()
        }
    }

    private fun hideOverlay() {
        binding.overlayView.visibility = View.GONE
    }

    /**
     * 已存在的同类书籍删除并同步删除记录，书籍地址变化时替换地址
     */
    private fun handleExistingBook(chapter: ChapterItem, book: Book, existingBook: Book?) {
        // This runs only for an existing record of type 1. Its row is deleted by id, then a DBook
        // rebuilt from the same fields is passed to onBooksLoaded with status 1, the current date
        // and time, and the original createTime.
        if (existingBook != null && existingBook.type == 1) {
            dataViewModel.deleteBook(existingBook.id)
            onBooksLoaded(listOf(DBook(
                existingBook.type,
                existingBook.title,
                existingBook.url,
                existingBook.cover,
                existingBook.author,
                existingBook.path,
                existingBook.lastTitle,
                1,
                DateTimeUtils.getCurrentDate().toInt(),
                DateTimeUtils.getCurrentTime(),
                existingBook.createTime
            )))
        }
        // This check does not depend on the deletion above. Whenever the chapter's bookUrl differs
        // from the book's url, stored references are moved to the new url.
        if (chapter.bookUrl != book.url) {
            replaceBookUrl(chapter.bookUrl, book.url)
        }
    }

    /**
     * 播放下一个语音项目
     */
    private fun speakNextItem() {
        // The guards stop playback when it is paused, when the list is empty, or when the index is
        // outside -1..lastIndex. -1 is allowed because startSpeech sets it so the first step lands
        // on item 0.
        if (readingModel.isSpeechPaused()) return
        if (readingModel.speechItems().isEmpty()) return
        val lastIndex = readingModel.speechItems().lastIndex
        if (readingModel.getSpeechIndex() !in -1..lastIndex) return
        // At the final sentence the read-aloud moves on to the next chapter. For example, with 3
        // items, index 2 clears the highlights and navigates instead of stepping to a nonexistent
        // index 3.
        if (readingModel.getSpeechIndex() == readingModel.speechItems().lastIndex) {
            clearHighlights()
            navigateNextChapter()
            return
        }
        // The index is advanced before the item is read, so getSpeechIndex always names the
        // sentence now being spoken.
        readingModel.setSpeechIndex(readingModel.getSpeechIndex() + 1)
        val item = readingModel.speechItems()[readingModel.getSpeechIndex()]
        // 高亮当前朗读的句子
        when (readingModel.getBookType()) {
            1 -> {
                // The highlight range is stored on the chapter item and also pushed to its
                // on-screen text view if one exists. When the view has been recycled or was never
                // bound, the stored range is what remains for that chapter.
                val position = readingModel.getSpeechChapter()
                if (position >= 0 && position < readingModel.txtChapterItems().size) {
                    readingModel.txtChapterItems()[readingModel.getSpeechChapter()].setHlStart(item.start)
                    readingModel.txtChapterItems()[readingModel.getSpeechChapter()].setHlEnd(item.end)
                    val view = txtChapterAdapter.getViewByPosition(readingModel.getSpeechChapter(), 2131363924)
                    if (view is AlignTextView) {
                        view.setHighlight(item.start, item.end)
                    }
                }
            }
            2 -> {
                val position = readingModel.getSpeechChapter()
                if (position >= 0 && position < readingModel.epubChapterItems().size) {
                    readingModel.epubChapterItems()[readingModel.getSpeechChapter()].setHlStart(item.start)
                    readingModel.epubChapterItems()[readingModel.getSpeechChapter()].setHlEnd(item.end)
                    val view = epubChapterAdapter.getViewByPosition(readingModel.getSpeechChapter(), 2131363924)
                    if (view is AlignTextView) {
                        view.setHighlight(item.start, item.end)
                    }
                }
            }
            else -> {
                val position = readingModel.getSpeechChapter()
                if (position >= 0 && position < readingModel.chapterItems().size) {
                    readingModel.chapterItems()[readingModel.getSpeechChapter()].setHlStart(item.start)
                    readingModel.chapterItems()[readingModel.getSpeechChapter()].setHlEnd(item.end)
                    val view = chapterAdapter.getViewByPosition(readingModel.getSpeechChapter(), 2131363924)
                    if (view is AlignTextView) {
                        view.setHighlight(item.start, item.end)
                    }
                }
            }
        }
        // 去掉朗读文本中的标签
        val speech = item.speech
            .replace("<p>", "")
            .replace("</p>", "")
            .replace("<P>", "")
            .replace("</P>", "")
            .replace("<DIV>", "")
            .replace("</DIV>", "")
            .replace("<FONT>", "")
            .replace("</FONT>", "")
            .replace("</br>", "")
            .replace("</BR>", "")
        // A sentence that is empty after tag removal is not spoken. Control goes straight back to
        // scheduleVoicePlay.
        if (speech.isEmpty()) {
            scheduleVoicePlay()
        } else {
            val hostApi = ReaderHost.Companion
            // When speak returns false, the user sees a toast, the host is rebound, voice reading
            // is restarted, and the failed text is reported.
            if (!hostApi.getInstance().speak(speech)) {
                ToastHelper.show(this, 2131887012)
                hostApi.bind(this, this)
                startVoiceReading()
                reportVoiceError(speech)
            }
        }
    }
    
    private fun startSpeech(title: String, chapterContent: String) {
        val hostApi = ReaderHost.getInstance()
        // If the speech host is unavailable, this returns silently and leaves the speaking state
        // untouched. toggleVoiceReading is the path that shows a toast for that case.
        if (!hostApi.isAvailable()) {
            return
        }

        if (chapterContent.isEmpty()) return
        readingModel.setSpeaking(true)
        applyControlsVisibility(false)
        readingModel.setVoiceMode(2)
        toggleVoiceMenu(false)
        // 保存标题并设置UI
        readingModel.setSpeechTitle(title)
        if (title.isNotEmpty()) setBookTitle(title)
        readingModel.speechItems().clear()
        // splitSentences returns each sentence paired with its start offset in the chapter text.
        // Ends are inclusive: a 6-character sentence starting at 10 gets end 10 + 6 - 1 = 15, the
        // range later passed to setHighlight.
        val speeches = splitSentences(chapterContent)
        for ((sentence, start) in speeches) {
            val end = start + sentence.length - 1
            readingModel.speechItems().add(SpeechItem(sentence, start, end))
        }
        if (readingModel.speechItems().isEmpty()) return
        // Starting at -1 makes the first speakNextItem call advance to index 0.
        readingModel.setSpeechIndex(-1)
        scheduleVoicePlay()
    }

    private fun stopSpeechService() {
        // 仅TXT模式需要停止
        if (readingModel.getBookType() == 1) {
            // Only TXT books have their player stopped here. Other types leave it running.
            catalogAdapter.getPlayer().stop()
        }
    }

    private fun appendLog(message: String) {
        // The new message is appended after a newline, so the first entry on an empty view starts
        // with a blank line.
        val currentText = binding.logText.text
        binding.logText.text = "$currentText\n$message"
    }

    private fun showAd() {
        adModel.showAd(this)
    }

    private fun toggleVoiceReading() {
        val hostApi = ReaderHost.Companion
        // When the host is unavailable, this shows a toast, starts binding and returns without
        // reading. The user has to trigger reading again once the bind has completed.
        if (!hostApi.getInstance().isAvailable()) {
            ToastHelper.show(this, 2131887013)
            hostApi.bind(this, this)
            return
        }

        AppLogger.getInstance().logEvent("VoiceReading")
        // The visible pager page decides which chapter is read. It is stored as the speech chapter
        // so that later highlighting in speakNextItem targets the same adapter position.
        val currentPosition = binding.chapterPager.currentItem
        when (readingModel.getBookType()) {
            1 -> {
                // 文本流模式（TXT小说）
                if (currentPosition >= 0 && currentPosition < readingModel.txtChapterItems().size) {
                    readingModel.setSpeechChapter(currentPosition)
                    val currentTextItem = readingModel.txtChapterItems()[currentPosition]
                    startSpeech(currentTextItem.bookName, currentTextItem.linesToContent())
                    startTtsService(currentTextItem.bookName, false)
                }
            }
            2 -> {
                // EPUB电子书模式
                if (currentPosition >= 0 && currentPosition < readingModel.epubChapterItems().size) {
                    readingModel.setSpeechChapter(currentPosition)
                    val currentEpubItem = readingModel.epubChapterItems()[currentPosition]
                    startSpeech(currentEpubItem.title, currentEpubItem.linesToContent())
                    startTtsService(currentEpubItem.title, false)
                }
            }
            else -> {
                // 网络小说模式
                if (currentPosition >= 0 && currentPosition < readingModel.chapterItems().size) {
                    readingModel.setSpeechChapter(currentPosition)
                    val currentChapterItem = readingModel.chapterItems()[currentPosition]
                    startSpeech(currentChapterItem.title, currentChapterItem.linesToContent())
                    startTtsService(currentChapterItem.title, false)
                }
            }
        }
    }

    private fun observeSyncData() {
        dataViewModel.syncDownBooks().observe(this) {
            // Each sync observer ignores results while bookUrl is empty. getOrNull yields null on
            // a failed result, so nothing is saved in that case.
            val bookUrl = bookUrl.ifEmpty { return@observe }
            it.getOrNull()?.list?.let { list ->
                for (book in list) {
                    AppLogger.getInstance().log("process book")
                    dataViewModel.saveSyncedBook(this, bookUrl, book)
                }
            }
            // If the reader was waiting for this sync, the flag is cleared before startFromFor
            // runs. A later emission therefore does not restart reading.
            if (readingModel.isWaitingSync()) {
                readingModel.setWaitingSync(false)
                startFromFor(this)
            }
        }
        
        dataViewModel.syncDownBookmarks().observe(this) {
            val bookUrl = bookUrl.ifEmpty { return@observe }
            it.getOrNull()?.list?.let { list ->
                for (bookmark in list) {
                    AppLogger.getInstance().log("process chapter bookmark")
                    dataViewModel.saveSyncedBookmark(this, bookUrl, bookmark)
                }
            }
        }
        
        dataViewModel.syncDownHistories().observe(this) {
            val bookUrl = bookUrl.ifEmpty { return@observe }
            it.getOrNull()?.list?.let { list ->
                for (chapterHistory in list) {
                    AppLogger.getInstance().log("process chapter history")
                    dataViewModel.saveSyncedHistory(this, bookUrl, chapterHistory)
                }
            }
        }
    }

    private fun observeChaptersForRedirect(
        originHost: String,
        redirectHost: String,
        url: String,
        title: String,
        prevUrl: String,
        nextUrl: String,
        catalogUrl: String,
        content: String
    ) {
        // Every stored chapter of this book under the old host is rewritten to the redirect host,
        // then the bookmarks are refreshed and the given chapter is reloaded.
        dataViewModel.getChaptersByHost(bookUrl, originHost).observeWith(this) { list ->
            val bookmarks = ArrayList<DChapterBookmark>()
            if (list.isEmpty().not()) {
                for (existing in list) {
                    // A favorite chapter contributes two bookmark records. This one uses the url
                    // from before rewriting, flag 1 and the current date. The second, added after
                    // the update, uses the rewritten url, flag 0 and the original favTime.
                    if (existing.fav == 1) {
                        bookmarks.add(DChapterBookmark(
                            existing.title,
                            existing.url,
                            existing.bookUrl,
                            1,
                            DateTimeUtils.getCurrentDate().toInt(),
                            DateTimeUtils.getCurrentTime()
                        ))
                    }
                    Logger.log("UPDATEBYREDIRECT - ${existing.url} to $redirectHost")
                    // The reference base comes from the url passed in, not from each stored field.
                    // Every rewritten field is compared against this same base.
                    val originBase = UrlUtils.getBase(url)
                    run { // 替换 url
                        if (existing.url.contains(originHost)) {
                            // replaceFirst changes only the first occurrence of originHost. If the
                            // resulting base differs from the reference base, that base is swapped
                            // back. A blank reference base skips this second step.
                            existing.url = existing.url.replaceFirst(originHost, redirectHost)
                            val newBase = UrlUtils.getBase(existing.url)
                            if (newBase != originBase && originBase.isNotEmpty()) {
                                existing.url = existing.url.replaceFirst(newBase, originBase)
                            }
                        }
                    }
                    run { // 替换 bookUrl
                        if (existing.bookUrl.contains(originHost)) {
                            existing.bookUrl = existing.bookUrl.replaceFirst(originHost, redirectHost)
                            val newBase = UrlUtils.getBase(existing.bookUrl)
                            if (newBase != originBase && originBase.isNotEmpty()) {
                                existing.bookUrl = existing.bookUrl.replaceFirst(newBase, originBase)
                            }
                        }
                    }
                    run { // 替换 prevUrl
                        if (existing.prevUrl.contains(originHost)) {
                            existing.prevUrl = existing.prevUrl.replaceFirst(originHost, redirectHost)
                            val newBase = UrlUtils.getBase(existing.prevUrl)
                            if (newBase != originBase && originBase.isNotEmpty()) {
                                existing.prevUrl = existing.prevUrl.replaceFirst(newBase, originBase)
                            }
                        }
                    }
                    run { // 替换 nextUrl
                        if (existing.nextUrl.contains(originHost)) {
                            existing.nextUrl = existing.nextUrl.replaceFirst(originHost, redirectHost)
                            val newBase = UrlUtils.getBase(existing.nextUrl)
                            if (newBase != originBase && originBase.isNotEmpty()) {
                                existing.nextUrl = existing.nextUrl.replaceFirst(newBase, originBase)
                            }
                        }
                    }
                    // The chapter is written back only after all four url fields have been
                    // rewritten.
                    dataViewModel.updateChapter(existing)
                    if (existing.fav == 1) {
                        bookmarks.add(DChapterBookmark(
                            existing.title,
                            existing.url,
                            existing.bookUrl,
                            0,
                            DateTimeUtils.getDateOf(existing.favTime),
                            existing.favTime
                        ))
                    }
                }
            }
            // The bookmark list is delivered even when empty. Clearing the chapters before
            // loadChapterContent makes the reload start from an empty pager.
            onBookmarksLoaded(bookmarks)
            clearChapters()
            loadChapterContent(url, title, prevUrl, nextUrl, catalogUrl, content)
        }
    }

    /**
     * Declared inner so onReceive can reach the activity's togglePlayPause.
     */
    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            // Any other action, or a null intent, is ignored.
            if (intent.action == "com.solnevia.browser.voice.play_pause") {
                togglePlayPause()
            }
        }
    }

}
