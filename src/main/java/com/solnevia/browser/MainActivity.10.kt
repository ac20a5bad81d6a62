/*
 * Routes results from child screens and events from a global EventBus into page navigation, media
 * playback and server reporting for the main browser screen. onActivityResult branches on request
 * code and often on a custom result code, then reads extras and usually posts a NewSiteEvent,
 * NewPageEvent or similar instead of opening pages itself. The @Subscribe methods run on the main
 * thread and hand work to MainActivityModel, PageManager and the LgbPlayer and SitePlayer
 * singletons. A broadcast receiver toggles playback on video-site pages. Teardown in onDestroy
 * drops the event registration, then the receiver, then releases the player, all before
 * super.onDestroy.
 */
package com.solnevia.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.lifecycle.ViewModelProvider
import com.huawei.hms.ml.scan.HmsScan
import com.solnevia.browser.base.AdFilterEvent
import com.solnevia.browser.base.AdInitEvent
import com.solnevia.browser.base.AnalysePageEvent
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.BootNavigationEvent
import com.solnevia.browser.base.DetectResultEvent
import com.solnevia.browser.base.DownloadEvent
import com.solnevia.browser.base.DownloadFinishEvent
import com.solnevia.browser.base.EditAvatarEvent
import com.solnevia.browser.base.HostChangedEvent
import com.solnevia.browser.base.IncognitoModeEvent
import com.solnevia.browser.base.InterceptOpenEvent
import com.solnevia.browser.base.LoginEvent
import com.solnevia.browser.base.NewFavSiteEvent
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.base.NewPagesEvent
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.base.ext.observeResult
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.download.DownloadService
import com.solnevia.browser.network.HostReportRequest
import com.solnevia.browser.network.IcpReportRequest
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.ui.WindowHelper
import com.solnevia.browser.ui.popup.ToastCenter
import com.solnevia.browser.user.EditInfoActivity
import com.tencent.mmkv.MMKV
import logging.LogTagProvider as DeviceFlags
import app.util3.ToastUtils as ToastHelper
import app.util3.UrlUtils
import search.SearchSite
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import support.ActivityCallbacks
import app.util2.Analytics as AppLogger
import pages.PageHandle
import pages.PageManager
import java.io.File
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面
 */
class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, ActivityCallbacks.BookmarkSyncCallback {

    // region   ====================== live-data property  ======================
    private val modelLazy: Lazy<MainActivityModel> = lazy {
        // ViewModelProvider scoped to this activity returns the same MainActivityModel across
        // configuration changes, and lazy defers creating it until first use.
        ViewModelProvider(this).get(MainActivityModel::class.java)
    }
    /**
     * Every read goes through the Lazy, so the model is created once, on the first access from any
     * handler.
     */
    private val mainActivityModel get() = modelLazy.value
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so handlers
     * that touch views, such as onDownloadFinishEvent, depend on it already being set.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Lazy gives a single receiver instance, so the object passed to unregisterReceiver in
     * onDestroy is the same one for its whole life.
     */
    private val playPauseReceiver: PlayPauseReceiver by lazy {
        PlayPauseReceiver()
    }

    /**
     * Inner class, so it can reach the activity. Only the play_pause action is handled, and only
     * while SitePlayer reports a video-site page; broadcasts on any other page are ignored.
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    "com.solnevia.browser.player.play_pause" -> {
                        if (SitePlayer.isVideoSitePage()) {
                            SitePlayer.getPlayer().playOrPause()
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region   ====================== overriding function  ======================
    override fun onBackPressed() {
        // Back does nothing while adModel reports it cannot go back. Otherwise fullscreen is
        // exited first, then an open window is hidden, and only when neither applies is the task
        // sent to the background.
        if (!adModel.canGoBack()) return

        if (mainActivityModel.inFullscreen()) {
            exitFullscreen()
        } else if (!WindowHelper.hideWindow(this)) {
            // moveTaskToBack(true) keeps the activity alive instead of finishing it, so open pages
            // and player state are kept.
            moveTaskToBack(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a real orientation change re-runs onAfterPageClose, deferred by 200 ms. The theme
        // update below runs on every configuration change.
        if (mainActivityModel.currentOrientation() != newConfig.orientation) {
            Logger.debug("orientation configuration: " + newConfig.orientation)
            runDelayed({ onAfterPageClose(this) }, 200)
        }
        //change theme
        this.onThemeChanged(isDarkMode())
    }

    override fun onDestroy() {
        // Unregistering from the event bus first means no subscriber method runs during the
        // teardown below.
        EventBus.getDefault().unregister(this)
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets the player release and super.onDestroy still run.
        try {
            unregisterReceiver(playPauseReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        if (SitePlayer.isVideoSitePage()) {
            SitePlayer.getPlayer().release()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unmatched request or result codes fall through with no effect. Several request codes
        // switch again on result codes set by the child screen.
        when (requestCode) {
            //qr-code
            10001 -> {
                // Missing data, a scan with no result, or a result with no link URL all end
                // silently; only a link value becomes a new site.
                if (data != null) {
                    val hmsScan = data.getParcelableExtra<HmsScan>("SCAN_RESULT")
                    if (hmsScan != null) {
                        val url = hmsScan.linkUrl?.linkValue
                        if (url != null) {
                            EventBus.getDefault().post(NewSiteEvent(url))
                        }
                    }
                }
            }
            11020 -> {
                when (resultCode) {
                    // Result codes 11045 and 30001 share handleAccountResult. 20000 carries a
                    // "url" extra opened as a new page.
                    11045, 30001 -> handleAccountResult(
                        resultCode
                    )
                    20000 -> {
                        data?.let {
                            val url = it.getStringExtra("url")
                            if (url != null) {
                                EventBus.getDefault().post(NewPageEvent(url))
                            }
                        }
                    }
                }
            }
            11040 -> {
                // The user info refresh and both zeroed stored values happen before flushIfAllowed
                // is called.
                if (resultCode == 11042) {
                    updateUserInfo()
                    MMKV.defaultMMKV()
                        .putLong("check_host_time:1482", 0)
                    MMKV.defaultMMKV()
                        .encode("host_timestamp", 0L)
                    flushIfAllowed()
                }
            }
            11060 -> {
                when (resultCode) {
                    11061 -> {
                        data?.let {
                            val chapterUrl =
                                it.getStringExtra("jump_chapter_url")
                            val bookUrl =
                                it.getStringExtra("jump_book_url")
                            // Both chapter and book URLs must be non-empty; an empty string is
                            // treated the same as a missing extra.
                            if (chapterUrl != null && chapterUrl.isNotEmpty() && bookUrl != null && bookUrl.isNotEmpty()) {
                                openReading(true, chapterUrl, bookUrl)
                            }
                        }
                    }
                    11062 -> {
                        data?.let {
                            val chapterUrl =
                                it.getStringExtra("jump_chapter_url")
                            if (chapterUrl != null && chapterUrl.isNotEmpty()) {
                                // The callback gets a nullable task; null, meaning no task matches
                                // the chapter URL, plays nothing. Missing extra2 and extra3
                                // default to empty strings.
                                DownloadService.getInstance().findTaskByUrl(chapterUrl) {
                                    it?.let {
                                        val extra2 = it.extras.getString("extra2", "")
                                        val extra3 = it.extras.getString("extra3", "")
                                        val file = File(it.path)
                                        LgbPlayer.getPlayer().playLocalFile(
                                            extra2,
                                            file.name,
                                            PageHandle(it.path, extra3),
                                            playerContext()
                                        )
                                    }
                                }
                            }
                        }

                    }
                    20000 -> {
                        if (data != null) {
                            val filePath = data.getStringExtra("file_path")
                            filePath?.let {
                                val file = File(it)
                                // A path to a file that no longer exists is ignored.
                                if (file.exists()) {
                                    openFileAsPage(file)
                                }
                            }
                        }
                    }
                }
            }
            // Both request codes are handled alike. A "search_site" extra reuses an open page if
            // one matches its pageKey; otherwise "search_content" is treated as a URL that may
            // point to media.
            10020, 10021 -> {
                if (data != null) {
                    val shareData = data.extras
                    shareData?.let { extras ->
                        if (extras.containsKey("search_site")) {
                            val po = extras.getParcelable<SearchSite>("search_site")
                            po?.let {
                                val pageManager = PageManager
                                // No matching page posts a new site. Otherwise switchTo runs
                                // before currentFragment is read, so the URL loads into the page
                                // just selected.
                                val page = pageManager.findPage(po.pageKey())
                                if (page == null) {
                                    EventBus.getDefault()
                                        .post(NewSiteEvent(po.url))
                                } else {
                                    pageManager.switchTo(
                                        this.supportFragmentManager,
                                        page
                                    )

                                    val pageFragment = pageManager.currentFragment()
                                    pageFragment?.loadUrl(po.url)
                                }

                            }
                        } else {
                            val url = extras.getString("search_content")
                            url?.let {
                                // Bundle.getInt returns 0 when "search_type" is absent, so the
                                // new-site event then carries type 0.
                                val type = extras.getInt("search_type")

                                try {
                                    val uri = Uri.parse(url)
                                    var path = ""
                                    // A null handle means the URL is not treated as media and
                                    // opens as an ordinary site with its search type.
                                    val currHandle = resolveMediaHandle(path, uri)
                                    if (currHandle == null) {
                                        EventBus.getDefault().post(NewSiteEvent(url, type))
                                    } else {
                                        // On the video player page a different video replaces the
                                        // data source, while the same video only shows a toast;
                                        // both return. Off that page, a video SitePlayer is
                                        // already playing also only toasts and returns.
                                        if (LgbPlayer.getPlayer().isVideoPlayerPage()) {// current page is video player
                                            if (!LgbPlayer.getPlayer()
                                                    .isSameVideo(currHandle.url())
                                            ) {
                                                LgbPlayer.getPlayer().setDataSource(
                                                    "",
                                                    "",
                                                    currHandle
                                                )
                                            } else {
                                                ToastHelper.show(
                                                    this,
                                                    R.string.play_site_same_error
                                                )
                                            }
                                            return
                                        } else if (SitePlayer.getPlayer().isSameVideo(
                                                currHandle.url()
                                            )
                                        ) {
                                            ToastHelper.show(
                                                this,
                                                R.string.play_site_same_error
                                            )
                                            return
                                        }
                                        // nextVideoUrl is cleared before playWebVideo starts the
                                        // new handle.
                                        SitePlayer.getPlayer().nextVideoUrl = ""
                                        SitePlayer.getPlayer().playWebVideo(
                                            "",
                                            "",
                                            currHandle,
                                            true,
                                            playerContext()
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Any exception from parsing or starting playback is printed
                                    // and swallowed, and the rest of this result is dropped.
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                }
            }
            12012 -> {
                if (resultCode == RESULT_OK && data != null) {
                    // when(true) takes the first true branch. A single "url" extra wins, with
                    // "fav" defaulting to 0 and "data" and "folder" passed through even when null;
                    // otherwise a "urls" list opens several pages.
                    when (true) {
                        (data.hasExtra("url")) -> {
                            val newUrl = data.getStringExtra("url")
                            if (newUrl != null) {
                                val ck = data.getIntExtra("fav", 0)
                                val existedBookmarkBean =
                                    data.getParcelableExtra<Parcelable?>("data")
                                val folder = data.getParcelableExtra<Folder?>("folder")
                                EventBus.getDefault()
                                    .post(
                                        NewFavSiteEvent(
                                            newUrl,
                                            ck,
                                            existedBookmarkBean,
                                            folder
                                        )
                                    )
                            }
                        }
                        else -> {
                            val newUrls = data.getStringArrayListExtra("urls")
                            if (newUrls != null) {
                                EventBus.getDefault()
                                    .post(NewPagesEvent(newUrls))
                            }
                        }
                    }
                }

            }
            // 30000 is the request code onEditAvatar uses to start EditInfoActivity.
            30000 -> handleAccountResult(resultCode)
            40001 -> {
                if (resultCode == RESULT_OK && data != null) {
                    // A missing extra becomes an empty string, so both missing and empty URLs are
                    // skipped.
                    val url = data.getStringExtra("reading_current_url") ?: ""
                    if (url.isNotEmpty()) {
                        EventBus.getDefault().post(NewSiteEvent(url))
                    }
                }
            }
        }

    }

    // endregion

    // region   ====================== event bus  ======================
    //ui thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdFilterEvent(event: AdFilterEvent) {
        // Forwards the host and its allowed flag.
        setAdFilterAsync(event.host, event.allowed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdInit(event: AdInitEvent) {
        // Failure does not stop startup: enterBrowser is still called, with false.
        if (event.ok) {
            onAdSdkReady()
        } else {
            enterBrowser(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnalyse(event: AnalysePageEvent) {
        // With no current fragment this is a no-op.
        PageManager.currentFragment()?.analysePage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBootNavigation(event: BootNavigationEvent) {
        // Paths other than these three are ignored.
        when (event.path) {
            "bookmark" -> openBookmarks(1)
            "download" -> openDownloads()
            "search" -> openSearch()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetectResult(event: DetectResultEvent) {
        // An empty root domain skips reporting. The observer is attached before reportIcp so the
        // result reaches onIcpReported.
        if (event.rootDomain.isNotEmpty()) {
            observeResult(mainActivityModel.icpReportResult(), this) { result -> onIcpReported(result) }
            mainActivityModel.reportIcp(
                IcpReportRequest(
                    event.rootDomain,
                    event.safety,
                    event.icpNo,
                    event.icpOwner,
                    event.icpTime,
                    event.icpType
                )
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterIncognitoMode(event: IncognitoModeEvent) {
        val pageManager = PageManager
        // pageCount is read after the mode switch. Zero pages shows the home page, one re-selects
        // the current page, and more enter incognito only when event.open is true.
        pageManager.switchIncognitoMode()
        when (pageManager.pageCount()) {
            0 -> showHomePage(false)
            1 -> {
                val page = pageManager.currentPage()
                pageManager.switchTo(this.supportFragmentManager, page)
            }
            else -> {
                if (event.open) {
                    enterIncognito()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHostChanged(event: HostChangedEvent) {
        // When both queries match and the destination host is not ignored, the move is reported. A
        // root origin path ("" or "/") then checks the loaded host map, and any other path changes
        // the local host directly. Different queries or an ignored host skip the report and pass
        // the loaded map to handleHostChangeReport.
        val origin = event.origin
        val dest = event.dest

        val path = origin.path ?: ""
        val currentHost = origin.host ?: ""
        val destHost = dest.host ?: ""
        val originQueryFlag = origin.query ?: ""
        val destQueryFlag = dest.query ?: ""
        if (destQueryFlag == originQueryFlag && !UrlUtils.isIgnoredHost(destHost)) {
            val params = origin.toString().substringAfter(currentHost)
            mainActivityModel.reportHost(
                HostReportRequest(
                    currentHost,
                    destHost,
                    params
                )
            )
            if (path == "" || path == "/") {
                observeResult(
                    mainActivityModel.loadHostMap(currentHost),
                    this
                ) { map -> handleMatchingHostMap(destHost, this, event, map) }
            } else {
                val destScheme = dest.scheme ?: ""
                changeLocalHost(currentHost, destHost, destScheme, event.originUrl, event.newTitle)
            }
        } else {
            observeResult(
                mainActivityModel.loadHostMap(currentHost),
                this
            ) { map ->
                handleHostChangeReport(
                    this,
                    currentHost,
                    destHost,
                    path,
                    event,
                    map
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterceptOpen(event: InterceptOpenEvent) {
        // FLAG_ACTIVITY_NEW_TASK is set on the intent. The success event is logged only after
        // startActivity returns. The finally block stores the uuid, source and intercepted flag
        // whether or not the start failed.
        AppLogger.getInstance().logEvent("deeplink")
        try {
            val intent = Intent(Intent.ACTION_VIEW, event.uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.startActivity(intent)
            AppLogger.getInstance().logEvent("deeplink_success")
        } catch (e: Exception) {
            Logger.error(
                DeviceFlags.tag(this),
                "open intercepted url failed: " + event.uri
            )
            Logger.error(
                DeviceFlags.tag(this),
                e.toString()
            )
        } finally {
            mainActivityModel.saveInterceptUuid(event.uuid)
            mainActivityModel.saveInterceptSource(event.source)
            mainActivityModel.markIntercepted(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Forwards the force flag unchanged.
        this.openWxLogin(event.force)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditAvatar(event: EditAvatarEvent) {
        // Request code 30000 brings the result back to the handleAccountResult branch of
        // onActivityResult.
        val editIntent = Intent(this, EditInfoActivity::class.java)
        startActivityForResult(editIntent, 30000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadFinishEvent(event: DownloadFinishEvent) {
        // The toast view becomes visible when the 200 ms animation starts. The handler hides it
        // 2000 ms after the animation ends.
        val alphaAnimation = AlphaAnimation(0f, 100f)
        alphaAnimation.duration = 200
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                binding.rlDownloadToast.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                handler
                    .postDelayed({ binding.rlDownloadToast.visibility = View.GONE }, 2000)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        binding.rlDownloadToast.startAnimation(alphaAnimation)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownload(event: DownloadEvent) {
        // A URL that is not downloadable shows an error and returns before anything is stored.
        if (!UrlUtils.isDownloadable(event.downloadInfo.url)) {
            ToastCenter.show(
                this,
                R.string.download_error
            )
            return
        }

        // The pending download is stored before permission is requested with code 10010 and this
        // activity as the callback.
        mainActivityModel.savePendingDownload(event.downloadInfo)

        requestPermission(10010, this)
    }

    // endregion

    // region   ====================== companion object  ======================
    companion object
    // endregion
}
