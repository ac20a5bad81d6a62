/*
 * Runs the reader screen: it wires click and seek-bar listeners, turns user input into calls on
 * DataViewModel and ReadingActivityModel, and routes results returned by other screens. Companion
 * helpers take the activity as a parameter and act on its binding, view models and handler. Saving
 * a favorite follows a fixed path: addTxtChapterToFavorites builds a compound chapter URL and
 * looks it up, then saveFavoriteChapter inserts or updates the row and reports one
 * DChapterBookmark through onBookmarksLoaded. The auto-scroll level is stored in MMKV under
 * "auto_scroll_speed" and mapped to a delay and a step, both at setup and on every user drag.
 * Catalog seeking sends handler messages while the user drags and jumps to a chapter on release.
 */
package com.solnevia.browser.reading

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import com.solnevia.browser.AdModel
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.databinding.ActivityReadingBinding
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.parcelable.TxtChapterItem
import com.solnevia.browser.reading.bookshelf.ImportFragment
import com.tencent.mmkv.MMKV
import seekbar.ProgressListener
import voice.ReaderHost
import app.util3.ToastUtils as ToastHelper
import app.util3.UrlUtils
import logging.Logger
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils
import kotlin.properties.Delegates

@SuppressLint("SetJavaScriptEnabled")
@OptIn(UnstableApi::class)
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {

    override val pageTag: String
        get() = "reader"

    lateinit var binding: ActivityReadingBinding
    private val adModel: AdModel by viewModels()
    private val dataViewModel: DataViewModel by viewModels()
    /**
     * Properties declared with Delegates.notNull throw IllegalStateException if they are read
     * before being assigned, so each adapter must be set before any listener that reads it can
     * fire.
     */
    private var chapterAdapter: ChapterAdapter by Delegates.notNull()
    private var txtChapterAdapter: TxtChapterAdapter by Delegates.notNull()
    private var epubChapterAdapter: EpubChapterAdapter by Delegates.notNull()
    private lateinit var bookshelfAdapter: BookshelfAdapter
    private lateinit var importFragment: ImportFragment
    private var catalogAdapter: ReadingCatalogAdapter by Delegates.notNull()
    private val readingModel: ReadingActivityModel by viewModels()

    companion object {
        // This flag lives in the companion, so every instance shares it and it survives activity
        // recreation for as long as the process runs.
        private var initialized = false

        // Passes the three values as intent extras, for example goChapter=true under
        // "jump_force_clear". FLAG_ACTIVITY_NEW_TASK is set on the intent even though it is
        // started from an activity.
        fun start(activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String) {
            val intent = Intent(activity, ReadingActivity::class.java)
            intent.putExtra("jump_force_clear", goChapter)
            intent.putExtra("jump_chapter_url", chapterUrl)
            intent.putExtra("jump_book_url", bookUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            // The custom enter and exit animations apply only up to API 30; newer versions keep
            // the system transition.
            if (Build.VERSION.SDK_INT <= 30) {
                activity.overridePendingTransition(2130772035, 2130772031)
            }
        }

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
            activity.binding.f.translationX =
                (1 - animator.animatedFraction) * activity.binding.f.width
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
                activity.binding.f.visibility = View.INVISIBLE
            } else {
                activity.binding.f.translationX =
                    animator.animatedFraction * activity.binding.f.width * 1
            }
        }

        private fun noOp() {
        }

        private fun onPlayPauseClick(activity: ReadingActivity, view: View) {
            activity.handlePlayPause()
        }

        // A null chapter means no stored row matched the URL, so a new Chapter is built from the
        // URL, title, book URL, current user and current time and then inserted. Otherwise the
        // existing row gets fav = 1 and a fresh favTime and is updated. Either way the same toast
        // is shown and a single bookmark for the saved chapter goes to onBookmarksLoaded.
        private fun saveFavoriteChapter(url: String, title: String, bookUrl: String, activity: ReadingActivity, exit: Boolean, chapter: Chapter?) {
            val favChapter: Chapter
            if (chapter == null) {
                val host = activity.currentUser()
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
                activity.binding.E.post { onBookSelected(activity, bookUrl) }
            }
        }
    }

    private fun showImportFragment() {
        // Shifts e right by its own width before the fragment replaces reading_container's
        // content.
        binding.e.translationX = binding.e.width * 1.0f
        // commitAllowingStateLoss does not throw if state has already been saved, but the
        // transaction can be lost if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(R.id.reading_container, importFragment, "reading_import").commitAllowingStateLoss()
    }

    private fun scrollChapterForward() {
        // Orientation 0, the default, pages horizontally by one full width of d0; any other stored
        // value pages vertically by one full height. Both scroll over 200 ms with ease-in and
        // ease-out.
        if (MMKV.defaultMMKV().getInt("chapter_orientation", 0) == 0) {
            binding.d0.smoothScrollBy(binding.d0.width, 0, AccelerateDecelerateInterpolator(), 200)
        } else {
            binding.d0.smoothScrollBy(0, binding.d0.height, AccelerateDecelerateInterpolator(), 200)
        }
    }

    private fun showChapterLines(chapter: ChapterItem) {
        // Returning early on empty lines means nothing is saved and no refresh is scheduled.
        if (chapter.lines.isEmpty()) return
        dataViewModel.saveReadingChapter(currentUser(), chapter) { _: Int ->
            handler.postDelayed({
                bookshelfAdapter.chapterFragment().refresh()
            }, 300L)
        }
    }

    /**
     * Only the play_pause action toggles playback; a null intent or any other action is ignored.
     * As an inner class it calls togglePlayPause on the enclosing activity.
     */
    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.solnevia.browser.voice.play_pause" -> togglePlayPause()
            }
        }
    }

    private fun bindClickListeners3() {
        binding.m0.setOnClickListener { onCatalogClick(this, it) }
        binding.x.setOnClickListener { onPlayPauseClick(this, it) }
        binding.n.setOnClickListener { onPlayClick(this, it) }
        binding.q.setOnClickListener { onClickChapterLimit(this, it) }
        binding.C.setOnClickListener { onClickMenuThree(this, it) }
        binding.G.setOnClickListener { onClickShowCatalog(this, it) }
        binding.T.setOnClickListener { onClickCloseMenu(this, it) }
        binding.R.setOnClickListener { onClickDarkMode(this, it) }
        binding.D.setOnClickListener { onOpenChapterClick(this, it) }
        binding.X0.setOnClickListener { onPrevStepClick(this, it) }
        binding.V0.setOnClickListener { onNextStepClick(this, it) }
        // Drag updates run only for user input and only in catalog modes 1 and 2, which are
        // handled the same way. The progress is mapped through progressAt, and a non-null result
        // is sent to the handler as message 1004; every other mode sends nothing.
        binding.x0.setProgressListener(object : ProgressListener {
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                Logger.log("SEEKCATALOG: ${progress}")
                when (fromUser) {
                    false -> return
                    else -> {
                        val i1 = readingModel.catalogMode()
                        if (i1 == 1) {
                            val adapter = catalogAdapter
                            if (adapter.catalogFragment().hasCatalog()) {
                                val p = adapter.catalogFragment().progressAt(progress)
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
                            if (adapter.catalogFragment().hasCatalog()) {
                                val p = adapter.catalogFragment().progressAt(progress)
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
            override fun onProgressStopped(progress: Int, fromUser: Boolean) {
                Logger.log("SEEKCATALOG: ${progress}")
                when (fromUser) {
                    false -> return
                    else -> {
                        val i1 = readingModel.catalogMode()
                        if (i1 == 1) {
                            val adapter = catalogAdapter
                            if (adapter.catalogFragment().hasCatalog()) {
                                val p = adapter.catalogFragment().itemAt(progress)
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
                            if (adapter.catalogFragment().hasCatalog()) {
                                val p = adapter.catalogFragment().itemAt(progress)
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
                        onCatalogSeekStopped()
                    }
                }
            }
        })

        // Level 0–8 maps to a delay of 40, 35, 30, 25, 20, 15, 10, 5, 1 and a step of 1, 1, 1, 2,
        // 2, 2, 3, 3, 5, and the label is the level plus one. For example, level 4 gives a delay
        // of 20, a step of 2 and the label "5". Any value outside 0–8 falls back to level 0's
        // settings.
        binding.w0.setProgressListener(object : ProgressListener {
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                MMKV.defaultMMKV().putInt("auto_scroll_speed", progress)
                readingModel.setAutoScrollDelay(
                    when(progress) {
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
                )
                readingModel.setAutoScrollStep(when (progress) {
                    0, 1, 2 -> 1
                    3, 4, 5 -> 2
                    6, 7 -> 3
                    8 -> 5
                    else -> 1
                })
                binding.w0.setThumbText(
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
            override fun onProgressStopped(progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                MMKV.defaultMMKV().putInt("auto_scroll_speed", progress)
                readingModel.setAutoScrollDelay(
                    when(progress) {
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
                )
                readingModel.setAutoScrollStep(when (progress) {
                    0, 1, 2 -> 1
                    3, 4, 5 -> 2
                    6, 7 -> 3
                    8 -> 5
                    else -> 1
                })
                binding.w0.setThumbText(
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
            w0.setThumbText(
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
            w0.setProgress(i1)
            readingModel.setAutoScrollDelay(
                when(i1) {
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
            )
            readingModel.setAutoScrollStep(when (i1) {
                0, 1, 2 -> 1
                3, 4, 5 -> 2
                6, 7 -> 3
                8 -> 5
                else -> 1
            })
        }

        binding.f0.setOnClickListener { onAutoReadingClick(this, it) }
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
                "###" + readingModel.pageOffset()
        val title = UrlUtils.truncate(item.linesToContent().trim().toString(), 10)
        val activity = this
        observeOnce(readingModel.getChapter(currentUser(), chapterUrl), this) { chapter ->
            saveFavoriteChapter(chapterUrl, title, bookUrl, activity, exit, chapter)
        }
    }

    private fun scrollChapterBackward() {
        if (MMKV.defaultMMKV().getInt("chapter_orientation", 0) == 0) {
            // The mirror of scrollChapterForward: same orientation rule and timing, with negative
            // distances.
            binding.d0.smoothScrollBy(-binding.d0.width, 0, AccelerateDecelerateInterpolator(), 200)
        } else {
            binding.d0.smoothScrollBy(0, -binding.d0.height, AccelerateDecelerateInterpolator(), 200)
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
                                bookshelfAdapter.allBookFragment().openBook(book)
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
}
