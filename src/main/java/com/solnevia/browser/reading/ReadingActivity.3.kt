/*
 * Runs a paged reading screen whose chapter list is chosen by the model's reading type: 1 reads
 * the txt list, 2 the epub list, and any other value the plain chapter list. A page-change
 * listener keeps the model's position, scrolling flag and last position current. On each page
 * change it handles the new chapter, reports an ad page that was just left, and either shows the
 * menu near the start or prefetches near the end. Other methods switch chapters or leave reading
 * based on the page code, resolve stored books through LiveData queries, log report results, snap
 * the control bars in or out, and split text into sentences with their offsets.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.view.marginEnd
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeData
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.parcelable.CatalogProgress
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.reading.bookshelf.ReadingSearchFragment
import com.solnevia.browser.widgets.recyclerview.LgRecyclerView
import reader.ReaderHost
import logging.LogTagProvider as DeviceFlags
import app.util3.UrlUtils
import logging.Logger
import kotlin.jvm.internal.Ref
import app.util2.Analytics as AppLogger

@SuppressLint("SetJavaScriptEnabled")
@androidx.annotation.OptIn(androidx.media3.common.util.UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {

    private var searchFragment: ReadingSearchFragment
    private val adModel: Lazy<*>

    companion object Launcher {
        // Builds an intent carrying the force-clear flag and the chapter and book URLs as extras,
        // and starts it as a new task, so the caller's activity can be any activity.
        fun start2(activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String) {
            val intent = Intent(activity, ReadingActivity::class.java)
            intent.putExtra("jump_force_clear", goChapter)
            intent.putExtra("jump_chapter_url", chapterUrl)
            intent.putExtra("jump_book_url", bookUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)

            // overridePendingTransition takes an enter and an exit animation resource, and it is
            // applied only up to API level R; newer releases keep the default transition.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activity.overridePendingTransition(2130772035, 2130772031)
            }
        }
    }

    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or any other action is ignored, so only the exact play/pause action
            // string toggles playback.
            intent?.let { pIntent ->
                if (pIntent.action == "com.solnevia.browser.voice.play_pause") {
                    togglePlayPause()
                }
            }
        }
    }

    /**
     * Registers the pager listener that keeps the model's scroll state and positions in step with
     * what the user sees; it must be set up before paging starts, or the last position used for ad
     * reporting and prefetch is never recorded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupPageListener() {
        binding.readingPager.addOnPageChangeListener(object : LgRecyclerView.OnPageChangeListener {
            // The three states are idle (0), dragging (1) and settling (2). Idle clears the
            // scrolling flag only when it is set, so repeated idle callbacks do not write or log
            // again. Both dragging and settling stop auto-scroll, so any manual movement cancels
            // it.
            override fun onPageScrollStateChanged(state: Int) {
                // state 是滑动的3个状态 空闲、滑动和定住
                when (state) {
                    0 -> {
                        if (readingModel.isScrolling()) {
                            Logger.log("SCROLLSTATE: idle")
                            readingModel.setScrolling(false)
                        }
                    }
                    1 -> {
                        Logger.log("SCROLLSTATE: dragging")
                        readingModel.setScrolling(true)
                        stopAutoScrollFromIntent(this@ReadingActivity)
                    }
                    2 -> {
                        Logger.log("SCROLLSTATE: settling")
                        readingModel.setScrolling(true)
                        stopAutoScrollFromIntent(this@ReadingActivity)
                    }
                }
            }

            // Order matters here: the model's position and zero offset are stored before the
            // chapter reload and view refresh read them. The last position is written only at the
            // very end, because every branch below compares the new page against the page that was
            // just left.
            override fun onPageSelected(position: Int) {
                readingModel.setCurrentPosition(position)
                readingModel.setPageOffset(0)

                reloadChapter(this@ReadingActivity)

                refreshPageViews(this@ReadingActivity)

                // 新页面不是广告页时，按阅读类型处理章节
                when (readingModel.getReadingType()) {
                    1 -> {
                        if (position >= 0 && position < readingModel.getTxtChapters().size) {
                            val chapter = readingModel.getTxtChapters()[position]
                            // Pages whose content starts with the ad URL prefix are ad pages; they
                            // get no chapter handling here and are dealt with only when the user
                            // leaves them.
                            if (!chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                handleTxtChapter(this@ReadingActivity, chapter)
                            }
                        }
                    }
                    2 -> {
                        if (position >= 0 && position < readingModel.getEpubChapters().size) {
                            val chapter = readingModel.getEpubChapters()[position]
                            if (!chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                handleEpubChapter(this@ReadingActivity, chapter)
                            }
                        }
                    }
                    else -> {
                        if (position >= 0 && position < readingModel.getChapters().size) {
                            val chapter = readingModel.getChapters()[position]
                            if (!chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                handleChapterItem(this@ReadingActivity, chapter)
                            }
                        }
                    }
                }

                // --- 处理旧页面的图文进入/退出 ---
                val lastPos = readingModel.getLastPosition()
                // When the same page is selected again, the ad report and the menu or prefetch
                // logic are skipped. An out-of-range last position, such as one from before any
                // page was shown, fails the bounds checks and reports nothing.
                if (lastPos != position) {
                    // 1. 统一处理广告页记录逻辑 (根据模式取对应列表的 `chapter`)
                    when (readingModel.getReadingType()) {
                        // The chapter just left is taken from the list that matches the reading
                        // type; if it was an ad page, its full content string is passed to
                        // handleAdUrl.
                        1 -> {
                            if (lastPos >= 0 && lastPos < readingModel.getTxtChapters().size) {
                                val oldChapter = readingModel.getTxtChapters()[lastPos]
                                if (oldChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                    handleAdUrl(this@ReadingActivity, oldChapter.content)
                                }
                            }
                        }
                        2 -> {
                            if (lastPos >= 0 && lastPos < readingModel.getEpubChapters().size) {
                                val oldChapter = readingModel.getEpubChapters()[lastPos]
                                if (oldChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                    handleAdUrl(this@ReadingActivity, oldChapter.content)
                                }
                            }
                        }
                        else -> {
                            if (lastPos >= 0 && lastPos < readingModel.getChapters().size) {
                                val oldChapter = readingModel.getChapters()[lastPos]
                                if (oldChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                    handleAdUrl(this@ReadingActivity, oldChapter.content)
                                }
                            }
                        }
                    }

                    // 2. 统一处理菜单显示/预获取逻辑
                    when (readingModel.getReadingType()) {
                        // Txt mode uses plain index thresholds with a 100 ms delay. Example with
                        // 10 chapters: moving back to position 1 (less than 2) shows the menu;
                        // moving forward to position 8 (more than 10 - 3 = 7) prefetches.
                        1 -> {
                            if (lastPos > position) {
                                // 上滑...
                                if (position < 2) {
                                    handler.postDelayed({
                                        invokeShowMenu(this@ReadingActivity)
                                    }, 100)
                                }
                            } else {
                                // 下滑...
                                if (position > readingModel.getTxtChapters().size - 3) {
                                    handler.postDelayed({
                                        prefetchChapters(this@ReadingActivity)
                                    }, 100)
                                }
                            }
                        }
                        // Epub mode compares the chapter id with the id of the first or last list
                        // entry rather than using index thresholds, and waits 300 ms. Only
                        // reaching the very first item shows the menu, and only reaching the very
                        // last item prefetches.
                        2 -> {
                            // 静态EPUB模式
                            if (lastPos > position) {
                                // 上滑...
                                if (position >= 0 && position < readingModel.getEpubChapters().size) {
                                    val item = readingModel.getEpubChapters()[position]
                                    if (item.id == readingModel.getEpubChapters().first().id) {
                                        handler.postDelayed({
                                            invokeShowMenu(this@ReadingActivity)
                                        }, 300)
                                    }
                                }
                            } else {
                                // 下滑...
                                if (position >= 0 && position < readingModel.getEpubChapters().size) {
                                    val item = readingModel.getEpubChapters()[position]
                                    if (item.id == readingModel.getEpubChapters().last().id) {
                                        handler.postDelayed({
                                            prefetchChapters(this@ReadingActivity)
                                        }, 300)
                                    }
                                }
                            }
                        }
                        else -> {
                            if (lastPos > position) {
                                // 上滑...
                                if (position >= 0 && position < readingModel.getChapters().size) {
                                    val currentChapter = readingModel.getChapters()[position]
                                    // The other reading types match the first or last chapter by
                                    // URL instead of id. Two entries sharing a URL would therefore
                                    // both count as the first or the last chapter.
                                    if (currentChapter.url == readingModel.getChapters().first().url) {
                                        handler.postDelayed({
                                            invokeShowMenu(this@ReadingActivity)
                                        }, 300)
                                    }
                                }
                            } else {
                                // 下滑...
                                if (position >= 0 && position < readingModel.getChapters().size) {
                                    val currentChapter = readingModel.getChapters()[position]
                                    if (currentChapter.url == readingModel.getChapters().last().url) {
                                        handler.postDelayed({
                                            prefetchChapters(this@ReadingActivity)
                                        }, 300)
                                    }
                                }
                            }
                        }
                    }
                }

                readingModel.setLastPosition(position)
            }
        })
    }

    /**
     * For type 0, stored as the jump type, the web content is refreshed; for type 1, speech is
     * stopped. The exit URL is then cleared and the page code decides what happens: 1 always
     * exits, while 2 and 3 try to continue with a chapter only in reading type 0. Any other page
     * code changes only the state.
     */
    private fun startChapterLoad(type: Int, currentChapter: ChapterItem?) {
        // 1. 更新状态
        when (readingModel.getReadingType()) {
            0 -> refreshWebContent()
            1 -> stopSpeechService()
        }

        readingModel.setJumpType(type)
        readingModel.setExitUrl("")

        when (readingModel.getPageCode()) {
            1 -> {
                exitReading()
            }
            2 -> {
                when (readingModel.getReadingType()) {
                    0 -> {
                        try {
                            if (readingModel.getChapters().isEmpty()) throw Exception("bookshelf")

                            // Prefers the chapter passed in and otherwise falls back to the
                            // pager's current item. The thrown exceptions are caught just below,
                            // so an empty list, a bad index or an empty chapter all end in
                            // exitReading.
                            val chapter = if (currentChapter != null) currentChapter else {
                                val currentCurrentIndex = binding.readingPager.currentItem
                                if (currentCurrentIndex in 0 until readingModel.getChapters().size) {
                                    readingModel.getChapters()[currentCurrentIndex]
                                } else {
                                    throw Exception("bookshelf")
                                }
                            }
                            if (chapter.lines.isEmpty()) throw Exception("bookshelf")

                            // The continuing flag is set before loading so that loadChapterContent
                            // sees a continuation in progress; if canContinue is false, reading
                            // exits instead of loading.
                            if (readingModel.canContinue()) {
                                readingModel.setContinuing(true)
                                loadChapterContent(chapter, true)
                            } else {
                                exitReading()
                            }
                        } catch (e: Exception) {
                            exitReading()
                        }
                    }
                    1, 2 -> {
                        exitReading()
                    }
                }
            }
            // Works like page code 2 but also records an exit URL first: the page URL when there
            // are no chapters, or otherwise the chosen chapter's URL, set before the empty-lines
            // check so it is kept even when that check exits.
            3 -> {
                when (readingModel.getReadingType()) {
                    0 -> {
                        try {
                            if (readingModel.getChapters().isEmpty()) {
                                readingModel.setExitUrl(readingModel.getPageUrl())

                                throw Exception("site")
                            }

                            val chapO = if (currentChapter != null) {
                                currentChapter
                            } else {
                                // 如果外部没有提供章节数据，则根据坐标从列表中查找
                                val currentCurrentIndex = binding.readingPager.currentItem
                                if (currentCurrentIndex in 0 until readingModel.getChapters().size) {
                                    readingModel.getChapters()[currentCurrentIndex]
                                } else {
                                    throw Exception("site")
                                }
                            }

                            readingModel.setExitUrl(chapO.url)

                            if (chapO.lines.isEmpty()) throw Exception("site")

                            if (readingModel.canContinue()) {
                                readingModel.setContinuing(true)
                                // 直接调用方法加载内容
                                loadChapterContent(chapO, true)
                            } else {
                                exitReading()
                            }

                        } catch (e: Exception) {
                            exitReading()
                        }
                    }
                    1, 2 -> {
                        exitReading()
                    }
                }
            }
        }
    }

    /**
     * The view argument is not read; any click only toggles the floating voice control.
     */
    private fun onMenuClick(activity: ReadingActivity, view: View) {
        activity.toggleVoiceFloat()
    }

    private fun showCurrentCard(progress: CatalogProgress) {
        // Visibility is written only when the card is not already visible; the title and percent
        // text are refreshed on every call.
        if (binding.cardCurrent.visibility != View.VISIBLE) {
            binding.cardCurrent.visibility = View.VISIBLE
        }
        binding.tvCurrentTitle.text = progress.title
        binding.tvCurrentPercent.text = progress.percent
    }

    private fun openAd(activity: ReadingActivity, adUrl: String) {
        activity.loadNativeAd2(adUrl)
    }

    /**
     * Looks up the book for the current account by its original URL. Each value the LiveData
     * emits, including null, goes to onBookResolved, so the callback can run more than once while
     * this activity is alive.
     */
    private fun observeBookChapter(originBookUrl: String, chapter: ChapterItem, book: Book) {
        val liveData = dataViewModel.queryBook(accountId(), originBookUrl)
        observeData<Book?>(liveData, this) { targetBook ->
            onBookResolved(this@ReadingActivity, chapter, originBookUrl, book, targetBook)
        }
    }

    /**
     * Both observers are bound to this activity's lifecycle. Only a successful result with
     * response code 0 counts as success; a non-zero code and a thrown failure both log the same
     * failure message.
     */
    private fun observeReports() {
        // 观察主机上报结果
        readingModel.getHostReportResult().observe(this) { result ->
            result.onSuccess { response ->
                if (response.code == 0) {
                    Logger.logTag(DeviceFlags.tagOf(this), "host report success")
                } else {
                    Logger.logTag(DeviceFlags.tagOf(this), "host report failed")
                }
            }.onFailure { throwable ->
                Logger.logTag(DeviceFlags.tagOf(this), "host report failed")
            }
        }
        // 观察广告上报结果
        readingModel.getAdReportResult().observe(this) { result ->
            result.onSuccess { response ->
                if (response.code == 0) {
                    Logger.logTag(DeviceFlags.tagOf(this), "ad report success")
                } else {
                    Logger.logTag(DeviceFlags.tagOf(this), "ad report failed")
                }
            }.onFailure { throwable ->
                Logger.logTag(DeviceFlags.tagOf(this), "ad report failed")
            }
        }
    }

    /**
     * Stops current playback and resets the reading settings before the voice menu is hidden, then
     * records a VoiceReading event.
     */
    private fun startVoiceReading() {
        stopPlayback()
        resetReadingSettings()
        toggleVoiceMenu(false)
        AppLogger.getInstance().logEvent("VoiceReading")
    }

    /**
     * Snaps the controls in or out with no animation, and both paths clear the animating flag so a
     * later animated toggle is not blocked.
     */
    private fun applyControlsVisibility(show: Boolean) {
        if (show) {
            binding.topBar.translationY = 0f
            binding.bottomBar.translationY = 0f
            binding.llFloatVoice.translationX = 0f
            readingModel.setControlsVisible(true)
            readingModel.setControlsAnimating(false)
        } else {
            // Hidden positions move each bar exactly its own size out of view: the top bar up by
            // its height and the bottom bar down by its height. The voice float moves right by its
            // width plus its end margin; for example, a width of 120 px and a margin of 16 px give
            // 136 px.
            binding.topBar.translationY = -1f * binding.topBar.height
            binding.bottomBar.translationY = 1f * binding.bottomBar.height
            binding.llFloatVoice.translationX = 1f * (binding.llFloatVoice.marginEnd + binding.llFloatVoice.width)
            readingModel.setControlsVisible(false)
            readingModel.setControlsAnimating(false)
        }
    }

    /**
     * Sends the empty message 1006 to the handler after 100 ms rather than refreshing at once.
     */
    private fun scheduleRefresh() {
        handler.sendEmptyMessageDelayed(1006, 100)
    }

    /**
     * Prefetching here is a single turnPageForward call on the given activity.
     */
    private fun prefetchChapters(activity: ReadingActivity) {
        activity.turnPageForward()
    }

    private fun onBookResolved(
        activity: ReadingActivity,
        chapter: ChapterItem,
        originBookUrl: String,
        originBook: Book,
        targetBook: Book?
    ) {
        // When no stored book is found, the chapter loads only if canContinue allows it. Unlike
        // startChapterLoad, this path does not set the continuing flag.
        if (targetBook == null) {
            if (activity.readingModel.canContinue()) {
                activity.loadChapterContent(chapter, true)
            }
        } else {
            UrlUtils.normalize(originBookUrl)
            UrlUtils.normalize(originBook.url)
            // When a target book exists, a second query by the original book's URL supplies the
            // existing record. addOrUpdateBook then gets the target, the original book, the
            // chapter and that record, which may be null.
            val liveData = activity.dataViewModel.queryBook(activity.accountId(), originBook.url)
            observeData(liveData, activity) { existingBook ->
                addOrUpdateBook(targetBook, originBook, chapter, activity, existingBook)
            }
        }
    }

    /**
     * Every reading type ends in scrollChapterForward.
     */
    private fun resumeVoiceSession() {
        binding.readingPager.currentItem
        when (readingModel.getReadingType()) {
            1 -> scrollChapterForward()
            2 -> scrollChapterForward()
            else -> scrollChapterForward()
        }
    }

    private fun showSearchFragment() {
        // Places the search container one full width to the right, off screen, before the fragment
        // goes in, so it can later be moved into view.
        binding.searchContainer.translationX = 1f * binding.searchContainer.width
        // commitAllowingStateLoss lets the replacement go through even after the activity state
        // has been saved, accepting that the transaction may be lost if the state is restored.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.frame_reading_search,
                searchFragment,
                "reading_search"
            )
            .commitAllowingStateLoss()
    }

    private fun resolveBookAndOpen(
        originHost: String,
        redirectHost: String,
        url: String,
        title: String,
        prevUrl: String,
        nextUrl: String,
        catalogUrl: String,
        content: String
    ) {
        // Looks the book up by its catalog URL and passes every page field, together with the
        // result (possibly null), to observeExistingBook on each emission.
        val liveData = dataViewModel.queryBook(accountId(), catalogUrl)
        observeData(liveData, this) { book ->
            observeExistingBook(
                this@ReadingActivity,
                originHost,
                redirectHost,
                url,
                title,
                prevUrl,
                nextUrl,
                catalogUrl,
                content,
                book
            )
        }
    }

    // 按换行和句末标点拆分，引号内的句末标点不拆分
    private fun splitSentences(text: String): List<Pair<String, Int>> {
        // Returns each sentence with the offset where it starts in the original text. For text
        // with no boundaries, such as two spaces followed by "hi", the spaces move the start to 2,
        // and the result is the single pair ("hi", 2).
        val sentences = ArrayList<Pair<String, Int>>()
        // The start index is kept in a mutable IntRef holder, so a change that addSentence makes
        // to it is seen by this loop.
        val start = Ref.IntRef()
        val length = text.length
        // While quoteStart is set, sentence-ending punctuation does not split. quoteChar records
        // which opening mark is active, so only the matching closing mark ends the quote.
        var quoteStart: Int? = null
        var quoteChar: Int? = null
        for (index in 0 until length) {
            val c = text[index]
            when (c) {
                '\n' -> {
                    // A newline moves the start past itself without adding a sentence.
                    start.element = index + 1
                    continue
                }
                '\r' -> {
                    // A carriage return ends a sentence only when some text has begun since the
                    // start; otherwise it is skipped like a newline.
                    if (start.element < index) {
                        addSentence(sentences, text, start, index)
                    } else {
                        start.element = index + 1
                    }
                    continue
                }
                ' ' -> {
                    // Only spaces at the start of a sentence are skipped; spaces inside a sentence
                    // leave the start where it is.
                    if (index == start.element) start.element = index + 1
                    continue
                }
                '!', '.', ':', '?', '。', '！', '：', '？' -> {
                    // Covers both ASCII and full-width sentence marks. Inside a quote they never
                    // split, so in a quote such as “好。” the full stop is ignored and the closing
                    // mark ends the sentence instead.
                    if (quoteStart == null) addSentence(sentences, text, start, index)
                    continue
                }
                '"' -> {
                    // The straight double quote both opens and closes a quote: the first one only
                    // records the opening, and a later one, while it is the active quote, ends the
                    // sentence at the closing mark.
                    if (quoteStart == null) {
                        quoteStart = index
                        quoteChar = c.code
                        continue
                    }
                    if (quoteChar == '"'.code && index > quoteStart) {
                        addSentence(sentences, text, start, index)
                    }
                }
                '“' -> {
                    if (quoteStart == null) {
                        quoteStart = index
                        quoteChar = c.code
                    }
                    continue
                }
                '”' -> {
                    // A curly closing quote ends the sentence only when a curly opening quote is
                    // active. In every case it then falls through and clears the quote state,
                    // including when a different kind of quote was open.
                    if (quoteStart != null && quoteChar == '“'.code && index > quoteStart) {
                        addSentence(sentences, text, start, index)
                    }
                }
                '「' -> {
                    if (quoteStart == null) {
                        quoteStart = index
                        quoteChar = c.code
                    }
                    continue
                }
                '」' -> {
                    if (quoteStart != null && quoteChar == '「'.code && index > quoteStart) {
                        addSentence(sentences, text, start, index)
                    }
                }
                else -> continue
            }
            // Reached only by the closing-quote cases, which do not use continue, so any closing
            // mark resets the quote state.
            quoteStart = null
            quoteChar = null
        }
        // Text left after the last boundary is added trimmed, but its offset is the untrimmed
        // start, so it can point at trailing whitespace before the text.
        if (start.element < text.length) {
            sentences.add(text.substring(start.element).trim() to start.element)
        }
        return sentences
    }

}
