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
import com.solnevia.browser.App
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
import kotlin.properties.Delegates
import app.util2.Analytics as AppLogger
import com.solnevia.browser.reading.tts.ReaderHost
import app.util3.ToastUtils as ToastHelper
import app.util3.UrlUtils
import android.util.TypedValue
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.network.DBook
import logging.LogTagProvider as DeviceFlags
import kotlin.jvm.internal.Ref
import logging.Logger
import app.util3.showToastResource as showToast
import app.util2.DateTimeUtils
import androidx.core.view.marginEnd
import com.solnevia.browser.base.ext.observeData
import com.solnevia.browser.parcelable.CatalogProgress
import com.solnevia.browser.widgets.recyclerview.LgRecyclerView
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.base.ext.observe
import app.util2.ColorUtils
import com.solnevia.browser.base.ext.observeWith
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.parcelable.SpeechItem
import com.solnevia.browser.widgets.AlignTextView
import androidx.core.view.isVisible
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.base.NewSiteEvent
import org.greenrobot.eventbus.EventBus
import seekbar.SeekBarListener
import android.graphics.Typeface
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solnevia.browser.databinding.ItemBookshelfTabBinding
import com.solnevia.browser.databinding.ItemImportTabBinding
import com.solnevia.browser.network.HostReportRequest
import com.solnevia.browser.network.ImpressionReportRequest
import app.ads2.AdManager
import logging.logTag
import nl.siegmann.epublib.epub.EpubReader
import nl.siegmann.epublib.service.MediatypeService
import app.util2.TextUtils2
import com.beizi.fusion.AdListener
import com.beizi.fusion.NativeAd
import com.beizi.fusion.NativeAdListener
import com.beizi.fusion.SplashAd
import com.solnevia.browser.parcelable.EpubChapterItem
import app.util2.ScreenUtils
import android.graphics.Bitmap
import android.graphics.Matrix
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import app.ads2.AdSlotIds
import app.ads2.AdDownloadListener
import app.ads2.AdSdkInitializer
import com.solnevia.browser.ui.WindowHelper
import java.io.File
import java.io.FileOutputStream
import app.util3.DensityUtils
import app.util2.ScreenUtils as ScreenMetrics
import app.sync.AppConfigStore
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import org.mozilla.universalchardet.UniversalDetector
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.charset.Charset
import com.solnevia.browser.base.ext.subscribe
import util.UriFileResolver
import com.solnevia.browser.database.entity.ChapterHistory
import android.os.Message
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import com.solnevia.browser.base.ReadingNewChapterEvent
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.report.FeedbackActivity
import app.util3.UrlUtils as KeyHelper
import app.util3.ViewBitmapUtil
import com.lxj.xpopup.XPopup
import app.pages.ScreenshotFiles
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.ScreenUtils as StatusBarUtil
import app.util3.addFlag
import app.util3.dp2px
import app.util3.removeFlag

@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {
    companion object Launcher {
        private const val REQUEST_MANAGE_STORAGE_CODE = 10010
        private const val JUMP_FORCE_CLEAR = "jump_force_clear"
        private const val JUMP_CHAPTER = "jump_chapter_url"
        private const val JUMP_CHAPTER_URL = "jump_book_url"
        private const val VOICE_ACTION_PLAY_PAUSE = "com.solnevia.browser.voice.play_pause"

        /**
         * Lives in the companion object, so one value is shared by every instance of this activity
         * for the life of the process.
         */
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
        // ---- from ReadingActivity.2.kt ----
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
                activity.overridePendingTransition(R.anim.translate_enter_readbook, R.anim.alpha_exit_readbook)
            }
        }
        // ---- from ReadingActivity.4.kt ----
        private const val JUMP_BOOK_URL = "jump_book_url"
        fun invokeShowMenu(activity: ReadingActivity) {
            // Calls turnPageBackward on the given activity.
            activity.turnPageBackward()
        }
        /**
         * With no existing record, it reports a snapshot of book before editing (marked 1). It
         * then overwrites book with host's details and the chapter item's address and title, saves
         * it, and reports the edited state (marked 0). With an existing record, it reports only
         * the snapshot and deletes book by id.
         */
        private fun addOrUpdateBook(book: Book, host: Book, it: ChapterItem, activity: ReadingActivity, exist: Book?) {
            if (exist == null) {
                val temp = mutableListOf<DBook>()
                temp.add(
                    DBook(book.type,
                        book.title,
                        book.url, book.cover,
                        book.author, book.path,
                        book.lastTitle,
                        1,
                        DateTimeUtils.getCurrentDate().toInt(),
                        DateTimeUtils.getCurrentTime(), book.createTime)
                )
                // The first DBook was already built from the old values, so reassigning fields
                // here does not change it.
                book.url = host.url
                book.type = host.type
                book.title = host.title
                book.cover = host.cover
                book.author = host.author
                book.path = it.url
                book.lastTitle = it.title
                book.updateTime = DateTimeUtils.getCurrentTime()
                activity.dataViewModel.updateBook(book)
                temp.add(
                    DBook(book.type,
                        book.title,
                        book.url, book.cover,
                        book.author, book.path,
                        book.lastTitle,
                        0,
                        DateTimeUtils.getCurrentDate().toInt(),
                        DateTimeUtils.getCurrentTime(), book.createTime)
                )
                activity.onBooksLoaded(temp)
            }else{
                val temp = mutableListOf<DBook>()
                temp.add(
                    DBook(book.type,
                        book.title,
                        book.url, book.cover,
                        book.author, book.path,
                        book.lastTitle,
                        1,
                        DateTimeUtils.getCurrentDate().toInt(),
                        DateTimeUtils.getCurrentTime(), book.createTime)
                )
                activity.dataViewModel.deleteBook(book.id)
                activity.onBooksLoaded(temp)
            }
        }

        /**
         * Wraps element in a mutable reference so that every query result, and every loop pass in
         * processQueriedBooks, sees and can replace the same existing book.
         */
        private fun observeExistingBook(
            activity: ReadingActivity,
            originHost: String,
            redirectHost: String,
            requestUrl: String,
            requestTitle: String,
            prevUrl: String,
            nextUrl: String,
            catalogUrl: String,
            content: String,
            element: Book?
        ) {
            val existBook = Ref.ObjectRef<Book?>()
            existBook.element = element
            observe(activity.dataViewModel.getBooksByHost(App.currentUserId(), originHost),activity){books ->
                processQueriedBooks(activity, originHost, redirectHost, requestUrl, requestTitle, prevUrl, nextUrl, catalogUrl, content, existBook, books)
            }
        }

        /**
         * 截取从起始位置到 end（含）的文本片段，去除首尾空白后连同起始位置加入列表，并把起始位置移到片段之后
         */
        private fun addSegment(segments: MutableList<Pair<String, Int>>, text: String, start: Ref.IntRef, end: Int) {
            // end is inclusive. Example: text "ab。cd", start 0 and end 2 add ("ab。", 0) and move
            // start to 3. If end is before start or past the text, substring throws.
            val next = end + 1
            val segment = text.substring(start.element, next)
            // The stored offset is the position in the untrimmed text, so leading whitespace
            // removed by trim still counts in it.
            segments.add(segment.trim() to start.element)
            start.element = next
        }

        fun invokeRefresh(activity: ReadingActivity) {
            // Calls scheduleVoicePlay on the given activity.
            activity.scheduleVoicePlay()
        }
        private fun processQueriedBooks(
            activity: ReadingActivity,
            originHost: String,
            redirectHost: String,
            requestUrl: String,
            requestTitle: String,
            prevUrl: String,
            nextUrl: String,
            catalogUrl: String,
            content: String,
            existBook: Ref.ObjectRef<Book?>,
            books: List<Book>
        ) {
            // Collects a pair of DBook entries per book: one marked 1 built before the rewrite,
            // and one marked 0 built after it. The list is reported even when books is empty.
            val temp = mutableListOf<DBook>()
            if (books.isNotEmpty()) {
                for (it in books) {
                    temp.add(
                        DBook(
                            it.type,
                            it.title,
                            it.url,
                            it.cover,
                            it.author,
                            it.path,
                            it.lastTitle,
                            1,
                            DateTimeUtils.getCurrentDate().toInt(),
                            DateTimeUtils.getCurrentTime(),
                            it.createTime
                        )
                    )

                    // Host of the request URL, worked out once per book. An empty result skips the
                    // second replacement below.
                    val v = UrlUtils.getHost(requestUrl)
                    if (it.url.contains(originHost)) {
                        it.url = it.url.replaceFirst(originHost, redirectHost)
                        val e =UrlUtils.getHost(it.url)
                        if (e != v && v.isNotEmpty()) {
                            it.url = it.url.replaceFirst(e, v)
                        }
                    }
                    // The cover gets the same two-step host rewrite as url.
                    if (it.cover.contains(originHost)) {
                        it.cover = it.cover.replaceFirst(originHost, redirectHost)
                        val e = UrlUtils.getHost(it.cover)
                        if (e != v && v.isNotEmpty()) {
                            it.cover = it.cover.replaceFirst(e, v)
                        }
                    }
                    // The saved reading position gets the same two-step host rewrite as url.
                    if (it.path.contains(originHost)) {
                        it.path = it.path.replaceFirst(originHost, redirectHost)
                        val e = UrlUtils.getHost(it.path)
                        if (e != v && v.isNotEmpty()) {
                            it.path = it.path.replaceFirst(e, v)
                        }
                    }
                    
                    // 避免数据库中已存在相同url数据的情况
                    val currentExisting = existBook.element
                    // Compares after the rewrite. A book that now matches the existing one is
                    // deleted instead of saved. Its marked-1 entry is already in temp, but it gets
                    // no marked-0 entry.
                    if (currentExisting?.url == it.url) {
                        activity.dataViewModel.deleteBook(it.id)
                        continue
                    }
                    activity.dataViewModel.updateBook(it)
                    // Once a book lands on the catalog address it becomes the existing book. Later
                    // books in this loop that rewrite to the same address are then deleted as
                    // duplicates, so the order of books matters.
                    if (it.url == catalogUrl) {
                        existBook.element = it // 使用 Ref 更新 existBook
                    }
                    temp.add(
                        DBook(
                            it.type,
                            it.title,
                            it.url,
                            it.cover,
                            it.author,
                            it.path,
                            it.lastTitle,
                            0,
                            DateTimeUtils.parseDate(it.updateTime),
                            it.updateTime,
                            it.createTime
                        )
                    )
                }
            }
            // Reports the changes before chapter handling starts, so onBooksLoaded always runs
            // ahead of observeChaptersForRedirect.
            activity.onBooksLoaded(temp)
            activity.observeChaptersForRedirect(originHost, redirectHost, requestUrl, requestTitle, prevUrl, nextUrl, catalogUrl, content)
        }
        /**
         * 处理传入的Intent
         */
        fun handleNewIntent(activity: ReadingActivity, intent: Intent) {
            // Passes the intent to openFromIntent on the given activity.
            activity.openFromIntent(intent)
        }

        private fun syncBookWithChapter(
            activity: ReadingActivity,
            chapter: ChapterItem,
            book: Book,
            exist: Book?
        ) {
            // With no stored book, nothing is written to the database. The chapter is loaded only
            // if the reader model allows it.
            if (exist == null) {
                if (!activity.readingModel.loading) {
                    activity.queryBook(chapter, true)
                }
                return
            }

            // Type 0 is updated and then looked up again by chapter address. Type 1 is converted
            // to type 0 and updated. Any other type is left untouched and nothing is reported.
            when (exist.type) {
                0 -> {
                    exist.title = book.title
                    exist.cover = book.cover
                    exist.author = book.author
                    exist.path = chapter.url
                    exist.lastTitle = chapter.title
                    exist.updateTime = DateTimeUtils.getCurrentTime()
                    // The saved row keeps its original url. Only the metadata and the reading
                    // position (path and lastTitle) follow the current book and chapter.
                    activity.dataViewModel.updateBook(exist)

                    activity.onBooksLoaded(
                        listOf(
                            DBook(
                                exist.type,
                                exist.title,
                                exist.url,
                                exist.cover,
                                exist.author,
                                exist.path,
                                exist.lastTitle,
                                0,
                                DateTimeUtils.getCurrentDate().toInt(),
                                DateTimeUtils.getCurrentTime(),
                                exist.createTime
                            )
                        )
                    )

                    // Observes a second query keyed by the chapter's address rather than the
                    // book's, and passes the result to onBookFetched together with the original
                    // chapter and book.
                    observe(
                        activity.dataViewModel.getBookByUrl(App.currentUserId(), chapter.url),
                        activity
                    ) { resolvedBook: Book? ->
                        activity.onBookResolved(activity, chapter, book.url, book, resolvedBook)
                    }
                }

                1 -> {
                    // Moving the record to type 0 means a later sync of this book takes the type-0
                    // path, which includes the lookup by chapter address.
                    exist.type = 0
                    exist.title = book.title
                    exist.cover = book.cover
                    exist.author = book.author
                    exist.path = chapter.url
                    exist.lastTitle = chapter.title
                    exist.updateTime = DateTimeUtils.getCurrentTime()
                    activity.dataViewModel.updateBook(exist)

                    activity.onBooksLoaded(
                        listOf(
                            DBook(
                                exist.type,
                                exist.title,
                                exist.url,
                                exist.cover,
                                exist.author,
                                exist.path,
                                exist.lastTitle,
                                0,
                                DateTimeUtils.getCurrentDate().toInt(),
                                DateTimeUtils.getCurrentTime(),
                                exist.createTime
                            )
                        )
                    )
                }
            }
        }

        // ---- from ReadingActivity.9.kt ----
        private var launchFlag = false

        // ---- from ReadingActivity.10.kt ----
        /**
         * Refreshes the chapter pager, then schedules a further refresh through the activity.
         */
        fun refreshReader(activity: ReadingActivity) {
            activity.binding.lgRecyclerView.refreshState()
            activity.scheduleRefresh()
        }

        /**
         * Reloads or refreshes whichever bookshelf page is selected: page 0 reloads, while pages 1
         * and 2 refresh. Any other index does nothing.
         */
        private fun onPageTabClick(activity: ReadingActivity, view: View) {
            when (activity.binding.vpJiMlu.currentItem) {
                0 -> {
                    activity.bookshelfAdapter.allBookFragment.refreshBookshelf()
                }

                1 -> {
                    activity.bookshelfAdapter.chapterBookmarkFragment.loadBookmarks()
                }

                2 -> {
                    activity.bookshelfAdapter.chapterHistoryFragment.refresh()
                }
            }
        }

        /**
         * Scales the bitmap to half size with filtering; for example, 1080×2340 becomes 540×1170.
         * It then creates any missing parent directories, replaces an existing file of the same
         * name and writes the result as PNG. The quality value 100 has no effect on lossless PNG.
         * After the stream is closed, the parent path is reported with code 0.
         */
        private fun writeBitmapFileNow(
            bitmap: Bitmap, parentPath: String, fileName: String
        ) {
            val oldWidth = bitmap.width
            val oldHeight = bitmap.height
            val matrix = Matrix()
            matrix.postScale(0.5f, 0.5f)
            val newBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, oldWidth, oldHeight, matrix, true
            )
            val parentFile = File(parentPath)
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            val licenseFile = File(
                parentFile.path + File.separator + fileName
            )
            if (licenseFile.exists()) {
                licenseFile.delete()
            }
            licenseFile.createNewFile()
            val fos = FileOutputStream(licenseFile)
            newBitmap.compress(
                Bitmap.CompressFormat.PNG, 100, fos
            )
            fos.flush()
            fos.close()
            Logger.log("screenshot saved: $parentPath")
        }
        // ---- from ReadingActivity.11.kt ----

        private var isShowing = false

        // ---- from ReadingActivity.13.kt ----
        // Moves each chapter to newBookUrl by mutating it in place and saving it one at a time.
        // Chapters with fav == 1 are also collected as bookmarks stamped with the current date and
        // time. An empty input still calls onBookmarksLoaded, with an empty list.
        private fun moveChaptersToBook(activity: ReadingActivity, newBookUrl: String, chapters: List<Chapter>) {
            val list = ArrayList<DChapterBookmark>()
            if (chapters.isNotEmpty()) {
                for (chapter in chapters) {
                    chapter.bookUrl = newBookUrl
                    activity.dataViewModel.updateChapter(chapter)
                    if (chapter.fav == 1) {
                        val title = chapter.title
                        val url = chapter.url
                        // This already holds newBookUrl because of the assignment above, so each
                        // bookmark points at the destination book.
                        val bookUrl = chapter.bookUrl
                        val date: String = DateTimeUtils.getCurrentDate()
                        // toInt throws NumberFormatException unless getCurrentDate returns only
                        // digits, so this line depends on that format.
                        val parseInt = date.toInt()
                        val time: String = DateTimeUtils.getCurrentTime()
                        list.add(DChapterBookmark(title, url, bookUrl, 0, parseInt, time))
                    }
                }
            }
            activity.onBookmarksLoaded(list)
        }

        // Slides f in from the right. The offset is (1 - fraction) × width: with a width of 1080
        // and a fraction of 0.25, translationX is 810, and it reaches 0 on the final frame.
        private fun slideImportPanel(activity: ReadingActivity, animator: ValueAnimator) {
            activity.binding.ivFloatHighlights.translationX =
                (1 - animator.animatedFraction) * activity.binding.ivFloatHighlights.width
        }

        private fun requestImportPermission(activity: ReadingActivity) {
            activity.requestPermission(10060, ReadingPermissionListener(activity))
        }

        private fun onCatalogClick(activity: ReadingActivity, view: View) {
            activity.startChapterLoad(2, null)
        }

        // The reverse of slideImportPanel moves f right by fraction × width (540 at 0.5 for a
        // width of 1080). On the final frame it hides the view instead, so translationX keeps its
        // last value and the INVISIBLE view still takes up layout space.
        private fun updatePanelAnimation(activity: ReadingActivity, animator: ValueAnimator) {
            if (animator.animatedFraction == 1F) {
                activity.binding.ivFloatHighlights.visibility = View.INVISIBLE
            } else {
                activity.binding.ivFloatHighlights.translationX =
                    animator.animatedFraction * activity.binding.ivFloatHighlights.width * 1
            }
        }

        private fun noOp() {
        }

        private fun onPlayPauseClick(activity: ReadingActivity, view: View) {
            activity.togglePlayPause()
        }

        // A null chapter means no stored row matched the URL, so a new Chapter is built from the
        // URL, title, book URL, current user and current time and then inserted. Otherwise the
        // existing row gets fav = 1 and a fresh favTime and is updated. Either way the same toast
        // is shown and a single bookmark for the saved chapter goes to onBookmarksLoaded.
        private fun saveFavoriteChapter(url: String, title: String, bookUrl: String, activity: ReadingActivity, exit: Boolean, chapter: Chapter?) {
            val favChapter: Chapter
            if (chapter == null) {
                val host = App.currentUserId()
                val currentTime: String = DateTimeUtils.getCurrentTime()
                favChapter = Chapter(
                    0,
                    url,
                    title,
                    "",
                    "",
                    "",
                    bookUrl,
                    host,
                    1,
                    currentTime
                )
                AppLogger.tracker().event("insert txt fav chapter from reader")
                activity.readingModel.insertChapter(favChapter)
                ToastHelper.showMessage(activity, 2131886943)
            } else {
                AppLogger.tracker().event("update txt fav chapter from reader")
                chapter.fav = 1
                val currentTime2: String = DateTimeUtils.getCurrentTime()
                chapter.favTime = currentTime2
                activity.readingModel.updateChapter(chapter)
                ToastHelper.showMessage(activity, 2131886943)
                favChapter = chapter
            }
            val chapterTitle = favChapter.title
            val chapterUrl = favChapter.url
            val chapterBookUrl = favChapter.bookUrl
            val date: String = DateTimeUtils.getCurrentDate()
            // As in moveChaptersToBook, the date string must be digits only, or this throws.
            val parseInt = date.toInt()
            val time: String = DateTimeUtils.getCurrentTime()
            activity.onBookmarksLoaded(listOf(DChapterBookmark(chapterTitle, chapterUrl, chapterBookUrl, 0, parseInt, time)))
            // When exit is false, onBookSelected is posted to E's queue, so it runs on the UI
            // thread after the current message finishes instead of inline during the save.
            if (!exit) {
                activity.binding.layoutBottomSub13.post { activity.refreshBookLists(bookUrl) }
            }
        }
        // ---- from ReadingActivity.15.kt ----
        /**
         * Set to true in onCreate and back to false in onDestroy, so it tracks whether an instance
         * is alive between those two callbacks.
         */
        private var isRunning = false
    }

    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        /**
         * Only the play_pause action is acted on. Null intents and other actions are ignored, and
         * togglePlayPause itself does nothing outside voice mode.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            //根据Action指定要执行的操作
            intent?.let {
                when (it.action) {
                    "com.solnevia.browser.voice.play_pause" -> {
                        togglePlayPause()
                    }
                }
            }
        }
    }

    interface InitListener {
        fun onReady()
    }

    /**
     * Nearly every method here and every companion helper reads binding, so it must be assigned
     * before any of them runs.
     */
    lateinit var binding: ActivityReadingBinding
    /**
     * Holds the cached adNative and the current splashAd, so a later load reuses the object
     * created by an earlier one.
     */
    internal val adModel: AdModel by viewModels()
    internal val readingModel: ReadingActivityModel by viewModels()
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
    /**
     * Delegates.notNull makes any read before setPlayer has run throw IllegalStateException
     * instead of returning null.
     */
    private var exoPlayer: ExoPlayer by Delegates.notNull()

    private val voiceReceiver by lazy { VoicePlayPauseReceiver() }
    private val voiceIntentFilter by lazy { IntentFilter(VOICE_ACTION_PLAY_PAUSE) }

    private val initListener = object : InitListener {
        // If the model already holds initialized state, the activity goes straight to finishInit.
        // Otherwise the model is marked as initializing before startInit runs.
        override fun onReady() {
            if (readingModel.isInitDone) {
                finishInit()
            } else {
                Logger.info("init begin")
                readingModel.initializing = true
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

    /** First start: the UI is built, then the launching intent is handled. */
    private fun startInit() {
        finishInit()
        // After the first layout pass, so the bookshelf pages exist when the intent is handled.
        binding.root.post { init() }
    }

    private fun cancelInit() {
        readingModel.initializing = false
    }

    /** Builds the UI (ads first, then initUi) and marks the reader initialised. */
    private fun finishInit() {
        readingModel.initializing = false
        readingModel.isInitDone = true
        initAds()
    }

    /** Handler messages (see onMessage) arrive here from BaseActivity's handler. */
    override fun handleMessage(msg: Message) = onMessage(msg)

    /**
     * A granted permission opens the local book list; a denial shows a toast and changes nothing
     * else.
     */
    private fun requestStoragePermission() {
        requestPermission(REQUEST_MANAGE_STORAGE_CODE, object : BaseActivity.PermissionCallback {
            override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
                if (granted) {
                    openCatalogTab()
                } else {
                    ToastHelper.showToast(this@ReadingActivity, 2131886886)
                }
            }
        })
    }

    private fun onCloseClick(view: View) {
        exitReading()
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
            stopPlayback()
            return
        }
        if (!readingModel.isSpeechRunning) {
            return
        }
        val dataSourceFactory = DefaultDataSource.Factory(this)
        val mediaItem = MediaItem.fromUri(Uri.parse(source))
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        val player = exoPlayer
        player.setMediaSource(mediaSource)
        player.playbackParameters = PlaybackParameters(readingModel.speechSpeed, 1.0f)
        player.prepare()
        player.playWhenReady = true
    }

    private fun refreshBookLists(bookUrl: String) {
        catalogAdapter.bookmarkFragment.loadBookmarks(bookUrl)
        bookshelfAdapter.allBookFragment.refreshBookshelf()
    }

    /**
     * Slides the menu down by fraction times its height. With a height of 400, a fraction of 0.5
     * gives a translationY of 200. The panel is hidden and the flags are cleared only on the final
     * frame, where the fraction is exactly 1.0.
     */
    private fun onSettingHideUpdate(animator: ValueAnimator) {
        binding.llMenu.translationY = animator.animatedFraction * binding.llMenu.height
        if (animator.animatedFraction == 1.0f) {
            binding.llDebug9.visibility = View.INVISIBLE
            readingModel.isSettingSwitching = false
            readingModel.isSettingDisplaying = false
            settingFragment.resetPagerPosition()
            readingModel.isSettingDisplaying = false
            refreshReader(this)
        }
    }

    private fun requestStoragePermissionForIntent(intent: Intent) {
        requestPermission(REQUEST_MANAGE_STORAGE_CODE, object : BaseActivity.PermissionCallback {
            override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
                if (granted) {
                    openFromIntent(intent)
                } else {
                    ToastHelper.showToast(this@ReadingActivity, 2131886886)
                }
            }
        })
    }

    private fun onChapterNavClick(view: View) {
        // Chapter navigation runs only while the page state is below 3.
        if (readingModel.readState < 3) {
            startChapterLoad(1, null)
        }
    }

    private fun loadChapterPages(chapter: Chapter, position: Int = 0) {
        // A web book's pages only belong to the list when it is the same book
        if (readingModel.readingType == 0 && readingModel.episodeList.isNotEmpty()
            && readingModel.episodeList[0].bookUrl != chapter.bookUrl
        ) {
            return
        }
        // Pagination measures text with a copy of tvMeasure's paint and uses its bottom as the
        // page height limit. The pages are shown only in the callback, so tvMeasure must already
        // be laid out.
        readingModel.splitChapter(chapter, TextPaint(binding.tvFileSize.paint), binding.tvFileSize.bottom) { list: List<ChapterItem> ->
            appendChapters(list.toMutableList(), readingModel.chapterIndex, position)
        }
    }

    /**
     * The progress string is fileType, filePath, pageBegin and the model's extra value, in that
     * order. Anything that parses this string depends on that order.
     */
    private fun saveTxtProgress(item: TxtChapterItem) {
        val bookUrl = item.bookUrl
        // Fields are joined with "###"
        val progress = item.fileType + "###" + item.filePath + "###" + item.pageBegin + "###" + readingModel.pageOffset
        // The fallback title is the page text trimmed, limited to 30 characters by UrlUtils, with
        // CRLF pairs removed.
        var title = UrlUtils.limitLength(item.linesToContent().trim().toString(), 30).replace("\r\n", "")
        if (catalogAdapter.catalogFragment.isCatalogReady()) {
            val currentItem = binding.lgRecyclerView.currentItem
            // The catalog title replaces the fallback only when the pager's current item is a
            // valid page index and the match has a non-empty title.
            if (currentItem >= 0 && currentItem < readingModel.txtEpisodeList.size) {
                val page = readingModel.txtEpisodeList[currentItem]
                val catalogItem = catalogAdapter.catalogFragment.findCatalogItem(readingModel.readingType, page.pageBegin, 0)
                if (catalogItem != null && catalogItem.title.isNotEmpty()) {
                    title = catalogItem.title
                }
            }
        }
        val info = item.bookName + "###" + title
        // After the save reports back, the history list reload is posted 300 ms later rather than
        // run at once.
        dataModel.saveLocalChapterHistory(App.currentUserId(), bookUrl, progress, info) { _: Int ->
            handler.postDelayed({
                bookshelfAdapter.chapterHistoryFragment.refresh()
            }, 300L)
        }
    }

    private fun onSettingShowUpdate(animator: ValueAnimator) {
        // This mirrors the hide animation: the offset shrinks from full height to zero. The
        // showing flag is set only once the fraction reaches 1.0.
        binding.llMenu.translationY = (1 - animator.animatedFraction) * binding.llMenu.height
        if (animator.animatedFraction == 1.0f) {
            readingModel.isSettingSwitching = false
            readingModel.isSettingDisplaying = true
        }
    }

    private fun openThirdPartyFile(intent: Intent) {
        Logger.info("go third")
        // On API 30 and above without all-files access, a popup asks first. Confirming requests
        // manage-storage with code 10060, and cancelling does nothing. Every other case goes
        // straight to the normal runtime permission request.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(AllFilePermissionView(this).withListeners(
                        { onAllFilePermissionConfirm(intent) },
                        { onAllFilePermissionCancel() }
                    ))
                    .show()
            } else {
                requestStoragePermissionForIntent(intent)
            }
        } else {
            requestStoragePermissionForIntent(intent)
        }
    }

    private fun onChapterJumpClick(view: View) {
        startChapterLoad(3, null)
    }

    private fun onAllFilePermissionConfirm(intent: Intent) {
        requestPermission(10060, PermissionIntentListener(this, intent))
    }

    private fun onClickShowCatalog(view: View) {
        setMenuVisible(false)
        toggleCatalogPanel(true)
    }

    private fun handleIntent(intent: Intent?) {
        Logger.info("intent process begin")
        if (intent == null) {
            Logger.info("go bookshelf")
            switchReadingMode(false)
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
                && readingModel.playbackState == 2
            ) {
                Logger.info("init voice return")
                return
            }
            val forceClear = intent.getBooleanExtra(JUMP_FORCE_CLEAR, false)
            if (forceClear) {
                Logger.info("go chapter")
                switchReadingMode(true, true)
                Logger.info("fetching  content")
                val chapterUrl = intent.getStringExtra(JUMP_CHAPTER) ?: ""
                // A "FILE###" url opens a local file chapter with the book url extra. A url
                // without an http or https scheme shows the error view. Anything else loads as a
                // web chapter.
                if (chapterUrl.startsWith("FILE###")) {
                    jumpToChapter(chapterUrl, intent.getStringExtra(JUMP_CHAPTER_URL) ?: "")
                } else if (!chapterUrl.startsWith("http://") && !chapterUrl.startsWith("https://")) {
                    Logger.info("show  error")
                    setErrorVisible(true)
                } else {
                    Logger.info("show  content")
                    goToChapter(chapterUrl, "")
                }
            } else {
                Logger.info("go bookshelf")
                switchReadingMode(false)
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
            binding.llDebug9b.visibility = View.VISIBLE
            binding.layoutBottomSub20.visibility = View.GONE
            val animator = ValueAnimator.ofFloat(100.0f)
            animator.duration = 200L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { onVoiceMenuShowUpdate(it) }
            animator.start()
        }
    }

    private fun onAllFilePermissionCancel() {}

    private fun onSettingClick(view: View) {
        setMenuVisible(false)
        toggleBottomPanel()
    }

    /**
     * The catalog's current book, when present, supplies the url and title; otherwise both come
     * from the chapter. The result is observed as LiveData, so handleBookQuery can run again
     * whenever the stored book changes while this activity is active.
     */
    private fun queryBook(chapter: ChapterItem, notice: Boolean = false) {
        var bookFound: Book? = catalogAdapter.catalogFragment.getBook()
        val bookUrl = bookFound?.url ?: chapter.bookUrl
        val bookTitle = bookFound?.title ?: chapter.title
        dataModel.getBookByUrl(App.currentUserId(), bookUrl).observeLiveData(this) { book ->
            onBookQueried(Ref.ObjectRef<Book?>().also { it.element = bookFound }, bookUrl, bookTitle, chapter, notice, book)
        }
    }

    /**
     * On the last frame the floating indicator is shown, then hidden again unless the voice state
     * is 2. As a result it stays visible only while that state holds.
     */
    private fun onVoiceMenuHideUpdate(animator: ValueAnimator) {
        binding.llVoiceMenu.translationY = animator.animatedFraction * binding.llVoiceMenu.height
        if (animator.animatedFraction == 1.0f) {
            binding.llDebug9b.visibility = View.INVISIBLE
            binding.layoutBottomSub20.visibility = View.VISIBLE
            if (readingModel.playbackState != 2) {
                binding.layoutBottomSub20.visibility = View.GONE
            }
        }
    }

    /**
     * The list is cleared and the adapter notified before the chapter info is rebuilt, so the info
     * reflects the empty list. The index is reset to 0 last.
     */
    private fun clearChapters() {
        AppLogger.instance.e("clear chapters")
        readingModel.episodeList.clear()
        chapterAdapter.notifyDataSetChanged()
        updateProgressDisplay()
        readingModel.chapterIndex = 0
    }

    private fun onClickDarkMode(view: View?) {
        // Toggles between modes 1 and 0 and pairs each with a chapter background: 6 for mode 1 and
        // 1 for mode 0. Both values are written to MMKV before the setting panel and theme are
        // updated, so they persist across launches.
        val mode = if (darkModeSetting() != 1) 1 else 0
        MMKV.defaultMMKV().putInt("reading_dark_mode", mode)
        MMKV.defaultMMKV().putInt("chapter_bg", if (mode == 1) 6 else 1)
        settingFragment.applyNightMode(mode == 1)
        onDarkModeChanged(isDarkMode())
    }

    private fun onVoiceMenuShowUpdate(animator: ValueAnimator) {
        binding.llVoiceMenu.translationY = (1 - animator.animatedFraction) * binding.llVoiceMenu.height
    }

    /**
     * Follows the same order as clearChapters, but for the epub list and its adapter.
     */
    private fun clearEpubChapters() {
        AppLogger.instance.e("clear epub chapters")
        readingModel.epubEpisodeList.clear()
        epubChapterAdapter.notifyDataSetChanged()
        updateProgressDisplay()
        readingModel.chapterIndex = 0
    }

    /**
     * Blanks the title, content and url, clears the pages and sets the load state to 0 before
     * switching to the shelf; opening a chapter passes toShelf false to stay in reading mode. The
     * init argument is passed through to switchMode unchanged.
     */
    private fun resetContent(init: Boolean, toShelf: Boolean = true) {
        readingModel.chapterTitle = ""
        readingModel.content = ""
        readingModel.chapterUrl = ""
        clearChapters()
        readingModel.readState = 0
        if (toShelf) switchReadingMode(false, init)
    }

    // ---- merged from ReadingActivity.2.kt ----
    // Hosts the book reader, which shows web chapters, local text chapters and local epub chapters
    // from separate lists in readingModel, chosen by the book type, and keeps the chapter pager,
    // catalog, shelf and player in step with them. Opening a chapter goes through loadChapter, which
    // checks the stored chapter first and falls back to loadChapterList. Chapter turns, reloads and
    // auto-turn scheduling all take the pager's current item as an index into the list for the current
    // book type. Shelf saving and the one-time tip go through MMKV and the shared handler, and delayed
    // UI steps are posted to that handler.
    /**
     * Single-method callback that testPage invokes once its delayed relayout has run.
     */
    interface LoadCallback {
        fun onLoadFailed()
    }

    // ------阅读器---------------------------------------------------------------

    private fun onReloadClick(view: View) {
        // Hides the retry view first, then re-shows the chapter at the pager's current position
        // from the list that matches the book type.
        setErrorVisible(false)
        when (readingModel.readingType) {
            1 -> {
                val position = binding.lgRecyclerView.currentItem
                // A position outside the list does nothing. For example, after clearTxtChapters
                // the list is empty, so any position fails this check.
                if (position in 0 until readingModel.txtEpisodeList.size) {
                    txtChapterAdapter.notifyItemChanged(position)
                }
            }
            2 -> {
                val position = binding.lgRecyclerView.currentItem
                if (position in 0 until readingModel.epubEpisodeList.size) {
                    epubChapterAdapter.notifyItemChanged(position)
                }
            }
            else -> {
                val position = binding.lgRecyclerView.currentItem
                if (position in 0 until readingModel.episodeList.size) {
                    loadChapter(position, readingModel.episodeList[position])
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
                    0, bookUrl, bookTitle, "", "", 1, App.currentUserId(), chapter.url, chapter.title,
                    DateTimeUtils.getCurrentTime(), DateTimeUtils.getCurrentTime()
                )
            }
            // The same record is saved locally through dataViewModel and sent with uploadBooks as
            // a DBook with the same fields. The int date comes from
            // DateTimeUtils.getCurrentDate().
            bookFound.element?.let { found ->
                AppLogger.instance.e("insert - book from reading")
                dataViewModel.insertBook(found)
                dataViewModel.uploadBooks(
                    listOf(
                        DBook(
                            found.type, found.title, found.url, found.cover, found.author, found.path,
                            found.lastTitle, 0, DateTimeUtils.getCurrentDate().toInt(),
                            DateTimeUtils.getCurrentTime(), DateTimeUtils.getCurrentTime()
                        )
                    )
                )
            }
            bookshelfAdapter.allBookFragment.refreshBookshelf()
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
        if (readingModel.firstLoad) {
            readingModel.firstLoad = false
            if (tip) {
                binding.layoutBottomSub32.visibility = View.VISIBLE
                handler.postDelayed({
                    binding.layoutBottomSub32.visibility = View.GONE
                    updateProgressDisplay()
                }, 1500L)
            } else {
                updateProgressDisplay()
            }
        } else if (tip) {
            binding.layoutBottomSub32.visibility = View.VISIBLE
            handler.postDelayed({
                binding.layoutBottomSub32.visibility = View.GONE
            }, 1500L)
        }
    }

    private fun clearTxtChapters() {
        AppLogger.instance.e("clear txt chapters")
        // The list is cleared before the adapter is notified, so the pager never binds against
        // stale entries.
        readingModel.txtEpisodeList.clear()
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
        hideFloatingPanels()
        startAutoReading()
        applyControlsVisibility(false)
        // post defers startAutoScroll to a later main-thread message, after the visibility changes
        // above have been queued.
        binding.lgRecyclerView.post {
            setAutoScroll(true)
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
        val bookType = readingModel.readingType
        when (bookType) {
            // Any type other than 1 or 2, including 0, takes the web-chapter path.
            !in 1..2 -> {
                val position = binding.lgRecyclerView.currentItem
                if (position in 0 until readingModel.episodeList.size) {
                    val chapterItem = readingModel.episodeList[position]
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
                val list = catalogAdapter.catalogFragment
                if (list.isCatalogReady()) {
                    val position = binding.lgRecyclerView.currentItem
                    if (position in 0 until readingModel.txtEpisodeList.size) {
                        val chapter = readingModel.txtEpisodeList[position]
                        // Text chapters are matched in the catalog by their pageBegin value, and
                        // the full step is passed on.
                        val targetCatalogItem = list.findCatalogItem(
                            readingModel.readingType,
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
                val list = catalogAdapter.catalogFragment
                if (list.isCatalogReady()) {
                    val position = binding.lgRecyclerView.currentItem
                    if (position in 0 until readingModel.epubEpisodeList.size) {
                        val chapter = readingModel.epubEpisodeList[position]
                        // Epub chapters are matched by their id instead of pageBegin, and
                        // otherwise this follows the text-chapter branch.
                        val targetCatalogItem = list.findCatalogItem(
                            readingModel.readingType,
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
        updateProgressDisplay()
    }

    private fun scheduleAutoTurn() {
        // Any pending 1007 message is removed first, so at most one is ever queued, even when the
        // checks below return early.
        handler.removeMessages(1007)
        val loadState = readingModel.readState
        // Scheduling happens only when the load state is 1, nothing is loading, the error code is
        // 0 and the list for the book type has entries.
        if (loadState != 1) {
            return
        }
        val loading = readingModel.loading
        if (loading) {
            return
        }
        val errorCode = readingModel.flags
        if (errorCode != 0) {
            return
        }
        val bookType = readingModel.readingType
        // Book types other than 0, 1 or 2 skip the emptiness check and are still scheduled.
        if (bookType == 0) {
            if (readingModel.episodeList.isEmpty()) {
                return
            }
        } else if (bookType == 1) {
            if (readingModel.txtEpisodeList.isEmpty()) {
                return
            }
        } else if (bookType == 2) {
            if (readingModel.epubEpisodeList.isEmpty()) {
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
        val bookType = readingModel.readingType
        when (bookType) {
            !in 1..2 -> {
                val position = binding.lgRecyclerView.currentItem
                if (position in 0 until readingModel.episodeList.size) {
                    val chapterItem = readingModel.episodeList[position]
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
                val list = catalogAdapter.catalogFragment
                if (list.isCatalogReady()) {
                    val position = binding.lgRecyclerView.currentItem
                    if (position in 0 until readingModel.txtEpisodeList.size) {
                        val chapter = readingModel.txtEpisodeList[position]
                        val targetCatalogItem = list.findCatalogItem(
                            readingModel.readingType,
                            chapter.pageBegin,
                            step
                        )
                        if (targetCatalogItem != null
                            && targetCatalogItem.url.startsWith("FILE###")) {
                            // The same "FILE###" url is built as in turnChapter: catalog url, id
                            // and a trailing 0.
                            jumpToChapter(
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
                val list = catalogAdapter.catalogFragment
                if (list.isCatalogReady()) {
                    val position = binding.lgRecyclerView.currentItem
                    if (position in 0 until readingModel.epubEpisodeList.size) {
                        val chapter = readingModel.epubEpisodeList[position]
                        val targetCatalogItem = list.findCatalogItem(
                            readingModel.readingType,
                            chapter.id,
                            step
                        )
                        if (targetCatalogItem != null
                            && targetCatalogItem.url.startsWith("FILE###")) {
                            jumpToChapter(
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
        binding.tvFileSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize)
        // Stored line values 2, 3 and 4 map to 0.25, 0.45 and 0.65. Any other value, such as 1 or
        // 5, falls back to 0.05, and the default of 3 gives 0.45.
        binding.tvFileSize.setLineSpacing(0f, when (lineMultiNum) {
            2 -> 0.25f
            3 -> 0.45f
            4 -> 0.65f
            else -> 0.05f
        })
        // The delay lets the size and spacing changes reach the view before relayout runs.
        handler.postDelayed({
            binding.tvFileSize.requestLayout()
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
        readingModel.getChapterByUrl(App.currentUserId(), query)
            .observeOnce(this) { chapter ->
                if (chapter == null) {
                    loadChapterList(url = query, catalogUrl = bookUrl, direction = direction)
                } else {
                    val content = chapter.content
                    if (content.isNotEmpty()) {
                        // The direction is recorded as the chapter index before the page is
                        // displayed.
                        readingModel.chapterIndex = direction
                        loadChapterPages(chapter, pageIndex)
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
        readingModel.controlsVisible = show
        binding.progressBar.setVisibility(if (show) View.VISIBLE else View.GONE)
        binding.layoutBottomSub28.setVisibility(if (show) View.VISIBLE else View.INVISIBLE)
    }

    // ---- merged from ReadingActivity.3.kt ----
    // Runs a paged reading screen whose chapter list is chosen by the model's reading type: 1 reads
    // the txt list, 2 the epub list, and any other value the plain chapter list. A page-change
    // listener keeps the model's position, scrolling flag and last position current. On each page
    // change it handles the new chapter, reports an ad page that was just left, and either shows the
    // menu near the start or prefetches near the end. Other methods switch chapters or leave reading
    // based on the page code, resolve stored books through LiveData queries, log report results, snap
    // the control bars in or out, and split text into sentences with their offsets.
    /**
     * Registers the pager listener that keeps the model's scroll state and positions in step with
     * what the user sees; it must be set up before paging starts, or the last position used for ad
     * reporting and prefetch is never recorded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupPageListener() {
        binding.lgRecyclerView.addOnPageChangeListener(object : LgRecyclerView.OnPageChangeListener {
            // The three states are idle (0), dragging (1) and settling (2). Idle clears the
            // scrolling flag only when it is set, so repeated idle callbacks do not write or log
            // again. Both dragging and settling stop auto-scroll, so any manual movement cancels
            // it.
            override fun onPageScrollStateChanged(state: Int) {
                // state 是滑动的3个状态 空闲、滑动和定住
                when (state) {
                    0 -> {
                        if (readingModel.isScrolled) {
                            Logger.log("SCROLLSTATE: idle")
                            readingModel.isScrolled = false
                        }
                    }
                    1 -> {
                        Logger.log("SCROLLSTATE: dragging")
                        readingModel.isScrolled = true
                        setAutoScroll(false)
                    }
                    2 -> {
                        Logger.log("SCROLLSTATE: settling")
                        readingModel.isScrolled = true
                        setAutoScroll(false)
                    }
                }
            }

            // Order matters here: the model's position and zero offset are stored before the
            // chapter reload and view refresh read them. The last position is written only at the
            // very end, because every branch below compares the new page against the page that was
            // just left.
            override fun onPageSelected(position: Int) {
                readingModel.currentPosition = position
                readingModel.pageOffset = 0

                reloadContent()

                refreshReader(this@ReadingActivity)

                // 新页面不是广告页时，按阅读类型处理章节
                when (readingModel.readingType) {
                    1 -> {
                        if (position >= 0 && position < readingModel.txtEpisodeList.size) {
                            val chapter = readingModel.txtEpisodeList[position]
                            // Pages whose content starts with the ad URL prefix are ad pages; they
                            // get no chapter handling here and are dealt with only when the user
                            // leaves them.
                            if (!chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                saveTxtProgress(chapter)
                            }
                        }
                    }
                    2 -> {
                        if (position >= 0 && position < readingModel.epubEpisodeList.size) {
                            val chapter = readingModel.epubEpisodeList[position]
                            if (!chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                addEpubBookmark(chapter)
                            }
                        }
                    }
                    else -> {
                        if (position >= 0 && position < readingModel.episodeList.size) {
                            val chapter = readingModel.episodeList[position]
                            if (!chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                showChapterLines(chapter)
                            }
                        }
                    }
                }

                // --- 处理旧页面的图文进入/退出 ---
                val lastPos = readingModel.lastPosition
                // When the same page is selected again, the ad report and the menu or prefetch
                // logic are skipped. An out-of-range last position, such as one from before any
                // page was shown, fails the bounds checks and reports nothing.
                if (lastPos != position) {
                    // 1. 统一处理广告页记录逻辑 (根据模式取对应列表的 `chapter`)
                    when (readingModel.readingType) {
                        // The chapter just left is taken from the list that matches the reading
                        // type; if it was an ad page, its full content string is passed to
                        // handleAdUrl.
                        1 -> {
                            if (lastPos >= 0 && lastPos < readingModel.txtEpisodeList.size) {
                                val oldChapter = readingModel.txtEpisodeList[lastPos]
                                if (oldChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                    removeAdChapter(oldChapter.content)
                                }
                            }
                        }
                        2 -> {
                            if (lastPos >= 0 && lastPos < readingModel.epubEpisodeList.size) {
                                val oldChapter = readingModel.epubEpisodeList[lastPos]
                                if (oldChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                    removeAdChapter(oldChapter.content)
                                }
                            }
                        }
                        else -> {
                            if (lastPos >= 0 && lastPos < readingModel.episodeList.size) {
                                val oldChapter = readingModel.episodeList[lastPos]
                                if (oldChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                                    removeAdChapter(oldChapter.content)
                                }
                            }
                        }
                    }

                    // 2. 统一处理菜单显示/预获取逻辑
                    when (readingModel.readingType) {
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
                                if (position > readingModel.txtEpisodeList.size - 3) {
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
                                if (position >= 0 && position < readingModel.epubEpisodeList.size) {
                                    val item = readingModel.epubEpisodeList[position]
                                    if (item.id == readingModel.epubEpisodeList.first().id) {
                                        handler.postDelayed({
                                            invokeShowMenu(this@ReadingActivity)
                                        }, 300)
                                    }
                                }
                            } else {
                                // 下滑...
                                if (position >= 0 && position < readingModel.epubEpisodeList.size) {
                                    val item = readingModel.epubEpisodeList[position]
                                    if (item.id == readingModel.epubEpisodeList.last().id) {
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
                                if (position >= 0 && position < readingModel.episodeList.size) {
                                    val currentChapter = readingModel.episodeList[position]
                                    // The other reading types match the first or last chapter by
                                    // URL instead of id. Two entries sharing a URL would therefore
                                    // both count as the first or the last chapter.
                                    if (currentChapter.url == readingModel.episodeList.first().url) {
                                        handler.postDelayed({
                                            invokeShowMenu(this@ReadingActivity)
                                        }, 300)
                                    }
                                }
                            } else {
                                // 下滑...
                                if (position >= 0 && position < readingModel.episodeList.size) {
                                    val currentChapter = readingModel.episodeList[position]
                                    if (currentChapter.url == readingModel.episodeList.last().url) {
                                        handler.postDelayed({
                                            prefetchChapters(this@ReadingActivity)
                                        }, 300)
                                    }
                                }
                            }
                        }
                    }
                }

                readingModel.lastPosition = position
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
        when (readingModel.readingType) {
            0 -> refreshWebContent()
            1 -> stopSpeechService()
        }

        readingModel.jumpType = type
        readingModel.exitUrl = ""

        when (readingModel.entrySource) {
            1 -> {
                exitReading()
            }
            2 -> {
                when (readingModel.readingType) {
                    0 -> {
                        try {
                            if (readingModel.episodeList.isEmpty()) throw Exception("bookshelf")

                            // Prefers the chapter passed in and otherwise falls back to the
                            // pager's current item. The thrown exceptions are caught just below,
                            // so an empty list, a bad index or an empty chapter all end in
                            // exitReading.
                            val chapter = if (currentChapter != null) currentChapter else {
                                val currentCurrentIndex = binding.lgRecyclerView.currentItem
                                if (currentCurrentIndex in 0 until readingModel.episodeList.size) {
                                    readingModel.episodeList[currentCurrentIndex]
                                } else {
                                    throw Exception("bookshelf")
                                }
                            }
                            if (chapter.lines.isEmpty()) throw Exception("bookshelf")

                            // The continuing flag is set before loading so that loadChapterContent
                            // sees a continuation in progress; if canContinue is false, reading
                            // exits instead of loading.
                            if (readingModel.continuing) {
                                readingModel.continuing = true
                                queryBook(chapter, true)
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
                when (readingModel.readingType) {
                    0 -> {
                        try {
                            if (readingModel.episodeList.isEmpty()) {
                                readingModel.exitUrl = readingModel.chapterUrl

                                throw Exception("site")
                            }

                            val chapO = if (currentChapter != null) {
                                currentChapter
                            } else {
                                // 如果外部没有提供章节数据，则根据坐标从列表中查找
                                val currentCurrentIndex = binding.lgRecyclerView.currentItem
                                if (currentCurrentIndex in 0 until readingModel.episodeList.size) {
                                    readingModel.episodeList[currentCurrentIndex]
                                } else {
                                    throw Exception("site")
                                }
                            }

                            readingModel.exitUrl = chapO.url

                            if (chapO.lines.isEmpty()) throw Exception("site")

                            if (readingModel.continuing) {
                                readingModel.continuing = true
                                // 直接调用方法加载内容
                                queryBook(chapO, true)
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
        if (binding.frameCover.visibility != View.VISIBLE) {
            binding.frameCover.visibility = View.VISIBLE
        }
        binding.tvFilePath20.text = progress.title
        binding.tvFilePath21.text = progress.percent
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
        val liveData = dataViewModel.getBookByUrl(App.currentUserId(), originBookUrl)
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
        readingModel.reportHostChangeResult.observe(this) { result ->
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
        readingModel.reportImpressionResult.observe(this) { result ->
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
        animateVoiceMenu(false)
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
            binding.layoutBottomSub19.translationX = 0f
            readingModel.controlsVisible = true
            readingModel.controlsAnimating = false
        } else {
            // Hidden positions move each bar exactly its own size out of view: the top bar up by
            // its height and the bottom bar down by its height. The voice float moves right by its
            // width plus its end margin; for example, a width of 120 px and a margin of 16 px give
            // 136 px.
            binding.topBar.translationY = -1f * binding.topBar.height
            binding.bottomBar.translationY = 1f * binding.bottomBar.height
            binding.layoutBottomSub19.translationX = 1f * (binding.layoutBottomSub19.marginEnd + binding.layoutBottomSub19.width)
            readingModel.controlsVisible = false
            readingModel.controlsAnimating = false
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
            if (activity.readingModel.continuing) {
                activity.queryBook(chapter, true)
            }
        } else {
            UrlUtils.normalize(originBookUrl)
            UrlUtils.normalize(originBook.url)
            // When a target book exists, a second query by the original book's URL supplies the
            // existing record. addOrUpdateBook then gets the target, the original book, the
            // chapter and that record, which may be null.
            val liveData = activity.dataViewModel.getBookByUrl(App.currentUserId(), originBook.url)
            observeData(liveData, activity) { existingBook ->
                addOrUpdateBook(targetBook, originBook, chapter, activity, existingBook)
            }
        }
    }

    /**
     * Every reading type ends in scrollChapterForward.
     */
    private fun resumeVoiceSession() {
        binding.lgRecyclerView.currentItem
        when (readingModel.readingType) {
            1 -> scrollChapterForward()
            2 -> scrollChapterForward()
            else -> scrollChapterForward()
        }
    }

    private fun showSearchFragment() {
        // Places the search container one full width to the right, off screen, before the fragment
        // goes in, so it can later be moved into view.
        binding.ivFloatHighlights.translationX = 1f * binding.ivFloatHighlights.width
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
        val liveData = dataViewModel.getBookByUrl(App.currentUserId(), catalogUrl)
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
                    // A newline ends a sentence when text has begun since the start, like '\r'.
                    if (start.element < index) addSegment(sentences, text, start, index) else start.element = index + 1
                    continue
                }
                '\r' -> {
                    // A carriage return ends a sentence only when some text has begun since the
                    // start; otherwise it is skipped like a newline.
                    if (start.element < index) {
                        addSegment(sentences, text, start, index)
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
                    if (quoteStart == null) addSegment(sentences, text, start, index)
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
                        addSegment(sentences, text, start, index)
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
                        addSegment(sentences, text, start, index)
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
                        addSegment(sentences, text, start, index)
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

    // ---- merged from ReadingActivity.4.kt ----
    // Drives the book reader screen. It picks the page background from stored preferences, routes page
    // turns and menu taps by the reader model's load and menu modes, seeds reading defaults in MMKV
    // and hosts the settings fragment. The companion object starts the screen and keeps stored books
    // in step with what is being read: it observes queries on dataViewModel, rewrites or deletes Book
    // rows from the results, and reports each change as DBook entries through onBooksLoaded. When a
    // site's host changes, observeExistingBook passes the stored books to processQueriedBooks, which
    // moves their addresses to the new host and then calls observeChaptersForRedirect.
    // 阅读器页面Activity
    /**
     * 接收听书播放/暂停广播
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {
        /**
         * Both context and intent may be null. A null intent, or any action other than the
         * play/pause one, is ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "com.solnevia.browser.voice.play_pause" -> togglePlayPause()
                }
            }
        }
    }

    private fun updateBackgroundColor() {
        // Theme background used whenever the reader model's theme mode is not 0. The resource is
        // picked only by isNightMode and ignores the stored chapter_bg choice.
        val themeBg = ResourcesCompat.getColor(resources, if (isNightMode()) 2131099734 else 2131099731, null)
        // Stored background choice, which defaults to 1 when never saved.
        val mode = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        // Values 2 through 6 select bg_2 to bg_6. Every other value, including the default 1, zero
        // or any out-of-range number, falls back to bg_1.
        val color = when (mode) {
            2 -> ResourcesCompat.getColor(resources, R.color.bg_2, null)
            3 -> ResourcesCompat.getColor(resources, R.color.bg_3, null)
            4 -> ResourcesCompat.getColor(resources, R.color.bg_4, null)
            5 -> ResourcesCompat.getColor(resources, R.color.bg_5, null)
            6 -> ResourcesCompat.getColor(resources, R.color.bg_6, null)
            else -> ResourcesCompat.getColor(resources, R.color.bg_1, null)
        }
        
        // 检查是否启用了护眼模式
        val readingHealthMode = MMKV.defaultMMKV().getInt("reading_health_mode", 0)
        // Eye-care tinting applies only when reading_health_mode is exactly 1. The second argument
        // is true only for background choice 6, so that background gets distinct handling inside
        // ColorUtils.
        val finalColor = if (readingHealthMode == 1) {
            ColorUtils.darkenColor(color, mode == 6)
        } else {
            color
        }
        
        // Theme mode 0 shows the chosen (and possibly tinted) background. Any other mode shows
        // themeBg, so the reading background preferences have no visible effect outside mode 0.
        val darkMode = readingModel.uiMode
        if (darkMode == 0){
            binding.readingContainer.setBackgroundColor(finalColor)
        }else{
            binding.readingContainer.setBackgroundColor(themeBg)
        }
    }

    /**
     * 根据加载模式和当前页面执行翻页
     */
    private fun handleNextPageAction() {
        // The branch depends on both the load mode and whether the pager is on its first item.
        // Example: load mode 1 on item 0 fetches the previous text page, while load mode 1 on item
        // 3 scrolls the chapter backward.
        val currentPage = binding.lgRecyclerView.currentItem
        val loadMode = readingModel.readingType
        // Load modes 1 and 2 have their own loaders for the first item. Every other mode,
        // including unknown ones, turns the page backward there.
        when (loadMode) {
            1 -> {
                if (currentPage == 0) {
                    fetchPrevTxtPage(true)
                }else{
                    scrollChapterBackward()
                }
            }
            2 -> {
                if (currentPage == 0) {
                    loadPreviousChapters(true)
                }else{
                    scrollChapterBackward()
                }
            }
            else -> {
                if (currentPage == 0) {
                    turnPageBackward()
                }else{
                    scrollChapterBackward()
                }
            }
        }
    }

    /**
     * 初始化阅读默认设置并添加设置Fragment
     */
    private fun initReadingDefaults() {
        // 重置自动滚动为关闭
        MMKV.defaultMMKV().putInt("chapter_auto_scroll", 0)
        // Auto-scroll is written as off in both MMKV and the model every time this runs, so it
        // never carries over from an earlier reading session.
        readingModel.autoScroll = 0
        // 设置音量键快捷操作
        if (!MMKV.defaultMMKV().containsKey("reading_volume_key")){
            // The default is written only when the key is missing, so a choice the user saved
            // earlier is kept.
            MMKV.defaultMMKV().putInt("reading_volume_key",0)
        }
        // The volume-key feature is enabled only when the stored value is exactly 1. Any other
        // stored number disables it.
        readingModel.enableVolumeKey = MMKV.defaultMMKV().getInt("reading_volume_key",0)==1
        // 初始化自动保存开关
        if (!MMKV.defaultMMKV().containsKey("reading_auto_save")){
            // Auto-save defaults to on (1) for first use, unlike the volume key, which defaults to
            // off.
            MMKV.defaultMMKV().putInt("reading_auto_save",1)
        }
        readingModel.autoSaveReading = MMKV.defaultMMKV().getInt("reading_auto_save",1)==1

        // 设置点击事件
        binding.settingOverlay.setOnClickListener {
            // Tapping the dimmed overlay behind the settings panel toggles the bottom panel, which
            // gives the panel a tap-outside way to close.
            toggleBottomPanel()
        }
        // 添加Fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_setting, settingFragment, "reading_setting")
            .commitAllowingStateLoss()
    }

    /**
     * 设置窗口安全标志
     */
    private fun setSecureWindow(secure: Boolean) {
        // FLAG_SECURE makes Android block screenshots and show the window as blank in recent-apps
        // previews.
        if (secure){
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }else if (!secure){
            // Leaving an ad page clears the flag again, so screenshots work on ordinary pages.
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * 按书籍地址查询已存书籍并同步章节信息
     */
    private fun observeBookForChapter(chapter: ChapterItem, book: Book) {
        // Looks up the stored copy of this book for the current user by its address. The observer
        // may fire on each new result, and each result is passed to syncBookWithChapter.
        observe(dataViewModel.getBookByUrl(App.currentUserId(), book.url),this){ exist: Book? ->
            syncBookWithChapter(this, chapter, book, exist)
        }
    }

    /**
     * 处理菜单项选择事件
     * 根据选中的菜单项执行相应的操作
     */
    private fun handleMenuItemSelect(position: Int) {
        // The menu mode takes priority over the tapped position. Mode 1 toggles the auto-scroll
        // menu, mode 2 toggles the voice menu, and only other modes look at position.
        when (readingModel.panelType) {
            1 -> {
                cancelAutoHide()
                // Passes true when the menu is currently INVISIBLE, so one tap shows a hidden menu
                // and hides a shown one. Any pending auto-hide is cancelled first.
                toggleAutoMenu(binding.llDebug.visibility == View.INVISIBLE)
            }
            2 -> animateVoiceMenu(binding.llDebug9b.visibility == View.INVISIBLE)
            else -> {
                when (position) {
                    // When the voice float is showing, positions 0 and 2 both just close it.
                    // Positions other than 0, 1 and 2 do nothing.
                    0 -> { if (readingModel.voiceFloatPlaying) toggleVoiceFloat() else handleNextPageAction() }
                    1 -> toggleVoiceFloat()
                    2 -> {
                        if (readingModel.voiceFloatPlaying) {
                            toggleVoiceFloat()
                        } else {
                            resumeVoiceSession()
                        }
                    }
                }
            }
        }
    }

    /**
     * 重新应用状态栏和导航栏样式
     */
    private fun restoreReadingState() {
        // Reapplies both bar styles, status bar first, for example after another screen or dialog
        // has changed them.
        applyImmersiveStatusBar()
        applyNavigationBar()
    }

    // ---- merged from ReadingActivity.5.kt ----
    // Hosts the book reader: it pages through web-novel, TXT or EPUB chapters, reads them aloud
    // sentence by sentence with highlighting, and keeps local book, bookmark and history records in
    // line with synced and redirected data. The book type from readingModel (1 TXT, 2 EPUB, anything
    // else web) picks which chapter list and adapter each step uses. Read-aloud runs in a fixed order:
    // toggleVoiceReading records the pager position as the speech chapter, startSpeech splits that
    // chapter into SpeechItems, and speakNextItem advances through them one index at a time until the
    // last item moves the reader to the next chapter.
    // 阅读页面
    /**
     * 初始化章节列表
     * 设置章节适配器
     */
    private fun initChapterList() {
        chapterAdapter = ChapterAdapter(isDarkMode(), readingModel.episodeList, adModel)
        // A child click reaches the listener below only if its view id is registered here. A new
        // button in the chapter layout must be added to this list as well.
        chapterAdapter.addChildClickViewIds(
            R.id.ll_toolbox,
            R.id.ll_top,
            R.id.ll_touch1,
            R.id.ll_touch2,
            R.id.btn_theme_auto,
            R.id.btn_theme_light,
            R.id.btn_theme_dark,
            R.id.btn_load_chapter,
            R.id.btn_more_chapter,
            R.id.btn_chapter_jump,
            R.id.btn_back_to_catalog
        )
        // Every registered child click is passed, along with its position, to
        // onChapterChildClick, so per-button handling for web chapters lives there.
        chapterAdapter.setOnItemChildClickListener { adapter, view, position ->
            onChapterChildClick(adapter, view, position)
        }
        val chapterRv = binding.lgRecyclerView
        // 翻页方向取自用户设置
        val orientation = MMKV.defaultMMKV().getInt("chapter_orientation", 0)
        (chapterRv.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation = orientation
        chapterRv.adapter = chapterAdapter
        
        // Clears the list only after the adapter is attached, so the pager is bound to the emptied
        // data.
        clearChapters()
        
        // Deferred with post, so resetPager2 runs on a later UI-thread pass, after the adapter
        // swap and clear above have been applied.
        chapterRv.post {
            binding.lgRecyclerView.scrollToPosition(0)
        }
    }
    
    /**
     * 初始化TXT章节列表
     */
    private fun initTxtChapters() {
        txtChapterAdapter = TxtChapterAdapter(isDarkMode(), readingModel.txtEpisodeList, adModel)
        txtChapterAdapter.addChildClickViewIds(
            R.id.ll_toolbox,
            R.id.ll_top,
            R.id.ll_touch1,
            R.id.ll_touch2
        )
        // Handled inline rather than delegated. The page's end strip maps to menu item 0, the page
        // to 1, and both touch ids to 2, so either touch view gives the same result.
        txtChapterAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.ll_toolbox -> handleMenuItemSelect(0)
                R.id.ll_top -> handleMenuItemSelect(1)
                R.id.ll_touch1, R.id.ll_touch2 -> handleMenuItemSelect(2)
            }
        }
        
        val chapterRv = binding.lgRecyclerView
        // 翻页方向取自用户设置
        val orientation = MMKV.defaultMMKV().getInt("chapter_orientation", 0)
        (chapterRv.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation = orientation
        chapterRv.adapter = txtChapterAdapter
        
        clearTxtChapters()
        
        // The pager reset is likewise deferred until after the TXT adapter is attached and
        // cleared.
        chapterRv.post {
            chapterRv.scrollToPosition(0)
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
        if (readingModel.speechPaused) return
        if (readingModel.speechList.isEmpty()) return
        val lastIndex = readingModel.speechList.lastIndex
        if (readingModel.speechIndex !in -1..lastIndex) return
        // At the final sentence the read-aloud moves on to the next chapter. For example, with 3
        // items, index 2 clears the highlights and navigates instead of stepping to a nonexistent
        // index 3.
        if (readingModel.speechIndex == readingModel.speechList.lastIndex) {
            clearHighlight()
            navigateNextChapter()
            return
        }
        // The index is advanced before the item is read, so getSpeechIndex always names the
        // sentence now being spoken.
        readingModel.speechIndex = readingModel.speechIndex + 1
        val item = readingModel.speechList[readingModel.speechIndex]
        // 高亮当前朗读的句子
        when (readingModel.readingType) {
            1 -> {
                // The highlight range is stored on the chapter item and also pushed to its
                // on-screen text view if one exists. When the view has been recycled or was never
                // bound, the stored range is what remains for that chapter.
                val position = readingModel.speechChapterIndex
                if (position >= 0 && position < readingModel.txtEpisodeList.size) {
                    readingModel.txtEpisodeList[readingModel.speechChapterIndex].hlStart = item.start
                    readingModel.txtEpisodeList[readingModel.speechChapterIndex].hlEnd = item.end
                    val view = txtChapterAdapter.getViewByPosition(readingModel.speechChapterIndex, 2131363924)
                    if (view is AlignTextView) {
                        view.setSelection(item.start, item.end)
                    }
                }
            }
            2 -> {
                val position = readingModel.speechChapterIndex
                if (position >= 0 && position < readingModel.epubEpisodeList.size) {
                    readingModel.epubEpisodeList[readingModel.speechChapterIndex].hlStart = item.start
                    readingModel.epubEpisodeList[readingModel.speechChapterIndex].hlEnd = item.end
                    val view = epubChapterAdapter.getViewByPosition(readingModel.speechChapterIndex, 2131363924)
                    if (view is AlignTextView) {
                        view.setSelection(item.start, item.end)
                    }
                }
            }
            else -> {
                val position = readingModel.speechChapterIndex
                if (position >= 0 && position < readingModel.episodeList.size) {
                    readingModel.episodeList[readingModel.speechChapterIndex].hlStart = item.start
                    readingModel.episodeList[readingModel.speechChapterIndex].hlEnd = item.end
                    val view = chapterAdapter.getViewByPosition(readingModel.speechChapterIndex, 2131363924)
                    if (view is AlignTextView) {
                        view.setSelection(item.start, item.end)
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
        readingModel.isSpeechRunning = true
        applyControlsVisibility(false)
        readingModel.playMode = 2
        animateVoiceMenu(false)
        // 保存标题并设置UI
        readingModel.speechBookTitle = title
        if (title.isNotEmpty()) setBookTitle(title)
        readingModel.speechList.clear()
        // splitSentences returns each sentence paired with its start offset in the chapter text.
        // Ends are inclusive: a 6-character sentence starting at 10 gets end 10 + 6 - 1 = 15, the
        // range later passed to setHighlight.
        val speeches = splitSentences(chapterContent)
        for ((sentence, start) in speeches) {
            val end = start + sentence.length - 1
            readingModel.speechList.add(SpeechItem(sentence, start, end))
        }
        if (readingModel.speechList.isEmpty()) return
        // Starting at -1 makes the first speakNextItem call advance to index 0.
        readingModel.speechIndex = -1
        scheduleVoicePlay()
    }

    private fun stopSpeechService() {
        // 仅TXT模式需要停止
        if (readingModel.readingType == 1) {
            // Only TXT books have their player stopped here. Other types leave it running.
            exoPlayer.stop()
        }
    }

    private fun appendLog(message: String) {
        // The new message is appended after a newline, so the first entry on an empty view starts
        // with a blank line.
        val currentText = binding.logText.text
        binding.logText.text = "$currentText\n$message"
    }

    private fun showAd() {
        adModel.destroyAll(this)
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
        val currentPosition = binding.lgRecyclerView.currentItem
        when (readingModel.readingType) {
            1 -> {
                // 文本流模式（TXT小说）
                if (currentPosition >= 0 && currentPosition < readingModel.txtEpisodeList.size) {
                    readingModel.speechChapterIndex = currentPosition
                    val currentTextItem = readingModel.txtEpisodeList[currentPosition]
                    startSpeech(currentTextItem.bookName, currentTextItem.linesToContent())
                    startTtsService(currentTextItem.bookName, false)
                }
            }
            2 -> {
                // EPUB电子书模式
                if (currentPosition >= 0 && currentPosition < readingModel.epubEpisodeList.size) {
                    readingModel.speechChapterIndex = currentPosition
                    val currentEpubItem = readingModel.epubEpisodeList[currentPosition]
                    startSpeech(currentEpubItem.title, currentEpubItem.linesToContent())
                    startTtsService(currentEpubItem.title, false)
                }
            }
            else -> {
                // 网络小说模式
                if (currentPosition >= 0 && currentPosition < readingModel.episodeList.size) {
                    readingModel.speechChapterIndex = currentPosition
                    val currentChapterItem = readingModel.episodeList[currentPosition]
                    startSpeech(currentChapterItem.title, currentChapterItem.linesToContent())
                    startTtsService(currentChapterItem.title, false)
                }
            }
        }
    }

    private fun observeSyncData() {
        dataViewModel.bookResults.observe(this) {
            // Each sync observer ignores results while bookUrl is empty. getOrNull yields null on
            // a failed result, so nothing is saved in that case.
            readingModel.bookURL.ifEmpty { return@observe }
            it.getOrNull()?.list?.let { list ->
                for (book in list) {
                    AppLogger.getInstance().log("process book")
                    dataViewModel.processDBook(this, App.currentUserId(), book)
                }
            }
            // If the reader was waiting for this sync, the flag is cleared before startFromFor
            // runs. A later emission therefore does not restart reading.
            if (readingModel.waitingSync) {
                readingModel.waitingSync = false
                restoreReadingState()
            }
        }
        
        dataViewModel.chapterBookmarkResults.observe(this) {
            readingModel.bookURL.ifEmpty { return@observe }
            it.getOrNull()?.list?.let { list ->
                for (bookmark in list) {
                    AppLogger.getInstance().log("process chapter bookmark")
                    dataViewModel.processDChapterBookmark(this, App.currentUserId(), bookmark)
                }
            }
        }
        
        dataViewModel.chapterHistoryResults.observe(this) {
            readingModel.bookURL.ifEmpty { return@observe }
            it.getOrNull()?.list?.let { list ->
                for (chapterHistory in list) {
                    AppLogger.getInstance().log("process chapter history")
                    dataViewModel.processDChapterHistory(this, App.currentUserId(), chapterHistory)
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
        dataViewModel.getChaptersByHost(App.currentUserId(), originHost).observeWith(this) { list ->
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
            saveChapter(url, title, prevUrl, nextUrl, catalogUrl, content)
        }
    }

    // ---- merged from ReadingActivity.6.kt ----
    // Drives the reading screen. It starts the activity with a jump request, restarts playback of the
    // chapter under the pager, removes a chapter whose content matches an ad string, and shows the
    // title and percentage for the current page. The reading mode picks the list to work on: mode 1
    // uses txtChapters with txtChapterAdapter, mode 2 uses epubChapters with epubChapterAdapter, and
    // any other mode uses chapters with chapterAdapter, always indexed by vpReading.currentItem. Setup
    // runs from initAds into initUi, and initUi calls initPlayer before it marks the UI ready. The
    // player listener mirrors play state into the icons and the model, and a six-step slider sets the
    // speech speed, which is saved in MMKV.
    // // This excerpt is part of the reading screen's class. It covers playback
    // // control, chapter removal and progress display, the click and view setup,
    // // the player listener and the playback speed slider. The view binding, the
    // // view models, the player, the chapter adapters and the functions it calls
    // // are declared in the rest of the class.
    /**
     * Restarts reading of the chapter the pager shows. It copies the needed fields out of that
     * chapter, clears the mode's chapter list, then reopens with a trailing 0 argument. The fields
     * must be copied before the clear, because the chapter is looked up through the list that gets
     * emptied.
     */
    private fun playCurrentChapter() {
        when (readingModel.readingMode) {
            1 -> { // TXT
                // An index outside the list, such as -1 or a size after the list shrank, turns the
                // whole call into a no-op instead of throwing.
                val currentChapter = binding.lgRecyclerView.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.txtEpisodeList.size
                ) {
                    val chapter = readingModel.txtEpisodeList[currentChapter]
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
                val currentChapter = binding.lgRecyclerView.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.epubEpisodeList.size
                ) {
                    val chapter = readingModel.epubEpisodeList[currentChapter]
                    val name = chapter.filePath
                    val url = chapter.fileType
                    val currentPageNumber = chapter.id
                    val nextChapterUrl = chapter.bookUrl
                    val position = chapter.bookName
                    clearEpubChapters()
                    openEpubBook(name, currentPageNumber, nextChapterUrl, position, url, 0)
                }
            }
            else -> { // WebRead
                val currentChapter = binding.lgRecyclerView.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.episodeList.size
                ) {
                    // Web chapters reopen through loadChapter using the chapter URL plus its book
                    // URL, read before clearChapters empties the list.
                    val url = readingModel.episodeList[currentChapter].url
                    val nextChapterUrl = readingModel.episodeList[currentChapter].bookUrl
                    clearChapters()
                    loadChapter(url, 0, nextChapterUrl)
                }
            }
        }
    }

    private fun refreshWebContent() {
        webFragment.resumeWeb()
    }

    /**
     * Leaves reading according to how it was entered. Source 1 finishes with a slide-out, 2 only
     * resets the content and keeps the activity, and 3 sends a NewSiteEvent for the source URL and
     * then finishes. Any other value only toggles the flags. The source is read first and then
     * cleared to 0, so a second call takes no branch. The exiting flag is true only while the
     * branch runs.
     */
    private fun exitReading() {
        val entrySource = readingModel.entrySource
        readingModel.entrySource = 0
        readingModel.isQuitting = true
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
                val event = NewSiteEvent(readingModel.chapterUrl)
                EventBus.getDefault().post(event)
                finish()
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    overridePendingTransition(R.anim.stay, R.anim.form_top_out)
                }
            }
        }
        readingModel.isQuitting = false
    }

    // Child clicks on the web chapter list; some views sit one position after their chapter
    private fun onChapterChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            2131362992 -> {
                val size = readingModel.episodeList.size
                val index = position - 1
                if (index >= 0 && index < size) {
                    startChapterLoad(2, readingModel.episodeList[index])
                }
            }
            2131362993 -> {
                val size = readingModel.episodeList.size
                val index = position - 1
                if (index >= 0 && index < size) {
                    openChapterUrl(readingModel.episodeList[index].url, readingModel.episodeList[index].bookUrl)
                }
            }
            2131362994 -> {
                if (position >= 0 && position < readingModel.episodeList.size) {
                    loadChapter(position, readingModel.episodeList[position])
                }
            }
            2131362995 -> {
                val size = readingModel.episodeList.size
                val index = position - 1
                if (index >= 0 && index < size) {
                    startChapterLoad(3, readingModel.episodeList[index])
                }
            }
            // Only a position equal to lastIndex takes the last-chapter handler; with 10 chapters
            // that is position 9, and every other valid position takes the general handler.
            2131363019 -> {
                if (position >= 0 && position < readingModel.episodeList.size) {
                    if (position == readingModel.episodeList.lastIndex) {
                        navigateNextChapter()
                    } else {
                        turnChapter(1)
                    }
                }
            }
            // Resets the chapter to a loading state before fetching again. Content and lines are
            // emptied and loadingStatus is set to 1. The row is redrawn before fetchChapter is
            // called with the chapter and book URLs and a trailing 0.
            2131363020 -> {
                if (position >= 0 && position < readingModel.episodeList.size) {
                    val chapter = readingModel.episodeList[position]
                    chapter.content = ""
                    chapter.lines.clear()
                    chapter.loadingStatus = 1
                    chapterAdapter.notifyItemChanged(position)
                    loadChapter(chapter.url, 0, chapter.bookUrl)
                }
            }
            2131363021 -> {
                if (position >= 0 && position < readingModel.episodeList.size) {
                    startChapterLoad(3, readingModel.episodeList[position])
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
        binding.btnCloseDebug.setOnClickListener { binding.mScrollViewShezhi.isVisible = false }

        applyNavigationBar()

        initCatalog()

        initBookshelf()

        initReadingDefaults()

        showSearchFragment()

        showImportFragment()

        bindClickListeners3()

        setupClickListeners()

        bindFloatButtons()

        initPlayer()

        bindFloatButtons()

        showWebFragment()

        setupPageListener()

        observeSyncData()

        observeReports()
        appendLog("init UI end")
        readingModel.uiReady = true
        // The measuring view's metrics (line height, width, first baseline) size every text page.
        binding.tvFileSize.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> binding.tvFileSize.updateMetrics() }
        testPage(null)
    }

    /**
     * Finds the first chapter in the active mode's list whose content equals adContent exactly,
     * removes it, and tells the matching adapter that one row is gone. The targetPos == -1 check
     * keeps the first match even though the loop runs to the end. If nothing matches, no list or
     * adapter changes, but adModel.onAdRemoved is still called.
     */
    fun removeAdChapter(adContent: String) {
        var targetPos = -1
        when (readingModel.readingType) {
            1 -> {
                for ((index, chapter) in readingModel.txtEpisodeList.withIndex()) {
                    if (targetPos == -1 && chapter.content == adContent) {
                        targetPos = index
                    }
                }
                if (targetPos != -1) {
                    AppLogger.getInstance().e("removeAd - txt ad at $targetPos")
                    readingModel.txtEpisodeList.removeAt(targetPos)
                    // notifyItemRemoved comes after removeAt, so the adapter's count already
                    // matches the shorter list when it is told.
                    txtChapterAdapter.notifyItemRemoved(targetPos)
                }
            }
            2 -> {
                for ((index, chapter) in readingModel.epubEpisodeList.withIndex()) {
                    if (targetPos == -1 && chapter.content == adContent) {
                        targetPos = index
                    }
                }
                if (targetPos != -1) {
                    AppLogger.getInstance().e("removeAd - epub ad at $targetPos")
                    readingModel.epubEpisodeList.removeAt(targetPos)
                    epubChapterAdapter.notifyItemRemoved(targetPos)
                }
            }
            else -> {
                for ((index, chapter) in readingModel.episodeList.withIndex()) {
                    if (targetPos == -1 && chapter.content == adContent) {
                        targetPos = index
                    }
                }
                if (targetPos != -1) {
                    AppLogger.getInstance().e("removeAd - ad at $targetPos")
                    readingModel.episodeList.removeAt(targetPos)
                    chapterAdapter.notifyItemRemoved(targetPos)
                }
            }
        }
        adModel.removeAd(adContent)
    }

    /**
     * Refreshes the title, percentage text and seek bar for the page under the pager. An ad page,
     * whose content starts with the SOLNEVIA_AD_URL_PREFIX: marker, gets a blank title and
     * percentage. In every mode the secure-window flag is set exactly when the page is an ad.
     */
    private fun updateProgressDisplay() {
        when (readingModel.readingType) {
            1 -> { // TXT
                val currentChapter = binding.lgRecyclerView.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.txtEpisodeList.size
                ) {
                    val textChapter = readingModel.txtEpisodeList[currentChapter]
                    if (textChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                        setBookTitle("")
                        binding.tvFilePath11.text = ""
                    } else {
                        // TXT progress is looked up by pageBegin against txtTotal(), in the same
                        // book-type space as readingType.
                        val progress = catalogAdapter.catalogFragment.getProgressInfo(
                            type = readingModel.readingType,
                            currentPos = textChapter.pageBegin.toLong(),
                            total = (readingModel.txtEpisodeList.size).toLong()
                        )
                        // A null result leaves the previous title, text and seek bar untouched. An
                        // empty title keeps the old title, while the percentage and seek bar still
                        // update.
                        if (progress != null) {
                            if (progress.title.isNotEmpty()) {
                                setBookTitle(progress.title)
                            }
                            binding.tvFilePath11.text = progress.percent
                            binding.seekBar2.setProgress(progress.progress)
                        }
                    }
                    // This runs for every page, ad or not, so moving off an ad page passes false
                    // and turns the flag back off.
                    setSecureWindow(textChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:"))
                }
            }
            2 -> { // EPUB
                val currentChapter = binding.lgRecyclerView.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.epubEpisodeList.size
                ) {
                    val textChapter = readingModel.epubEpisodeList[currentChapter]
                    if (textChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                        setBookTitle("")
                        binding.tvFilePath11.text = ""
                    } else {
                        // EPUB progress uses the chapter id as the index and the size of
                        // epubCatalog() as the total, unlike the TXT branch.
                        val progress = catalogAdapter.catalogFragment.getProgressInfo(
                            type = readingModel.readingType,
                            currentPos = textChapter.id.toLong(),
                            total = (readingModel.epubNavList.size).toLong()
                        )
                        if (progress != null) {
                            if (progress.title.isNotEmpty()) {
                                setBookTitle(progress.title)
                            }
                            binding.tvFilePath11.text = progress.percent
                            binding.seekBar2.setProgress(progress.progress)
                        }
                    }
                    setSecureWindow(textChapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:"))
                }
            }
            else -> {
                val currentChapter = binding.lgRecyclerView.currentItem
                if (currentChapter >= 0 &&
                    currentChapter < readingModel.episodeList.size
                ) {
                    val chapter = readingModel.episodeList[currentChapter]
                    if (chapter.content.startsWith("SOLNEVIA_AD_URL_PREFIX:")) {
                        setBookTitle("")
                        binding.tvFilePath11.text = ""
                    }  else {
                        // Web chapters show their own title and an empty percentage, and never
                        // move sbProgress here.
                        setBookTitle(chapter.title)
                        binding.tvFilePath11.text = ""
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
        binding.flBottom.isVisible = false

        if (adModel.ttAdNative == null) {
            adModel.ttAdNative = AdSdkInitializer.getAdManager2().createAdNative(this)
        }

        initUi()
    }
    
    /**
     * Attaches exoPlayer to the player view, registers the playback listener, wires the playback
     * buttons, and restores the saved speech speed onto the speed slider.
     */
    private fun initPlayer() {
        binding.gsyPlayerView.player = exoPlayer
        // exo 通知监听
        exoPlayer.addListener(
            object : Player.Listener {

                // The icons follow playWhenReady rather than the playback state, so they switch as
                // soon as play or pause is requested, even before playback actually starts.
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    if (playWhenReady) {
                        binding.ivFuyongTopIcon35.setImageResource(R.drawable.ic_pause)
                        binding.ivVoice.setImageResource(R.drawable.ic_play_fast)
                    } else if (!playWhenReady) {
                        binding.ivFuyongTopIcon35.setImageResource(R.drawable.ic_play)
                        binding.ivVoice.setImageResource(R.drawable.ic_play)
                    }
                }

                // Every state is stored in the model, and reaching STATE_ENDED chains straight
                // into the next chapter so listening continues without a tap.
                override fun onPlaybackStateChanged(state: Int) {
                    readingModel.playbackState = state
                    if (state == Player.STATE_ENDED) {
                        navigateNextChapter()
                    }
                }

                // Any player error stops auto scroll; the error is not retried here.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    setAutoScroll(false)
                }
            }
        )

        binding.ivOpenWeb.setOnClickListener { openChapterUrl(readingModel.chapterUrl, readingModel.bookURL) }

        binding.ivCatalog.setOnClickListener { onCatalogClick(this, it) }
        binding.ivFuyongTopIcon35.setOnClickListener { togglePlayPause() }
        binding.ivPrevious.setOnClickListener { onPrevChapterClick(it) }
        binding.ivNext.setOnClickListener { onNextChapterClick(it) }

        // Both callbacks handle a user move the same way. The step is saved under
        // speech_voice_speed, mapped to a speed, stored in the model, shown on the thumb and
        // applied to exoPlayer. When fromUser is false they only log.
        binding.seekBar3.setOnProgressChangedListener(object : SeekBarListener {
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                Logger.log("onChanging - $progress, $fromUser")
                if (fromUser) {
                    MMKV.defaultMMKV().putInt("speech_voice_speed", progress)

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
                    readingModel.speechSpeed = speed
                    val spd = when (progress) {
                        0 -> "0.75x"
                        1 -> "1.0x"
                        2 -> "1.25x"
                        3 -> "1.5x"
                        4 -> "1.75x"
                        5 -> "2.0x"
                        else -> "1.0x"
                    }
                    binding.seekBar3.setThumbText(spd)
                    // The speed is read back from the model instead of the local value, so the
                    // player gets whatever setVoiceSpeed stored.
                    exoPlayer.setPlaybackSpeed(readingModel.speechSpeed)
                }
            }

            override fun onProgressFinished(progress: Int, fromUser: Boolean) {
                Logger.log("onChanged - $progress, $fromUser")
                if (fromUser) {
                    MMKV.defaultMMKV().putInt("speech_voice_speed", progress)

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
                    readingModel.speechSpeed = speed
                    val spd = when (progress) {
                        0 -> "0.75x"
                        1 -> "1.0x"
                        2 -> "1.25x"
                        3 -> "1.5x"
                        4 -> "1.75x"
                        5 -> "2.0x"
                        else -> "1.0x"
                    }
                    binding.seekBar3.setThumbText(spd)
                    exoPlayer.setPlaybackSpeed(readingModel.speechSpeed)
                }
            }
        })
        // With nothing saved the step defaults to 2, which gives 1.25f in the model and the label
        // 1.25x.
        val progress = MMKV.defaultMMKV().getInt("speech_voice_speed", 2)
        val speed = when (progress) {
            0 -> 0.75f
            1 -> 1.00f
            2 -> 1.25f
            3 -> 1.50f
            4 -> 1.75f
            5 -> 2.00f
            else -> 1.00f
        }
        readingModel.speechSpeed = speed

        binding.seekBar3.setThumbText(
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
        binding.seekBar3.setProgress(progress)
    }

    // ---- merged from ReadingActivity.7.kt ----
    // Runs a reading screen that pages through web, TXT or EPUB chapters in `chapterPager`, with a
    // catalog panel, a tabbed bookshelf, a sliding auto menu and a voice play/pause receiver. Most
    // state lives in `readingModel` and `dataViewModel`. The activity reads the book type from them (2
    // uses `epubChapters()`, 1 uses `txtChapters()`, anything else uses `chapters()`), along with the
    // current index, before acting. The bookshelf and catalog pagers are wired the same way: a
    // `TabLayoutMediator` builds custom tab views, and a selection listener restyles them in light or
    // dark colours. Host-redirect, voice-error and impression reports are assembled here and sent
    // through `readingModel`.
    // Activity that hosts the reader and also acts as a `ReaderHost.MessageListener`, so reader
    // messages arrive as callbacks on this instance.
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
        observe(dataViewModel.getHostMap(originHost), this) { map ->
            if (map == null) {
                // The report also needs the redirect's host. If it is missing, the unmapped origin
                // is left unreported. A missing origin path is sent as an empty string.
                val sourceHost = redirectUri.host
                if (sourceHost != null) {
                    readingModel.reportHost(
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
        binding.vpJiMlu.adapter = bookshelfAdapter
        TabLayoutMediator(binding.mTlBottomMeau, binding.vpJiMlu) { tab, position ->
            configureBookshelfTab(tab, position)
        }.attach()
        binding.mTlBottomMeau.addOnTabSelectedListener(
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
        binding.vpJiMlu.offscreenPageLimit = 4
        binding.vpJiMlu.registerOnPageChangeCallback(BookshelfPageChangeCallback())
    }

    /**
     * The result observer is registered before any report is submitted, so the submit outcome is
     * shown to the user. Response code 0 shows the first message; a failed or non-zero result
     * shows the second.
     */
    private fun reportVoiceError(content: String) {
        AppLogger.TrackerInstance.get().logEvent("submitVoiceError")
        if (!readingModel.submitFeedbackResult.hasObservers()) observe(readingModel.submitFeedbackResult, this) { result ->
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
        when (readingModel.readingType) {
            2 -> {
                val count = readingModel.epubEpisodeList.size
                val current = readingModel.currentIndex
                // An out-of-range index turns into -1 and skips the book line. For example, with 3
                // chapters and a current index of 3, `3 in 0..<3` is false, so no name is added
                // and `bookUrl` is sent as an empty string.
                val safeIndex = if (current in 0..<count) current else -1
                val bookUrl: String
                if (safeIndex >= 0) {
                    val item = readingModel.epubEpisodeList[safeIndex]
                    val bookName = item.bookName
                    bookUrl = item.bookUrl
                    builder.append("\u4e66\u7c4d: " + bookName + "\n")
                } else {
                    bookUrl = ""
                }
                builder.append("\u5408\u6210\u5931\u8d25\u5185\u5bb9: " + content + "\n")
                // Report type 5 is sent with an empty fourth argument and no attachments. The book
                // URL, possibly empty, goes as the fifth argument.
                readingModel.submitFeedback(
                    App.currentUserId(),
                    5,
                    builder.toString(),
                    "",
                    bookUrl,
                    emptyList(),
                )
            }

            1 -> {
                val count = readingModel.txtEpisodeList.size
                val current = readingModel.currentIndex
                val safeIndex = if (current in 0..<count) current else -1
                val bookUrl: String
                if (safeIndex >= 0) {
                    val item = readingModel.txtEpisodeList[safeIndex]
                    val bookName = item.bookName
                    bookUrl = item.bookUrl
                    builder.append("\u4e66\u7c4d: " + bookName + "\n")
                } else {
                    bookUrl = ""
                }
                builder.append("\u5408\u6210\u5931\u8d25\u5185\u5bb9: " + content + "\n")
                readingModel.submitFeedback(
                    App.currentUserId(),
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
                val count = readingModel.episodeList.size
                val current = readingModel.currentIndex
                val safeIndex = if (current in 0..<count) current else -1
                val url: String
                if (safeIndex >= 0) {
                    val item = readingModel.episodeList[safeIndex]
                    url = item.url
                    builder.append("URL: " + url + "\n")
                } else {
                    url = ""
                }
                builder.append("\u5408\u6210\u5931\u8d25\u5185\u5bb9: " + content + "\n")
                readingModel.submitFeedback(
                    App.currentUserId(),
                    5,
                    builder.toString(),
                    "",
                    url,
                    emptyList(),
                )
            }
        }
    }

    fun reportImpression(
        channel: Int,
        code: String,
        type: Int,
    ) {
        // The date is an integer form of `now()`, while `timeStamp` comes separately from
        // `getCurrentTime()`.
        val date = DateTimeUtils.toIntValue(DateTimeUtils.now())
        val timeStamp = DateTimeUtils.getCurrentTime()
        // The request takes `type` before `code`, the reverse of this method's parameter order.
        readingModel.reportImpression(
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
     * A `MMKV.defaultMMKV().getInt("dark_mode", 2)` of 1 forces night mode on the activity's delegate; any other value
     * forces day mode. `applyNightMode` then receives the `isDarkMode()` value read after that
     * change.
     */
    private fun toggleNightMode() {
        if (MMKV.defaultMMKV().getInt("dark_mode", 2) == 1) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        } else {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        onDarkModeChanged(isDarkMode())
    }

    private fun initCatalog() {
        // Tapping outside the panel goes through `onMenuTapClick`, which clicks the close button.
        // Both paths therefore end in the same `toggleFloatingPanel(false)`.
        binding.panelClose.setOnClickListener { view -> onCloseMenuClick(view) }
        binding.panelOutside.setOnClickListener { view -> onMenuTapClick(view) }
        binding.vpContent.adapter = catalogAdapter
        TabLayoutMediator(binding.mTlBottomMeauLevel2, binding.vpContent) { tab, position ->
            setupTab(tab, position)
        }.attach()
        binding.mTlBottomMeauLevel2.addOnTabSelectedListener(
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
        binding.vpContent.offscreenPageLimit = 1
        binding.vpContent.registerOnPageChangeCallback(CatalogPageChangeCallback())
    }

    private fun configureBookshelfTab(
        tab: TabLayout.Tab,
        position: Int,
    ) {
        // Inflates the custom tab layout. The null check returns early if no view was attached,
        // which leaves the tab unstyled.
        tab.setCustomView(R.layout.item_bookshelf_tab)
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
        when (readingModel.readingType) {
            2 -> {
                // The current chapter's key is captured before `setOrientation`. The delayed
                // scroll then finds that chapter again by its key, not by a pager position that
                // may change. For EPUB and TXT, orientation is applied only when the current item
                // is in range.
                val current = binding.lgRecyclerView.currentItem
                if (current in 0..<readingModel.epubEpisodeList.size) {
                    val scrollTarget = readingModel.epubEpisodeList[current]
                    val scrollId = scrollTarget.id
                    val scrollIndex = scrollTarget.index
                    (binding.lgRecyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation = chapterOrientation
                    binding.lgRecyclerView.postDelayed({ scrollToEpubPosition(scrollId, scrollIndex) }, 100)
                }
            }

            1 -> {
                val current = binding.lgRecyclerView.currentItem
                if (current in 0..<readingModel.txtEpisodeList.size) {
                    val scrollTarget = readingModel.txtEpisodeList[current]
                    val scrollPath = scrollTarget.filePath
                    val scrollBegin = scrollTarget.pageBegin
                    (binding.lgRecyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation = chapterOrientation
                    binding.lgRecyclerView.postDelayed({ scrollToTxtPosition(scrollPath, scrollBegin) }, 100)
                }
            }

            else -> {
                val current = binding.lgRecyclerView.currentItem
                // For web chapters, an out-of-range item gives an empty URL and an index of -1.
                // Orientation is still applied, but the delayed scroll is skipped.
                val scrollUrl: String =
                    if (current in 0..<readingModel.episodeList.size) {
                        readingModel.episodeList[current].url
                    } else {
                        ""
                    }
                val scrollIndex: Int =
                    if (current in 0..<readingModel.episodeList.size) {
                        readingModel.episodeList[current].index
                    } else {
                        -1
                    }
                (binding.lgRecyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation = chapterOrientation
                if (scrollUrl.isNotEmpty() && scrollIndex > -1) {
                    binding.lgRecyclerView.postDelayed({ scrollToChapter(scrollUrl, scrollIndex) }, 100)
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
        for ((position, chapter) in readingModel.episodeList.withIndex()) {
            if (chapter.url == url && chapter.index == index) {
                binding.lgRecyclerView.currentItem = position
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
        for ((position, chapter) in readingModel.epubEpisodeList.withIndex()) {
            if (chapter.id == bookId && chapter.index == index) {
                binding.lgRecyclerView.currentItem = position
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
        for ((position, chapter) in readingModel.txtEpisodeList.withIndex()) {
            if (chapter.filePath == filePath && chapter.pageBegin == pageBegin) {
                binding.lgRecyclerView.currentItem = position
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
            binding.llDebug.visibility = View.VISIBLE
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
            binding.llDebug.visibility = View.INVISIBLE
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
        readingModel.opening = true
        setMenuVisible(true)
        readingModel.chapterUrl = url
        readingModel.bookURL = bookUrl
        loadChapter(url, 0, bookUrl)
    }

    private fun loadChapterList(
        url: String,
        catalogUrl: String,
        direction: Int,
    ) {
        // Acts as a re-entry guard: while a load is in progress, further calls return without
        // changing the direction or opening the catalog again.
        if (readingModel.loading) return
        readingModel.loading = true
        readingModel.fetchDirection = direction
        // With no chapters loaded yet, the loading view is hidden and the menu shown, so the
        // screen is not left empty while the catalog loads.
        if (readingModel.episodeList.isEmpty()) {
            finishLoading()
            setMenuVisible(true)
        }
        // The catalog is fetched through the web fragment, using both the chapter URL and the
        // catalog URL.
        webFragment.load(url, catalogUrl)
    }

    // ---- merged from ReadingActivity.8.kt ----
    // Runs a reader screen for online chapters, local text and EPUB books, keeping the pages in
    // view-model lists that feed a pager and its adapters. Loaded chapters go through appendChapters
    // or appendEpubChapters, which merge them into the list, trim old pages, insert ad pages and then
    // resume auto-reading or speech. The isLoading flag lets only one EPUB load run at a time, and
    // speakingIndex and playMode tie page changes to the voice and auto-read features. A side panel
    // with catalog and bookmark tabs slides in from the right, and a companion launcher starts the
    // screen with jump extras.
    // Listens to MessageHub and keeps all reading state in the view model, so the state outlives the
    // activity when it is recreated.

    /**
     * Scoped to this activity: its chapter lists, flags and counters are shared by every method
     * here and survive configuration changes.
     */
    private val viewModel: ReadingActivityModel by viewModels()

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
            viewModel.episodeList.forEachIndexed { index, item ->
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
                viewModel.episodeList.removeAll(existing)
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
                    viewModel.episodeList.add(insertIndex, item)
                }
                chapterAdapter.notifyItemRangeInserted(insertIndex, chapters.size)
            } else {
                if (insertIndex == -1) {
                    insertIndex = viewModel.episodeList.size
                }
                AppLogger.instance.e("appendChapters - backward insert at $insertIndex")
                chapters.reverse()
                for (item in chapters) {
                    viewModel.episodeList.add(insertIndex, item)
                }
                chapterAdapter.notifyItemRangeInserted(insertIndex, chapters.size)
                // Counts appends at the end only, and this count drives the ad interval below.
                viewModel.appendCount++
                val currentItem = binding.lgRecyclerView.currentItem
                // Drop the first chapter's pages once more than two chapters lie before the current page
                if (currentItem > 0 && viewModel.episodeList.isNotEmpty()) {
                    val frontItems = ArrayList<ChapterItem>()
                    var lastUrl = ""
                    var urlCount = 0
                    // Counts runs of equal url from page 0 through the current page and gathers
                    // the pages of the first run. With urls A,A,B,C and current page 3 there are
                    // three runs, so the two A pages are dropped.
                    for (i in 0..currentItem) {
                        if (i in viewModel.episodeList.indices) {
                            val item = viewModel.episodeList[i]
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
                        viewModel.episodeList.removeAll(frontItems)
                        chapterAdapter.notifyItemRangeRemoved(0, frontItems.size)
                    }
                }
            }
            // Append an ad page after the appended chapter every few loads
            if (viewModel.episodeList.isNotEmpty() && viewModel.episodeList.last().url == url) {
                // Only when the last page belongs to the chapter just added and appendCount is a
                // multiple of the configured interval. For example, an interval of 3 puts an ad
                // after the 3rd, 6th and 9th appends.
                if (AdManager.isChapterAdEnabled() && viewModel.appendCount % AdManager.chapterAdInterval() == 0) {
                    // The random suffix gives each ad page a url of its own, so no other page
                    // matches it.
                    val adUrl = "SOLNEVIA_AD_URL_PREFIX:" + TextUtils2.randomString(8)
                    val item = viewModel.episodeList.last()
                    AppLogger.instance.e("appendChapters - add ad node")
                    // The ad page copies the last page's book and navigation fields and takes the
                    // generated url. It is inserted first, and loadAd is posted so that it runs
                    // afterward.
                    viewModel.episodeList.add(
                        ChapterItem(0, item.url, item.title, adUrl, item.url, item.nextUrl,
                            item.bookUrl, item.phone, 0, "", 0)
                    )
                    chapterAdapter.notifyItemInserted(viewModel.episodeList.lastIndex)
                    handler.post { loadAd(adUrl) }
                }
            }
            finishLoading()
            // First load of this book: jump to the page holding the saved position
            if (viewModel.episodeList.size == chapters.size) {
                viewModel.startOffset = 0
                if (position > 0) {
                    // Picks the page whose [start, end) range holds the saved position. With pages
                    // 0–1200 and 1200–2400, position 1500 selects index 1. The loop does not stop,
                    // so the last match wins.
                    viewModel.episodeList.forEachIndexed { index, item ->
                        if (item.start <= position && item.end > position) {
                            binding.lgRecyclerView.scrollToPosition(index)
                        }
                    }
                }
                catalogAdapter.catalogFragment.resetCatalog(bookUrl)
                catalogAdapter.bookmarkFragment.loadBookmarks(chapters[0].bookUrl)
                // Posted so that currentItem is read after the pager has applied the scroll.
                handler.post {
                    val currentItem = binding.lgRecyclerView.currentItem
                    if (currentItem in viewModel.episodeList.indices) {
                        showChapterLines(viewModel.episodeList[currentItem])
                    }
                }
            }
            // After half a second the pager is relaid out and progress is updated. Play mode 1
            // resumes auto-reading and mode 2 restarts speech from the current page, each only
            // when its pending flag is set, and each flag is cleared before use.
            handler.postDelayed({
                binding.lgRecyclerView.requestLayout()
                updateProgressDisplay()
                when (viewModel.playMode) {
                    1 -> if (viewModel.pendingResume) {
                        viewModel.pendingResume = false
                        startAutoReading()
                    }
                    2 -> if (viewModel.voiceRestartPending) {
                        viewModel.voiceRestartPending = false
                        if (!viewModel.speechPaused) {
                            viewModel.speechIndex = binding.lgRecyclerView.currentItem
                            if (viewModel.speechIndex in viewModel.episodeList.indices) {
                                val item = viewModel.episodeList[viewModel.speechIndex]
                                startSpeech(item.title, item.linesToContent())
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
            viewModel.callbackJob = reader.readEpubLazy(net.sf.jazzlib.ZipFile(filePath), "UTF-8", lazyTypes)
        } catch (e: Exception) {
            // A failed open is only logged, and the method returns without loading any pages.
            Logger.error(logTag, "open book failed $filePath")
            Logger.exception(logTag, e)
            return
        }
        val book = viewModel.callbackJob
        if (book != null) {
            val bookTitle = book.title
            // The title inside the EPUB is preferred, and bookName is kept when that title is
            // empty.
            if (bookTitle.isNotEmpty()) {
                title = bookTitle
            }
            viewModel.epubResourceList.clear()
            viewModel.epubResourceList.addAll(book.spine.spineReferences)
            viewModel.epubNavList.clear()
            book.tableOfContents?.tocReferences?.let { viewModel.epubNavList.addAll(it) }
        }
        viewModel.loading = true
        // A copy of measureView's paint and its bottom edge let the view model split text into
        // pages the size of the reader view.
        viewModel.splitEpubChapters(offset, TextPaint(binding.tvFileSize.paint), binding.tvFileSize.bottom) { items ->
            if (items.isNotEmpty()) {
                for (item in items) {
                    item.bookUrl = bookUrl
                    item.bookName = title
                    item.filePath = filePath
                    item.fileType = fileType
                }
                appendEpubChapters(items.toMutableList(), 1, position)
            }
            // Called even when no items came back.
            finishLoading()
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
        if (viewModel.loading) {
            return
        }
        viewModel.loading = true
        if (viewModel.epubEpisodeList.isNotEmpty()) {
            val lastChapter = viewModel.epubEpisodeList.last()
            // The last spine item is already loaded
            if (lastChapter.id.toInt() == viewModel.epubResourceList.lastIndex) {
                finishLoading()
                return
            }
            viewModel.splitEpubChapters(1L + lastChapter.id, TextPaint(binding.tvFileSize.paint), binding.tvFileSize.bottom) { items ->
                if (items.isNotEmpty()) {
                    for (item in items) {
                        item.bookUrl = lastChapter.bookUrl
                        item.bookName = lastChapter.bookName
                        item.filePath = lastChapter.filePath
                        item.fileType = lastChapter.fileType
                    }
                    appendEpubChapters(items.toMutableList(), 1)
                }
            }
        }
        // The flag is cleared once the request has been made, and also when there were no EPUB
        // chapters to follow.
        finishLoading()
        if (autoScroll) {
            binding.lgRecyclerView.post {
                binding.lgRecyclerView.requestLayout()
                updateProgressDisplay()
            }
        }
        if (viewModel.playMode == 1 && viewModel.pendingResume) {
            viewModel.pendingResume = false
            startAutoReading()
        }
    }

    private fun setupClickListeners() {
        // Empty listeners make the masks consume taps so they do not reach the views beneath.
        binding.topMask.setOnClickListener { }
        binding.bottomMask.setOnClickListener { }
        binding.tvFilePath25.setOnClickListener { onPrevChapterClick(it) }
        binding.tvFilePath23.setOnClickListener { onNextChapterClick(it) }
        binding.catalogButton.setOnClickListener { onCatalogClick(this, it) }
        binding.settingsButton.setOnClickListener { onSettingClick(it) }
    }

    /**
     * Uses the page list that matches bookType: 1 for text files, 2 for EPUB, and the online
     * chapter list otherwise. A start and end of -1 mean no highlight. The stored range is always
     * reset, but the view is updated only if the adapter currently has one at that position.
     */
    private fun clearHighlight() {
        when (viewModel.readingType) {
            1 -> {
                if (viewModel.speechChapterIndex in viewModel.txtEpisodeList.indices) {
                    viewModel.txtEpisodeList[viewModel.speechChapterIndex].hlStart = -1
                    viewModel.txtEpisodeList[viewModel.speechChapterIndex].hlEnd = -1
                    val view = txtChapterAdapter.getViewByPosition(viewModel.speechChapterIndex, 2131363924)
                    if (view != null && view is AlignTextView) {
                        view.setSelection(-1, -1)
                    }
                }
            }
            2 -> {
                if (viewModel.speechChapterIndex in viewModel.epubEpisodeList.indices) {
                    viewModel.epubEpisodeList[viewModel.speechChapterIndex].hlStart = -1
                    viewModel.epubEpisodeList[viewModel.speechChapterIndex].hlEnd = -1
                    val view = epubChapterAdapter.getViewByPosition(viewModel.speechChapterIndex, 2131363924)
                    if (view != null && view is AlignTextView) {
                        view.setSelection(-1, -1)
                    }
                }
            }
            else -> {
                if (viewModel.speechChapterIndex in viewModel.episodeList.indices) {
                    viewModel.episodeList[viewModel.speechChapterIndex].hlStart = -1
                    viewModel.episodeList[viewModel.speechChapterIndex].hlEnd = -1
                    val view = chapterAdapter.getViewByPosition(viewModel.speechChapterIndex, 2131363924)
                    if (view != null && view is AlignTextView) {
                        view.setSelection(-1, -1)
                    }
                }
            }
        }
    }

    private fun finishLoading() {
        viewModel.loading = false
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

    // ---- merged from ReadingActivity.9.kt ----
    // Hosts the reader screen. It keeps a paged list of EPUB chapter pages in the reading model,
    // splices newly loaded chapters before or after the pages already loaded, trims old pages, inserts
    // ad pages at intervals, and notifies the chapter adapter so the pager stays in step. Splash and
    // native ad callbacks store ads and views in the ad model, keyed by a page's content string, and
    // refresh the matching page when a view arrives. Side, settings and tool panels move by
    // translation, and their shown and animating flags in the reading model are always set together
    // with the visuals. Reading settings are persisted in MMKV and mirrored into the model and the
    // seek bars.
    /**
     * Treats chapterList as the pages of one chapter, identified by the first item's bookUrl and
     * id. Nothing happens when appending is blocked or the list is empty. Direction -1 inserts
     * before the loaded pages, and any other value inserts after them. Pages already loaded for
     * the same chapter are replaced where they stood.
     */
    private fun appendEpubChapters(chapterList: MutableList<EpubChapterItem>, direction: Int, historyProgress: Int = 0) {
        if (!readingModel.appendLocked && chapterList.isNotEmpty()) {
            var lastChapterId = -1
            val bookUrl = chapterList[0].bookUrl
            val chapterId = chapterList[0].id
            val filePath = chapterList[0].filePath
            val chapterItems: MutableList<EpubChapterItem> = mutableListOf<EpubChapterItem>()
            // lastChapterId keeps the index of the first matching page, and the removal notice
            // treats the matches as one run starting there, so a reloaded chapter goes back into
            // its old position.
            readingModel.epubEpisodeList.forEachIndexed { index, chapterItem ->
                if (chapterItem.bookUrl == bookUrl && chapterItem.id == chapterId) {
                    if (lastChapterId == -1) lastChapterId = index
                    chapterItems.add(chapterItem)
                }
            }
            if (lastChapterId != -1 && chapterItems.isNotEmpty()) {
                AppLogger.tracker.current().e("appendEpubChapters - remove exist")
                readingModel.epubEpisodeList.removeAll(chapterItems)
                epubChapterAdapter.notifyItemRangeRemoved(lastChapterId, chapterItems.size)
            }
            if (direction == -1) {
                var index = if (lastChapterId == -1) 0 else lastChapterId
                AppLogger.tracker.current().e("appendEpubChapters - forward insert at $index")
                // The caller's list is reversed in place, and each page is then inserted at the
                // same index, which restores the original order. For example, a,b,c becomes c,b,a;
                // inserting at 5 gives c, then b before it, then a before that, so positions 5 to
                // 7 read a,b,c.
                chapterList.reverse()
                chapterList.forEach { item ->
                    readingModel.epubEpisodeList.add(index, item)
                }
                epubChapterAdapter.notifyItemRangeInserted(index, chapterList.size)
            } else {
                var index = if (lastChapterId == -1) readingModel.epubEpisodeList.size else lastChapterId
                AppLogger.tracker.current().e("appendEpubChapters - backward insert at $index")
                chapterList.reverse()
                chapterList.forEach { item ->
                    readingModel.epubEpisodeList.add(index, item)
                }
                epubChapterAdapter.notifyItemRangeInserted(index, chapterList.size)

                // Only appends after the loaded pages raise this count, and the ad interval check
                // below reads it.
                readingModel.appendCount = readingModel.appendCount + 1
                val currentItem = binding.lgRecyclerView.currentItem
                if (currentItem > 0 && readingModel.epubEpisodeList.isNotEmpty()) {
                    // Collect the pages of the first chapter before the current page; drop them once more than two chapters are loaded
                    chapterItems.clear()
                    // g holds the chapter id of the run being walked and j counts the runs seen
                    // from page 0 to the current page. Pages seen while j is 1 belong to the front
                    // chapter. For example, ids 3,3,4,4,5 with the current page at 4 give j=3, so
                    // the two pages of chapter 3 are removed.
                    var g = 0L
                    var j = 0
                    for (i in 0..currentItem) {
                        // Guards against a pager position past the end of the list.
                        if (i in 0 until readingModel.epubEpisodeList.size) {
                            val chapterItem: EpubChapterItem = readingModel.epubEpisodeList[i]
                            if (chapterItem.id != g) {
                                g = chapterItem.id
                                j++
                            }
                            if (j == 1) {
                                chapterItems.add(chapterItem)
                            }
                        }
                    }
                    if (j > 2 && chapterItems.isNotEmpty()) {
                        AppLogger.tracker.current().e("appendEpubChapters - clear front items at 0 size ${chapterItems.size}")
                        readingModel.epubEpisodeList.removeAll(chapterItems)
                        epubChapterAdapter.notifyItemRangeRemoved(0, chapterItems.size)
                    }
                }
            }
            // An ad page is considered only when the chapter just inserted ends up at the tail of
            // the list.
            if (readingModel.epubEpisodeList.isNotEmpty() && readingModel.epubEpisodeList.last().id == chapterId) {
                val settings = AdManager.settings
                if (settings.isChapterAdEnabled()) {
                    // Append an ad page after every configured number of appended chapters
                    if (readingModel.appendCount % settings.getChapterAdInterval() == 0) {
                        // The ad page copies the last page's fields but carries this key as its
                        // content. loadAd is posted so the page is already inserted and announced
                        // when the ad starts loading.
                        val adUrl = "SOLNEVIA_AD_URL_PREFIX:" + TextUtils2.randomString(8)
                        val items = readingModel.epubEpisodeList.last()
                        AppLogger.tracker.current().e("appendEpubChapters - add ad node")
                        readingModel.epubEpisodeList.add(EpubChapterItem(items.id, items.url, items.title, adUrl, items.bookUrl, items.bookName, items.filePath, items.fileType))
                        epubChapterAdapter.notifyItemInserted(readingModel.epubEpisodeList.lastIndex)
                        getHandler().post {
                            loadAd(adUrl)
                        }
                    }
                }
            }
            setMenuVisible(false)
            // Equal sizes mean the list holds only these pages, which is the first load of a book.
            // In that case the scroll offset is reset, the history position is restored, and the
            // bookmarks and catalog are loaded.
            if (readingModel.epubEpisodeList.size == chapterList.size) {
                readingModel.scrollOffset = 0
                if (historyProgress > 0) {
                    readingModel.epubEpisodeList.forEachIndexed { pos, item ->
                        if (item.start <= historyProgress && item.end > historyProgress) {
                            binding.lgRecyclerView.currentItem = pos
                            addEpubBookmark(item)
                        }
                    }
                } else {
                    addEpubBookmark(chapterList[0])
                }
                catalogAdapter.bookmarkFragment.loadBookmarks(bookUrl)
                catalogAdapter.catalogFragment.loadEpubChapters(chapterId.toInt(), bookUrl, filePath, readingModel.epubResourceList, readingModel.epubNavList)
            }
            // Posted so the reader refresh runs after the adapter notifications above.
            getHandler().post { refreshReader(this@ReadingActivity) }
        }
    }

    /**
     * The loading flag keeps a second call from starting while one is in progress. Loading stops
     * at chapter id 0, since there is nothing before it.
     */
    private fun loadPreviousChapters(forcePrev: Boolean = false) {
        if (readingModel.loadingPrevious) return
        readingModel.loadingPrevious = true
        if (readingModel.epubEpisodeList.isNotEmpty()) {
            val item = readingModel.epubEpisodeList.first()
            if (item.id == 0L) {
                showLoading(false)
                return
            }
            val chapterId = item.id - 1
            // Pages are measured with a copy of tvMeasure's paint, and its bottom serves as the
            // page height.
            readingModel.splitEpubChapters(chapterId, TextPaint(binding.tvFileSize.paint), binding.tvFileSize.bottom) { nextEpubChapters ->
                if (nextEpubChapters.isNotEmpty()) {
                    // Loaded pages carry no book fields, so they take them from the current first
                    // page before being inserted at the front.
                    nextEpubChapters.forEach {
                        it.bookUrl = item.bookUrl
                        it.bookName = item.bookName
                        it.filePath = item.filePath
                        it.fileType = item.fileType
                    }
                    appendEpubChapters(nextEpubChapters.toMutableList(), -1)
                }
            }
        }
        showLoading(false)
        if (forcePrev) {
            // Posted to the pager so the scroll reset and backward move run after pending layout.
            binding.lgRecyclerView.post {
                binding.lgRecyclerView.stopScroll()
                scrollChapterBackward()
            }
        }
    }

    /**
     * Routes the first panel button to the bookshelf page that is currently shown. Positions other
     * than 0 to 2 do nothing.
     */
    private fun onPanelButtonOne(activity: ReadingActivity, view: View) {
        when (activity.binding.vpJiMlu.currentItem) {
            0 -> activity.bookshelfAdapter.allBookFragment.selectCurrent()
            1 -> activity.bookshelfAdapter.chapterBookmarkFragment.selectAll()
            2 -> activity.bookshelfAdapter.chapterHistoryFragment.selectAll()
        }
    }

    /**
     * The SplashAd is stored in the ad model before loadAd, so onAdLoaded can fetch it to show.
     * The load passes the screen width and the screen height converted by pxToDp.
     */
    private fun loadSplashAd() {
        adModel.splashAd = (SplashAd(this, null, "107190", object : AdListener {
            override fun onAdLoaded() {
                Logger.log("开屏-BZ 加载成功->呈现")
                AdManager.settings.recordAdShown()
                // splashDone stays false while the splash is on screen and becomes true in
                // onAdClosed.
                adModel.enabled = false
                binding.flBottom.visibility = View.VISIBLE
                adModel.splashAd?.show(binding.flBottom)
            }

            override fun onAdTick(remaining: Long) {

            }

            override fun onAdClicked() {
                Logger.log("开屏-BZ 广告点击")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Logger.log("开屏-BZ 加载失败: $errorCode")
                // After a failed load, the catalog refresh is posted to the handler.
                getHandler().post {
                    refreshReader(this@ReadingActivity)
                }
            }

            override fun onAdClosed() {
                Logger.log("开屏-BZ 关闭")
                adModel.enabled = true
                refreshReader(this@ReadingActivity)
            }

            override fun onAdShown() {
                Logger.log("开屏-BZ 呈现")
                // The action code is 1 for the splash ad and 2 for the native ad.
                reportImpression(0, "107190", 1)
            }
        }, AdManager.settings.getAdTimeout().toLong()))
        adModel.splashAd?.loadAd(ScreenUtils.getScreenWidth(this).toInt(), ScreenUtils.pxToDp(this, ScreenUtils.getScreenHeight(this)))
        Logger.log("开屏-BZ 开始加载")
    }

    /**
     * Routes the second panel button to the bookshelf page that is currently shown.
     */
    private fun onPanelButtonTwo(activity: ReadingActivity, view: View) {
        when (activity.binding.vpJiMlu.currentItem) {
            0 -> activity.bookshelfAdapter.allBookFragment.unSelectCurrent()
            1 -> activity.bookshelfAdapter.chapterBookmarkFragment.openLink()
            2 -> activity.bookshelfAdapter.chapterHistoryFragment.copyLink()
        }
    }

    /**
     * content is the ad page's key. The NativeAd is stored under it before loading, and the loaded
     * view is stored under it as well. The list that is searched depends on the book type: 1 is
     * txt, 2 is EPUB, and anything else uses the plain chapter list.
     */
    private fun loadNativeAd(content: String) {
        Logger.log("信息流-BZ 开始加载")
        val nativeAd = NativeAd(this, "107191", object : NativeAdListener {
            override fun onAdLoaded(mediaView: View?) {
                if (mediaView == null) {
                    Logger.log("信息流-BZ 加载失败")
                    // Both map entries are dropped before openAd is retried for the same key.
                    adModel.nativeAds.remove(content)
                    adModel.nativeViews.remove(content)
                    getHandler().post {
                        openAd(this@ReadingActivity, content)
                    }
                } else {
                    Logger.log("信息流-BZ 加载成功")
                    // The tag lets onAdClosed(adView) recover the key from the view alone.
                    mediaView.tag = content
                    adModel.nativeViews[content] = mediaView
                    when (readingModel.readingType) {
                        1 -> {
                            val list = this@ReadingActivity.readingModel.txtEpisodeList
                            list.forEachIndexed { index, item ->
                                if (item.content == content) {
                                    AdManager.settings.recordAdShown()
                                    this@ReadingActivity.txtChapterAdapter.notifyItemChanged(index)
                                    // forEachIndexed is inline, so this return leaves onAdLoaded
                                    // itself after the first matching page is refreshed.
                                    return
                                }
                            }
                        }
                        2 -> {
                            val list = this@ReadingActivity.readingModel.epubEpisodeList
                            list.forEachIndexed { index, item ->
                                if (item.content == content) {
                                    AdManager.settings.recordAdShown()
                                    this@ReadingActivity.epubChapterAdapter.notifyItemChanged(index)
                                    return
                                }
                            }
                        }
                        else -> {
                            val list = this@ReadingActivity.readingModel.episodeList
                            list.forEachIndexed { index, item ->
                                if (item.content == content) {
                                    AdManager.settings.recordAdShown()
                                    this@ReadingActivity.chapterAdapter.notifyItemChanged(index)
                                    return
                                }
                            }
                        }
                    }
                }
            }

            override fun onAdShown() {
                Logger.log("信息流-BZ ad shown")
                reportImpression(0, "107191", 2)
            }

            override fun onAdFailed(code: Int) {
                Logger.log("信息流-BZ 加载失败: $code")
                adModel.nativeAds.remove(content)
                adModel.nativeViews.remove(content)
                getHandler().post {
                    openAd(this@ReadingActivity, content)
                }
            }

            override fun onAdClosed(adView: View?) {
                Logger.log("信息流-BZ ad closed")
                adView?.let {
                    // The key comes from the tag set when the view was loaded.
                    removeAdChapter(it.tag as String)
                }
            }

            override fun onAdClick() {
                Logger.log("信息流-BZ ad click")
            }

            override fun onAdClosed() {
                Logger.log("信息流-BZ ad closed")
            }
        }, AdManager.settings.getAdTimeout().toLong(), 1)
        adModel.nativeAds[content] = nativeAd
        // Requests a width of the screen minus 8dp, and passes 0 for the height.
        nativeAd.loadAd(ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 8f), 0f)
    }

    /**
     * Stops auto-scroll and speech and resets the scroll speed to 4, both in MMKV and on the bar.
     * The speech rate comes from the stored index, which defaults to 2 and so gives 1.25x. Index 1
     * or an unknown value gives 1.0x.
     */
    private fun resetReadingSettings() {
        readingModel.autoScrollMode = 0
        MMKV.defaultMMKV().putInt("chapter_auto_scroll", 0)
        MMKV.defaultMMKV().putInt("auto_scroll_speed", 4)
        readingModel.interval = 20
        readingModel.step = 2
        readingModel.autoScrolling = false
        binding.seekBar1.setThumbText("4")
        binding.seekBar1.setProgress(4)
        readingModel.speechList.clear()
        readingModel.speechIndex = 0
        readingModel.isSpeechRunning = false
        val index = MMKV.defaultMMKV().getInt("speech_voice_speed", 2)
        readingModel.speechSpeed = when (index) {
                0 -> 0.75f
                2 -> 1.25f
                3 -> 1.5f
                4 -> 1.75f
                5 -> 2.0f
                else -> 1f
            }
        // The labels repeat the rate mapping above, so both when blocks must change together.
        binding.seekBar3.setThumbText(
            when (index) {
                0 -> "0.75x"
                2 -> "1.25x"
                3 -> "1.5x"
                4 -> "1.75x"
                5 -> "2.0x"
                else -> "1.0x"
            }
        )
        binding.seekBar3.setProgress(index)
    }

    /**
     * As the fraction goes from 0 to 1, translation goes from 0 to the panel width, moving the
     * side panel off its edge. On the last frame, the mask is hidden, both flags are cleared and
     * full screen is reapplied.
     */
    private fun onPanelSlideIn(activity: ReadingActivity, animator: ValueAnimator) {
        activity.binding.sidePanel.translationX = animator.animatedFraction * activity.binding.sidePanel.width
        if (animator.animatedFraction == 1f) {
            activity.binding.sidePanelMask.visibility = View.INVISIBLE
            activity.readingModel.sidePanelAnimating = false
            activity.readingModel.sidePanelShown = false
            activity.applyFullScreen(false)
        }
    }

    /**
     * Routes the third panel button to the bookshelf page that is currently shown.
     */
    private fun onPanelButtonThree(activity: ReadingActivity, view: View) {
        when (activity.binding.vpJiMlu.currentItem) {
            0 -> activity.bookshelfAdapter.allBookFragment.delete()
            1 -> activity.bookshelfAdapter.chapterBookmarkFragment.delete()
            2 -> activity.bookshelfAdapter.chapterHistoryFragment.delete()
        }
    }

    /**
     * Instantly places every bar and panel just past its edge, offset by its own size, and clears
     * all panel flags. Before layout, sizes are 0, so nothing moves.
     */
    private fun hideFloatingPanels() {
        binding.topBar.translationY = -1f * binding.topBar.height
        binding.bottomBar.translationY = 1f * binding.bottomBar.height
        // The end margin is added so the voice panel clears the right edge completely.
        binding.layoutBottomSub19.translationX = 1f * (binding.layoutBottomSub19.width + binding.layoutBottomSub19.marginEnd)
        binding.readerOverlay.visibility = View.VISIBLE

        binding.settingsPanel.translationY = 1f * binding.settingsPanel.height
        binding.settingsSubPanel.translationY = 1f * binding.settingsSubPanel.height
        readingModel.settingsPanelAnimating = false
        readingModel.settingsPanelShown = false

        binding.sidePanel.translationX = 1f * binding.sidePanel.width
        readingModel.sidePanelAnimating = false
        readingModel.sidePanelShown = false

        binding.toolPanel.translationY = 1f * binding.toolPanel.height
        readingModel.toolPanelAnimating = false
        readingModel.toolPanelShown = false
    }

    /**
     * Runs the slide from the panel width back to 0, bringing the side panel into view. The panel
     * is marked shown only on the final frame.
     */
    private fun onPanelSlideOut(activity: ReadingActivity, animator: ValueAnimator) {
        activity.binding.sidePanel.translationX = (1 - animator.animatedFraction) * activity.binding.sidePanel.width
        if (animator.animatedFraction == 1f) {
            activity.readingModel.sidePanelAnimating = false
            activity.readingModel.sidePanelShown = true
        }
    }

    // ---- merged from ReadingActivity.10.kt ----
    // Runs a reading screen that opens local txt and epub books from a "###"-delimited locator, fills
    // the chapter lists held in ReadingActivityModel, and mixes in splash and feed ads through
    // AdModel. openBook2 and reloadBook parse the same locator format, check the file and its suffix,
    // then hand off to the txt or epub opener. Both ad paths check a boot counter stored in MMKV and
    // share one cached ad native object in AdModel. Loader callbacks switch back to the UI thread
    // before they touch adapters. Companion helpers launch the screen, refresh views and write
    // half-size PNG snapshots on a worker thread.
    // Both view models come from viewModels(), so they outlive configuration changes. adModel is also
    // passed into EpubChapterAdapter, so the activity and that adapter share the same ad state.
    private val modelLazy: ReadingActivityModel by viewModels()
    /**
     * Loads and shows a splash ad, or falls back to initAds. The ad is skipped while the stored
     * boot count is below 4, so counts 0 to 3 fall back and a count of 4 or more tries the ad. The
     * ad native object is created lazily and cached. If creation still yields null, the method
     * also falls back to initAds instead of loading.
     */
    private fun showSplashAd() {
        if (MMKV.defaultMMKV().getInt("app_boot_count", 0) < 4) {
            Logger.log("启动不足3次，跳过穿山甲")
            initAds()
            return
        }
        if (adModel.ttAdNative == null) {
            adModel.ttAdNative = AdSdkInitializer.getAdManager2().createAdNative(this)
        }
        if (adModel.ttAdNative == null) {
            initAds()
            return
        }
        Logger.log("开屏-CSJ 开始加载")
        // The express size pairs the full screen width with the status-bar height after
        // scaledHeight converts it. The image size instead receives the raw screen height and the
        // raw status-bar height.
        val w = ScreenMetrics.screenWidth(this)
        val h = ScreenMetrics.screenHeight(this)
        val sbH = ScreenMetrics.statusBarHeight(this)
        val sbHDp = ScreenMetrics.scaledHeight(this, sbH)
        // The code ID depends on the ad key and on day mode (the inverse of isNightMode()), so the
        // same key can give different slots in night mode.
        val codeId =
            AdSlotIds.getOrientedSlotId(
                AdManager.adKey(),
                !isNightMode(),
            )
        Logger.log("开屏-CSJ 代码位：$codeId")
        Logger.log("开屏-CSJ 尺寸：$w - $sbHDp | $h - $sbH")
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(w.toFloat(), sbHDp.toFloat())
            .setImageAcceptedSize(h, sbH)
            .build()
        // Every failure path calls refreshPage: a null render result, a render failure and a load
        // failure. A successful load only logs, because the ad is shown only once rendering
        // succeeds. The wait is bounded by AdManager.splashTimeout().
        adModel.ttAdNative?.loadSplashAd(
            adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashRenderSuccess(data: CSJSplashAd?) {
                if (data == null) {
                    refreshReader(this@ReadingActivity)
                    return
                }
                Logger.log("开屏-CSJ Render成功 -> 呈现")
                data.setSplashAdListener(SplashAdListener(this@ReadingActivity, codeId))
                // Only an ad that reports interaction type 4 gets an AdDownloadListener. Other ads
                // are shown without one.
                if (data.getInteractionType() == 4) {
                    data.setDownloadListener(AdDownloadListener())
                }
                // The steps run in this order: the impression is recorded, back is blocked while
                // the splash shows, and the ad is kept in adModel. The container is made visible before
                // showSplashView attaches the ad view to it.
                AdManager.recordSplashShown()
                adModel.enabled = false
                adModel.csjSplashAd = data
                binding.flBottom.visibility = View.VISIBLE
                data.showSplashView(binding.flBottom)
            }

            override fun onSplashRenderFail(data: CSJSplashAd?, error: CSJAdError?) {
                Logger.log("开屏-CSJ Render失败: ${error?.getMsg()}")
                refreshReader(this@ReadingActivity)
            }

            override fun onSplashLoadSuccess(data: CSJSplashAd?) {
                Logger.log("开屏-CSJ 加载成功")
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                Logger.log("开屏-CSJ 加载失败: ${error?.getMsg()}")
                refreshReader(this@ReadingActivity)
            }

        }, AdManager.splashTimeout()
        )
    }

    /**
     * Fetches the previous chapter through the catalog so that the item can learn its own URL. The
     * item's status is set to 1 and its row is redrawn first. On success, the stored chapter at
     * prev gets url as its nextUrl, both in the database and in the in-memory list. The item then
     * takes url and the reader navigates to it. On failure, the status becomes 3. Both callbacks
     * post to the UI thread before they touch the model or the adapter.
     */
    private fun loadChapter(
        position: Int,
        item: ChapterItem
    ) {
        item.loadingStatus = 1
        chapterAdapter.notifyItemChanged(position)
        catalogAdapter.catalogFragment.findNextChapter(
            item.prevUrl,
            object : ReadingCatalogFragment.ChapterCallback {
                override fun onNextChapterFound(
                    prev: String,
                    found: String?
                ) {
                    val url = found ?: return onNoNextChapter()
                    runOnUiThread {
                        // Updates the stored chapter record only when a record for prev exists.
                        // The in-memory patch and the navigation below run even when the record is
                        // null.
                        observe(
                            modelLazy.getChapterByUrl(
                                App.currentUserId(),
                                prev
                            ),
                            this@ReadingActivity
                        ) { chapter ->
                            if (chapter != null) {
                                chapter.nextUrl = url
                                modelLazy.updateChapter(chapter)
                            }
                            // Every buffered item whose url equals prev is patched, duplicates
                            // included. If no item matches, nothing changes.
                            for (buf in modelLazy.episodeList) {
                                if (buf.url == prev) {
                                    buf.nextUrl = url
                                }
                            }
                            // item.url must be set before navigateChapter, because navigateChapter
                            // receives item.url as its target.
                            item.url = url
                            loadChapter(
                                item.url,
                                 1,
                                item.bookUrl
                            )
                        }
                    }
                }

                override fun onNoNextChapter() {
                    runOnUiThread {
                        item.loadingStatus = 3
                        chapterAdapter.notifyItemChanged(position)
                    }
                }

            })
    }

    /**
     * Picks the reading background from chapter_bg, which defaults to 1. Values 2 to 6 map to
     * their own colours; any other value, such as 0 or 7, uses colour 1. When reading and
     * reading_health_mode is 1, the colour is tinted, and the tint's dark flag is set only for
     * theme 6. For example, chapter_bg 6 with health mode on gives common_bg_color_6 tinted with
     * isDark true. Outside reading, theme 6 uses dark_1 and every other theme uses dark_3.
     * updateBackgroundColor runs after the layout colour is set.
     */
    private fun applyBackground(reading: Boolean) {
        val chapterBg =
            MMKV.defaultMMKV().getInt("chapter_bg", 1)
        val bgColor =
            when (reading) {
                true ->
                    when (chapterBg) {
                        2 ->
                            ResourcesCompat.getColor(
                                resources,
                                R.color.common_bg_color_2,
                                null
                            )

                        3 ->
                            ResourcesCompat.getColor(
                                resources,
                                R.color.common_bg_color_3,
                                null
                            )

                        4 ->
                            ResourcesCompat.getColor(
                                resources,
                                R.color.common_bg_color_4,
                                null
                            )

                        5 ->
                            ResourcesCompat.getColor(
                                resources,
                                R.color.common_bg_color_5,
                                null
                            )

                        6 ->
                            ResourcesCompat.getColor(
                                resources,
                                R.color.common_bg_color_6,
                                null
                            )

                        else ->
                            ResourcesCompat.getColor(
                                resources,
                                R.color.common_bg_color_1,
                                null
                            )
                    }.let { c ->
                        if (MMKV.defaultMMKV()
                                .getInt("reading_health_mode", 0) == 1
                        ) {
                            val isDark =
                                chapterBg == 6
                            ColorUtils.darkenColor(
                                c,
                                isDark
                            )
                        } else
                            c
                    }

                false ->
                    if (chapterBg == 6)
                        ResourcesCompat.getColor(
                            resources,
                            R.color.common_bg_color_dark_1,
                            null
                        )
                    else
                        ResourcesCompat.getColor(
                            resources,
                            R.color.common_bg_color_dark_3,
                            null
                        )
            }
        binding.readingLayout.setBackgroundColor(
            bgColor
        )
        updateBackgroundColor()
    }

    /**
     * Panels are hidden, layout mode 0 is set and night mode is toggled before handleIntent runs,
     * so the intent is handled against a prepared layout.
     */
    private fun init() {
        hideFloatingPanels()
        appendLog("init adapter")
        readingModel.readingMode = 0
        appendLog("init dark mode")
        toggleNightMode()
        handleIntent(intent)
    }

    /**
     * Opens a book from a locator shaped like id###path###offset[###scroll] and starts speech for
     * the first chapter. The raw url and bookUrl are stored in the model before any check, so they
     * are recorded even when the locator is rejected. Example: "7###/sdcard/a.txt###120###30"
     * gives id "7", title "a.txt", suffix "txt", offset 120 and scroll 30.
     */
    private fun openBook2(
        url: String,
        bookUrl: String
    ) {
        modelLazy.filePath = url
        modelLazy.bookURL = bookUrl
        // url 格式：前缀###文件路径###偏移[###滚动位置]
        if (!url.contains(
                "###"
            )
        ) {
            return
        }
        // A locator with fewer than three parts returns silently. The scroll position is read only
        // when there are exactly four parts, so a five-part locator gets scroll 0.
        val arr = url.split("###")
        if (arr.size < 3) {
            return
        }
        val bookId = arr[0]
        val bookPath = arr[1]
        val bookTitle =
            bookPath.substringAfterLast(
                "/"
            )
        val suffix =
            bookTitle.substringAfterLast(
                "."
            )
        // An offset that does not parse is logged and becomes 0. A scroll value that does not
        // parse becomes 0 without logging.
        val offset =
            try {
                arr[2].toLong()
            } catch (e: Exception) {
                Logger.logError(
                    DeviceFlags.tagOf(
                        this
                    ), "parse book offset failed"
                )
                0L
            }
        val scrollOffset =
            if (arr.size == 4) {
                try {
                    arr[3].toInt()
                } catch (e: Exception) {
                    0
                }
            } else
                0
        // A missing or empty path shows a toast and returns. Nothing set earlier, such as the
        // stored path, is undone.
        if (bookPath.isEmpty() || !File(
                bookPath
            ).exists()
        ) {
            ToastHelper.show(
                this,
                R.string.book_no_exist
            )
            return
        }
        // The suffix check is case-sensitive, and a title with no dot yields the whole title as
        // its suffix. In both cases, such as "A.TXT" or "book", the type is -1 and the method
        // returns without a toast.
        val type =
            when (suffix) {
                "txt" -> 1
                "epub" -> 2
                else -> -1
            }
        if (type == -1) {
            return
        }
        setBookTitle(
            bookTitle
        )
        when (type) {
            1 -> {
                // The list is cleared first, so the non-empty check below reflects only this book.
                // Speech starts only if openTxtBook has already filled txtChapters by the time it
                // returns.
                clearTxtChapters()
                openTxtBook(
                    bookPath,
                    offset,
                    bookUrl,
                    bookTitle,
                    bookId,
                    scrollOffset
                )
                if (modelLazy.txtEpisodeList
                        .isNotEmpty()
                ) {
                    modelLazy.currentIndex = 0
                    // Txt chapters speak under their bookName, while epub chapters below use their
                    // title.
                    val item =
                        modelLazy.txtEpisodeList[0] as TxtChapterItem
                    startSpeech(
                        item.bookName,
                        item.linesToContent()
                    )
                }
            }

            2 -> {
                clearEpubChapters()
                openEpubBook(
                    bookPath,
                    offset,
                    bookUrl,
                    bookTitle,
                    bookId,
                    scrollOffset
                )
                if (modelLazy.epubEpisodeList
                        .isNotEmpty()
                ) {
                    modelLazy.currentIndex = 0
                    val item =
                        modelLazy.epubEpisodeList
                            .get(
                                0
                            ) as EpubChapterItem
                    startSpeech(
                        item.title,
                        item.linesToContent()
                    )
                }
            }
        }
    }

    /**
     * Bitmaps with a width or height of 1 or less are ignored. The write runs on a new thread, so
     * the bitmap must stay valid until that thread has finished reading it.
     */
    private fun writeBitmapFile(
        parentPath: String, fileName: String, bitmap: Bitmap
    ) {
        if (bitmap.width <= 1 || bitmap.height <= 1) {
            return
        }
        Thread {
            writeBitmapFileNow(
                bitmap, parentPath, fileName
            )
        }.start()
    }

    /**
     * Full screen applies only when the layout mode is 0, the model asks for full screen and the
     * caller does not force an exit. In every other case, such as any other layout mode, the flag
     * is cleared. From API 28, the cutout mode switches between short-edges (full screen) and
     * default.
     */
    private fun applyFullScreen(forceQuitFullScreen : Boolean = false) {
        if (modelLazy.readingMode == 0 && modelLazy.hideStatusBar && !forceQuitFullScreen) {
            if (Build.VERSION.SDK_INT >= 30) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            if (Build.VERSION.SDK_INT >= 28) {
                // The attributes are read, changed and assigned back, because changes to the copy
                // only reach the window through that assignment.
                val params = window.attributes
                WindowHelper.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
                window.attributes = params
            }
        } else {
            if (Build.VERSION.SDK_INT >= 30) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            if (Build.VERSION.SDK_INT >= 28) {
                val params = window.attributes
                WindowHelper.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT)
                window.attributes = params
            }
        }
    }

    /**
     * Appends an ad placeholder to the txt chapter list. Nothing happens when the list is empty,
     * when the last entry is already a placeholder (so two ads never sit side by side), or when
     * ads are disabled. Only non-placeholder chapters are counted, and a placeholder is added only
     * when that count is a multiple of adInterval() * 3. For example, an interval of 2 adds one
     * after 6, 12, 18 text chapters. adInterval() must be non-zero, since the modulo divides by
     * it.
     */
    private fun appendTxtAd() {
        if (modelLazy.txtEpisodeList.isEmpty()) {
            return
        }
        if ((modelLazy.txtEpisodeList.last() as TxtChapterItem).content.startsWith(
                "SOLNEVIA_AD_URL_PREFIX:"
            )
        ) {
            return
        }
        if (!AdManager.isAdEnabled()) {
            return
        }
        // count 只算文本章节，不算广告占位
        var textCount = 0
        for (i in modelLazy.txtEpisodeList) {
            if (!i.content.startsWith(
                    "SOLNEVIA_AD_URL_PREFIX:"
                )
            ) {
                textCount++
            }
        }
        if (textCount % (AdManager.adInterval() * 3) != 0) {
            return
        }
        // 用随机ID标记广告占位，书籍信息复制自末章节
        val adUrl = "SOLNEVIA_AD_URL_PREFIX:" + TextUtils2.randomString(8)
        val lastChapter = modelLazy.txtEpisodeList.last() as TxtChapterItem
        AppLogger.get().info("appendTxtAd - add to end")
        modelLazy.txtEpisodeList.add(
            TxtChapterItem(
                lastChapter.bookUrl,
                lastChapter.bookName,
                lastChapter.filePath,
                lastChapter.fileType,
                lastChapter.pageBegin,
                lastChapter.pagePrev,
                lastChapter.pageNext,
                adUrl,
                0,
            )
        )
        // The adapter is told about the insertion at the new last index first. loadAd is posted,
        // so it runs after the current UI work.
        txtChapterAdapter.notifyItemInserted(modelLazy.txtEpisodeList.lastIndex)
        handler.post {
            loadAd(adUrl)
        }
    }

    /**
     * Reopens a book from the same locator format as openBook2, with the same checks and
     * fallbacks. Unlike openBook2, it does not store the path in the model, it does not clear
     * chapter lists and it starts no speech. The layout mode is set from the type (1 for txt, 2
     * for epub). The menu is shown while the book opens and hidden again after hideLoading.
     */
    private fun reloadBook(
        url: String,
        bookUrl: String,
        resetProgress: Boolean
    ) {
        if (!url.contains(
                "###"
            )
        ) {
            return
        }
        val arr = url.split("###")
        if (arr.size < 3) {
            return
        }
        val bookId = arr[0]
        val bookPath = arr[1]
        val bookTitle =
            bookPath.substringAfterLast(
                "/"
            )
        val suffix =
            bookTitle.substringAfterLast(
                "."
            )
        val offset =
            try {
                arr[2].toLong()
            } catch (e: Exception) {
                Logger.logError(
                    DeviceFlags.tagOf(
                        this
                    ), "parse book offset failed"
                )
                0L
            }
        val scrollOffset =
            if (arr.size == 4) {
                try {
                    arr[3].toInt()
                } catch (e: Exception) {
                    0
                }
            } else
                0
        if (bookPath.isEmpty() || !File(
                bookPath
            ).exists()
        ) {
            ToastHelper.show(
                this,
                R.string.book_no_exist
            )
            return
        }
        val type =
            when (suffix) {
                "txt" -> 1
                "epub" -> 2
                else -> -1
            }
        if (type == -1) {
            return
        }
        applyReadingType(type)
        setBookTitle(
            bookTitle
        )
        // When progress is reset, the progress label is emptied and the bar is set to 0 before
        // reopening. Otherwise both keep their old values.
        if (resetProgress) {
            binding.progressText
                .setText("")
            binding.progressBar
                .setProgress(0)
        }
        finishLoading()
        setMenuVisible(true)
        when (type) {
            1 -> {
                openTxtBook(
                    bookPath,
                    offset,
                    bookUrl,
                    bookTitle,
                    bookId,
                    scrollOffset
                )
            }

            2 -> {
                openEpubBook(
                    bookPath,
                    offset,
                    bookUrl,
                    bookTitle,
                    bookId,
                    scrollOffset
                )
            }
        }
        showLoading(false)
        setMenuVisible(false)
    }

    /**
     * Builds the epub adapter over the model's epub list and adModel, then attaches it to the
     * pager with the orientation stored in chapter_orientation (default 0). Item clicks registered
     * through X are passed to onTabClick together with this activity. The list is cleared after
     * attaching. The recycler reset is posted, so it runs after the pager has processed the new
     * adapter.
     */
    private fun initEpubAdapter() {
        epubChapterAdapter = (
            EpubChapterAdapter(
                isDarkMode(), modelLazy.epubEpisodeList,
                adModel
            )
        )
        epubChapterAdapter.addChildClickViewIds(
            R.id.bookNamePrev,
            R.id.bookNameNext,
            R.id.menuChapter,
            R.id.menuClose
        )
        epubChapterAdapter.setOnItemChildClickListener { adapter, view, position ->
            onOptionChildClick(adapter, view, position)
        }
        val orient =
            MMKV.defaultMMKV().getInt(
                "chapter_orientation",
                0
            )
        (binding.lgRecyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation = orient
        binding.lgRecyclerView.setAdapter(epubChapterAdapter)
        clearEpubChapters()
        binding.lgRecyclerView.post {
            refreshReader(this@ReadingActivity)
        }
    }

    /**
     * Vendors whose name contains "beizi" go to loadNativeAd; all other vendors go to
     * loadNativeAd2.
     */
    private fun loadAd(adUrlOrVendor: String) {
        if (AppConfigStore.getConfig().adChannels.firstOrNull().orEmpty().contains("beizi"))
            loadNativeAd(adUrlOrVendor)
        else
            loadNativeAd2(adUrlOrVendor)
    }

    /**
     * Requests one feed ad for the placeholder identified by adUrl. It uses the same boot-count
     * gate as the splash ad, but on a skip or a null ad native object it simply returns, with no
     * fallback. The requested size is the ad container's current size in dp, so a container that
     * has not been laid out yet asks for 0 by 0. The listener receives adUrl and codeId so that
     * the result can be tied to its placeholder.
     */
    private fun loadNativeAd2(adUrl: String) {
        if (MMKV.defaultMMKV().getInt("app_boot_count", 0) < 4) {
            Logger.log("启动不足3次，跳过穿山甲")
            return
        }
        if (adModel.ttAdNative == null) {
            adModel.ttAdNative = AdSdkInitializer.getAdManager2().createAdNative(this)
        }
        if (adModel.ttAdNative == null) {
            Logger.log("广告错误")
            return
        }
        Logger.log("信息流-CSJ 开始加载")
        val mExpressWidth =
            DensityUtils.toDp(
                this,
                binding.adContainer.width
            )
        val mExpressHeight =
            DensityUtils.toDp(
                this,
                binding.adContainer.height
            )
        val codeId =
            AdSlotIds.getSlotId(AdManager.adKey())
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(mExpressWidth, mExpressHeight)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        adModel.ttAdNative?.loadNativeExpressAd(
            adSlot,
            ExpressAdLoadListener(adUrl, this, codeId)
        )
    }

    // ---- merged from ReadingActivity.11.kt ----
    // Hosts a book reader that shows web chapters, TXT pages or EPUB chapters in one RecyclerView,
    // choosing the path by the reading model's read mode (1 for TXT, 2 for EPUB, anything else for web
    // chapters). All state lives in the reading model: loaded chapter lists, current index, busy and
    // loading flags, auto-scroll settings and the open TXT file with its charset. A TXT page is cut
    // from the file at a byte offset, and its pageNext is where the following page starts, so pages
    // are chained by appending from the last one. A handler message drives auto-scroll one tick at a
    // time. Voice playback, bookmarks and the side panel and float animations all read and update the
    // same model.
    // Toggles voice playback when the play/pause broadcast arrives
    inner class VoiceControlReceiver : BroadcastReceiver() {
        /**
         * A null intent or any other action is ignored; only the play/pause action toggles voice
         * playback.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "com.solnevia.browser.voice.play_pause" -> togglePlayPause()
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
            val detected = FileInputStream(bookPath).use { UniversalDetector.detectCharset(it) }
            if (detected != null) {
                charset = Charset.forName(detected)
            }
        } catch (e: Exception) {
            Logger.error(DeviceFlags.tag(this), "detect file charset failed")
        }
        readingModel.charset = charset

        // Open RandomAccessFile
        try {
            // The earlier file handle is closed before the new one is stored, so switching books
            // does not leave the previous file open.
            readingModel.raf?.close()
            readingModel.raf = RandomAccessFile(bookPath, "r")
        } catch (e: Exception) {
            Logger.error(DeviceFlags.tag(this), "open txt file error: $e")
            ToastHelper.show(this, R.string.open_txt_failed)
            // On failure the method returns before any page is built; the charset set above is
            // kept.
            return
        }

        // Build first page (from saved offset)
        val ch1 = readingModel.readTxtChapter(readingModel.raf!!, readingModel.charset, offset, TextPaint(binding.tvFileSize.paint), binding.tvFileSize.bottom)
        if (ch1 != null) {
            ch1.bookUrl = url; ch1.bookName = bookName; ch1.filePath = bookPath; ch1.fileType = fileType
            readingModel.txtEpisodeList.add(ch1)

            // Build the following page as well
            val ch2 = readingModel.readTxtChapter(readingModel.raf!!, readingModel.charset, ch1.pageNext, TextPaint(binding.tvFileSize.paint), binding.tvFileSize.bottom)
            if (ch2 != null) {
                ch2.bookUrl = url; ch2.bookName = bookName; ch2.filePath = bookPath; ch2.fileType = fileType
                readingModel.txtEpisodeList.add(ch2)
            }

            // A full refresh is used because one or two items were added at once.
            txtChapterAdapter.notifyDataSetChanged()

            // Progress is saved from the first page, which begins at the offset the reader was
            // opened at.
            saveTxtProgress(ch1)
            appendTxtAd()

            catalogAdapter.catalogFragment.resetCatalog(ch1.bookUrl)

            val catalogFragment = catalogAdapter.catalogFragment

            // The catalog fragment gets the same charset that was detected above, so it decodes
            // the file the same way the pages were built.
            catalogFragment.loadTextBook(url, bookPath, charset)
        }
        // Posted so the state refresh runs after the list has laid out the new items; it runs even
        // when no page was built.
        binding.lgRecyclerView.post { binding.lgRecyclerView.refreshState() }
    }

    private fun refreshReadingListState() {
        binding.lgRecyclerView.refreshState()
    }

    private fun onOptionChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // The last two view ids both select option 2; taps on any other child view do nothing.
            2131363078 -> handleMenuItemSelect(0)
            2131363079 -> handleMenuItemSelect(1)
            2131363080, 2131363081 -> handleMenuItemSelect(2)
            else -> {
            }
        }
    }

    private fun turnPageForward() {
        // A busy model blocks page turns, so a second request cannot start while a load is
        // running.
        if (readingModel.isFetchingChapter) return
        when (readingModel.readingType) {
            // Mode 0 and any unknown mode both load the next web chapter.
            0 -> fetchNextWebChapter()
            1 -> appendNextTxtPage()
            2 -> loadNextEpubChapters()
            else -> fetchNextWebChapter()
        }
    }

    private fun turnPageBackward() {
        if (readingModel.isFetchingChapter) return
        when (readingModel.readingType) {
            1 -> fetchPrevTxtPage()
            2 -> loadPreviousChapters()
            else -> {
                // In web mode, going back always starts from the first loaded chapter; an empty
                // prevUrl means there is no earlier chapter, and nothing is loaded.
                if (readingModel.episodeList.isNotEmpty()) {
                    val firstChapter = readingModel.episodeList.first()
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
        if (readingModel.isFetchingChapter) return
        readingModel.loadingMore = true
        if (readingModel.txtEpisodeList.isNotEmpty()) {
            val lastChapter = readingModel.txtEpisodeList.last()
            val next = readingModel.readTxtChapter(readingModel.raf!!, readingModel.charset, lastChapter.pageNext, TextPaint(binding.tvFileSize.paint), binding.tvFileSize.bottom)
            if (next != null) {
                next.bookUrl = lastChapter.bookUrl
                next.bookName = lastChapter.bookName
                next.filePath = lastChapter.filePath
                next.fileType = lastChapter.fileType
                AppLogger.tracker.event("fetchTxtPrev - add to end")
                readingModel.txtEpisodeList.add(next)
                // Notified after the add, so lastIndex is the position of the page just inserted.
                txtChapterAdapter.notifyItemInserted(readingModel.txtEpisodeList.lastIndex)
            }
            // The ad step runs even when no further page could be built.
            appendTxtAd()
        }
        showLoading(false)
        if (autoScroll) {
            // With autoScroll the forward scroll is posted so it runs after the inserted page is
            // laid out.
            binding.lgRecyclerView.post {
                binding.lgRecyclerView.refreshState()
                scrollChapterForward()
            }
        }
    }

    // ===== Auto Scroll =====

    private fun autoScrollTick() {
        // Any queued 1007 message is removed first, so at most one tick is ever pending.
        handler.removeMessages(1007)
        // Ticks stop unless page mode is 0, auto-scroll is not paused and the scroll state is 0.
        if (readingModel.readingMode != 0) return
        if (readingModel.isPaused) return
        if (readingModel.autoScroll != 0) return
        val recyclerView: LgRecyclerView = binding.lgRecyclerView
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        val scrollRange = recyclerView.computeVerticalScrollRange()
        val height = recyclerView.height
        Logger.debug("autoscroll: $scrollOffset - $scrollRange - $height")
        // Close to the end of the loaded content: load more before scrolling on
        if (scrollOffset >= scrollRange - height * 2) {
            when (readingModel.readingType) {
                1 -> {
                    // In TXT mode the next page is built synchronously, so scrolling goes on and
                    // the next tick is queued at once.
                    fetchNextPageForAutoScroll()
                    recyclerView.scrollBy(0, readingModel.step)
                    handler.sendEmptyMessageDelayed(1007, readingModel.interval)
                }

                2 -> {
                    cancelAutoHide()
                    // The pending flag is set before the EPUB or web load starts; this branch
                    // queues no next tick.
                    readingModel.autoScrollPending = true
                    loadNextEpubChapters()
                }

                else -> {
                    cancelAutoHide()
                    readingModel.autoScrollPending = true
                    fetchNextWebChapter()
                }
            }
        } else {
            recyclerView.scrollBy(0, readingModel.step)
            val model = readingModel
            // The distance scrolled since the last progress update grows by one step on each tick.
            model.scrolledDistance += readingModel.step
            // Update the reading progress after every half screen scrolled
            if (readingModel.scrolledDistance >= height / 2) {
                readingModel.scrolledDistance = 0
                // The progress-updating flag lets only one posted refresh wait at a time; the
                // posted block clears it when done.
                if (!readingModel.progressUpdating) {
                    readingModel.progressUpdating = true
                    handler.post {
                        binding.lgRecyclerView.refreshState()
                        updateProgressDisplay()
                        Logger.debug("updateprogress for autoscroll")
                        readingModel.progressUpdating = false
                    }
                }
            }
            handler.sendEmptyMessageDelayed(1007, readingModel.interval)
        }
    }

    /**
     * Works like appendNextTxtPage but adds no ad and triggers no scroll, since the auto-scroll
     * tick scrolls by itself.
     */
    private fun fetchNextPageForAutoScroll() {
        if (readingModel.isFetchingChapter) return
        readingModel.loadingMore = true
        if (readingModel.txtEpisodeList.isNotEmpty()) {
            val lastChapter = readingModel.txtEpisodeList.last()
            val next = readingModel.readTxtChapter(readingModel.raf!!, readingModel.charset, lastChapter.pageNext, TextPaint(binding.tvFileSize.paint), binding.tvFileSize.bottom)
            if (next != null) {
                next.bookUrl = lastChapter.bookUrl
                next.bookName = lastChapter.bookName
                next.filePath = lastChapter.filePath
                next.fileType = lastChapter.fileType
                AppLogger.tracker.event("fetchTxtNextForAutoScroll - add to end")
                readingModel.txtEpisodeList.add(next)
                txtChapterAdapter.notifyItemInserted(readingModel.txtEpisodeList.lastIndex)
                Logger.debug("autoscroll: next page added")
            }
            showLoading(false)
        }
    }

    // ===== Catalog =====

    private fun setupCatalogButtons() {
        // Loading and opening both use the catalog URL held in the model at click time, not a copy
        // taken when the listeners are set.
        binding.tvLoadCatalog.setOnClickListener { openChapterUrl(readingModel.bookURL, readingModel.bookURL) }
        binding.tvOpenCatalog.setOnClickListener { openChapterUrl(readingModel.bookURL, readingModel.bookURL) }
        binding.tvReportError.setOnClickListener { shareScreenshot(readingModel.chapterUrl) }
        binding.tvCatalogHelp.setOnClickListener { showNotifyDialog(getString(R.string.reading_catalog_help)) }
    }

    private fun openBookChapter(book: Book, chapter: ChapterItem) {
        // Same book (or none open yet): open directly, otherwise switch books
        if (readingModel.bookURL.isEmpty() || readingModel.bookURL == book.url) {
            openChapter(chapter, book)
        } else {
            observeBookForChapter(chapter, book)
        }
    }

    // ===== Ads =====

    private fun showAdOrProceed() {
        // When ads are off the reader proceeds straight away and no ad loader is called.
        if (!AdManager.isAdEnabled()) {
            finishLoading()
            return
        }
        // The ad loader is picked from the channel's ad platforms list.
        if (AppConfigStore.getConfig().adChannels.contains("beizi")) {
            loadSplashAd()
        } else {
            showSplashAd()
        }
    }

    // ===== Bookmarks =====

    private fun addChapterBookmark(chapterItem: ChapterItem, exit: Boolean = false) {
        // The chapter is looked up once for this user; if it is not stored, only a toast is shown
        // and nothing is bookmarked or uploaded.
        readingModel.getChapterByUrl(App.currentUserId(), chapterItem.url).observeOnce(this) { chapter: Chapter? ->
            if (chapter == null) {
                ToastHelper.show(this, 2131886942)
            } else {
                // The chapter is flagged as a favourite and stamped with the current time before
                // being written back.
                chapter.fav = 1
                chapter.favTime = DateTimeUtils.getCurrentTime()
                readingModel.updateChapter(chapter)
                ToastHelper.show(this, 2131886943)
                // When exit is true the catalog and bookshelf refresh is skipped, but the upload
                // and the bookmark refresh below still run.
                if (!exit) {
                    binding.flContainer.post {
                        catalogAdapter.catalogFragment.resetCatalog(chapter.bookUrl)
                        bookshelfAdapter.allBookFragment.refreshBookshelf()
                    }
                }
                val title = chapter.title
                val url = chapter.url
                val bookUrl = chapter.bookUrl
                val date = DateTimeUtils.getCurrentDate().toInt()
                val time = DateTimeUtils.getCurrentTime()
                // One bookmark is uploaded, built from the stored chapter's title and URLs with
                // the current date and time.
                dataViewModel.uploadChapterBookmarks(listOf(DChapterBookmark(title, url, bookUrl, 0, date, time)))
                refreshBookLists(chapterItem.bookUrl)
            }
        }
    }

    // ===== Chapter Loading =====

    private fun saveChapter(url: String, title: String, prevUrl: String, nextUrl: String, catalogUrl: String, content: String) {
        // Note the argument order in the callback: content is passed before prevUrl and nextUrl.
        readingModel.getChapterByUrl(App.currentUserId(), url).observeOnce(this) { chapter ->
            saveReaderChapter(url, title, content, prevUrl, nextUrl, catalogUrl, this, chapter)
        }
    }

    // ===== Chapter Navigation =====

    private fun navigateNextChapter() {
        val nextIdx = readingModel.currentIndex + 1
        when (readingModel.readingType) {
            1 -> {
                // In TXT mode one more page is appended synchronously first, so nextIdx is checked
                // against the list after that insert.
                appendNextTxtPage(true)
                if (nextIdx <= readingModel.txtEpisodeList.lastIndex) {
                    readingModel.currentIndex = nextIdx
                    val nextTxtChapter: TxtChapterItem = readingModel.txtEpisodeList[readingModel.currentIndex]
                    startSpeech(nextTxtChapter.bookName, nextTxtChapter.linesToContent())
                }
            }

            2 -> {
                if (nextIdx <= readingModel.epubEpisodeList.lastIndex) {
                    scrollChapterForward()
                    // The 300 ms delay lets the forward scroll start before the index moves and
                    // speech restarts.
                    handler.postDelayed({ jumpToEpubChapter(nextIdx) }, 300)
                }
            }

            else -> {
                if (nextIdx <= readingModel.episodeList.lastIndex) {
                    scrollChapterForward()
                    handler.postDelayed({ jumpToChapterIndex(nextIdx) }, 300)
                }
            }
        }
    }

    private fun jumpToEpubChapter(index: Int) {
        // The previous chapter is read before the index changes, so the two can be compared.
        val previous: EpubChapterItem? = readingModel.epubEpisodeList.getOrNull(readingModel.currentIndex)
        // The index is set even when it is out of range; then current is null and nothing is
        // spoken.
        readingModel.currentIndex = index
        val current: EpubChapterItem? = readingModel.epubEpisodeList.getOrNull(readingModel.currentIndex)
        if (current != null) {
            // The voice title changes only when the chapter id changes; speech always restarts
            // with the new chapter's text.
            if (previous != null && previous.id != current.id) {
                startTtsService(current.title, false)
            }
            startSpeech(current.title, current.linesToContent())
        }
    }

    private fun jumpToChapterIndex(index: Int) {
        val previous: ChapterItem? = readingModel.episodeList.getOrNull(readingModel.currentIndex)
        readingModel.currentIndex = index
        val current: ChapterItem? = readingModel.episodeList.getOrNull(readingModel.currentIndex)
        if (current != null) {
            // Chapters are compared by URL here, where EPUB chapters are compared by id.
            if (previous != null && previous.url != current.url) {
                startTtsService(current.title, false)
            }
            startSpeech(current.title, current.linesToContent())
        }
    }

    // ===== Side Panel Animation =====

    private fun slideInSidePanel(animator: ValueAnimator) {
        // The panel slides in from the right edge, e.g. fraction 0.25 and width 800 give an offset
        // of 600, reaching 0 at the end.
        binding.sidePanel.translationX = (1 - animator.animatedFraction) * binding.sidePanel.width
    }

    private fun slideOutSidePanel(animator: ValueAnimator) {
        // On the last frame the panel is made invisible instead of moved, keeping the offset from
        // the previous frame.
        if (animator.animatedFraction == 1.0f) {
            binding.sidePanel.visibility = View.INVISIBLE
        } else {
            binding.sidePanel.translationX = animator.animatedFraction * binding.sidePanel.width
        }
    }

    // ===== Voice Player Float Animation =====

    private fun toggleVoiceFloat() {
        // While a float animation runs, further toggles are ignored; the flag is set just before
        // each animator starts.
        if (readingModel.voiceAnimating) return
        if (readingModel.voiceFloatPlaying) {
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { animateFloatVoice(it) }
            readingModel.voiceAnimating = true
            animator.start()
        } else {
            // Before the other animation starts, the playing float view is hidden if it is
            // showing.
            if (binding.layoutBottomSub20.isVisible) binding.layoutBottomSub20.isVisible = false
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            // Slides the bars in; the last frame marks the float shown, so the next toggle hides it.
            animator.addUpdateListener {
                updateToolbarAnimation(this, it)
                if (it.animatedFraction == 1f) {
                    readingModel.voiceFloatPlaying = true
                    readingModel.voiceAnimating = false
                }
            }
            readingModel.voiceAnimating = true
            animator.start()
        }
    }

    private fun animateFloatVoice(animator: ValueAnimator) {
        // The top bar moves up and the bottom bar down by their own heights as the fraction goes
        // from 0 to 1.
        binding.topBar.translationY = -animator.animatedFraction * binding.topBar.height
        binding.bottomBar.translationY = animator.animatedFraction * binding.bottomBar.height
        val layoutParams = binding.layoutBottomSub19.layoutParams
        // Move the float button out by its width plus its end margin
        binding.layoutBottomSub19.translationX = animator.animatedFraction * ((if (layoutParams is ViewGroup.MarginLayoutParams)
            MarginLayoutParamsCompat.getMarginEnd(layoutParams) else 0) + binding.layoutBottomSub19.width)
        // Only the final frame clears the playing and animating flags and then updates the status
        // bar and full-screen state.
        if (animator.animatedFraction == 1.0f) {
            readingModel.voiceFloatPlaying = false
            readingModel.voiceAnimating = false
            applyImmersiveStatusBar()
            applyFullScreen(true)
        }
    }

    // ---- merged from ReadingActivity.12.kt ----
    // Switches between a reading view and a bookshelf view, feeds web, txt and epub chapters into
    // paged adapters, and keeps shared view state in the reading model that every method reads through
    // readingModel.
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
            saved = Chapter(0, url, title, content, prevUrl, nextUrl, catalogUrl, App.currentUserId(), 0, "")
            AppLogger.instance.log("insert chapter from reader")
            activity.readingModel.insertChapter(saved)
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
            activity.readingModel.updateChapter(chapter)
            saved = chapter
        }
        activity.finishLoading()
        activity.loadChapterPages(saved)
    }

    /**
     * Fraction 0 to 1 slides the top bar from minus its height to 0, the bottom bar from plus its
     * height to 0, and the floating voice button from marginEnd plus width back to 0. Example: a
     * 120 px top bar at fraction 0.25 sits at (0.25 - 1) * 120 = -90.
     */
    private fun updateToolbarAnimation(activity: ReadingActivity, animation: ValueAnimator) {
        activity.binding.topBar.translationY =
            (animation.animatedFraction - 1f) * activity.binding.topBar.height.toFloat()
        activity.binding.bottomBar.translationY =
            (1f - animation.animatedFraction) * activity.binding.bottomBar.height.toFloat()
        val layoutParams = activity.binding.layoutBottomSub19.layoutParams
        // The margin end counts only when the layout params are MarginLayoutParams; otherwise the
        // button is pushed out by its width alone.
        activity.binding.layoutBottomSub19.translationX =
            (1f - animation.animatedFraction) * ((if (layoutParams is ViewGroup.MarginLayoutParams)
                MarginLayoutParamsCompat.getMarginEnd(layoutParams) else 0) + activity.binding.layoutBottomSub19.width).toFloat()
        // Exact comparison: the menu state is committed only on the frame where the animation
        // reports its final fraction of 1f.
        if (animation.animatedFraction == 1f) {
            activity.readingModel.isMenuDisplayed = true
            activity.readingModel.isMenuSwitching = false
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
        if (readingModel.loadingPrevTxt) return
        readingModel.loadingPrevTxt = true
        if (readingModel.txtEpisodeList.isNotEmpty()) {
            val first = readingModel.txtEpisodeList.first() as TxtChapterItem
            // A first page that begins at offset 0 is the start of the file, so there is nothing
            // earlier to read.
            if (first.pageBegin == 0L) {
                showLoading(false)
                return
            }
            // getTxtFile() is force-unwrapped, so the txt file must be set in the model before
            // pages are loaded.
            val prev =
                readingModel.readTxtChapterReverse(
                    readingModel.raf!!,
                    readingModel.charset,
                    first.pageBegin,
                    TextPaint(binding.tvFileSize.paint),
                    binding.tvFileSize.bottom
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
                readingModel.txtEpisodeList.add(0, prev)
                txtChapterAdapter.notifyItemInserted(0)
                readingModel.txtPosition = readingModel.txtPosition + 1
            }
        }
        showLoading(false)
        if (isAutoScroll) {
            // Posted to the pager's message queue so the backward scroll runs after the insertion
            // notification has been dispatched.
            binding.lgRecyclerView.post { onPrevTxtPageInserted(this) }
        }
    }

    private fun onAddChapterClick(view: View) {
        // Starts load type 3 with a placeholder item that carries only the model's start url.
        startChapterLoad(
            3,
            ChapterItem(0, readingModel.chapterUrl, "", "", "", "", "", "", 0, "", 0)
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
            "${chapter.fileType}###${chapter.filePath}###${chapter.id}###${readingModel.pageOffset}"
        val title = chapter.title

        readingModel.getChapterByUrl(App.currentUserId(), url).subscribe(this) {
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

        applyReadingType(readingModel.readingType)

        if (isReadingMode) {
            readingModel.readingMode = 0
            updateBackgroundColor()
            hideFloatingPanels()

            if (isFirstLoad) {
                showSidePanel(false, true)
            } else {
                showSidePanel(false, false)
            }
            // After 300 ms the menu is marked shown before toggleAutoMenu runs, so the toggle
            // starts from a known state.
            binding.readerLayout.postDelayed({
                readingModel.isMenuDisplayed = true
                toggleAutoMenu(!readingModel.isMenuDisplayed)
            }, 300)

            // The flag defaults to true, so the guide keeps showing until dismissFirstReadingHint
            // stores false.
            val isFirstTime = MMKV.defaultMMKV().getBoolean("first_reading_flag", true)
            if (isFirstTime) {
                binding.firstReadingGuide.visibility = View.VISIBLE
                binding.firstReadingGuide.setOnClickListener { view -> dismissFirstReadingHint(view) }
            } else {
                binding.firstReadingGuide.visibility = View.GONE
            }

        } else {
            readingModel.readingMode = 1
            updateBackgroundColor()
            hideFloatingPanels()

            // On the first load the three bookshelf fragments are not refreshed; on later switches
            // all, bookmark and history lists are reloaded.
            if (!isFirstLoad) {
                bookshelfAdapter.allBookFragment.refreshBookshelf()
                bookshelfAdapter.chapterBookmarkFragment.loadBookmarks()
                bookshelfAdapter.chapterHistoryFragment.refresh()
            }

            // The bookshelf always reopens on its first page, with no smooth scroll.
            binding.vpJiMlu.setCurrentItem(0, false)

            if (!readingModel.hideStatusBar) {
                applyControlsVisibility(true)
            }

            if (isFirstLoad) {
                showSidePanel(true, true)
            } else {
                showSidePanel(true, false)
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

        readingModel.voicePlaying = false
        readingModel.voiceLoading = false

        exoPlayer.playWhenReady = false
        exoPlayer.stop()
        exoPlayer.clearMediaItems()

        clearHighlight()
        ReaderHost.reset(this)
    }

    private fun bindFloatButtons() {
        binding.ivFuyongTopIcon20.setOnClickListener { view -> onRefreshClick(view) }
        binding.ivFloatOrientation.setOnClickListener { view -> onOrientationClick(view) }
        binding.ivFloatPlay.setOnClickListener { view -> onMenuClick2(view) }
    }

    private fun onPrevTxtPageInserted(activity: ReadingActivity) {
        // Any fling in progress is stopped first so the backward scroll is not overridden by it.
        activity.binding.lgRecyclerView.stopScroll()
        activity.scrollChapterBackward()
    }

    /**
     * With no web chapters but a known start url, the list is rebuilt from the start url.
     * Otherwise the pager's current item decides: status 0 clears and reloads it, status 2 retries
     * it, and any other status does nothing.
     */
    private fun onRefreshClick(view: View) {
        applyControlsVisibility(false)

        if (readingModel.episodeList
                .isEmpty() && readingModel.chapterUrl.length > 0
        ) {
            loadChapterList(readingModel.chapterUrl, "", 0)
        } else {
            val pos = binding.lgRecyclerView.currentItem

            if (pos >= 0 && pos < readingModel.episodeList.size) {
                val item = readingModel.episodeList[pos]
                val item0 = item as ChapterItem
                when (item0.loadingStatus) {
                    // The same url can appear more than once in the list. Its first occurrence is
                    // cleared and set to status 1, and later copies are gathered for removal.
                    // Example: [A, B, B, C] with B current gives index 1 reset and index 2
                    // removed.
                    0 -> {
                        val tempRemoveList = arrayListOf<ChapterItem>()
                        var firstIndex = -1
                        readingModel.episodeList.forEachIndexed { index, chapterItem ->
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
                            binding.lgRecyclerView.currentItem = firstIndex

                            chapterAdapter.notifyItemChanged(firstIndex)

                            if (tempRemoveList.isNotEmpty()) {
                                AppLogger.instance.log("refresh - remove from ${firstIndex + 1} size ${tempRemoveList.size}")
                                readingModel.episodeList.removeAll(tempRemoveList)
                                chapterAdapter.notifyItemRangeRemoved(
                                    firstIndex + 1,
                                    tempRemoveList.size
                                )
                            }

                            // The reload uses the chapter's own url and bookUrl.
                            loadChapterList(item0.url, item0.bookUrl, 0)
                        }

                    }

                    2 -> loadChapter(pos, item0)
                }
            }
        }
    }

    private fun exitReadingCallback() {
        showSidePanel(false, false)
        testPage(null)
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
            saved = Chapter(0, url, title, "", "", "", bookUrl, App.currentUserId(), 1, DateTimeUtils.getCurrentTime())
            AppLogger.instance.log("insert epub fav chapter from reader")
            activity.readingModel.insertChapter(saved)
            ToastHelper.show(activity, R.string.add_fav_success)
        } else {
            AppLogger.instance.log("update epub fav chapter from reader")
            chapter.fav = 1
            chapter.favTime = DateTimeUtils.getCurrentTime()
            activity.readingModel.updateChapter(chapter)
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
            activity.binding.contentLayout.post {
                activity.refreshBookLists(bookUrl)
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
        if (readingModel.episodeList.isNotEmpty()) {
            val lastIndex = readingModel.episodeList.lastIndex
            val lastChapter =
                readingModel.episodeList[lastIndex] as ChapterItem
            if (lastChapter.nextUrl.isNotEmpty() && lastChapter.nextUrl != lastChapter.url) {
                AppLogger.instance.log("fetchWebNext - add next temp node")
                readingModel.episodeList
                    .add(
                        ChapterItem(
                            0, lastChapter.nextUrl, "", "", lastChapter.url, "",
                            lastChapter.bookUrl, lastChapter.phone, 0, "", 1
                        )
                    )

                chapterAdapter.notifyItemInserted(
                    readingModel.episodeList.lastIndex
                )

                loadChapter(lastChapter.nextUrl, 1, lastChapter.bookUrl)
            } else if (lastChapter.loadingStatus != 3) {
                AppLogger.instance.log("fetchWebNext - add no next temp node")
                readingModel.episodeList
                    .add(
                        ChapterItem(
                            0, lastChapter.nextUrl, "", "", lastChapter.url, "",
                            lastChapter.bookUrl, lastChapter.phone, 0, "", 3
                        )
                    )

                chapterAdapter.notifyItemInserted(
                    readingModel.episodeList.lastIndex
                )
            }
        }
    }

    private fun onOrientationClick(view: View) {

        // A stored value of 0, which is also the default when nothing is saved, only shows a
        // toast; any other value opens the settings panel, which holds the orientation choice.
        val mode = MMKV.defaultMMKV()
            .getInt("chapter_orientation", 0)
        val isLandscape = mode == 0

        if (isLandscape) {
            ToastHelper.show(this, R.string.set_portrait)
        } else {
            onSettingClick(view)
        }
    }

    private fun openFromIntent(intent: Intent) {
        // Reader settings, background, voice menu and chapters are reset before the intent is
        // examined, so even a rejected intent leaves a cleared reader.
        resetReadingSettings()

        applyBackground(false)
        animateVoiceMenu(false)
        clearChapters()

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
                if (readingModel.filePath != filePath) {
                    readingModel.filePath = filePath
                    switchReadingMode(true, true)
                    setMenuVisible(true)
                    bookshelfAdapter.allBookFragment.importBook(filePath, intent.data)
                }
            }
        }
    }

    /**
     * Reloads the catalog's favorites for this book and refreshes the bookshelf favorite list, so
     * both views show the new favorite.
     */
    private fun updateBookshelf(activity: ReadingActivity, bookUrl: String) {
        activity.catalogAdapter.bookmarkFragment.loadBookmarks(bookUrl)
        activity.bookshelfAdapter.chapterBookmarkFragment.loadBookmarks()
    }

    private fun dismissFirstReadingHint(view: View) {
        // Writing false keeps the guide hidden on every later switch into reading mode.
        MMKV.defaultMMKV().putBoolean("first_reading_flag", false)
        binding.firstReadingGuide.visibility = View.GONE
    }

    /**
     * Loads every chapter stored for this user under the old book url and hands them to
     * saveChaptersWithBookUrl with the new url.
     */
    private fun replaceBookUrl(oldBookUrl: String, newBookUrl: String) {
        dataViewModel.getChaptersByBook(App.currentUserId(), oldBookUrl).subscribe(this) { list ->
            moveChaptersToBook(
                this,
                newBookUrl,
                list
            )
        }
    }

    private fun onMenuClick2(view: View) {
        // Voice reading toggles only from the permission callback tied to request code 10010.
        requestPermission(10010, object : BaseActivity.PermissionCallback { override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) { if (granted) toggleVoiceReading() } })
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
        dataViewModel.saveLocalChapterHistory(
            App.currentUserId(),
            bookUrl,
            url,
            "${chapter.bookName}###$finalTitle"
        ) {
            handler.postDelayed({ bookshelfAdapter.chapterBookmarkFragment.loadBookmarks() }, 300)
        }
    }

    /**
     * Stores the type and then reads it back from the model for the switch. Type 1 calls
     * initTxtChapters and type 2 calls initEpubAdapter; both show the progress text and file
     * progress bar. Any other value calls initChapterList, shows the refresh button and web
     * chapter bar, and hides the progress text.
     */
    private fun applyReadingType(type: Int) {
        readingModel.readingType = type

        when (readingModel.readingType) {
            1 -> {
                binding.layoutBottomSub19.visibility = View.VISIBLE
                binding.ivFuyongTopIcon20.visibility = View.GONE
                binding.readingInfoBar.visibility = View.VISIBLE
                binding.tvFilePath26.visibility = View.VISIBLE
                setBookTitle("")
                binding.webChapterBar.visibility = View.INVISIBLE
                binding.fileProgressBar.visibility = View.VISIBLE

                initTxtChapters()
            }

            2 -> {
                binding.layoutBottomSub19.visibility = View.VISIBLE
                binding.ivFuyongTopIcon20.visibility = View.GONE
                binding.readingInfoBar.visibility = View.VISIBLE
                binding.tvFilePath26.visibility = View.VISIBLE
                setBookTitle("")
                binding.webChapterBar.visibility = View.INVISIBLE
                binding.fileProgressBar.visibility = View.VISIBLE

                initEpubAdapter()
            }

            else -> {
                binding.layoutBottomSub19.visibility = View.VISIBLE
                binding.ivFuyongTopIcon20.visibility = View.VISIBLE
                binding.readingInfoBar.visibility = View.VISIBLE
                binding.tvFilePath26.visibility = View.GONE

                setBookTitle("")
                binding.webChapterBar.visibility = View.VISIBLE
                binding.fileProgressBar.visibility = View.INVISIBLE

                initChapterList()
            }
        }

        // The catalog fragment receives the raw type argument, not the value read back from the
        // model.
        catalogAdapter.catalogFragment.setReadingType(type)
    }

    // ---- merged from ReadingActivity.13.kt ----
    // Runs the reader screen: it wires click and seek-bar listeners, turns user input into calls on
    // DataViewModel and ReadingActivityModel, and routes results returned by other screens. Companion
    // helpers take the activity as a parameter and act on its binding, view models and handler. Saving
    // a favorite follows a fixed path: addTxtChapterToFavorites builds a compound chapter URL and
    // looks it up, then saveFavoriteChapter inserts or updates the row and reports one
    // DChapterBookmark through onBookmarksLoaded. The auto-scroll level is stored in MMKV under
    // "auto_scroll_speed" and mapped to a delay and a step, both at setup and on every user drag.
    // Catalog seeking sends handler messages while the user drags and jumps to a chapter on release.

    val pageTag: String
        get() = "reader"

    private val dataViewModel: DataViewModel by viewModels()
    /**
     * Properties declared with Delegates.notNull throw IllegalStateException if they are read
     * before being assigned, so each adapter must be set before any listener that reads it can
     * fire.
     */
    internal var chapterAdapter: ChapterAdapter by Delegates.notNull()
    internal var txtChapterAdapter: TxtChapterAdapter by Delegates.notNull()
    internal var epubChapterAdapter: EpubChapterAdapter by Delegates.notNull()
    private fun showImportFragment() {
        // Shifts e right by its own width before the fragment replaces reading_container's
        // content.
        binding.ivFloatBegin.translationX = binding.ivFloatBegin.width * 1.0f
        // commitAllowingStateLoss does not throw if state has already been saved, but the
        // transaction can be lost if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(R.id.reading_container, importFragment, "reading_import").commitAllowingStateLoss()
    }

    private fun scrollChapterForward() {
        // Orientation 0, the default, pages horizontally by one full width of d0; any other stored
        // value pages vertically by one full height. Both scroll over 200 ms with ease-in and
        // ease-out.
        if (MMKV.defaultMMKV().getInt("chapter_orientation", 0) == 0) {
            binding.lgRecyclerView.smoothScrollBy(binding.lgRecyclerView.width, 0, AccelerateDecelerateInterpolator(), 200)
        } else {
            binding.lgRecyclerView.smoothScrollBy(0, binding.lgRecyclerView.height, AccelerateDecelerateInterpolator(), 200)
        }
    }

    private fun showChapterLines(chapter: ChapterItem) {
        // Returning early on empty lines means nothing is saved and no refresh is scheduled.
        if (chapter.lines.isEmpty()) return
        dataViewModel.saveChapterToHistory(App.currentUserId(), chapter) { _: Int ->
            handler.postDelayed({
                bookshelfAdapter.chapterBookmarkFragment.loadBookmarks()
            }, 300L)
        }
    }

    private fun bindClickListeners3() {
        binding.llDebug6.setOnClickListener { onCatalogClick(this, it) }
        binding.ivFuyongTopIcon32.setOnClickListener { onPlayPauseClick(this, it) }
        binding.ivFuyongTopIcon16.setOnClickListener { toggleVoiceReading() }
        binding.ivFuyongTopIcon19.setOnClickListener { exitReading() }
        binding.layoutBottomSub.setOnClickListener { exitReading() }
        binding.layoutBottomSub15.setOnClickListener { onClickShowCatalog(it) }
        binding.layoutBottomSub29.setOnClickListener { onCloseMenuClick(it) }
        binding.layoutBottomSub27.setOnClickListener { onClickDarkMode(it) }
        binding.layoutBottomSub11.setOnClickListener { onChapterJumpClick(it) }
        binding.layoutBottomSub18.setOnClickListener { onPanelButtonThree(this, it) }
        binding.tvFilePath25.setOnClickListener { onPrevChapterClick(it) }
        binding.tvFilePath23.setOnClickListener { onNextChapterClick(it) }
        // Drag updates run only for user input and only in catalog modes 1 and 2, which are
        // handled the same way. The progress is mapped through progressAt, and a non-null result
        // is sent to the handler as message 1004; every other mode sends nothing.
        binding.seekBar2.setOnProgressChangedListener(object : SeekBarListener {
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                Logger.log("SEEKCATALOG: ${progress}")
                when (fromUser) {
                    false -> return
                    else -> {
                        val i1 = readingModel.readingType
                        if (i1 == 1) {
                            val adapter = catalogAdapter
                            if (adapter.catalogFragment.isCatalogReady()) {
                                val p = adapter.catalogFragment.getProgressByRatio(progress)
                                if (p != null) {
                                    handler.sendMessage(
                                        handler
                                            .obtainMessage(
                                                1004,
                                                p
                                            )
                                    )
                                }
                            }
                        } else if (i1 == 2) {
                            val adapter = catalogAdapter
                            if (adapter.catalogFragment.isCatalogReady()) {
                                val p = adapter.catalogFragment.getProgressByRatio(progress)
                                if (p != null) {
                                    handler.sendMessage(
                                        handler
                                            .obtainMessage(
                                                1004,
                                                p
                                            )
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // On release the progress is mapped to a catalog item instead. Only items whose URL
            // begins with "FILE###" cause a jump, with "###id###0" appended: URL "FILE###a.txt"
            // with id 7 becomes "FILE###a.txt###7###0". A missing catalog shows a toast.
            override fun onProgressFinished(progress: Int, fromUser: Boolean) {
                Logger.log("SEEKCATALOG: ${progress}")
                when (fromUser) {
                    false -> return
                    else -> {
                        val i1 = readingModel.readingType
                        if (i1 == 1) {
                            val adapter = catalogAdapter
                            if (adapter.catalogFragment.isCatalogReady()) {
                                val p = adapter.catalogFragment.getItemByProgress(progress)
                                if (p != null) {
                                    if (p.url.startsWith("FILE###")) {
                                        jumpToChapter(p.url + "###" + p.id + "###0", p.bookUrl, false)
                                    }
                                }
                            } else {
                                ToastHelper.showToast(this@ReadingActivity, 2131886249)
                            }
                        } else if (i1 == 2) {
                            val adapter = catalogAdapter
                            if (adapter.catalogFragment.isCatalogReady()) {
                                val p = adapter.catalogFragment.getItemByProgress(progress)
                                if (p != null) {
                                    if (p.url.startsWith("FILE###")) {
                                        jumpToChapter(p.url + "###" + p.id + "###0", p.bookUrl, false)
                                    }
                                }
                            } else {
                                ToastHelper.showToast(this@ReadingActivity, 2131886249)
                            }
                        }
                        // This runs after every user release, whatever the mode and whether or not
                        // a jump happened.
                        updateProgressDisplay()
                    }
                }
            }
        })

        // Level 0–8 maps to a delay of 40, 35, 30, 25, 20, 15, 10, 5, 1 and a step of 1, 1, 1, 2,
        // 2, 2, 3, 3, 5, and the label is the level plus one. For example, level 4 gives a delay
        // of 20, a step of 2 and the label "5". Any value outside 0–8 falls back to level 0's
        // settings.
        binding.seekBar1.setOnProgressChangedListener(object : SeekBarListener {
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                MMKV.defaultMMKV().putInt("auto_scroll_speed", progress)
                readingModel.interval = when(progress) {
                        0 -> 40
                        1 -> 35
                        2 -> 30
                        3 -> 25
                        4 -> 20
                        5 -> 15
                        6 -> 10
                        7 -> 5
                        8 -> 1
                        else -> 40
                    }.toLong()
                readingModel.step = when (progress) {
                    0, 1, 2 -> 1
                    3, 4, 5 -> 2
                    6, 7 -> 3
                    8 -> 5
                    else -> 1
                }
                binding.seekBar1.setThumbText(
                    when (progress) {
                        0 -> "1"
                        1 -> "2"
                        2 -> "3"
                        3 -> "4"
                        4 -> "5"
                        5 -> "6"
                        6 -> "7"
                        7 -> "8"
                        8 -> "9"
                        else -> "1"
                    }
                )
            }

            // Release repeats the same persist-and-map sequence, so the stored level and the model
            // match where the thumb stops.
            override fun onProgressFinished(progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                MMKV.defaultMMKV().putInt("auto_scroll_speed", progress)
                readingModel.interval = when(progress) {
                        0 -> 40
                        1 -> 35
                        2 -> 30
                        3 -> 25
                        4 -> 20
                        5 -> 15
                        6 -> 10
                        7 -> 5
                        8 -> 1
                        else -> 40
                    }.toLong()
                readingModel.step = when (progress) {
                    0, 1, 2 -> 1
                    3, 4, 5 -> 2
                    6, 7 -> 3
                    8 -> 5
                    else -> 1
                }
                binding.seekBar1.setThumbText(
                    when (progress) {
                        0 -> "1"
                        1 -> "2"
                        2 -> "3"
                        3 -> "4"
                        4 -> "5"
                        5 -> "6"
                        6 -> "7"
                        7 -> "8"
                        8 -> "9"
                        else -> "1"
                    }
                )
            }
        })

        // Restores the saved level, defaulting to 0, and applies the same three mappings. Because
        // both listeners above return early when fromUser is false, the delay and step are set
        // directly here rather than through them.
        with(binding) {
            val i1 = MMKV.defaultMMKV().getInt("auto_scroll_speed", 0)
            binding.seekBar1.setThumbText(
                when (i1) {
                    0 -> "1"
                    1 -> "2"
                    2 -> "3"
                    3 -> "4"
                    4 -> "5"
                    5 -> "6"
                    6 -> "7"
                    7 -> "8"
                    8 -> "9"
                    else -> "1"
                }
            )
            binding.seekBar1.setProgress(i1)
            readingModel.interval = when(i1) {
                    0 -> 40
                    1 -> 35
                    2 -> 30
                    3 -> 25
                    4 -> 20
                    5 -> 15
                    6 -> 10
                    7 -> 5
                    8 -> 1
                    else -> 40
                }.toLong()
            readingModel.step = when (i1) {
                0, 1, 2 -> 1
                3, 4, 5 -> 2
                6, 7 -> 3
                8 -> 5
                else -> 1
            }
        }

        binding.llDebug.setOnClickListener { onAutoReadingClick(it) }
    }

    /**
     * The favorite's URL has the form fileType###filePath###pageBegin###pageOffset: type "T", path
     * "/a.txt", page 120 and offset 3 give "T###/a.txt###120###3". The title is the page text,
     * trimmed and truncated to 10 by UrlUtils.truncate. The lookup by this URL decides between
     * insert and update.
     */
    private fun addTxtChapterToFavorites(item: TxtChapterItem, exit: Boolean = false) {
        val bookUrl = item.bookUrl
        val filePath = item.filePath
        val chapterUrl = item.fileType + "###" + filePath + "###" + item.pageBegin +
                "###" + readingModel.pageOffset
        val title = UrlUtils.truncate(item.linesToContent().trim().toString(), 10)
        val activity = this
        readingModel.getChapterByUrl(App.currentUserId(), chapterUrl).observeOnce(this) { chapter ->
            saveFavoriteChapter(chapterUrl, title, bookUrl, activity, exit, chapter)
        }
    }

    private fun scrollChapterBackward() {
        if (MMKV.defaultMMKV().getInt("chapter_orientation", 0) == 0) {
            // The mirror of scrollChapterForward: same orientation rule and timing, with negative
            // distances.
            binding.lgRecyclerView.smoothScrollBy(-binding.lgRecyclerView.width, 0, AccelerateDecelerateInterpolator(), 200)
        } else {
            binding.lgRecyclerView.smoothScrollBy(0, -binding.lgRecyclerView.height, AccelerateDecelerateInterpolator(), 200)
        }
    }

    fun handleActivityResult(resultCode: Int, data: Intent?) {
        // The menu is reset before anything else, even for a cancelled result.
        resetAndHideMenu()
        // Results are handled only for RESULT_OK with both "type" and "data" extras present;
        // unknown type values are ignored.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("type") && data.hasExtra("data")) {
                    when (data.getIntExtra("type", 0)) {
                        // Type 0 carries a Book, which is opened in the all-books list.
                        0 -> {
                            val book = data.getParcelableExtra<Book>("data")
                            if (book != null) {
                                bookshelfAdapter.allBookFragment.openBookFromShelf(book)
                            }
                        }
                        1 -> {
                            val chapter = data.getParcelableExtra<Chapter>("data")
                            if (chapter != null) {
                                // Types 1 and 2 route the same way: URLs starting with "FILE###"
                                // go to jumpToChapter and all others to goToChapter.
                                if (chapter.url.startsWith("FILE###")) {
                                    jumpToChapter(chapter.url, chapter.bookUrl)
                                } else {
                                    goToChapter(chapter.url, chapter.bookUrl)
                                }
                            }
                        }
                        2 -> {
                            val history = data.getParcelableExtra<ChapterHistory>("data")
                            if (history != null) {
                                if (history.url.startsWith("FILE###")) {
                                    jumpToChapter(history.url, history.bookUrl)
                                } else {
                                    goToChapter(history.url, history.bookUrl)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // ---- merged from ReadingActivity.14.kt ----
    // Hosts the book reader screen: it opens chapters, switches the layout between reading modes,
    // reacts to messages from ReaderHost, and repaints every panel when the theme changes. Page colors
    // come from preferences in the default MMKV store ("chapter_bg", "reading_health_mode",
    // "reading_dark_mode"). onMessage receives codes posted to the handler from getHandler(),
    // including codes this class posts itself through requestRefresh and the progress-card timer. The
    // binding, adapters and fragments are lateinit, so they must be assigned before setReadingMode,
    // onThemeChanged or any tab helper runs; touching them earlier throws
    // UninitializedPropertyAccessException. Chapter-opening entry points all check the reading model's
    // busy flag first and drop the request while a load is in progress.
    // Activity that implements ReaderHost.MessageListener, so numeric message codes reach onMessage.
    // The JavaScript suppression and the UnstableApi opt-in cover the whole class.
    private val loadCallback = object : Callback {
        override fun onAction() {
        }

        fun refresh() {
        }
    }

    /**
     * Stores the mode in the reading model, then switches on the value read back with getMode(),
     * so the layout always matches what the model holds. Modes 1 and 2 show the browse bar and the
     * log and voice buttons and hide the page bars. They differ only in whether the bookshelf
     * pager accepts swipes. Any other value, including 0, shows the page chrome. The log and voice
     * buttons are then set to GONE, so they take no layout space, while the hidden page bars are
     * only INVISIBLE and keep their space. Example: setReadingMode(2) shows browseBar and blocks
     * swiping in vpBookshelf.
     */
    fun setReadingMode(mode: Int) {
        binding.readingContainer.visibility = View.VISIBLE
        readingModel.readingMode = mode
        when (readingModel.readingMode) {
            1 -> {
                binding.pageTopBar.visibility = View.INVISIBLE
                binding.pageMenu.visibility = View.INVISIBLE
                binding.pageBottomBar.visibility = View.INVISIBLE
                binding.browseBar.visibility = View.VISIBLE
                binding.logButton.visibility = View.VISIBLE
                binding.voiceButton.visibility = View.VISIBLE
                binding.vpJiMlu.isUserInputEnabled = true
            }
            2 -> {
                binding.pageTopBar.visibility = View.INVISIBLE
                binding.pageMenu.visibility = View.INVISIBLE
                binding.pageBottomBar.visibility = View.INVISIBLE
                binding.browseBar.visibility = View.VISIBLE
                binding.logButton.visibility = View.VISIBLE
                binding.voiceButton.visibility = View.VISIBLE
                binding.vpJiMlu.isUserInputEnabled = false
            }
            else -> {
                binding.pageTopBar.visibility = View.VISIBLE
                binding.pageMenu.visibility = View.VISIBLE
                binding.pageBottomBar.visibility = View.VISIBLE
                binding.browseBar.visibility = View.INVISIBLE
                binding.logButton.visibility = View.GONE
                binding.voiceButton.visibility = View.GONE
                binding.vpJiMlu.isUserInputEnabled = false
            }
        }
    }

    /**
     * Every code is logged first. Codes with no branch are only logged and otherwise ignored.
     */
    override fun onMessage(msg: Message) {
        Logger.info("message: " + msg.what)
        when (msg.what) {
            // Posted by requestRefresh. It shows the "can not read" toast and hides the menu.
            1011 -> {
                ToastHelper.show(this, R.string.text_can_not_read)
                setMenuVisible(false)
                setMenuVisible(false)
            }

            3000 -> {
                startVoiceReading()
            }

            1020 -> {
                speakNextItem()
            }

            1021 -> {
                // The payload must be a String. A null or differently typed obj makes the cast
                // throw inside the message callback.
                val src = msg.obj as String
                playVoice(src)
            }

            1004 -> {
                // Shows the progress card, then restarts a one-second hide timer. Removing any
                // pending 1005 first means only the last progress update counts. Example: 1004 at
                // 0 ms and again at 600 ms hides the card at 1600 ms, not at 1000 ms.
                val progress = msg.obj as CatalogProgress
                showCurrentCard(progress)
                getHandler().removeMessages(1005)
                getHandler().sendEmptyMessageDelayed(1005, 1000)
            }

            // Timer message scheduled by the 1004 branch.
            1005 -> {
                finishLoading()
            }

            1006 -> {
                updateProgressDisplay()
            }

            1007 -> {
                autoScrollTick()
            }
        }
    }

    /**
     * The super call runs first, then the activity background is updated, and then each panel is
     * recolored from values computed once at the top.
     */
    override fun onDarkModeChanged(darkMode: Boolean) {
        super.onDarkModeChanged(darkMode)
        updateBackgroundColor()

        // Maps the stored background choice to a color resource: 2 to 6 pick specific colors, and
        // any other value, including the default 1, falls back to read_theme_color. Example:
        // chapter_bg 4 gives bh_yellow2.
        val chapterBg = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        // Status-bar color that is reused below for the edit, shelf and browse bars.
        val commonBg = ResourcesCompat.getColor(
            resources,
            if (isDarkMode()) R.color.bh_dark_status_bar else R.color.bh_status_bar,
            null
        )
        val contentBg = when (chapterBg) {
            2 -> R.color.bh_yellow0
            3 -> R.color.bh_yellow1
            4 -> R.color.bh_yellow2
            5 -> R.color.bh_yellow3_yellow4
            6 -> R.color.read_health_dark_color
            else -> R.color.read_theme_color
        }
        var bgColor = ResourcesCompat.getColor(resources, contentBg, null)
        // Health mode tints the page background
        if (MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1) {
            // Health mode tints the chosen color. The second argument is true only for the dark
            // health background (choice 6).
            bgColor = ColorUtils.darkenColor(bgColor, chapterBg == 6)
        }
        // Primary and secondary text colors. Each pair is picked by darkMode and resolved at each
        // use site.
        val contentFg = if (darkMode) R.color.bh_gray8 else R.color.bh_black0
        val contentFg2 = if (darkMode) R.color.bh_gray7 else R.color.bh_gray6
        val seekThumbTextColor = if (darkMode) R.color.seek_thumb_text_dark_color else R.color.seek_thumb_text_color
        val seekThumbColor = if (darkMode) R.color.seek_thumb_dark_color else R.color.seek_thumb_color
        val seekThumbShadow = if (darkMode) R.color.seek_thumb_shadow_dark_color else R.color.seek_thumb_shadow_color
        val seekEdgeTextColor = if (darkMode) 2131100508 else 2131100507
        val seekBgFront = if (darkMode) R.color.progress_front_dark_color else R.color.progress_front_color
        val seekBgBack = if (darkMode) R.color.progress_back_dark_color else R.color.progress_back_color

        // These three header colors are the same in light and dark mode.
        val topBg = ResourcesCompat.getColor(resources, R.color.bh_white_silver0, null)
        val topBar = ResourcesCompat.getColor(resources, R.color.bh_white_silver1, null)
        val bookShelfTopBar = ResourcesCompat.getColor(resources, R.color.bh_white_silver2, null)
        binding.topBackground.setBackgroundColor(topBg)
        binding.topBar.setBackgroundColor(topBar)
        binding.shelfHeader.setBackgroundColor(bookShelfTopBar)
        binding.shelfHeaderBar.setBackgroundColor(bookShelfTopBar)
        binding.catalogPanel.setBackgroundColor(bgColor)
        binding.catalogContent.setBackgroundColor(bgColor)

        binding.searchPanel.setBackgroundColor(bgColor)
        binding.searchHintText.setTextColor(ResourcesCompat.getColor(resources,
            if (darkMode) R.color.bh_gray4 else R.color.bh_black4, null))

        binding.chapterPanel.setBackgroundColor(bgColor)
        // Element drawables throughout follow one pattern: the corner_dark_* or circle_dark_*
        // variant in dark mode, the plain variant otherwise.
        binding.tvFilePath25.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.tvFilePath23.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.catalogButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.settingButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.pageBottomBar.setBackgroundColor(bgColor)
        binding.bottomMenu.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.makeIcon.setImageResource(if (darkMode) R.drawable.ic_make_gray else R.drawable.ic_make)
        binding.categoryButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.categoryButton.setImageResource(if (darkMode) R.drawable.ic_category_dark else R.drawable.ic_category)

        binding.skinDivider.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.bh_separate, null))
        binding.skinPanel.setBackgroundColor(bgColor)
        // The brightness, font size and speed seek bars all receive the same set of seven colors,
        // so they stay visually consistent.
        binding.brightnessSeekBar.apply {
            setThumbTextColor(seekThumbTextColor)
            setThumbColor(seekThumbColor)
            setThumbShadowColor(seekThumbShadow)
            setProspectBarColor(seekBgFront)
            setBackgroundBarColor(seekBgBack)
            setStartTextColor(seekEdgeTextColor)
            setEndTextColor(seekEdgeTextColor)
        }
        binding.skinOptions.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.simpleButton.setImageResource(if (darkMode) R.drawable.ic_simple_gray else R.drawable.ic_simple)
        binding.simpleButton.setBackgroundResource(if (darkMode) R.drawable.circle_dark_element_bg else R.drawable.circle_element_bg)
        binding.traditionalButton.setImageResource(if (darkMode) R.drawable.ic_traditional_gray else R.drawable.ic_traditional)
        binding.traditionalButton.setBackgroundResource(if (darkMode) R.drawable.circle_dark_element_bg else R.drawable.circle_element_bg)

        binding.fontDivider.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.bh_separate, null))
        binding.fontPanel.setBackgroundColor(bgColor)
        binding.fontSizeSeekBar.apply {
            setThumbTextColor(seekThumbTextColor)
            setThumbColor(seekThumbColor)
            setThumbShadowColor(seekThumbShadow)
            setProspectBarColor(seekBgFront)
            setBackgroundBarColor(seekBgBack)
            setStartTextColor(seekEdgeTextColor)
            setEndTextColor(seekEdgeTextColor)
        }

        binding.fontOptions.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.pageMenu.setBackgroundColor(bgColor)
        binding.simplifiedItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.simplifiedIcon.setImageResource(if (darkMode) R.drawable.ic_simplified_dark else R.drawable.ic_simplified_light)
        binding.simplifiedText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.traditionalItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.traditionalIcon.setImageResource(if (darkMode) R.drawable.ic_traditional_dark else R.drawable.ic_traditional_light)
        binding.traditionalText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.paletteItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.paletteIcon.setImageResource(if (darkMode) R.drawable.ic_palette_dark else R.drawable.ic_palette_light)
        binding.paletteText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        // A stored dark-mode setting of 1 always shows the day-mode icon. Otherwise the icon
        // follows the current darkMode flag.
        if (darkModeSetting() == 1) {
            binding.ivFuyongTopIcon31.setImageResource(R.drawable.ic_day_mode)
            binding.tvFilePath24.text = getString(R.string.text_night_mode)
        } else {
            binding.ivFuyongTopIcon31.setImageResource(if (darkMode) R.drawable.ic_night_dark else R.drawable.ic_night_light)
            binding.tvFilePath24.text = getString(R.string.text_night_mode)
        }

        binding.layoutBottomSub27.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.tvFilePath24.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.reportItem.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.reportIcon.setImageResource(if (darkMode) R.drawable.ic_report_dark else R.drawable.ic_report_light)
        binding.reportText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.addPanel.setBackgroundColor(bgColor)
        binding.addButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.addButton.setImageResource(if (darkMode) R.drawable.ic_plus_black else R.drawable.ic_plus_white)

        // Restyles the two import tabs. A tab without a custom view is skipped. The tab whose
        // index equals the pager's current item gets the selected color and a bold face; the other
        // tab gets the unselected color and a normal face. Example: currentItem 1 in dark mode
        // gives tab 1 bold bh_blue1 and tab 0 regular bh_gray8.
        val pos0 = binding.vpImport.currentItem
        for (i in 0 until 2) {
            binding.tabImport.getTabAt(i)?.let {
                it.customView?.let { view ->
                    val itemBinding = ItemImportTabBinding.bind(view)
                    val txt = itemBinding.tabTitle
                    val cs = ResourcesCompat.getColor(txt.resources,
                        if (darkMode) R.color.bh_blue1 else R.color.bh_black0, null)
                    val cu = ResourcesCompat.getColor(txt.resources,
                        if (darkMode) R.color.bh_gray8 else R.color.bh_black1, null)
                    if (i == pos0) {
                        txt.setTextColor(cs)
                        txt.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        txt.setTextColor(cu)
                        txt.typeface = Typeface.DEFAULT
                    }
                }
            }
        }
        settingFragment.applyNightMode(isDarkMode())

        // The remaining theme views (auto, voice and catalog panels, fragments, adapters) follow.
        binding.autoPanel.setBackgroundColor(bgColor)
        binding.autoTitle.setTextColor(ResourcesCompat.getColor(resources, contentFg2, null))
        binding.autoHint.setTextColor(ResourcesCompat.getColor(resources, contentFg2, null))
        binding.autoConfirmText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.autoConfirmText.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.autoCancelText.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.autoCancelText.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.speedSlowText.setTextColor(ResourcesCompat.getColor(resources, contentFg2, null))
        binding.speedFastText.setTextColor(ResourcesCompat.getColor(resources, contentFg2, null))
        binding.speedSeekBar.apply {
            setThumbTextColor(seekThumbTextColor)
            setThumbColor(seekThumbColor)
            setThumbShadowColor(seekThumbShadow)
            setProspectBarColor(seekBgFront)
            setBackgroundBarColor(seekBgBack)
            setStartTextColor(seekEdgeTextColor)
            setEndTextColor(seekEdgeTextColor)
        }

        binding.llDebug4.setBackgroundColor(commonBg)
        binding.tvFilePath15.setBackgroundResource(R.drawable.corner_element_bg)
        binding.tvFilePath15.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.tvFilePath18.setBackgroundResource(R.drawable.corner_element_bg)
        binding.tvFilePath18.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.tvFilePath19.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))

        binding.layoutBottomSub16.setBackgroundColor(ResourcesCompat.getColor(resources,
            if (darkMode) R.color.bh_blue0_a84 else R.color.bh_blue0, null))
        binding.layoutBottomSub17.setBackgroundResource(R.drawable.corner_element_bg)
        binding.tvFilePath16.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.ivFuyongTopIcon17.setImageResource(if (darkMode) R.drawable.ic_edit_dark else R.drawable.ic_edit)
        binding.layoutBottomSub18.setBackgroundResource(R.drawable.corner_element_bg)
        binding.tvFilePath17.setTextColor(ResourcesCompat.getColor(resources, contentFg, null))
        binding.ivFuyongTopIcon18.setImageResource(if (darkMode) R.drawable.ic_delete_dark else R.drawable.ic_delete)

        binding.shelfBar.setBackgroundColor(commonBg)
        binding.browseBar.setBackgroundColor(commonBg)

        // The dark mask overlay is shown only in dark mode and removed from layout otherwise.
        binding.vHuihua.visibility = if (darkMode) View.VISIBLE else View.GONE

        binding.blockIcon.setImageResource(if (darkMode) R.drawable.ic_block_dark else R.drawable.ic_block_light)
        binding.logButton.setImageResource(if (darkMode) R.drawable.ic_log_dark else R.drawable.ic_log)
        binding.logButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)
        binding.voiceButton.setImageResource(if (darkMode) R.drawable.ic_microphone_gray else R.drawable.ic_microphone)
        binding.voiceButton.setBackgroundResource(if (darkMode) R.drawable.corner_dark_element_bg else R.drawable.corner_element_bg)

        binding.mTlBottomMeau.setBackgroundColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.bh_blue0_a62 else R.color.bh_blue0_a61, null))
        // Restyles the three bookshelf tabs against the pager's current item. Only the text color
        // and icon change here; the typeface is left alone. Indices 0 and 1 have their own icons,
        // and the else branch covers index 2.
        val pos1 = binding.vpJiMlu.currentItem
        for (i in 0 until 3) {
            binding.mTlBottomMeau.getTabAt(i)?.let {
                it.customView?.let { view->
                    val itemBinding = ItemBookshelfTabBinding.bind(view)
                    val txt = itemBinding.tabTitle
                    val cs = ResourcesCompat.getColor(txt.resources,
                        if (darkMode) R.color.bh_blue1 else R.color.bh_black0, null)
                    val cu = ResourcesCompat.getColor(txt.resources,
                        if (darkMode) R.color.bh_gray8 else R.color.bh_black1, null)
                    if (i == pos1) {
                        txt.setTextColor(cs)
                    } else {
                        txt.setTextColor(cu)
                    }
                    val img = itemBinding.tabIcon
                    // The selected tab gets the named library, search or import icon for the
                    // current mode. Unselected tabs get the numeric resource ids below.
                    if (i == pos1) {
                        when (i) {
                            0 -> {
                                img.setImageResource(if (darkMode) R.drawable.ic_lib_dark else R.drawable.ic_lib_light)
                            }
                            1 -> {
                                img.setImageResource(if (darkMode) R.drawable.ic_search_dark else R.drawable.ic_search_light)
                            }
                            else -> {
                                img.setImageResource(if (darkMode) R.drawable.ic_import_dark else R.drawable.ic_import_light)
                            }
                        }
                    } else {
                        when (i) {
                            0 -> {
                                img.setImageResource(if (darkMode) 2131231738 else 2131231737)
                            }
                            1 -> {
                                img.setImageResource(if (darkMode) 2131231742 else 2131231741)
                            }
                            else -> {
                                img.setImageResource(if (darkMode) 2131231750 else 2131231749)
                            }
                        }
                    }
                }
            }
        }

        // Pushes the flag into the fragments and into every tab of both adapters, so they must
        // already exist when the theme changes.
        searchFragment.applyDarkMode(darkMode)
        importFragment.applyTheme(darkMode)
        bookshelfAdapter.allBookFragment.applyTheme(darkMode)
        bookshelfAdapter.chapterBookmarkFragment.applyDarkMode(darkMode)
        bookshelfAdapter.chapterHistoryFragment.applyDarkMode(darkMode)
        catalogAdapter.bookmarkFragment.refreshDarkMode(darkMode)
        catalogAdapter.catalogFragment.applyTheme(darkMode)
        // Only the adapter for the current page type is recolored: 1 is the text adapter, 2 the
        // EPUB adapter, and anything else the default chapter adapter. notifyDataSetChanged
        // rebinds every row so visible rows pick up the new colors.
        when (readingModel.readingType) {
            1 -> {
                txtChapterAdapter.setDarkMode(darkMode)
                txtChapterAdapter.notifyDataSetChanged()
            }
            2 -> {
                epubChapterAdapter.setDarkMode(darkMode)
                epubChapterAdapter.notifyDataSetChanged()
            }
            else -> {
                chapterAdapter.darkMode = darkMode
                chapterAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Ignored while the model is busy. The URL is passed twice, as the chapter URL and as the
     * title, and the neighbor links and content are empty strings, so the load path has to fetch
     * the page itself.
     */
    fun openChapterUrl(url: String, catalogUrl: String) {
        if (readingModel.isFetchingChapter) {
            return
        }
        showLoading(false)
        setMenuVisible(false)
        saveChapter(url, url, "", "", catalogUrl, "")
    }

    /**
     * Loads a chapter whose neighbor links and content are already known. It shares the busy
     * guard, but unlike openChapterUrl it does not call hideLoading.
     */
    fun showChapterContent(url: String, title: String,
                           prevUrl: String, nextUrl: String, catalogUrl: String, content: String) {
        if (readingModel.isFetchingChapter) {
            return
        }
        setMenuVisible(false)
        saveChapter(url, title, prevUrl, nextUrl, catalogUrl, content)
    }

    /**
     * Used when the chapter URL was redirected. The redirect is reported first. Book resolution
     * then gets the hosts of both URLs and uses the redirected URL, not the original, as the
     * chapter to open.
     */
    fun openRedirectedChapter(
        url: String,
        redirectUrl: String,
        title: String,
        prevUrl: String,
        nextUrl: String,
        catalogUrl: String,
        content: String
    ) {
        if (readingModel.isFetchingChapter) {
            return
        }
        setMenuVisible(false)
        reportHostRedirect(url, redirectUrl)
        resolveBookAndOpen(UrlUtils.host(url), UrlUtils.host(redirectUrl), redirectUrl, title, prevUrl, nextUrl, catalogUrl, content)
    }

    /**
     * Refreshes only the bookshelf tab on screen. A pager index outside 0 to 2 does nothing.
     */
    fun refreshCurrentTab() {
        when (binding.vpJiMlu.currentItem) {
            0 -> bookshelfAdapter.allBookFragment.refreshBookshelf()
            1 -> bookshelfAdapter.chapterBookmarkFragment.loadBookmarks()
            2 -> bookshelfAdapter.chapterHistoryFragment.refresh()
        }
    }

    /**
     * Updates the edit bar. Zero picks shows the "none chosen" text; otherwise the count is
     * formatted in, e.g. 3 picks gives text_choose_count with 3. The copy and delete buttons are
     * disabled and drawn at half opacity when not allowed.
     */
    fun updateSelectionState(allPicked: Boolean, pickedCount: Int, canCopy: Boolean, canDelete: Boolean) {
        binding.tvFilePath15.text = if (allPicked) getString(R.string.text_cancel_all) else getString(R.string.text_select_all)
        binding.tvFilePath19.text = if (pickedCount == 0)
            getString(R.string.text_no_choose) else getString(R.string.text_choose_count, pickedCount)
        binding.layoutBottomSub17.isEnabled = canCopy
        binding.layoutBottomSub17.alpha = if (canCopy) 1f else 0.5f
        binding.layoutBottomSub18.isEnabled = canDelete
        binding.layoutBottomSub18.alpha = if (canDelete) 1f else 0.5f
    }

    /**
     * Posts code 1011 rather than acting directly, so the toast and menu hiding run later in
     * onMessage on the handler's thread.
     */
    fun requestRefresh() {
        getHandler().sendEmptyMessage(1011)
    }

    /**
     * The panel id is stored in the model before the catalog panel opens: 2 for the catalog, and 3
     * for settings below.
     */
    fun openCatalogTab() {
        readingModel.panelType = 2
        toggleCatalogPanel(true)
    }

    fun openSettingsTab() {
        readingModel.panelType = 3
        toggleTopPanel(true)
    }

    /**
     * Reads the stored dark-mode choice and returns 1 when the key is absent. onThemeChanged shows
     * the day icon for that value.
     */
    fun darkModeSetting(): Int = MMKV.defaultMMKV().getInt("reading_dark_mode", 1)

    /**
     * The tip is shown only on the first start, because the flag is then stored as false. When
     * voice mode is on, the voice float is toggled before read state 1 is set. The auto menu is
     * closed last.
     */
    fun startAutoReading() {
        AppLogger.getInstance().trackEvent("AutoReading")
        if (MMKV.defaultMMKV().getBoolean("chapter_first_auto", true)) {
            ToastHelper.showLong(this, R.string.text_auto_reading_tip)
            MMKV.defaultMMKV().putBoolean("chapter_first_auto", false)
        }
        if (readingModel.isSpeechRunning) {
            toggleVoiceFloat()
        }
        readingModel.readState = 1
        toggleAutoMenu(false)
    }

    /**
     * Public wrapper that forwards to resetLayout.
     */
    fun onResetLayout() = resetReadingSettings()

    fun setAutoScroll(scroll: Boolean) {
        readingModel.autoScrolling = scroll
    }

    /**
     * In mode 0 this repeats the chapter_bg mapping and health tint from onThemeChanged, so a
     * change to one mapping must be made in both places. Every other mode returns the translucent
     * blue variant for the current theme.
     */
    fun pageColor(): Int {
        return if (readingModel.readingMode == 0) {
            val chapterBg = MMKV.defaultMMKV().getInt("chapter_bg", 1)
            val contentBg = when (chapterBg) {
                2 -> R.color.bh_yellow0
                3 -> R.color.bh_yellow1
                4 -> R.color.bh_yellow2
                5 -> R.color.bh_yellow3_yellow4
                6 -> R.color.read_health_dark_color
                else -> R.color.read_theme_color
            }
            var bgColor = ResourcesCompat.getColor(resources, contentBg, null)
            // Health mode tints the page background
            if (MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1) {
                bgColor = ColorUtils.darkenColor(bgColor, chapterBg == 6)
            }
            bgColor
        } else {
            ResourcesCompat.getColor(resources,
                if (isDarkMode()) R.color.bh_blue0_a62 else R.color.bh_blue0_a61, null)
        }
    }

    /**
     * Forwards to the ProgressListener created with this activity.
     */
    fun refreshLoader() { loadCallback.refresh() }

    // ---- merged from ReadingActivity.15.kt ----
    // Hosts the reader screen: it builds the content view, applies status and navigation bar styling,
    // seeds reader preferences in MMKV, and routes chapter navigation, bookshelf results, back
    // presses, volume keys and text-to-speech playback into the shared readingModel. Chapter opens
    // arrive from start2 extras, activity results, EventBus ReadingNewChapterEvent posts and the
    // play/pause broadcast. They all funnel into jumpToChapter for URLs with the "FILE###" prefix and
    // goToChapter for the rest. Panel toggles and their animations are gated by flags in readingModel.
    // The ExoPlayer and the voice receiver are created in initDefaults and onCreate and torn down in
    // onDestroy.
    // Implements ReaderHost.MessageListener, so the TTS host reports generated audio paths through
    // onWavPathReady once onCreate has registered it.
    override fun createContentView(inflater: LayoutInflater): View {
        // The local is assigned to the property first, and the root is then read back through that
        // property.
        val binding = ActivityReadingBinding.inflate(inflater)
        this.binding = binding
        return this.binding.root
    }

    fun applyNavigationBar() {
        window.navigationBarColor = getStatusBarColor()
        // The light-navigation-bar flag exists only from API 26. Dark mode removes it to get light
        // icons, and light mode adds it to get dark icons. The other visibility bits are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var flags = window.decorView.systemUiVisibility
            if (isDarkMode()) {
                flags = flags.removeFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            } else {
                flags = flags.addFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
            window.decorView.systemUiVisibility = flags
        }
    }

    fun applyImmersiveStatusBar() {
        // Translucent status must be cleared and system bar background drawing enabled, or
        // statusBarColor set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 设置状态栏颜色
        window.statusBarColor = getStatusBarColor()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 暗黑模式用白色图标，否则用深色图标
            val viewChange = if (isDarkMode()) {
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            } else {
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            // This assigns the whole flag set instead of merging into it, so any visibility bits
            // set earlier on the decor view, the light navigation bar flag included, are replaced.
            window.decorView.systemUiVisibility = viewChange
        }
    }

    fun getStatusBarColor(): Int {
        // 透明黑色或透明白色
        return if (isDarkMode()) 0 else 0xFFFFFF
    }

    override fun isDarkMode(): Boolean {
        // Dark mode is decided only by getNightMode() returning 1. Any other value counts as
        // light.
        return MMKV.defaultMMKV().getInt("dark_mode", 2) == 1
    }

    fun shouldLockOrientation(): Boolean {
        // Orientation locking is skipped only on API 26 (O) and requested on every other version.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // Content is marked as not loaded before any adapter or player is created.
        readingModel.contentLoaded = false

        // 重置字体和行距
        if (MMKV.defaultMMKV().getBoolean("reset_default_text_size_2", true)) {
            MMKV.defaultMMKV().putBoolean("reset_default_text_size_2", false)
            MMKV.defaultMMKV().putInt("chapter_text_size", 19)
            MMKV.defaultMMKV().putInt("chapter_line_multi", 3)
        }
        // 重置背景模式
        if (MMKV.defaultMMKV().getBoolean("new_bg_mode", true)) {
            MMKV.defaultMMKV().putBoolean("new_bg_mode", false)
            MMKV.defaultMMKV().putInt("chapter_bg", 1)
            MMKV.defaultMMKV().putInt("reading_dark_mode", 0)
        }

        // These keys are written only when missing, so existing user values are never overwritten.
        if (!MMKV.defaultMMKV().containsKey("chapter_orientation")) {
            MMKV.defaultMMKV().putInt("chapter_orientation", 0)
        }
        if (!MMKV.defaultMMKV().containsKey("reading_health_mode")) {
            MMKV.defaultMMKV().putInt("reading_health_mode", 0)
        }
        // 首行缩进
        if (MMKV.defaultMMKV().getBoolean("chapter_line_indent_reset", true)) {
            MMKV.defaultMMKV().putBoolean("chapter_line_indent_reset", false)
            MMKV.defaultMMKV().putInt("chapter_line_indent", 1)
        }
        // Each adapter receives the dark-mode value at construction time. A later theme switch has
        // to reach them some other way, for example through applyDarkMode.
        chapterAdapter = ChapterAdapter(
            isDarkMode(),
            readingModel.episodeList,
            adModel
        )
        txtChapterAdapter = TxtChapterAdapter(
            isDarkMode(),
            readingModel.txtEpisodeList,
            adModel
        )

        epubChapterAdapter = EpubChapterAdapter(
            isDarkMode(),
            readingModel.epubEpisodeList,
            adModel
        )
        // The player created here is the one togglePlayPause drives and onDestroy releases.
        exoPlayer = ExoPlayer.Builder(this).build()
        // Sends handler message 3000 as the final step of setup.
        getHandler().sendEmptyMessage(3000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRunning = true
        //注册receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps cannot reach it. Older versions use the plain overload.
            registerReceiver(voiceReceiver, voiceIntentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(voiceReceiver, voiceIntentFilter)
        }
        ReaderHost.register(
            this,
            this
        )

        // The hide-status setting defaults to 1, meaning hidden, and is written on first use, so
        // readingModel starts with the status bar hidden unless the user changed it.
        if (!MMKV.defaultMMKV().containsKey("reading_hide_status")) {
            MMKV.defaultMMKV().putInt("reading_hide_status", 1)
        }
        readingModel.hideStatusBar = MMKV.defaultMMKV().getInt("reading_hide_status", 1) == 1
        val height = StatusBarUtil.getStatusBarHeight(this)
        // The placeholder view is stretched to the real status bar height only when that height
        // exceeds 20dp. Shorter bars keep the layout's own height.
        if (height > dp2px(20f)) {
            // 强制设置高度
            val layoutParams = binding.statusBarView.layoutParams
            layoutParams.height = height
            binding.statusBarView.layoutParams = layoutParams
        }
        initListener.onReady()
    }

    fun reloadContent() {
        scheduleRefresh()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        // Callbacks are rebuilt only when the new orientation differs from the one readingModel
        // holds. The 200 ms delay lets the new configuration settle first. The dark mode is
        // reapplied on every change, including night-mode changes.
        if (readingModel.orientationConfig != orientation) {
            Logger.info("orientation configuration: $orientation")
            handler.postDelayed({
                refreshReader(this)
            }, 200L)
        }
        onDarkModeChanged(isDarkMode())
    }

    override fun onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // The exception is caught and only printed, so the rest of the teardown still runs.
        try {
            unregisterReceiver(voiceReceiver)
        } catch (illegalArgumentException: IllegalArgumentException) {
            illegalArgumentException.printStackTrace()
        }

        showAd()
        ReaderHost.getInstance().stop()
        ReaderHost.unregister(this)

        // The player is paused, stopped and then released. It must not be used after release, and
        // it is created only in initDefaults.
        exoPlayer.apply {
            if (playWhenReady) {
                playWhenReady = false
            }
            stop()
            release()
        }

        ReaderHost.stopVoiceService(this)

        readingModel.raf?.close()

        // Cleared before super.onDestroy, so Launcher.isRunning already reads false while the base
        // class tears down.
        isRunning = false
        super.onDestroy()
    }

    override fun onPause() {
        readingModel.isPaused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The paused flag is cleared even when the model is not yet initialized. The theme check
        // runs only after initialization.
        readingModel.isPaused = false
        if (!readingModel.isInitDone) {
            return
        }
        if ((readingModel.extraUiMode != readingModel.uiMode)) {
            onDarkModeChanged(isDarkMode())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 11050 with RESULT_OK and both the "type" and "data" extras is handled. Type
        // 0 opens a Book, type 1 a Chapter and type 2 a ChapterHistory. Any other type, or a null
        // parcelable, does nothing.
        if (requestCode == 11050 && resultCode == Activity.RESULT_OK) {
            data?.takeIf {
                it.hasExtra("type") && it.hasExtra("data")
            }?.also {
                when (it.getIntExtra("type", 0)) {
                    0 -> {
                        val book = it.getParcelableExtra<Book>("data")
                        if (book != null) {
                            bookshelfAdapter.allBookFragment.openBookFromShelf(book)
                        }
                    }

                    1 -> {
                        val chapter = it.getParcelableExtra<Chapter>("data")
                        if (chapter != null) {
                            // Chapter URLs that start with "FILE###" go through jumpToChapter and
                            // reloadBook. Every other URL goes through goToChapter and
                            // loadChapter.
                            if (chapter.url.startsWith("FILE###")) {
                                jumpToChapter(chapter.url, chapter.bookUrl)
                            } else {
                                goToChapter(chapter.url, chapter.bookUrl)
                            }
                        }
                    }

                    2 -> {
                        val history = it.getParcelableExtra<ChapterHistory>("data")
                        if (history != null) {
                            if (history.url.startsWith("FILE###")) {
                                jumpToChapter(history.url, history.bookUrl)
                            } else {
                                goToChapter(history.url, history.bookUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Back is checked in a fixed order: ad model, initialization, open panel, bookshelf page,
     * floating panel, voice menu, then read mode. super.onBackPressed is never called, so leaving
     * only happens through finishReading.
     */
    override fun onBackPressed() {
        if (!adModel.enabled) {
            return
        }
        if (!readingModel.isInitDone) {
            return
        }
        // Any positive panel type consumes the back press. Type 2 lets the import fragment handle
        // it first and otherwise clears the selection. Type 3 hides the top menu. Other values do
        // nothing but still return.
        if (readingModel.panelType > 0) {
            when (readingModel.panelType) {
                2 -> {
                    if (importFragment.isAvailable()) {
                        return
                    }
                    clearSelection()
                }

                3 -> {
                    resetAndHideMenu()
                }
            }
            return
        }
        val bookshelfState = readingModel.entrySource
        // With bookshelf state 1 or 2, the fragment on the current pager page gets the back press
        // first. Only when it declines does exitReading() run. A page index other than 0
        // to 2 swallows the press.
        if (bookshelfState == 1 || bookshelfState == 2) {
            // 书架页面：先交给当前页处理返回
            when (binding.vpJiMlu.currentItem) {
                0 -> {
                    if (!bookshelfAdapter.allBookFragment.isEditMode().also { if (it) bookshelfAdapter.allBookFragment.exitSelectMode() }) {
                        exitReading()
                    }
                }

                1 -> {
                    if (!bookshelfAdapter.chapterBookmarkFragment.handleBackPressed()) {
                        exitReading()
                    }
                }

                2 -> {
                    if (!bookshelfAdapter.chapterHistoryFragment.tryExitEditMode()) {
                        exitReading()
                    }
                }
            }
            return
        }
        if (readingModel.isCatalogDisplaying) {
            toggleFloatingPanel(false)
            return
        }
        if (readingModel.voiceMenuShown) {
            toggleBottomPanel()
            return
        }
        // Read mode 1 closes the auto menu, mode 2 closes the voice menu, and any other mode
        // leaves through exitReading().
        when (readingModel.readingMode) {
            1 -> toggleAutoMenu(false)
            2 -> animateVoiceMenu(false)
            else -> exitReading()
        }
    }

    fun onBookmarksLoaded(chapters: List<DChapterBookmark>) {
        // Bookmarks are synced only for a logged-in user with a non-empty list. The same rule
        // applies to books and histories below.
        if ((App.getUser() != null) && chapters.isNotEmpty()) {
            dataViewModel.uploadChapterBookmarks(
                chapters
            )
        }
    }

    fun shareScreenshot(url: String) {
        val frame = binding.rlFrame
        // The feedback screen opens 500 ms after the capture callback whether or not a bitmap came
        // back. The screenshot is saved only when capture succeeded, named by
        // KeyHelper.keyOf(url).
        ViewBitmapUtil.capture(frame, this) { bitmap: Bitmap? ->
            if (bitmap != null) {
                // 保存截图到本地目录
                writeBitmapFile(ScreenshotFiles.getScreenshotDir(), KeyHelper.keyOf(url), bitmap)
            }
            getHandler().postDelayed({
                FeedbackActivity.start(this, url)
            }, 500L)
        }
    }

    /**
     * The edit menu shows while editing, and pager swiping is turned off at the same time so page
     * changes cannot interrupt the edit.
     */
    fun setEditMode(edit: Boolean) {
        binding.llDebug3.isVisible = edit
        // 控制viewpager禁止手势左右滑动
        binding.vpJiMlu.isUserInputEnabled = !edit
    }

    fun onBooksLoaded(books: List<DBook>) {
        if ((App.getUser() != null) && books.isNotEmpty()) {
            dataViewModel.uploadBooks(books)
        }
    }

    fun clearSelection() {
        // The panel type is reset before the panel closes, so a later back press no longer routes
        // here through panel type 2.
        readingModel.panelType = 0
        toggleCatalogPanel(false)
        bookshelfAdapter.allBookFragment.exitSelectMode()
    }

    fun onHistoriesLoaded(histories: List<DChapterHistory>) {
        if ((App.getUser() != null) && histories.isNotEmpty()) {
            dataViewModel.uploadChapterHistories(histories)
        }
    }

    fun resetAndHideMenu() {
        readingModel.panelType = 0
        toggleTopPanel(false)
    }

    /**
     * Both URLs are stored in readingModel before resetReadingSettings and the catalog load, which
     * run against the new book. The reader is reset only when the bookshelf state is not 0.
     * resetProgress is passed unchanged to reloadBook.
     */
    fun jumpToChapter(url: String, bookUrl: String, resetProgress: Boolean = false) {
        showLoading(false)
        resetContent(false, toShelf = false)
        setMenuVisible(true)
        readingModel.chapterUrl = url
        readingModel.bookURL = bookUrl
        resetReadingSettings()
        if (readingModel.entrySource != 0) {
            resetContent(true)
        }

        catalogAdapter.catalogFragment.resetCatalog(bookUrl)

        Logger.debug(DeviceFlags.getTag(this), "跳转小说: $url")
        reloadBook(url, bookUrl, resetProgress)
    }

    fun requestStoragePermission2() {
        // From API 30, without all-files access, a dialog that ignores back presses and outside
        // touches is shown. Confirming it calls requestImportPermission, and cancelling does
        // nothing. With access already granted, or below API 30, requestStoragePermission is
        // called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 检查是否已授予管理所有文件权限
            if (!Environment.isExternalStorageManager()) {
                // 未授权时弹窗引导用户开启权限
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        AllFilePermissionView(this).withListeners(
                            {
                                requestImportPermission(this)
                            },
                            {
                                noOp()
                            }
                        )
                    )
                    .show()

            } else {
                // 已授权时直接处理导入逻辑
                requestStoragePermission()
            }
        } else {
            // Android 10及以下使用传统权限请求方式
            requestStoragePermission()
        }
    }

    /**
     * Follows the same preparation as jumpToChapter, but also forces layout mode 0. It loads from
     * position 0 through loadChapter, and only when url is non-empty. An empty url still resets
     * the reader and loads the catalog.
     */
    fun goToChapter(url: String, bookUrl: String) {
        appendLog("go chapter")
        showLoading(false)
        resetContent(false, toShelf = false)
        setMenuVisible(true)
        readingModel.chapterUrl = url
        readingModel.bookURL = bookUrl
        resetReadingSettings()
        if (readingModel.entrySource != 0) {
            resetContent(true)
        }
        catalogAdapter.catalogFragment.resetCatalog(bookUrl)
        readingModel.readingMode = 0

        if (url.isNotEmpty()) {
            Logger.debug(DeviceFlags.getTag(this), "跳转至 : $url")
            loadChapter(url, 0, bookUrl)
        }
    }

    fun togglePlayPause() {
        // Acts only in play mode 2 (voice, set by startSpeech).
        if (readingModel.playMode != 2) return
        // 4: 播放已结束，需重新开始
        if (readingModel.speechPaused && readingModel.playbackState == 4) {
            readingModel.speechPaused = false
            startTtsService(readingModel.speechBookTitle.orEmpty(), false)
            scheduleVoicePlay()
            return
        }

        // The action is the inverse of the current playWhenReady. For example, while playing,
        // shouldPlay is false: the service is told paused=true, keep-screen-on is cleared, the
        // player pauses, and the model records voice paused = true.
        val shouldPlay = !exoPlayer.playWhenReady
        if (shouldPlay) {
            startTtsService(readingModel.speechBookTitle.orEmpty(), false)
        } else {
            if (!shouldPlay) {
                startTtsService(readingModel.speechBookTitle.orEmpty(), true)
            }
        }

        updateKeepScreenOn()
        exoPlayer.playWhenReady = shouldPlay
        readingModel.speechPaused = !shouldPlay
    }

    fun setPageTurnEnabled(isChecked: Boolean) {
        readingModel.pageTurnEnabled = isChecked
    }

    fun openChapter(chapter: ChapterItem, book: Book) {
        // Posted to the handler, so the chapter opens on a later pass of the handler's loop
        // instead of inside the caller's stack.
        getHandler().post {
            openBookChapter(book, chapter)
        }
    }

    fun reloadEpubContent() {
        resetContent(false)
    }

    fun startTtsService(title: String, paused: Boolean) {
        // Uses permission request 10070. The voice service starts only if it is granted, and a
        // denial leaves playback state unchanged.
        this.requestPermission(10070, object : BaseActivity.PermissionCallback {
            override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
                if (granted) {
                    ReaderHost.startVoiceService(this@ReadingActivity, title, paused)
                }
            }
        })
    }

    fun refreshBookshelf() {
        loadCallback.refresh()
    }

    fun setFullScreen(isChecked: Boolean) {
        // The setting is stored in the model first, and refreshMenu then rebuilds the menu from
        // it.
        readingModel.hideStatusBar = isChecked
        setMenuVisible(true)
    }

    fun toggleTopPanel(show: Boolean) {
        if (show) {
            // When showing, the search fragment is prepared for the current pager page and the
            // panel is made visible before the 200 ms animator starts, so the first frames draw on
            // a visible view. The hide branch leaves visibility to the update listener.
            searchFragment.update(binding.vpJiMlu.currentItem)
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                slideImportPanel(this, animation)
            }
            binding.ivFloatHighlights.isVisible = true
            valueAnimator.start()
        } else {
            // 隐藏该布局
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                updatePanelAnimation(this, animation)
            }
            valueAnimator.start()
        }
        return
    }

    fun registerImportListener() {
        testPage(null)
    }

    fun toggleBottomPanel() {
        // 动画进行中不处理
        if (readingModel.voiceMenuAnimating) {
            return
        }

        // The direction comes from the current shown state, not from an argument. A hidden menu
        // cancels its auto-hide and becomes visible before animating in.
        val isShowing = readingModel.voiceMenuShown
        if (isShowing) {
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                onVoiceMenuHideUpdate(animation)
                if (animation.animatedFraction == 1f) onVoiceMenuToggled(false)
            }

            readingModel.voiceMenuAnimating = true

            valueAnimator.start()

        } else {
            if (!isShowing) {
                cancelAutoHide()
                // 显示该布局
                val valueAnimator = ValueAnimator.ofFloat(100f)
                valueAnimator.duration = 200
                valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                valueAnimator.addUpdateListener { animation ->
                    onVoiceMenuShowUpdate(animation)
                    if (animation.animatedFraction == 1f) onVoiceMenuToggled(true)
                }

                binding.llDebug9b.isVisible = true
                readingModel.voiceMenuAnimating = true

                valueAnimator.start()
            }
        }
        return
    }

    /** The last frame of the bottom panel's slide records where it now is and lets the next toggle run. */
    private fun onVoiceMenuToggled(shown: Boolean) {
        readingModel.voiceMenuShown = shown
        readingModel.voiceMenuAnimating = false
    }

    fun toggleFloatingPanel(show: Boolean) {
        // The same animating guard as the voice menu applies here. The direction comes from the
        // argument, so calling it with the same value twice runs the same animation twice unless
        // the first is still animating.
        if (readingModel.floatingAnimating) {
            return
        }
        if (show) {
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                onPanelSlideOut(this, animation)
            }

            binding.rlFloating.isVisible = true

            readingModel.floatingAnimating = true

            valueAnimator.start()

        } else {

            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                onPanelSlideIn(this, animation)
            }

            readingModel.floatingAnimating = true

            valueAnimator.start()

        }
        return
    }

    fun toggleCatalogPanel(show: Boolean) {
        // Despite the name, showing refreshes the import fragment and reveals rlImportPanel.
        // Unlike the voice and floating panels, there is no animating guard.
        if (show) {
            importFragment.update()
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                slideImportPanel(this, animation)
            }
            binding.rlImportPanel.isVisible = true

            valueAnimator.start()

        } else {
            // 隐藏该布局
            val valueAnimator = ValueAnimator.ofFloat(100f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                binding.ivFloatHighlights.translationX = animation.animatedFraction * binding.ivFloatHighlights.width
                if (animation.animatedFraction == 1f) binding.rlImportPanel.isVisible = false
            }
            valueAnimator.start()
        }
        return
    }

    override fun onWavPathReady(path: String) {
        Logger.info("TTS wav path: $path")
        // The path goes to the handler as the obj of message 1021, so it is handled on the
        // handler's thread rather than the caller's.
        getHandler().sendMessage(getHandler().obtainMessage(1021, path))
    }

    interface Callback {
        fun onAction()
    }

    /**
     * Runs on the main thread through EventBus. Layout, settings, menus, content and reading mode
     * are all reset before the URL is examined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewChapterEvent(event: ReadingNewChapterEvent) {
        Logger.info("onNewChapterEvent - ${event.url}")

        readingModel.readingMode = 0
        resetReadingSettings()
        toggleAutoMenu(false)
        animateVoiceMenu(false)
        resetContent(false)
        switchReadingMode(true, true)

        val url = event.url
        // An http or https URL goes to goToChapter with an empty book URL. Any other URL only
        // prepares the reader with true.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            goToChapter(
                event.url,
                ""
            )
            return
        }

        resetContent(true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents that arrive before readingModel is initialized are dropped, not queued.
        if (!readingModel.isInitDone) {
            return
        }
        appendLog("new intent")
        handleIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Volume keys turn pages only when the setting is on and read mode is 0. Down
                // calls resumeVoiceSession and up calls handleNextPageAction, and both return true
                // so the event is consumed. When the condition fails, false is returned without
                // calling super.
                if (readingModel.enableVolumeKey && readingModel
                        .readingMode == 0
                ) {
                    return resumeVoiceSession().let { true }
                }
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (readingModel.enableVolumeKey && readingModel
                        .readingMode == 0
                ) {
                    return handleNextPageAction().let { true }
                }
            }

            else -> return super.onKeyDown(keyCode, event)
        }
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The matching key-up is consumed under the same condition, so the release of a volume
            // key that turned a page is not handled elsewhere.
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (readingModel.enableVolumeKey && readingModel
                        .readingMode == 0
                ) {
                    return true
                }
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (readingModel.enableVolumeKey && readingModel
                        .readingMode == 0
                ) {
                    return true
                }
            }

            else -> return super.onKeyUp(keyCode, event)
        }
        return false
    }

    // ---- called by the reader's fragments (settings panel) ----
    fun setVolumeKeyEnabled(enabled: Boolean) {
        readingModel.enableVolumeKey = enabled
    }

    fun setAutoSaveEnabled(enabled: Boolean) {
        readingModel.autoSaveReading = enabled
    }

    fun updateKeepScreenOn() {
        if (MMKV.defaultMMKV().getBoolean("reading_keep_screen_on", false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /** Window brightness as 0..4 for the settings bar; 2 while it follows the system. */
    fun brightnessLevel(): Int {
        val level = getScreenBrightness()
        return if (level < 0) 2 else (level * 4).toInt()
    }

    fun setBrightnessLevel(value: Int) {
        setScreenBrightness(((value + 1) / 5f).coerceIn(0.01f, 1f))
    }

    /** The settings panel's reset: default text size, line spacing, indent and background. */
    fun resetReadingDefaults() {
        MMKV.defaultMMKV().putInt("chapter_text_size", 19)
        MMKV.defaultMMKV().putInt("chapter_line_multi", 3)
        MMKV.defaultMMKV().putInt("chapter_line_indent", 1)
        MMKV.defaultMMKV().putInt("chapter_bg", 1)
        MMKV.defaultMMKV().putInt("reading_dark_mode", 0)
        onDarkModeChanged(isDarkMode())
        reloadContent()
    }

    /** The catalogue finished loading: the title and progress shown are read from it again. */
    fun refreshChapterList() = updateProgressDisplay()
}
