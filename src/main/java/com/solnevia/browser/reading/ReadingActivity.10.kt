/*
 * Runs a reading screen that opens local txt and epub books from a "###"-delimited locator, fills
 * the chapter lists held in ReadingActivityModel, and mixes in splash and feed ads through
 * AdModel. openBook2 and reloadBook parse the same locator format, check the file and its suffix,
 * then hand off to the txt or epub opener. Both ad paths check a boot counter stored in MMKV and
 * share one cached ad native object in AdModel. Loader callbacks switch back to the UI thread
 * before they touch adapters. Companion helpers launch the screen, refresh views and write
 * half-size PNG snapshots on a worker thread.
 */
package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.util.UnstableApi
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observe
import com.solnevia.browser.databinding.ActivityReadingBinding
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.parcelable.EpubChapterItem
import com.solnevia.browser.parcelable.TxtChapterItem
import com.solnevia.browser.report.ReportManager
import com.tencent.mmkv.MMKV
import h3.ReaderHost
import i2.AdCodes
import i2.AdDownloadListener
import i2.AdManager
import i2.AdProvider
import logging.LogTagProvider as DeviceFlags
import j2.WindowFlags
import java.io.File
import java.io.FileOutputStream
import app.util3.ToastUtils as ToastHelper
import logging.Logger
import app.util2.Analytics as AppLogger
import w3.ColorHelper
import app.util3.DensityUtils
import app.util2.ScreenUtils as ScreenMetrics
import w3.randomString
import y2.AdVendor

/**
 * Both view models come from viewModels(), so they outlive configuration changes. adModel is also
 * passed into EpubChapterAdapter, so the activity and that adapter share the same ad state.
 */
@OptIn(UnstableApi::class)
@SuppressLint("SetJavaScriptEnabled")
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {
    /**
     * Nearly every method here and every companion helper reads binding, so it must be assigned
     * before any of them runs.
     */
    lateinit var binding: ActivityReadingBinding
    /**
     * Holds the cached adNative and the current splashAd, so a later load reuses the object
     * created by an earlier one.
     */
    private val adModel: AdModel by viewModels()
    private val modelLazy: ReadingActivityModel by viewModels()
    /**
     * Must be initialised before loadChapter runs, because that method reaches the catalog
     * fragment through it.
     */
    private lateinit var catalogAdapter: ReadingCatalogAdapter
    /**
     * Read by onPageTabClick to reach the three bookshelf pages.
     */
    private lateinit var bookshelfAdapter: BookshelfAdapter

    /**
     * Loads and shows a splash ad, or falls back to initAds. The ad is skipped while the stored
     * boot count is below 4, so counts 0 to 3 fall back and a count of 4 or more tries the ad. The
     * ad native object is created lazily and cached. If creation still yields null, the method
     * also falls back to initAds instead of loading.
     */
    private fun showSplashAd() {
        if (MMKV.k().getInt("app_boot_count", 0) < 4) {
            Logger.log("启动不足3次，跳过穿山甲")
            initAds()
            return
        }
        if (adModel.adNative == null) {
            adModel.adNative = AdProvider.adManager().createAdNative(this)
        }
        if (adModel.adNative == null) {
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
            AdCodes.codeFor(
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
        adModel.adNative?.loadSplashAd(
            adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashRenderSuccess(data: CSJSplashAd?) {
                if (data == null) {
                    refreshPage()
                    return
                }
                Logger.log("开屏-CSJ Render成功 -> 呈现")
                data.setSplashAdListener(SplashAdListener(this@ReadingActivity, codeId))
                // Only an ad that reports interaction type 4 gets an AdDownloadListener. Other ads
                // are shown without one.
                if (data.getInteractionType() == 4) {
                    data.setDownloadListener(AdDownloadListener())
                }
                // The steps run in this order: the impression is recorded, the loading flag is
                // cleared, and the ad is kept in adModel. The container is made visible before
                // showSplashView attaches the ad view to it.
                AdManager.recordSplashShown()
                adModel.setLoading(false)
                adModel.splashAd = data
                binding.adsFl.visibility = View.VISIBLE
                data.showSplashView(binding.adsFl)
            }

            override fun onSplashRenderFail(data: CSJSplashAd?, error: CSJAdError?) {
                Logger.log("开屏-CSJ Render失败: ${error?.getMsg()}")
                refreshPage()
            }

            override fun onSplashLoadSuccess(data: CSJSplashAd?) {
                Logger.log("开屏-CSJ 加载成功")
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                Logger.log("开屏-CSJ 加载失败: ${error?.getMsg()}")
                refreshPage()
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
        getChapterAdapter().notifyItemChanged(position)
        catalogAdapter.catalog().loadPreviousChapter(
            item.prevUrl,
            object : ReadingCatalogFragment.ChapterLoadCallback {
                override fun onPrevLoaded(
                    prev: String,
                    url: String
                ) {
                    runOnUiThread {
                        // Updates the stored chapter record only when a record for prev exists.
                        // The in-memory patch and the navigation below run even when the record is
                        // null.
                        observe(
                            modelLazy.chapterByUrl(
                                accountId(),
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
                            for (buf in modelLazy.chapterItems()) {
                                if (buf.url == prev) {
                                    buf.nextUrl = url
                                }
                            }
                            // item.url must be set before navigateChapter, because navigateChapter
                            // receives item.url as its target.
                            item.url = url
                            navigateChapter(
                                item.url,
                                item.bookUrl,
                                1
                            )
                        }
                    }
                }

                override fun onLoadFailed() {
                    runOnUiThread {
                        item.loadingStatus = 3
                        getChapterAdapter().notifyItemChanged(position)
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
            MMKV.k().getInt("chapter_bg", 1)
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
                        if (MMKV.k()
                                .getInt("reading_health_mode", 0) == 1
                        ) {
                            val isDark =
                                chapterBg == 6
                            ColorHelper.tint(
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
        setLayoutMode(0)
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
        modelLazy.setBookPath(url)
        modelLazy.setBookUrl(bookUrl)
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
                if (modelLazy.txtChapters()
                        .isNotEmpty()
                ) {
                    modelLazy.setCurrentChapter(
                        0
                    )
                    // Txt chapters speak under their bookName, while epub chapters below use their
                    // title.
                    val item =
                        modelLazy.txtChapters()[0] as TxtChapterItem
                    startSpeech(
                        item.bookName,
                        item.linesToContent()
                    )
                }
            }

            2 -> {
                clearEpubChapters()
                openBook(
                    bookPath,
                    offset,
                    bookUrl,
                    bookTitle,
                    bookId,
                    scrollOffset
                )
                if (modelLazy.epubChapters()
                        .isNotEmpty()
                ) {
                    modelLazy.setCurrentChapter(
                        0
                    )
                    val item =
                        modelLazy.epubChapters()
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
        if (modelLazy.layoutMode() == 0 && modelLazy.isFullScreen() && !forceQuitFullScreen) {
            if (Build.VERSION.SDK_INT >= 30) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            if (Build.VERSION.SDK_INT >= 28) {
                // The attributes are read, changed and assigned back, because changes to the copy
                // only reach the window through that assignment.
                val params = window.attributes
                WindowFlags.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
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
                WindowFlags.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT)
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
        if (modelLazy.txtChapters().isEmpty()) {
            return
        }
        if ((modelLazy.txtChapters().last() as TxtChapterItem).content.startsWith(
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
        for (i in modelLazy.txtChapters()) {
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
        val adUrl = "SOLNEVIA_AD_URL_PREFIX:" + randomString(8)
        val lastChapter = modelLazy.txtChapters().last() as TxtChapterItem
        AppLogger.get().info("appendTxtAd - add to end")
        modelLazy.txtChapters().add(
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
        getTxtChapterAdapter().notifyItemInserted(modelLazy.txtChapters().lastIndex)
        mainHandler().post {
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
        setLayoutMode(type)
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
        updateReaderState(false)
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
                openBook(
                    bookPath,
                    offset,
                    bookUrl,
                    bookTitle,
                    bookId,
                    scrollOffset
                )
            }
        }
        hideLoading()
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
        setEpubChapterAdapter(
            EpubChapterAdapter(
                isDarkMode(), modelLazy.epubChapters(),
                adModel
            )
        )
        getEpubChapterAdapter().c(
            R.id.bookNamePrev,
            R.id.bookNameNext,
            R.id.menuChapter,
            R.id.menuClose
        )
        getEpubChapterAdapter().X { adapter, view, position ->
            onTabClick(
                this@ReadingActivity,
                adapter,
                view,
                position
            )
        }
        val orient =
            MMKV.k().getInt(
                "chapter_orientation",
                0
            )
        binding.chapterPager.setOrientation(orient)
        binding.chapterPager.setAdapter(getEpubChapterAdapter())
        clearEpubChapters()
        binding.chapterPager.post {
            resetRecyclerAfterRefresh(this@ReadingActivity)
        }
    }


    /**
     * Vendors whose name contains "beizi" go to loadNativeAd; all other vendors go to
     * loadNativeAd2.
     */
    private fun loadAd(adUrlOrVendor: String) {
        if (AdVendor.get().name.contains("beizi"))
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
        if (MMKV.k().getInt("app_boot_count", 0) < 4) {
            Logger.log("启动不足3次，跳过穿山甲")
            return
        }
        if (adModel.adNative == null) {
            adModel.adNative = AdProvider.adManager().createAdNative(this)
        }
        if (adModel.adNative == null) {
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
            AdCodes.feedCode(AdManager.adKey())
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(mExpressWidth, mExpressHeight)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        adModel.adNative?.loadNativeExpressAd(
            adSlot,
            ExpressAdLoadListener(adUrl, this, codeId)
        )
    }

    /**
     * Toggles playback only for the play_pause action string. A null intent or any other action is
     * ignored.
     */
    inner class VoicePlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.solnevia.browser.voice.play_pause") {
                togglePlayPause()
            }
        }
    }

    interface LoadCallback {
        fun onLoadFailed()
    }

    companion object Launcher {
        /**
         * Starts the screen in a new task with the clear flag, chapter URL and book URL as extras.
         * The slide transition is applied only up to API 30.
         */
        fun start2(
            activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String
        ) {
            val intent = Intent(activity, ReadingActivity::class.java)
            intent.putExtra("jump_force_clear", goChapter)
            intent.putExtra("jump_chapter_url", chapterUrl)
            intent.putExtra("jump_book_url", bookUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            if (Build.VERSION.SDK_INT <= 30) {
                activity.overridePendingTransition(
                    R.anim.in_up, R.anim.in_up_2
                )
            }
        }

        /**
         * Refreshes the chapter pager, then schedules a further refresh through the activity.
         */
        private fun refreshReader(activity: ReadingActivity) {
            activity.binding.chapterPager.refresh()
            activity.scheduleRefresh()
        }

        /**
         * Reloads or refreshes whichever bookshelf page is selected: page 0 reloads, while pages 1
         * and 2 refresh. Any other index does nothing.
         */
        private fun onPageTabClick(activity: ReadingActivity, view: View) {
            when (activity.binding.viewPager.currentItem) {
                0 -> {
                    activity.bookshelfAdapter.firstFragment().reload()
                }

                1 -> {
                    activity.bookshelfAdapter.secondFragment().refresh()
                }

                2 -> {
                    activity.bookshelfAdapter.thirdFragment().refresh()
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
            ReportManager.report(0, parentPath)
        }
    }

}
