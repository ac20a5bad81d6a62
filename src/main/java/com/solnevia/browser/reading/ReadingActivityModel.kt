/*
 * Backs the reading screen: it keeps menu, panel, auto-scroll, speech and setting flags in one
 * immutable state snapshot and paginates chapter text into pages of measured lines. Web chapters
 * and EPUB resources are paged on the IO dispatcher and handed back on the main thread through a
 * callback. Plain-text files are paged one screen at a time, forward or backward from a byte
 * offset, by blocking calls. All paging takes its geometry from AlignTextView's static metrics and
 * its indent setting from MMKV, so those must hold current values before a call. Feedback, host
 * and impression reports are sent by setting request LiveData that switchMap into repository
 * calls.
 */
package com.solnevia.browser.reading

import android.app.Application
import android.text.TextPaint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.database.entity.Chapter
import nl.siegmann.epublib.domain.Book as EpubBook
import nl.siegmann.epublib.domain.SpineReference as ManifestItem
import nl.siegmann.epublib.domain.TOCReference as NavPoint
import activitytrack.ErrorReporter
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.HostReportRequest
import com.solnevia.browser.network.ImpressionReportRequest
import com.solnevia.browser.network.SubmitFeedbackRequest
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.parcelable.EpubChapterItem
import com.solnevia.browser.parcelable.SpeechItem
import com.solnevia.browser.parcelable.TxtChapterItem
import app.util3.UrlUtils
import app.util2.Analytics
import app.util2.FileUtil
import org.jsoup.Jsoup
import app.util2.TextUtils2
import com.solnevia.browser.viewmodel.DataViewModel
import com.solnevia.browser.widgets.AlignTextView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * As a DataViewModel it outlives configuration changes, and the paging coroutines run in
 * viewModelScope, so they are cancelled when the model is cleared.
 */
class ReadingActivityModel(application: Application) : DataViewModel(application) {

    // region 阅读界面状态（StateFlow 集中管理）
    private val _uiState = MutableStateFlow(ReaderUiState())

    // 菜单显示状态
    var isMenuDisplayed: Boolean
        get() = _uiState.value.menuDisplayed
        set(v) = _uiState.update { it.copy(menuDisplayed = v) }
    /**
     * Every state property reads the current ReaderUiState snapshot and writes through update with
     * copy. update retries when another write lands in between, so concurrent setters of different
     * fields do not lose each other's change.
     */
    var isMenuSwitching: Boolean
        get() = _uiState.value.menuSwitching
        set(v) = _uiState.update { it.copy(menuSwitching = v) }

    // 目录显示状态
    var isCatalogDisplaying: Boolean
        get() = _uiState.value.catalogDisplayed
        set(v) = _uiState.update { it.copy(catalogDisplayed = v) }
    var isCatalogSwitching: Boolean
        get() = _uiState.value.catalogSwitching
        set(v) = _uiState.update { it.copy(catalogSwitching = v) }

    // 设置显示状态
    var isSettingDisplaying: Boolean
        get() = _uiState.value.settingDisplayed
        set(v) = _uiState.update { it.copy(settingDisplayed = v) }
    var isSettingSwitching: Boolean
        get() = _uiState.value.settingSwitching
        set(v) = _uiState.update { it.copy(settingSwitching = v) }

    // 自动滚动状态
    var isScrolled: Boolean
        get() = _uiState.value.scrolled
        set(v) = _uiState.update { it.copy(scrolled = v) }
    var interval: Long
        get() = _uiState.value.scrollInterval
        set(v) = _uiState.update { it.copy(scrollInterval = v) }
    var step: Int
        get() = _uiState.value.scrollStep
        set(v) = _uiState.update { it.copy(scrollStep = v) }
    var sum: Int
        get() = _uiState.value.scrollSum
        set(v) = _uiState.update { it.copy(scrollSum = v) }
    var isSpeedUpdating: Boolean
        get() = _uiState.value.scrollUpdating
        set(v) = _uiState.update { it.copy(scrollUpdating = v) }
    var autoSpeedForNewChapter: Boolean
        get() = _uiState.value.autoRunForNewChapter
        set(v) = _uiState.update { it.copy(autoRunForNewChapter = v) }

    // 退出状态
    var isQuitting: Boolean
        get() = _uiState.value.quiting
        set(v) = _uiState.update { it.copy(quiting = v) }

    // 章节加载状态
    var isFetchingChapter: Boolean
        get() = _uiState.value.fetchingContent
        set(v) = _uiState.update { it.copy(fetchingContent = v) }
    var fetchDirection: Int
        get() = _uiState.value.fetchingDirection
        set(v) = _uiState.update { it.copy(fetchingDirection = v) }

    // UI 配置
    val orientationConfig: Int get() = _uiState.value.orientationConfiguration
    var extraUiMode: Int
        get() = _uiState.value.extraUiMode
        set(v) = _uiState.update { it.copy(extraUiMode = v) }
    var uiMode: Int
        get() = _uiState.value.uiMode
        set(v) = _uiState.update { it.copy(uiMode = v) }
    var readingType: Int
        get() = _uiState.value.readingType
        set(v) = _uiState.update { it.copy(readingType = v) }
    var readingMode: Int
        get() = _uiState.value.readingMode
        set(v) = _uiState.update { it.copy(readingMode = v) }

    // 初始化状态
    var isInitDone: Boolean
        get() = _uiState.value.initDone
        set(v) = _uiState.update { it.copy(initDone = v) }
    var textInit: Boolean
        get() = _uiState.value.textInit
        set(v) = _uiState.update { it.copy(textInit = v) }
    var errorShowing: Boolean
        get() = _uiState.value.errorShowing
        set(v) = _uiState.update { it.copy(errorShowing = v) }
    var isPaused: Boolean
        get() = _uiState.value.paused
        set(v) = _uiState.update { it.copy(paused = v) }
    var enableVolumeKey: Boolean
        get() = _uiState.value.volumeKeyEnabled
        set(v) = _uiState.update { it.copy(volumeKeyEnabled = v) }
    var autoSaveReading: Boolean
        get() = _uiState.value.autoSaveEnabled
        set(v) = _uiState.update { it.copy(autoSaveEnabled = v) }
    var hideStatusBar: Boolean
        get() = _uiState.value.hideStatusEnabled
        set(v) = _uiState.update { it.copy(hideStatusEnabled = v) }

    // 朗读状态
    var speech4Next: Boolean
        get() = _uiState.value.speechRunForNewChapter
        set(v) = _uiState.update { it.copy(speechRunForNewChapter = v) }
    var isSpeechRunning: Boolean
        get() = _uiState.value.speechRunning
        set(v) = _uiState.update { it.copy(speechRunning = v) }
    /**
     * Assigning null stores an empty string instead.
     */
    var speechBookTitle: String?
        get() = _uiState.value.speechTitle
        set(v) = _uiState.update { it.copy(speechTitle = v ?: "") }
    var speechSpeed: Float
        get() = _uiState.value.speechSpeed
        set(v) = _uiState.update { it.copy(speechSpeed = v) }
    var speechIndex: Int
        get() = _uiState.value.speechIndex
        set(v) = _uiState.update { it.copy(speechIndex = v) }
    var speechChapterIndex: Int
        get() = _uiState.value.speechChapterPosition
        set(v) = _uiState.update { it.copy(speechChapterPosition = v) }
    var speechPaused: Boolean
        get() = _uiState.value.speechManualPaused
        set(v) = _uiState.update { it.copy(speechManualPaused = v) }

    // 阅读进度标记
    var flags: Int
        get() = _uiState.value.readingFlags
        set(v) = _uiState.update { it.copy(readingFlags = v) }
    // endregion

    // region 阅读相关变量
    var chapterTitle: String = ""
    var bookTitle: String = ""
    var bookURL: String = ""
    var content: String = ""
    /**
     * episodeList, txtEpisodeList and the three EPUB lists can only be replaced inside this class;
     * callers can still change their contents in place.
     */
    var episodeList: MutableList<ChapterItem> = ArrayList()
        private set
    /**
     * raf, rafOffset and charset hold the open text file's state. readTxtChapter and
     * readTxtChapterReverse take the file and the charset as arguments rather than reading these
     * fields.
     */
    var raf: RandomAccessFile? = null
    var rafOffset: Long = 0L
        private set
    var charset: Charset = Charsets.UTF_8
    var txtEpisodeList: MutableList<TxtChapterItem> = ArrayList()
        private set

    /**
     * Holds the parsed EPUB book object.
     */
    var callbackJob: EpubBook? = null
    /**
     * splitEpubChapters indexes this list by chapter id, so its order defines EPUB chapter
     * numbering. epubNavList is searched there for a title when a resource has no <title> element.
     */
    var epubResourceList: MutableList<ManifestItem> = ArrayList()
        private set
    var epubNavList: MutableList<NavPoint> = ArrayList()
        private set
    var epubEpisodeList: MutableList<EpubChapterItem> = ArrayList()
        private set

    /**
     * The list object is fixed; only its contents change.
     */
    val speechList: MutableList<SpeechItem> = ArrayList()
    var lines = 0
    var totalPages = 0
    var currentPage = 0
    var process = 0
    var offset = 0
    var isRunning = false

    // Reading-screen state the activity sets and reads back (panels, voice menu, paging positions).
    var appendCount: Int = 0
    var currentIndex: Int = 0
    var currentPosition: Int = 0
    var entrySource: Int = 0
    var filePath: String = ""
    var firstLoad: Boolean = true
    var floatingAnimating: Boolean = false
    var lastPosition: Int = 0
    var loading: Boolean = false
    var loadingPrevTxt: Boolean = false
    var loadingPrevious: Boolean = false
    var pageOffset: Int = 0
    var panelType: Int = 0
    var progressUpdating: Boolean = false
    var scrolledDistance: Int = 0
    var txtPosition: Int = 0
    var voiceAnimating: Boolean = false
    var voiceFloatPlaying: Boolean = false
    var voiceMenuAnimating: Boolean = false
    var voiceMenuShown: Boolean = false
    var waitingSync: Boolean = false
    var sidePanelAnimating: Boolean = false
    var sidePanelShown: Boolean = false
    var settingsPanelAnimating: Boolean = false
    var settingsPanelShown: Boolean = false
    var toolPanelAnimating: Boolean = false
    var toolPanelShown: Boolean = false
    var controlsAnimating: Boolean = false
    var controlsVisible: Boolean = false
    var voiceLoading: Boolean = false
    var voicePlaying: Boolean = false
    var uiReady: Boolean = false
    var contentLoaded: Boolean = false
    var continuing: Boolean = false
    var initializing: Boolean = false
    var opening: Boolean = false
    var loadingMore: Boolean = false
    var autoScrollPending: Boolean = false
    var autoScrolling: Boolean = false
    var autoScroll: Int = 0
    var autoScrollMode: Int = 0
    var scrollOffset: Int = 0
    var readState: Int = 0
    var panel: Int = 0
    var jumpType: Int = 0
    var chapterIndex: Int = 0
    var chapterUrl: String = ""
    var exitUrl: String = ""
    var pageTurnEnabled: Boolean = true
    var pendingResume: Boolean = false
    var voiceRestartPending: Boolean = false
    var playMode: Int = 0
    var appendLocked: Boolean = false
    var startOffset: Int = 0
    /**
     * Unlike the plain fields above, playbackState lives in the shared state snapshot.
     */
    var playbackState: Int
        get() = _uiState.value.speechPlaybackState
        set(v) = _uiState.update { it.copy(speechPlaybackState = v) }
    //endregion

    //region 网络请求提交
    // 用户反馈提交请求
    private val _submitFeedbackRequest = MutableLiveData<SubmitFeedbackRequest>()

    // 提交反馈结果流
    val submitFeedbackResult: LiveData<Result<ApiResponse<String>>> = _submitFeedbackRequest.switchMap {
        // Runs once for each value set on _submitFeedbackRequest. switchMap drops the previous
        // call's LiveData, so only the latest request's result reaches observers, and nothing runs
        // until submitFeedbackResult has an active observer.
        BrowserRepository.submitFeedbacks(it)
    }

    private val _reportHostChangeRequest = MutableLiveData<HostReportRequest>()
    /**
     * Same pattern as the feedback result: each posted HostReportRequest starts one
     * reportHostChange call, and only the newest call's result is delivered.
     */
    val reportHostChangeResult: LiveData<Result<ApiResponse<String>>> = _reportHostChangeRequest.switchMap {
        BrowserRepository.reportHostChange(it)
    }

    private val _reportImpressionRequest = MutableLiveData<ImpressionReportRequest>()
    /**
     * Each ImpressionReportRequest set by reportImpression starts one repository call, and only
     * the newest result is forwarded.
     */
    val reportImpressionResult: LiveData<Result<ApiResponse<String>>> = _reportImpressionRequest.switchMap {
        BrowserRepository.reportImpression(it)
    }


    /**
     * content数据提取内容
     */
    private fun extractParagraphs(content: String):String{
        // Returns an empty string when no body is found. Otherwise the body's inner HTML is parsed
        // again and only its <p> elements contribute text, so text outside <p> tags is dropped.
        val paragraphs = Jsoup.parse(content).select("body")
        if (!paragraphs.isNullOrEmpty()) {
            val body = paragraphs[0]
            if (body != null) {
                val paragraph = body.html()
                // The body html is parsed again to find its <p> elements.
                val paragraphs = Jsoup.parse(paragraph).select("p")
                if (paragraphs != null) {
                    val raw = StringBuilder()
                    paragraphs.forEachIndexed { index, element ->
                        val text = element.text()

                        val processedText = if (text.isNotEmpty()) text
                            .replace("\\u003C", "<")
                            .replace("\u00A0\u00A0\u00A0\u00A0", "").replace(" ", "")
                            .replace("\\t", "").replace("\\r", "").replace("\\n", "")
                            .replace("\\r\\n", "").replace("<br>", "").replace("</br>", "")
                            .replace("<p>", "").replace("</p>", "").replace("<p><p>", "")
                            .replace("</p></p>", "").replace("<p><p><p>", "").replace("</p></p></p>", "")
                            .replace(" ", "")
                        else ""
                        if (processedText.isNotEmpty()) {
                            raw.append(processedText.trim())
                            // No separator follows the element at lastIndex. If that element is
                            // empty, the separator after the previous non-empty paragraph stays:
                            // paragraphs A, B and an empty one give A\r\nB\r\n, while A, empty, B
                            // give A\r\nB.
                            if (index != paragraphs.lastIndex) {
                                raw.append("\r\n")
                            }
                        }
                    }
                    return raw.toString()
                }
            }
        }
        return ""
    }

    /**
     * Takes the first <title> element's outer HTML and strips the literal tags, so the text keeps
     * jsoup's entity encoding. Returns an empty string when the document has no title.
     */
    private fun extractTitle(content: String):String{
        val titleTags = Jsoup.parse(content).select("title").map { it.outerHtml() }
        if(!titleTags.isNullOrEmpty()){
            val title = titleTags[0]!!.replace("<title>","").replace("</title>","")
            return title.trim()
        }
        return ""
    }

    /**
     * Sends an event only when a page took 300 ms or more, bucketed by duration: 450 ms gives
     * 300_500, 999 ms gives 500_1000 and 1200 ms gives 1000_plus.
     */
    private fun reportSlowPage(ms: Long) {
        if (ms >= 300L) {
            Analytics.instance.trackEvent(
                "reader_page_slow",
                mutableMapOf("ms" to when {
                    ms < 500L -> "300_500"
                    ms < 1000L -> "500_1000"
                    else -> "1000_plus"
                })
            )
        }
    }

    /**
     * Each ChapterItem in the result holds a start index into the text that was paged, an
     * inclusive end index, a page number counted from 0 and the measured lines. textBottom is the
     * lowest y a line may reach, in the same units as AlignTextView's metrics.
     */
    fun splitChapter(chapter: Chapter, textPaint: TextPaint, textBottom: Int, callback: (List<ChapterItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = ArrayList<ChapterItem>()
            // When the reading_t2s flag is set, the text is converted before it is measured, so
            // the page offsets refer to the converted text and not to chapter.content.
            var text = if(MMKV.defaultMMKV().getBoolean("reading_t2s", false)){
                ChineseTextConverter.convertText(getApplication(), chapter.content)
            }else chapter.content
            if (text.isEmpty()) {
                // Empty content still yields one item without lines, so the callback never
                // receives an empty list for this chapter.
                result.add(ChapterItem(chapter.id, chapter.url, chapter.title, "", chapter.prevUrl, chapter.nextUrl, chapter.bookUrl, chapter.phone, chapter.fav, chapter.favTime, 0))
            } else {
                val baseline = AlignTextView.firstBaseline
                val lineHeight = AlignTextView.lineHeight
                var maxLine = -1 // 页序号
                val cw = AlignTextView.contentWidth
                val space = AlignTextView.lineSpacing
                val indent = AlignTextView.indentWidth
                var offset = 0
                val indentSetting = MMKV.defaultMMKV().getInt("chapter_line_indent", 0)
                var retry = false
                // Collapses double line breaks in one pass. Three in a row become two, because
                // replace does not rescan its own output.
                if (text.contains("\r\n\r\n")) {
                    text = text.replace("\r\n\r\n", "\r\n")
                }
                // Records whether the previous page ended at a paragraph break; that decides
                // whether the first line of the next page gets the indent.
                var lastLineEnd = true
                var textPos = 0
                // Each outer pass builds one page. The retry flag stops paging for the rest of the
                // chapter once breakLine can place no character.
                while (!retry && textPos < text.length) {
                    val paras = ArrayList<String>()
                    val paraText = StringBuilder()
                    // linePos runs ahead through the lines read for this page, but the next page
                    // starts at textPos plus the text actually placed. Lines or segments that did
                    // not fit are therefore read again on the next page.
                    var linePos = textPos
                    var y = baseline
                    var paraEnd = false
                    while (!paraEnd) {
                        val readLine = FileUtil.readLineAt(text, linePos)
                        if (readLine == null) {
                            paraEnd = true
                            continue
                        }
                        var lineStr: String = readLine
                        linePos += lineStr.length
                        if ((y + lineHeight) > textBottom) {
                            paraEnd = true
                            continue
                        }
                        // A bare line break takes no vertical space but is counted in paraText, so
                        // the page's end offset still covers it.
                        if (lineStr == "\n" || lineStr == "\r" || lineStr == "\r\n") {
                            paraText.append(lineStr)
                            continue
                        }
                        // 页内非首行或上一页以换行结束时缩进
                        val indentFirstLine = indentSetting == 1 && (paras.isNotEmpty() || lastLineEnd)
                        // The six spaces are added only to measure the indented width. They are
                        // cut off again before the text goes into paraText, which keeps offsets
                        // aligned with the source text, while paras keeps the indented segment for
                        // drawing.
                        if (indentFirstLine) {
                            lineStr = "\u0020\u0020\u0020\u0020\u0020\u0020$lineStr"
                        }
                        // 断行
                        val breakSet = ArrayList<String>()
                        while (lineStr.isNotEmpty()) {
                            val segment = AlignTextView.breakLine(textPaint, lineStr, cw)
                            // An empty segment means nothing fits the content width. The rest of
                            // the line is dropped, and the segments collected so far are still
                            // placed.
                            if (segment.isEmpty()) {
                                Analytics.instance.logMessage("BREAK EMPTY LINE:$lineStr")
                                lineStr = ""
                                retry = true
                                paraEnd = true
                            } else {
                                lineStr = lineStr.substring(segment.length)
                                breakSet.add(segment)
                            }
                        }
                        // 对断行后的字符串分页，每页宽度固定
                        for ((index, segment) in breakSet.withIndex()) {
                            // Example with baseline 30, lineHeight 40, space 10 and textBottom
                            // 200: lines land at 70, 120 and 170 and y ends at 180. A fourth line
                            // would reach 220 and is left for the next page. A segment ending in a
                            // newline adds indent instead of space, so paragraphs are spaced
                            // differently from wrapped lines.
                            val nextY = y + lineHeight
                            if (nextY <= textBottom) {
                                paras.add(segment)
                                paraText.append(
                                    if (indentFirstLine && index == 0) {
                                        segment.substring(6)
                                    } else {
                                        segment
                                    }
                                )
                                y = nextY + if (UrlUtils.endsWithNewline(segment)) {
                                    indent
                                } else {
                                    space
                                }
                            }
                        }
                        if (y > textBottom) {
                            paraEnd = true
                        }
                    }
                    // A page with no placed lines counts as ending at a break.
                    lastLineEnd = if (paras.isNotEmpty()) UrlUtils.endsWithNewline(paras.last()) else true
                    offset += paraText.length
                    // offset - 1 is the inclusive end index. For example, a first page holding 120
                    // characters spans 0 to 119, and the next page starts at textPos 120.
                    result.add(ChapterItem(chapter.id, chapter.url, chapter.title, "", chapter.prevUrl, chapter.nextUrl, chapter.bookUrl, chapter.phone, chapter.fav, chapter.favTime, 0, textPos, offset - 1, -1, -1, ++maxLine, paras))
                    textPos += paraText.length
                }
                // The chapter's last line is given a \r\n terminator if it lacks one, so it
                // renders as the end of a paragraph.
                if (result.isNotEmpty()) {
                    val last = result.last()
                    if (last.lines.isNotEmpty()) {
                        val text = last.lines.last()
                        if (!UrlUtils.endsWithNewline(text)) {
                            last.lines.removeAt(last.lines.lastIndex)
                            last.lines.add("$text\r\n")
                        }
                    }
                }
            }

            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    /**
     * Uses the same paging as splitChapter on the text taken from one EPUB spine resource. An
     * index past the list or a resource without data gives an empty list through the callback, and
     * empty text gives a single item.
     */
    fun splitEpubChapters(id: Long, textPaint: TextPaint, textBottom: Int, callback: (List<EpubChapterItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = ArrayList<EpubChapterItem>()
            // 章节序号小于 2 时按 2 处理
            val index = if(id.toInt() < 2) 2 else id.toInt()
            // An index at or past the list size leaves resource null.
            val resource = if (index >= 0 && index < epubResourceList.size) epubResourceList[index].resource else null
            val bytes = resource?.data
            if (resource == null || bytes == null) {
                withContext(Dispatchers.Main) { callback(result) }
                return@launch
            }
            val html = TextUtils2.bytesToString(bytes)
            ErrorReporter.report(this)
            var title = extractTitle(html!!)
            // Without a <title>, the navigation entry whose resource id matches is used; if
            // several entries match, the last one wins.
            if(title.isEmpty()){
                epubNavList.forEach {
                    if(it.resource.id == resource.id){
                        title = it.title
                    }
                }
            }
            // Paragraphs from extractParagraphs are already joined by a single \r\n. Unlike
            // splitChapter, this path applies no collapsing, no t2s conversion and no trailing
            // \r\n on the last line.
            val text = extractParagraphs(html)
            if (text.isEmpty()) {
                result.add(EpubChapterItem(index.toLong(), "", title, text, "", "", "", ""))
            } else {
                val baseline = AlignTextView.firstBaseline
                val lineHeight = AlignTextView.lineHeight
                var maxLine = -1 // 页序号
                val cw = AlignTextView.contentWidth
                val space = AlignTextView.lineSpacing
                val indent = AlignTextView.indentWidth
                var offset = 0
                val indentSetting = MMKV.defaultMMKV().getInt("chapter_line_indent", 0)
                var retry = false
                var lastLineEnd = true
                var textPos = 0
                while (!retry && textPos < text.length) {
                    val paras = ArrayList<String>()
                    val paraText = StringBuilder()
                    var linePos = textPos
                    var y = baseline
                    var paraEnd = false
                    while (!paraEnd) {
                        val readLine = FileUtil.readLineAt(text, linePos)
                        if (readLine == null) {
                            paraEnd = true
                            continue
                        }
                        var lineStr: String = readLine
                        linePos += lineStr.length
                        if ((y + lineHeight) > textBottom) {
                            paraEnd = true
                            continue
                        }
                        if (lineStr == "\n" || lineStr == "\r" || lineStr == "\r\n") {
                            paraText.append(lineStr)
                            continue
                        }
                        // 页内非首行或上一页以换行结束时缩进
                        val indentFirstLine = indentSetting == 1 && (paras.isNotEmpty() || lastLineEnd)
                        if (indentFirstLine) {
                            lineStr = "\u0020\u0020\u0020\u0020\u0020\u0020$lineStr"
                        }
                        // 断行
                        val breakSet = ArrayList<String>()
                        while (lineStr.isNotEmpty()) {
                            val segment = AlignTextView.breakLine(textPaint, lineStr, cw)
                            if (segment.isEmpty()) {
                                Analytics.instance.logMessage("BREAK EMPTY LINE:$lineStr")
                                lineStr = ""
                                retry = true
                                paraEnd = true
                            } else {
                                lineStr = lineStr.substring(segment.length)
                                breakSet.add(segment)
                            }
                        }
                        // 对断行后的字符串分页，每页宽度固定
                        for ((index, segment) in breakSet.withIndex()) {
                            val nextY = y + lineHeight
                            if (nextY <= textBottom) {
                                paras.add(segment)
                                paraText.append(
                                    if (indentFirstLine && index == 0) {
                                        segment.substring(6)
                                    } else {
                                        segment
                                    }
                                )
                                y = nextY + if (UrlUtils.endsWithNewline(segment)) {
                                    indent
                                } else {
                                    space
                                }
                            }
                        }
                        if (y > textBottom) {
                            paraEnd = true
                        }
                    }
                    lastLineEnd = if (paras.isNotEmpty()) UrlUtils.endsWithNewline(paras.last()) else true
                    offset += paraText.length
                    // Every page carries the clamped index as its id and the same title.
                    result.add(EpubChapterItem(index.toLong(), "",title, "", "", "", "", "", textPos, offset - 1, -1, -1, ++maxLine, paras))
                    textPos += paraText.length
                }
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }


    // 只做分页：从文件offset处往下读取一整页，返回 TxtChapterItem
    fun readTxtChapter(randomAccessFile: RandomAccessFile, charset: Charset, offset: Long, textPaint: TextPaint, textBottom: Int) : TxtChapterItem?{
        // Reads the file on the calling thread and blocks it. The finally block reports the
        // elapsed time through reportSlowPage, whether the page was built or an exception returned
        // null.
        val t0 = System.currentTimeMillis()
        try {
            var y = AlignTextView.firstBaseline
            val lineHeight = AlignTextView.lineHeight
            val cw = AlignTextView.contentWidth
            val space = AlignTextView.lineSpacing
            val indent = AlignTextView.indentWidth
            val indentSetting = MMKV.defaultMMKV().getInt("chapter_line_indent", 0)
            val paras = ArrayList<String>()
            val paraText = StringBuilder()
            var paraEnd = false
            try {
                // Matches a chapter heading line: up to 20 leading characters, then 第, one to nine
                // Chinese or Arabic numerals and a unit character; or one to five digits followed
                // by 、; then the rest of the line.
                val regex = "^(((.{0,20})第([零一二三四五六七八九十百千万0123456789]{1,9})[章节卷集部篇回])|([0-9]{1,5}、))(\\s*)(.*)"
                val pattern = Pattern.compile(regex)
                // The first line is indented only when FileUtil.isLineStart reports that offset
                // begins a line. A page starting mid-line continues its paragraph without the
                // indent.
                val isNewChapter = FileUtil.isLineStart(randomAccessFile, offset)

                randomAccessFile.seek(offset)

                while (!paraEnd) {
                    val linePos = randomAccessFile.filePointer
                    val lineStr = FileUtil.readLine(randomAccessFile)
                    if (lineStr == null) {
                        paraEnd = true
                        break
                    } else {
                        // A line that no longer fits is not placed. Because the page end is
                        // computed from paraText, the next page starts at that line.
                        if ((y + lineHeight) > textBottom) {
                            paraEnd = true
                            break
                        }

                        if (lineStr == "\n" || lineStr == "\r" || lineStr == "\r\n") {
                            // 空行：直接追加，不进行后续处理
                            paraText.append(lineStr)
                            continue
                        } else {
                            // The code treats each char from FileUtil.readLine as one byte.
                            // Re-encoding as ISO-8859-1 recovers those bytes, which are then
                            // decoded with the file's charset.
                            var convert = String(lineStr.toByteArray(Charsets.ISO_8859_1), charset)
                            val matcher = pattern.matcher(convert)
                            // 检查是否是新章节的开始
                            if (matcher.matches() && paras.isNotEmpty()) {
                                randomAccessFile.seek(linePos)
                                paraEnd = true
                                break
                            }

                            val indentFirstLine = indentSetting == 1 && (paras.isNotEmpty() || isNewChapter)
                            if (indentFirstLine) {
                                convert = "\u0020\u0020\u0020\u0020\u0020\u0020$convert"
                            }
                            // 行尾统一为 \r\n，newLine 记录被改写的换行符
                            var newLine = ""
                            // Example: a line read as abc\n becomes abc\r\n with newLine set to
                            // \r\n. A line ending in a lone \r becomes abc\r\n with newLine set to
                            // \n. A line already ending in \r\n keeps newLine empty.
                            if (convert.endsWith("\r")) {
                                convert += "\n"
                                newLine = "\n"
                            } else if (!convert.endsWith("\r\n") && convert.endsWith("\n")) {
                                convert =  convert.removeSuffix("\n")
                                convert += "\r\n"
                                newLine = "\r\n"
                            }
                            // 断行
                            val breakSet = ArrayList<String>()
                            while (convert.isNotEmpty()) {
                                val segment = AlignTextView.breakLine(textPaint, convert, cw)
                                if (segment.isEmpty()) {
                                    Analytics.instance.logMessage("BREAK EMPTY LINE")
                                    convert = ""
                                } else {
                                    convert = convert.substring(segment.length)
                                    breakSet.add(segment)
                                }
                            }

                            // 对断行后的字符串分页，每页宽度固定
                            for ((index, segment) in breakSet.withIndex()) {
                                val nextY = y + lineHeight
                                // A segment that is only \n, left when breakLine splits between \r
                                // and \n, is skipped so that it takes no line.
                                if (nextY <= textBottom && segment != "\n") {
                                    paras.add(segment)
                                    var line = if (indentFirstLine && index == 0) {
                                        segment.substring(6)
                                    } else {
                                        segment
                                    }
                                    // 还原文件中原本的换行符，保证字节偏移正确
                                    if (newLine.isNotEmpty() && UrlUtils.endsWithNewline(line)) {
                                        if(line.endsWith("\r")) {
                                            line = line.removeSuffix("\r")
                                            line += "\n"
                                        }else if(newLine == "\n") {
                                            line = line.removeSuffix(newLine)
                                        } else if(newLine == "\r\n") {
                                            line = line.removeSuffix(newLine)
                                            line += "\n"
                                        }
                                    }
                                    // Encoding with the file charset and storing the bytes as
                                    // ISO-8859-1 chars makes paraText.length a byte count, so
                                    // offset plus that length is a byte position in the file.
                                    val gbk = line.toByteArray(charset)
                                    val raw = String(gbk, Charsets.ISO_8859_1)
                                    paraText.append(raw)
                                    y = nextY + if (UrlUtils.endsWithNewline(segment)) {
                                        indent
                                    } else {
                                        space
                                    }
                                }
                            }
                            if (y > textBottom) {
                                paraEnd = true
                            }
                        }
                    }
                }

                // Example: offset 3800 with 1200 bytes placed gives nextPos 5000. A segment that
                // did not fit leaves nextPos in the middle of its line.
                val nextPos = offset + paraText.length
                return TxtChapterItem("", "", "", "", offset, -1, nextPos, "", 0, -1, -1, paras)
            } catch (e: Exception) {
                ErrorReporter.report(this)
                e.toString()
                return null
            }
        } finally {
            val elapsed = System.currentTimeMillis() - t0
            reportSlowPage(elapsed)
        }
    }

    /**
     * 提交用户反馈
     */
    fun submitFeedback(phone: String, type: Int, description: String, contact: String, url :String, imageList: List<String>) {
        // Setting value must happen on the main thread. Each call replaces the request and starts
        // a new submitFeedbacks call through the switchMap above.
        _submitFeedbackRequest.value = SubmitFeedbackRequest(phone, type, description, contact, url, imageList)
    }

    // 只做分页：从文件offset处往上读取一整页，返回 TxtChapterItem
    fun readTxtChapterReverse(randomAccessFile: RandomAccessFile, charset: Charset, offset: Long, textPaint: TextPaint, textBottom: Int): TxtChapterItem? {
        // Pages backward. It reads the lines before offset with FileUtil.readPreviousLine and
        // fills the screen from textBottom upward until another line would pass firstBaseline. The
        // item it returns ends at offset. Unlike readTxtChapter, it does not report its time.
        val minimum = AlignTextView.firstBaseline
        val lineHeight = AlignTextView.lineHeight
        val cw = AlignTextView.contentWidth
        val space = AlignTextView.lineSpacing
        val indent = AlignTextView.indentWidth
        val indentSetting = MMKV.defaultMMKV().getInt("chapter_line_indent", 0)

        val paras = ArrayList<String>()
        val paraText = StringBuilder()
        // y is the bottom edge of the free space. It moves up by lineHeight for each placed
        // segment, plus a gap.
        var y = textBottom.toFloat()
        try {
            val regex = "^(((.{0,20})第([零一二三四五六七八九十百千万0123456789]{1,9})[章节卷集部篇回])|([0-9]{1,5}、))(\\s*)(.*)"
            val pattern = Pattern.compile(regex)
            randomAccessFile.seek(offset)

            while (true) {
                val lineStr = FileUtil.readPreviousLine(randomAccessFile)
                // The stop test runs after a line has been read, but the page start is computed
                // from paraText, so a line read and not placed is not counted.
                if (lineStr == null || (y - lineHeight) < minimum) {
                    break
                } else if (lineStr == "\n" || lineStr == "\r" || lineStr == "\r\n") {
                    // 空行：直接追加，不进行后续处理
                    paraText.insert(0, lineStr)
                    continue
                } else {
                    var convert = String(lineStr.toByteArray(Charsets.ISO_8859_1), charset)

                    // With indent on, every non-blank line is measured with the six leading
                    // spaces.
                    if (indentSetting == 1) {
                        convert = "\u0020\u0020\u0020\u0020\u0020\u0020$convert"
                    }
                    // 行尾统一为 \r\n，newLine 记录被改写的换行符
                    var newLine = ""
                    if (convert.endsWith("\r")) {
                        convert += "\n"
                        newLine = "\n"
                    } else if (!convert.endsWith("\r\n") && convert.endsWith("\n")) {
                        convert = convert.removeSuffix("\n")
                        convert += "\r\n"
                        newLine = "\r\n"
                    }
                    // 断行
                    val breakSet = ArrayList<String>()
                    while (convert.isNotEmpty()) {
                        val segment = AlignTextView.breakLine(textPaint, convert, cw)
                        if (segment.isEmpty()) {
                            Analytics.instance.logMessage("BREAK EMPTY LINE")
                            convert = ""
                        } else {
                            convert = convert.substring(segment.length)
                            breakSet.add(segment)
                        }
                    }

                    // Reversing lets the loop place the line's last segment first, at the bottom.
                    // If the top is reached, only the line's trailing segments are kept and the
                    // page starts mid-line.
                    breakSet.reverse()
                    // 对断行后的字符串分页，每页宽度固定
                    for ((index, segment) in breakSet.withIndex()) {
                        val nextY = y - lineHeight
                        if (nextY >= minimum && segment != "\n") {
                            paras.add(0, segment)
                            // After the reversal, lastIndex is the line's first segment, the only
                            // one carrying the indent spaces. It also gets the indent gap above
                            // it, while the other segments get space.
                            var line = if (indentSetting == 1 && index == breakSet.lastIndex) {
                                segment.substring(6)
                            } else {
                                segment
                            }
                            // 还原文件中原本的换行符，保证字节偏移正确
                            if (newLine.isNotEmpty() && UrlUtils.endsWithNewline(line)) {
                                if (line.endsWith("\r")) {
                                    line = line.removeSuffix("\r")
                                    line += "\n"
                                } else if (newLine == "\n") {
                                    line = line.removeSuffix(newLine)
                                } else if (newLine == "\r\n") {
                                    line = line.removeSuffix(newLine)
                                    line += "\n"
                                }
                            }
                            val gbk = line.toByteArray(charset)
                            val raw = String(gbk, Charsets.ISO_8859_1)
                            paraText.insert(0, raw)
                            y = nextY - if (index == breakSet.lastIndex) {
                                indent
                            } else {
                                space
                            }
                        }
                    }
                    if ((y - lineHeight) < minimum) {
                        break
                    }
                }
            }
            // The start is offset minus the page's byte length. For example, offset 5000 with 1200
            // bytes placed gives a page spanning 3800 to 5000.
            val nextPos = offset - paraText.length
            return TxtChapterItem("", "", "", "", nextPos, -1, offset, "", 0, -1, -1, paras)
        } catch (e: Exception) {
            ErrorReporter.report(this)
            e.toString()
            return null
        }
    }

    /**
     * postValue may be called from any thread. The value is delivered later on the main thread,
     * and when several posts come before that, only the last one is dispatched.
     */
    fun reportHost(request: HostReportRequest) {
        _reportHostChangeRequest.postValue(request)
    }

    /**
     * Uses setValue, so unlike reportHost it must be called on the main thread.
     */
    fun reportImpression(request: ImpressionReportRequest) {
        _reportImpressionRequest.value = request
    }
    // endregion

}
