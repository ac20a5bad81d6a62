package com.solnevia.browser

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.HostChangedEvent
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.download.DownloadHelper
import com.solnevia.browser.download.DownloadService
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.HostReplace
import com.solnevia.browser.network.HostTakeRequest
import com.solnevia.browser.network.SyncDownResponse
import com.solnevia.browser.network.monitor.ConnectionMonitor
import com.solnevia.browser.network.monitor.GlobalConnectionCallback
import com.solnevia.browser.page.multi.MultiPageFragment
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.ui.popup.BookmarkUpdView
import com.solnevia.browser.ui.popup.ToastCenter
import com.solnevia.browser.viewmodel.CloudViewModel
import com.tencent.mmkv.MMKV
import logging.LogTagProvider as DeviceFlags
import org.adblockplus.AdblockEngine
import org.adblockplus.AdblockFilterBuilder
import org.adblockplus.ContentType
import org.adblockplus.Filter
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import listener.DownloadListener as DownloadCallback
import logging.Logger
import r2.DownloadStore
import app.util2.Analytics as AppLogger
import app.pages.PageManager
import app.sync.SyncManager
import activitytrack.VersionCache.VersionStore
import app.sync.RiskDomainStore
import com.lxj.xpopup.XPopup
import android.animation.ValueAnimator
import com.solnevia.browser.base.AnalysePageEvent
import com.solnevia.browser.base.CleanModeEvent
import com.solnevia.browser.base.InjectVideoEvent
import com.solnevia.browser.base.SavePageEvent
import com.solnevia.browser.base.SearchContentInPageEvent
import com.solnevia.browser.base.TranslatePageEvent
import com.solnevia.browser.base.UAChangedEvent
import com.solnevia.browser.base.ext.observeWith
import com.solnevia.browser.bookmark.BookmarkEditActivity
import com.solnevia.browser.bookmark.BookmarkManager
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.network.Version
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.settings.user_agent.SystemUserAgent
import com.solnevia.browser.settings.user_agent.DesktopUserAgent
import com.solnevia.browser.ui.PerfectClickListener
import com.solnevia.browser.ui.popup.Download4GConfirmView
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.greenrobot.eventbus.EventBus
import app.util3.keyWithoutHost
import app.util2.DateTimeUtils
import app.util2.TextSpanBuilder
import android.content.IntentFilter
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.ui.popup.DetectView
import com.solnevia.browser.user.LoginWxActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import app.ads2.AdSlotIds
import app.ads2.AdDownloadListener
import app.ads2.AdSdkInitializer
import app.ads2.AdPolicyHolder
import app.util3.UrlUtils
import app.util2.ScreenUtils
import java.io.File
import com.beizi.fusion.BeiZis
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.HostReportRequest
import kotlin.Lazy
import kotlin.Result
import android.os.Build
import com.solnevia.browser.page.fragment.PageFragment
import com.solnevia.browser.parcelable.PageSite
import kotlin.math.max
import kotlin.math.min
import android.net.Uri
import com.bumptech.glide.Glide
import com.solnevia.browser.base.BootNavigationEvent
import com.solnevia.browser.base.LoginEvent
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.base.ext.observeSingle
import com.solnevia.browser.download.DownloadCallbacks
import com.solnevia.browser.download.DownloadConfig
import com.lzy.okgo.OkGo
import app.ads2.ProxyServer
import app.util3.UrlUtils as KeyHelper
import org.xbill.DNS.config.AndroidResolverConfigProvider
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import r2.g_2
import app.sync.AppConfigStore
import app.util3.UrlUtils as UrlKeys
import java.nio.charset.Charset
import android.os.Environment
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ShareCompat
import com.solnevia.browser.base.EditAvatarEvent
import com.solnevia.browser.base.IncognitoModeEvent
import com.solnevia.browser.base.ReportEvent
import com.solnevia.browser.base.ShowAddToEvent
import com.solnevia.browser.base.ext.observeResult
import com.solnevia.browser.network.FrequencyReportRequest
import com.solnevia.browser.network.ImpressionReportRequest
import com.solnevia.browser.network.ResetDeviceRequest
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.popup.OptionListener
import com.solnevia.browser.ui.popup.FirstBootPopupView
import app.sync.DeviceIdStore
import kotlin.system.exitProcess
import android.webkit.MimeTypeMap
import app.util3.ToastUtils as ToastHelper
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.solnevia.browser.bookmark.BookmarkHistoryActivity
import com.solnevia.browser.download.DownloadActivityNew
import com.solnevia.browser.network.UpdateRequest
import com.solnevia.browser.reading.ReadingActivity
import com.solnevia.browser.scan.ScanActivity
import com.solnevia.browser.search.SearchInputActivity
import com.solnevia.browser.settings.home.HomePosterSettingActivity
import app.util3.DensityUtils
import android.content.res.Configuration
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.lifecycle.ViewModelProvider
import com.huawei.hms.ml.scan.HmsScan
import com.solnevia.browser.base.AdFilterEvent
import com.solnevia.browser.base.AdInitEvent
import com.solnevia.browser.base.DetectResultEvent
import com.solnevia.browser.base.DownloadEvent
import com.solnevia.browser.base.DownloadFinishEvent
import com.solnevia.browser.base.InterceptOpenEvent
import com.solnevia.browser.base.NewFavSiteEvent
import com.solnevia.browser.base.NewPagesEvent
import com.solnevia.browser.network.IcpReportRequest
import com.solnevia.browser.ui.WindowHelper
import com.solnevia.browser.user.EditInfoActivity
import com.solnevia.browser.search.SearchSiteItem
import org.greenrobot.eventbus.Subscribe
import app.pages.SourceInfo
import org.greenrobot.eventbus.ThreadMode
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.solnevia.browser.base.LoginSuccessEvent
import com.solnevia.browser.base.NewBackPageEvent
import com.solnevia.browser.base.PlayErrorEvent
import com.solnevia.browser.base.RefreshPageEvent
import app.cache.BootTracker
import com.solnevia.browser.base.RequestLocationEvent
import com.solnevia.browser.base.SavePicEvent
import com.solnevia.browser.base.SchemeChangedEvent
import com.solnevia.browser.base.StatusBarEvent
import com.solnevia.browser.base.VersionDownloadFinishedEvent
import com.solnevia.browser.base.VersionTipClickEvent
import com.solnevia.browser.base.WebDoneEvent
import com.solnevia.browser.base.WebErrorEvent
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.report.FeedbackActivity
import com.solnevia.browser.settings.SettingsActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger as LogHelper
import app.pages.FeatureSwitch
import com.solnevia.browser.network.monitor.GlobalConnectionCallback as GlobalConnectionMonitor


class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, BaseActivity.KeyboardStateListener {

    companion object {
        // ---- merged from MainActivity.kt ----
        /**
         * Message code for the version check; scheduleVersionCheck removes any pending copy before
         * sending, so at most one stays queued.
         */
        private const val CMD_CHECK_VERSION_UPDATE = 2000
        /**
         * Values stored under home_style_default: the first style row saves NONE and the second
         * saves WATCH.
         */
        private const val HOME_STYLE_NONE = 0
        private const val HOME_STYLE_WATCH = 1
    
        // ---- merged from MainActivity.3.kt ----
        /**
         * translationY goes from the view height at fraction 0 to zero at fraction 1; for a 600 px
         * view, fraction 0.5 gives 300 px. initialize runs only on the frame whose fraction is
         * exactly 1.
         */
        private fun onSlideAnimationUpdate(activity: MainActivity, anim: ValueAnimator) {
            val view = activity.binding.coverView
            view.translationY = (1 - anim.animatedFraction) * activity.binding.coverView.height
            if (anim.animatedFraction == 1f) {
                activity.initialize()
            }
        }

        /**
         * Picks index 0 for an empty bookmark list and 1 otherwise, so every array needs at least
         * two entries. The icon comes from the dark or light array by current theme, and the
         * menu popup (status 1) is then shown.
         */
        private fun updateBookmarkIcon(
            activity: MainActivity,
            darkIcons: Array<Int>,
            lightIcons: Array<Int>,
            texts: Array<Int>,
            bookmarks: List<*>
        ) {
            val index = if (bookmarks.isEmpty()) 0 else 1
            activity.binding.menu.ivAddToBookmark.setImageResource(
                if (activity.isDarkMode()) darkIcons[index] else lightIcons[index]
            )
            activity.binding.menu.tvAddToBookmark.setText(texts[index])
            activity.showPopup(1)
        }
    
        // ---- merged from MainActivity.6.kt ----
        // MMKV key for the ad-frequency tip flag; dismissing the tip writes false here.
        private const val KEY_AD_FREQUENCY_TIP = "ad_frequency_tip"
    
        // ---- merged from MainActivity.7.kt ----
        /**
         * This message code is what checkUserState sends to the handler to trigger adding
         * bookmarks.
         */
        const val HANDLER_ADD_BOOKMARKS = 1000
    
        // ---- merged from MainActivity.11.kt ----
        /**
         * Distinct codes passed to permission and activity-result requests so the returning
         * callback can tell which action asked for it.
         */
        private const val LOCATION_REQUEST_CODE = 10031
        private const val SAVE_PICTURE_REQUEST_CODE = 10012
        private const val SAVE_PAGE_REQUEST_CODE = 10011
        private const val SETTING_REQUEST_CODE = 11020
    
    }

    // ---- merged from MainActivity.kt ----
    /**
     * Held as Lazy objects rather than delegated properties, so each model is created when its
     * value is first read.
     */
    private val mainActivityModelLazy = viewModels<MainActivityModel>()
    private val cloudModelLazy = viewModels<CloudViewModel>()


    /**
     * Built on first access, not when the activity is constructed.
     */
    private val connectionMonitor by lazy { GlobalConnectionMonitor }
    /**
     * Kept as a Lazy so the receiver object exists only once its value has been read.
     */
    private val playPauseReceiverLazy = lazy { PlayPauseReceiver() }


    /**
     * Read back with a NONE default at the end of bindClickListeners.
     */
    private fun saveHomeStyle(style: Int) {
        MMKV.defaultMMKV().putInt("home_style_default", style)
    }

    private fun initStartup() {
        AppLogger.tracker.instance().log("INIT - pop up")
        bindClickListeners3()
        bindToolbarClicks()
        bindTranslateClicks()
    }

    private fun startWifiDownloads() {
        // Resumes only when on Wi-Fi, but the initialized flag below is set either way.
        if (ConnectionMonitor.availableOnWifi()) {
            DownloadService.shared.get().resumeAll()
            DownloadStore.get().getDownloadUrls { downloads ->
                for (download in downloads) {
                    // Finished and manually paused downloads are skipped, so a user's pause
                    // survives the reconnect.
                    if (!download.isFinished() && !download.isManuallyPaused()) {
                        DownloadStore.get().resumeDownload(download.key())
                    }
                }
            }
        }
        // Set even when not on Wi-Fi, so it marks that the startup check ran, not that anything
        // resumed.
        GlobalConnectionCallback.downloadInitialized = true
    }

    private fun checkStyleTip() {
        // Defaults to true, so the tip shows on every start until the OK button stores false.
        if (MMKV.defaultMMKV().getBoolean("app_style_tip", true)) {
            setHomeStyleTipVisible(true)
        } else {
            initAppFlow()
        }
    }

    private fun runCleanup() {
        // Reloads the stored risk domains, dropping any kept in memory.
        RiskDomainStore.loadRiskDomains()
    }

    /**
     * Acts only when the callback reports no new version. Example: last check at 1000000 ms and
     * now 1200000 ms gives 200000, not above 300000 (five minutes), so nothing is sent; at 1400000
     * ms the gap is 400000 and a message is queued. A stored 0 means never checked and always
     * sends.
     */
    private fun scheduleVersionCheck() {
        checkVersionUpdate { hasNewVersion ->
            if (hasNewVersion.not()) {
                val lastCheckTime = MMKV.defaultMMKV().getLong("check_version_time", 0L)
                Logger.debug(DeviceFlags.tagOf(this), "last checkVersionTime: " + lastCheckTime)
                if (lastCheckTime == 0L || System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 5) {
                    getHandler().removeMessages(CMD_CHECK_VERSION_UPDATE)
                    getHandler().sendEmptyMessage(CMD_CHECK_VERSION_UPDATE)
                }
            }
        }
    }

    /**
     * The two style rows keep their checkmarks mutually exclusive and save the chosen style at
     * once.
     */
    private fun bindClickListeners() {
        binding.rlStyle1.setOnClickListener {
            binding.rlStyleCheck1.visibility = View.VISIBLE
            binding.rlStyleCheck2.visibility = View.GONE
            saveHomeStyle(HOME_STYLE_NONE)
        }

        binding.rlStyle2.setOnClickListener {
            binding.rlStyleCheck1.visibility = View.GONE
            binding.rlStyleCheck2.visibility = View.VISIBLE
            saveHomeStyle(HOME_STYLE_WATCH)
        }

        binding.btnStyleOk.setOnClickListener {
            MMKV.defaultMMKV().putBoolean("app_style_tip", false)
            getHandler().postDelayed({
                setHomeStyleTipVisible(false)
                // Without a session the app flow starts here; with one, only the current page is
                // told that the tip closed.
                if (!mainActivityModel.hasSession()) {
                    initAppFlow()
                } else {
                    val fragment = PageManager.currentPage()
                    fragment?.refreshCurrentPage()
                }
                // The first-boot flag is cleared before loadAdFrequency runs, so this branch runs
                // once.
                if (mainActivityModel.shouldShowFirstBoot()) {
                    mainActivityModel.setFirstBoot(false)
                    loadAdFrequency()
                }
            }, 300)
        }

        // Writes the stored style back, defaulting to NONE, so the key exists after binding;
        // checkmark visibility is not changed here.
        val style = MMKV.defaultMMKV().getInt("home_style_default", HOME_STYLE_NONE)
        saveHomeStyle(style)
    }

    private fun refreshCurrentPage() {
        val fragment = PageManager.currentPage()
        // reloadWebPage saves the web tab's archive.
        fragment?.reloadWebPage()
    }

    /**
     * Removes the user record and reading-cache keys only; home style and tip flags stay.
     */
    private fun clearStoredUserData() {
        MMKV.defaultMMKV().remove("current_user_new")
        MMKV.defaultMMKV().remove("reading_cache_chapters")
        MMKV.defaultMMKV().remove("reading_cache_chapter_last_position")
        MMKV.defaultMMKV().remove("reading_cache_chapter_last_offset")
    }

    private fun startDownloadUrl() {
        // An empty URL returns before any download starts.
        if (mainActivityModel.getPicUrl().isEmpty()) {
            return
        }
        // Both outcomes post the toast through the UI handler, whichever thread invokes the
        // callback.
        DownloadHelper.download(this, mainActivityModel.getPicUrl(), object : DownloadCallback {
            override fun onFailure() {
                getHandler().post {
                    ToastCenter.show(this@MainActivity, 2131887065)
                }
            }

            override fun onSuccess() {
                getHandler().post {
                    ToastCenter.show(this@MainActivity, 2131887066)
                }
            }
        })
    }

    // Adds or removes a document allowlist filter for the host on a background thread.
    private fun setAdFilter(host: String, allowed: Boolean) {
        // Runs on a new thread because waitForReady blocks until the engine is usable; retain and
        // release bracket the engine use.
        Thread {
            AdblockHelper.get().provider.retain(true)
            AdblockHelper.get().provider.waitForReady()
            val engine: AdblockEngine = AdblockHelper.get().provider.engine
            Logger.debug(DeviceFlags.tagOf(this), "setAdFilter ad filter for " + host + " to " + allowed)
            // The same filter is built for adding and removing, so removal matches the filter that
            // was added; it allowlists the host for document loads only, restricted to that
            // domain.
            val filter: Filter = AdblockFilterBuilder(engine).setBeginMatchingDomain().allowlistAddress(host)
                .setContentTypes(ContentType.maskOf(ContentType.DOCUMENT)).setDomainRestriction(host).build()
            if (allowed) {
                engine.settings().edit().addCustomFilter(filter).save()
            } else {
                engine.settings().edit().removeCustomFilter(filter).save()
            }
            AdblockHelper.get().provider.release()
        }.start()
    }

    // Mode 1 applies the host change directly, mode 2 asks the user first.
    private fun handleHostChanged(event: HostChangedEvent, hostMap: HostMap) {
        AppLogger.tracker.instance().log("begin host change")
        // An absent key means mode 1; values other than 1 and 2 do nothing.
        when (MMKV.defaultMMKV().getInt("switch_smart_collect", 1)) {
            1 -> {
                mainActivityModel.takeHosts(
                    HostTakeRequest(mutableListOf(HostReplace(hostMap.origin, hostMap.dest)))
                )
                // A scheme of 1 is recorded as https and any other value as http.
                SyncManager.migrateBookSource(
                    App.currentUserId(), hostMap.origin, hostMap.dest, if (hostMap.scheme == 1) "https" else "http",
                    event.originUrl, event.newTitle, false, callback = {}
                )
            }
            2 -> {
                val fragment = PageManager.currentPage()
                // If the current page already shows a popup, no dialog appears and no host change
                // is taken or recorded.
                val content = findViewById<ViewGroup>(android.R.id.content)
                if (fragment != null && (0 until content.childCount).any { content.getChildAt(it) is BasePopupView }) {
                    return
                }
                // Back press and outside touches are disabled, so only the dialog's buttons close
                // it; it is shifted up by a dimension resource.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .offsetY(-resources.getDimension(2131165269).toInt())
                    .asCustom(BookmarkUpdView(this).setListeners({
                        mainActivityModel.takeHosts(
                            HostTakeRequest(mutableListOf(HostReplace(hostMap.origin, hostMap.dest)))
                        )
                        // Unlike mode 1, this call passes true, marking a change the user
                        // confirmed in the dialog.
                        SyncManager.migrateBookSource(
                            App.currentUserId(), hostMap.origin, hostMap.dest, if (hostMap.scheme == 1) "https" else "http",
                            event.originUrl, event.newTitle, true, {}
                        )
                    }, { }))
                    .show()
            }
        }
    }

    /**
     * The four observers share one pattern: skip without a user, save each item of a successful
     * response, log on failure.
     */
    private fun observeSyncResults() {
        mainActivityModel.getBookmarkSyncData().observe(this) { result: Result<SyncDownResponse<DBookmark>> ->
            val userId = App.currentUserId()
            // Without a logged-in user the result is dropped and nothing is saved.
            if (userId.isEmpty()) {
                return@observe
            }
            // A failed Result gives null here and takes the error branch; a success with an empty
            // list saves nothing and logs nothing.
            val response = result.getOrNull()
            if (response != null) {
                if (response.list.isNotEmpty()) {
                    for (bookmark in response.list) {
                        AppLogger.tracker.instance().log("process bookmark")
                        mainActivityModel.saveBookmark(this, userId, bookmark)
                    }
                }
            } else {
                Logger.error("\u63d0\u4ea4\u4e66\u7b7e\u5931\u8d25")
            }
        }
        // Collect results follow the bookmark pattern and save through saveCollect.
        mainActivityModel.getCollectSyncData().observe(this) { result: Result<SyncDownResponse<DCollect>> ->
            val userId = App.currentUserId()
            if (userId.isEmpty()) {
                return@observe
            }
            val response = result.getOrNull()
            if (response != null) {
                if (response.list.isNotEmpty()) {
                    for (collect in response.list) {
                        AppLogger.tracker.instance().log("process collect")
                        mainActivityModel.saveCollect(this, userId, collect)
                    }
                }
            } else {
                Logger.error("\u63d0\u4ea4\u6536\u85cf\u5931\u8d25")
            }
        }
        // Reading results are saved through saveReading under the same user-id and failure rules.
        mainActivityModel.getReadingSyncData().observe(this) { result: Result<SyncDownResponse<DReading>> ->
            val userId = App.currentUserId()
            if (userId.isEmpty()) {
                return@observe
            }
            val response = result.getOrNull()
            if (response != null) {
                if (response.list.isNotEmpty()) {
                    for (reading in response.list) {
                        AppLogger.tracker.instance().log("process reading")
                        mainActivityModel.saveReading(this, userId, reading)
                    }
                }
            } else {
                Logger.error("\u63d0\u4ea4\u9605\u8bfb\u5931\u8d25")
            }
        }
        // History results are saved through saveHistory; a failure logs its own message.
        mainActivityModel.getHistorySyncData().observe(this) { result: Result<SyncDownResponse<DHistory>> ->
            val userId = App.currentUserId()
            if (userId.isEmpty()) {
                return@observe
            }
            val response = result.getOrNull()
            if (response != null) {
                if (response.list.isNotEmpty()) {
                    for (history in response.list) {
                        AppLogger.tracker.instance().log("process history")
                        mainActivityModel.saveHistory(this, userId, history)
                    }
                }
            } else {
                Logger.error("\u63d0\u4ea4\u5386\u53f2\u5931\u8d25")
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden tip takes no layout space.
     */
    private fun setAdFrequencyTipVisible(show: Boolean) {
        binding.rlAdFrequencyTip.visibility = if (show) View.VISIBLE else View.GONE
    }

    // ---- merged from MainActivity.2.kt ----
    /*
     * Main browser screen: it wires the tool and translate menus, transient toasts, the page-download
     * flow, analytics setup and the update-check result to the current page and to app-wide settings.
     * Most tool buttons write a flag to the default MMKV store, call switchPopup and then post an
     * event through EventDispatcher so other listeners react. Page-specific actions first fetch
     * PageManager.currentPage() and do nothing when there is none or it cannot perform the action.
     * Download and bookmark actions go through the lazily created MainActivityModel, which supplies
     * the current page info and bookmark lookups.
     */


    /**
     * Besides its own screen work, the activity implements BaseActivity.ActivityCallback and
     * ActivityCallbacks.BookmarkSyncCallback, so other components can call back into it.
     */





    /**
     * The toast text highlights one substring of the finish message; tapping it hides the toast
     * container first and then opens the downloads screen.
     */
    private fun showDownloadFinishToast() {
        binding.tvDownloadToast.setText(
            TextSpanBuilder(this, getString(R.string.download_finish_toast))
                .markFirst(getString(R.string.download_finish_toast_span))
                .applyColor(R.color.analyse)
                .applyClick(this, binding.tvDownloadToast) {
                    binding.rlDownloadToast.setVisibility(View.GONE)
                    openDownloads()
                }
        )
    }

    private fun showBookmarkToast(bookmark: Bookmark, removed: Boolean = false) {
        // Drops any pending handler message with code 3000 before showing a new toast.
        handler.removeMessages(3000)
        val objectAnimator = ValueAnimator.ofFloat(100f).apply {
            setDuration(300)
            addUpdateListener {
                onFadeAnimationUpdate(it)
            }
        }
        binding.llBookmarkToast.setVisibility(View.VISIBLE)
        // Alpha starts at 0 so the 300 ms animator, through onFadeAnimationUpdate, fades the toast
        // in rather than showing it abruptly.
        binding.llBookmarkToast.setAlpha(0f)
        binding.tvBookmarkToast.setText(if (removed) R.string.delete_bookmark_success else R.string.delete_bookmark)
        binding.acbBookmarkEdit.setVisibility(if (removed) View.GONE else View.VISIBLE)
        // The edit button is hidden and gets no listener when removed is true, so only a
        // just-added bookmark can be edited from the toast.
        if (!removed) binding.acbBookmarkEdit.setOnClickListener {
            // After a 200 ms delay the bookmark is looked up again by the user id, level, father and
            // self; if the lookup yields null, nothing opens.
            handler.postDelayed({
                model.findBookmark(currentUserId(), bookmark.level, bookmark.father, bookmark.self)
                    .observeWith(this, {
                        it?.let {
                            // Opens the editor with request code 12013, the current folder copied
                            // field by field into a Folder parcelable, and the bookmark found by
                            // the lookup.
                            BookmarkEditActivity.start(
                                this,
                                12013,
                                BookmarkManager.let {
                                    Folder(
                                        it.getCurrentFolder().id,
                                        it.getCurrentFolder().level,
                                        it.getCurrentFolder().father,
                                        it.getCurrentFolder().self,
                                        it.getCurrentFolder().title
                                    )
                                },
                                it
                            )
                        }
                    })
            }, 200)
        }
        objectAnimator.start()
    }

    private fun bindToolbarClicks() {
        // Each PerfectClickListener delivers clicks through onNoDoubleClick, so a repeated tap
        // does not toggle a setting twice.
        binding.bottomToolboxBinding.toolCleanMode.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The flag is inverted and then read back, so the event and toast reflect the
                // stored value; with no stored value (default false) the first tap stores true and
                // shows clean_mode_open.
                MMKV.defaultMMKV().putBoolean("clean_mode", !MMKV.defaultMMKV().getBoolean("clean_mode", false))
                val event = CleanModeEvent(MMKV.defaultMMKV().getBoolean("clean_mode", false))
                if (event.cleanMode) {
                    ToastCenter.show(this@MainActivity, R.string.clean_mode_open)
                } else {
                    ToastCenter.show(this@MainActivity, R.string.clean_mode_close)
                }
                switchPopup(0, false)
                EventBus.getDefault().post(event)
            }
        })
        binding.bottomToolboxBinding.toolUserAgent.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // toggles between the default user agent and the desktop one
                val mmkv = MMKV.defaultMMKV()
                // Any stored value other than 2, including a missing one when SystemUserAgent.value
                // is not 2, leads to DesktopUserAgent.value being written.
                if (mmkv.getInt("ua", SystemUserAgent.value) == 2) {
                    MMKV.defaultMMKV().putInt("ua", SystemUserAgent.value)
                } else {
                    MMKV.defaultMMKV().putInt("ua", DesktopUserAgent.value)
                }
                switchPopup(0, false)
                EventBus.getDefault().post(UAChangedEvent())
            }
        })
        binding.bottomToolboxBinding.toolPlayerInject.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The default here is true, so the first tap on a fresh install stores false.
                MMKV.defaultMMKV().putBoolean(
                    "switch_player_inject",
                    !MMKV.defaultMMKV().getBoolean("switch_player_inject", true)
                )
                switchPopup(0, false)
                EventBus.getDefault().post(InjectVideoEvent())
            }
        })
        binding.bottomToolboxBinding.toolSearchInPage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                switchPopup(0, false)
                EventBus.getDefault().post(SearchContentInPageEvent())
            }
        })
        binding.bottomToolboxBinding.toolSavePage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                switchPopup(0, false)
                EventBus.getDefault().post(SavePageEvent())
            }
        })
        binding.bottomToolboxBinding.toolAnalysePage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // These page actions need a current page that reports itself as a web page;
                // otherwise the tap is ignored and the popup stays as it is.
                PageManager.currentPage()?.let {
                    if (it.hasWebPage()) {
                        switchPopup(0, true)
                        EventBus.getDefault().post(AnalysePageEvent())
                    }
                }
            }
        })
        binding.bottomToolboxBinding.toolPageState.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                PageManager.currentPage()?.let {
                    if (it.hasWebPage()) {
                        switchPopup(0, true)
                        showDetectPopup()
                    }
                }
            }
        })
        binding.bottomToolboxBinding.toolReadMode.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                PageManager.currentPage()?.let {
                    if (it.hasWebPage()) {
                        switchPopup(0, true)
                        // Read mode opens the page's URL in the reader.
                        it.getCurrentUrl()?.let { url -> ReadingActivity.start(this@MainActivity, true, url, url) }
                    }
                }
            }
        })
        binding.bottomToolboxBinding.toolViewSource.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                PageManager.currentPage()?.let {
                    if (it.hasWebPage()) {
                        switchPopup(0, true)
                        it.getCurrentUrl()?.let { url -> it.loadUrl("view-source:$url") }
                    }
                }
            }
        })
        // Unlike the other tools this posts no event; it only calls switchPopup(3, false), and the
        // translation itself starts from bindTranslateClicks.
        binding.bottomToolboxBinding.toolTranslate.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                PageManager.currentPage()?.let {
                    if (it.hasWebPage()) {
                        switchPopup(3, false)
                    }
                }
            }
        })
    }

    private fun changeLocalHost(
        originHost: String,
        destHost: String,
        destScheme: String,
        originUrl: String,
        newTitle: String
    ) {
        AppLogger.getInstance()
            .info("begin local host change")
        // The callback passed to migrateBookSource does nothing, so the result of the host change is not
        // acted on here.
        SyncManager.migrateBookSource(currentUserId(), originHost, destHost, destScheme, originUrl, newTitle, true, callback = {})
    }

    private fun bindTranslateClicks() {
        // Each button posts TranslatePageEvent with its engine name as a plain string, so
        // listeners must match these exact strings.
        binding.bottomTranslateBinding.firstText.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                switchPopup(0, true)
                EventBus.getDefault().post(TranslatePageEvent("baidu"))
            }
        })
        binding.bottomTranslateBinding.secondText.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                switchPopup(0, true)
                EventBus.getDefault().post(TranslatePageEvent("youdao"))
            }
        })
        binding.bottomTranslateBinding.thirdText.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                switchPopup(0, true)
                EventBus.getDefault().post(TranslatePageEvent("google"))
            }
        })
    }

    private fun downloadCurrentPage() {
        // Pages with an empty URL cannot be downloaded, so the method returns before any check or
        // popup.
        if (model.currentPageInfo().url.isEmpty()) {
            return
        }
        val url = model.currentPageInfo().url.keyWithoutHost
        // The download check is keyed by keyWithoutHost of the URL, not by the full URL.
        DownloadService.getInstance().checkDownloaded(url) { exists ->
            if (exists) {
                ToastCenter.show(this@MainActivity, R.string.downloaded_already)
            } else {
                AppLogger.getInstance().report("download")
                // On Wi-Fi the download starts at once with true; otherwise the confirm popup
                // offers downloadOnce (true) or skipDownload (false).
                if (ConnectionMonitor.availableOnWifi()) {
                    // currentPageInfo() is read again inside the callback, so it reflects the page
                    // current when the check completes.
                    DownloadService.getInstance().startDownload(model.currentPageInfo(), true)
                    ToastCenter.show(this@MainActivity, R.string.start_download)
                } else {
                    // not on wifi: ask before downloading over mobile data
                    XPopup.Builder(this@MainActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .offsetY(-resources.getDimension(R.dimen.download_confirm_offset).toInt())
                        .asCustom(
                            Download4GConfirmView(this@MainActivity).setListeners(
                                { downloadOnce(this@MainActivity) },
                                { skipDownload(this@MainActivity) }
                            )
                        )
                        .show()
                }
            }
        }
    }

    /**
     * The channel from App is logged and passed to Umeng so statistics are split by distribution
     * channel.
     */
    private fun initAnalytics() {
        val channel = App.getChannel()
        Logger.log("channel: $channel")
        // The policy grant is submitted before UMConfigure.init, keeping that call order.
        UMConfigure.submitPolicyGrantResult(this, true)
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "")
        // Manual page mode means Umeng does not record page views on its own; pages must be
        // reported by explicit calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
    }

    /**
     * The build time from App is formatted by DateTimeUtils for the about panel.
     */
    private fun bindAboutInfo() {
        binding.layoutAbout.tvAppName.setText(getString(R.string.app_name))
        binding.layoutAbout.tvBuildTime.setText(DateTimeUtils.formatDate(App.getBuildTime()))
    }

    private fun observeUpdateCheck() {
        // getOrNull turns a failed check into null, so errors and responses without a version are
        // silently ignored.
        model.updateCheckResult.observe(this, { result ->
            result.getOrNull()?.version?.let { version ->
                // only versions newer than this build are offered
                if (version.versionCode > 1507) {
                    // The response fields are copied one to one into a Version and stored through
                    // VersionStore before the tip is shown.
                    VersionStore.setVersion(
                        Version(
                            version.versionCode,
                            version.versionName,
                            version.versionDetail,
                            version.forceUpdate,
                            version.fileName,
                            version.fileSize,
                            version.fileMd5,
                            version.fileUrl
                        )
                    )
                    // The tip appears only if a page is currently open; the version is still saved
                    // when there is none.
                    PageManager.currentPage()?.let {
                        ToastHelper.show(this, getString(R.string.update_version_tip, version.versionName))
                    }
                }
            }
        })
    }

    /**
     * Popup choice that starts the download with true and shows the start_download toast.
     */
    private fun downloadOnce(activity: MainActivity) {
        DownloadService.getInstance().startDownload(activity.model.currentPageInfo(), true)
        ToastCenter.show(activity, R.string.start_download)
    }

    /**
     * Popup choice that still calls startDownload, but with false, and shows the skip_download
     * toast.
     */
    private fun skipDownload(activity: MainActivity) {
        DownloadService.getInstance().startDownload(activity.model.currentPageInfo(), false)
        ToastCenter.show(activity, R.string.skip_download)
    }

    // ---- merged from MainActivity.3.kt ----
    /*
     * Hosts the browser's main screen. It pauses playback on a broadcast, runs the startup chain,
     * animates the multi-page panel and loads a splash ad from one of two ad SDKs. Startup begins in
     * initAppFlow, which prepares scripts, the file server, adblock and the downloader. Once the model
     * is ready, it checks the user state, after an auto sync when a marker file is missing. Splash
     * loading starts in loadSplashAd, which picks the Beizi or CSJ path from the ad channel, and every
     * failure or close path ends in resetAds. The ad objects and the enabled flag live in adModel, so
     * the callbacks of both SDKs share one state.
     */

    private val cloudViewModel by viewModels<CloudViewModel>()
    private val adModel by viewModels<AdModel>()
    /**
     * The same action string is checked again in PlayPauseReceiver.onReceive, so the two must
     * change together.
     */
    private val intentFilter by lazy { IntentFilter("com.solnevia.browser.player.play_pause") }


    private fun registerEvents() {
        // BaseActivity already registers screens with @Subscribe methods; register only once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Records the visibility in the model first, then runs a 300 ms eased animation. ofFloat with
     * a single value still drives animatedFraction from 0 to 1, which is all the update callbacks
     * read.
     */
    private fun animateMultiPage(show: Boolean) {
        mainActivityModel.setMultiPageVisible(show)
        if (show) {
            // The panel is made visible before the slide starts, so the first frame of
            // onSlideAnimationUpdate draws it one full height below its resting place.
            binding.coverView.visibility = View.VISIBLE
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 300L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { onSlideAnimationUpdate(this, it) }
            animator.start()
        } else {
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 300L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { onCoverSlideUpdate(it) }
            animator.start()
        }
    }

    private fun setFragmentVisible(show: Boolean) {
        PageManager.currentFragment()?.view?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Registers the steps to run when the model reports initialization: site setup, then a sync if
     * data is stale, then launch tasks, each preceded by a log line.
     */
    private fun initStartupSequence() {
        mainActivityModel.setInitCallback { _ ->
            AppLogger.instance.e("INIT - site")
            SyncManager.runChecks(true, false, false) {}
            AppLogger.instance.e("INIT - auto sync")
            autoSyncIfStale()
            AppLogger.instance.e("INIT - restart download")
            startWifiDownloads()
        }
    }

    private fun setHomeStyleTipVisible(show: Boolean) {
        binding.rlHomeStyleTip.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun applyUiStyle() {
        XPopup.setAnimationDuration(200)
        XPopup.setStatusBarBgColor(
            ResourcesCompat.getColor(
                resources,
                2131099831,
                null
            )
        )
    }

    /**
     * Fades the bookmark toast in with the animation fraction. On the last frame it queues message 3000 to
     * the handler with a 3500 ms delay.
     */
    private fun onFadeAnimationUpdate(anim: ValueAnimator) {
        binding.llBookmarkToast.alpha = anim.animatedFraction
        if (anim.animatedFraction == 1f) {
            handler.sendEmptyMessageDelayed(3000, 3500L)
        }
    }



    private fun loadCloudTip() {
        // Guests get nothing. A logged-in user sees the syncing text until the cloud callback
        // fires.
        if (App.getUser() == null) return
        binding.menu.tvSync.text = getString(R.string.cloud_syncing)
        cloudViewModel.startSync(object : CloudViewModel.SyncProgressListener {
            override fun start() {}
            override fun end() {}
            override fun onComplete() {
                // Only the completion callback acts, posting showCloudTip to the handler instead
                // of running it inside the sync callback.
                handler.post { showCloudTip() }
            }
            override fun onConflict() {}
            override fun onBookAdded() {}
            override fun onBookmarkAdded() {}
            override fun onBookUpdated() {}
            override fun onBookmarkUpdated() {}
            override fun onHistorySynced() {}
            override fun onBookRemoved() {}
            override fun onBookmarkRemoved() {}
        }, false, false, true, true)
    }

    /** Replaces the syncing text once the cloud sync has finished. */
    private fun showCloudTip() {
        binding.menu.tvSync.text = getString(R.string.cloud_synced)
    }

    private fun showDetectPopup() {
        // No popup is built when there is no current page or it reports no URL.
        val url = PageManager.currentFragment()?.getCurrentUrl() ?: return
        // The popup cannot be dismissed by an outside touch or by back. The model's detect-shown
        // flag follows its show and dismiss callbacks.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow(popupView: BasePopupView) {
                    super.onShow(popupView)
                    mainActivityModel.setDetectShown(true)
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    mainActivityModel.setDetectShown(false)
                }
            })
            .asCustom(DetectView(this, isDarkMode(), UrlUtils.domain(url), url))
            .show()
    }

    private fun openWxLogin(force: Boolean) {
        // The result comes back under request code 11040, and the force flag is passed through as
        // an extra.
        startActivityForResult(
            Intent(this, LoginWxActivity::class.java).apply {
                putExtra("force", force)
            },
            11040
        )
    }

    private fun initAppFlow() {
        AppLogger.instance.e("INIT - start")
        loadScript()
        initFileServer()
        initAdblock()
        initDownloader()
        mainActivityModel.onReady {
            // Any exception while checking the file counts as a missing file, which sends the flow
            // through the auto sync branch.
            val fileExists = try {
                File("${App.instance.filesDir}/ar_1.txt").exists()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // If the file exists, the flow goes straight to the user state. Otherwise
            // checkUserState runs only from the sync's completion callback.
            if (fileExists) {
                checkUserState()
            } else {
                SyncManager.runChecks(false, false, true) { checkUserState() }
            }
        }
    }

    /**
     * True when the floating player or the site player is open, or the model holds a pending ad.
     * Each player is queried only once it has been initialized.
     */
    private fun hasActiveMedia(): Boolean {
        return when {
            LgbPlayer.isInitialized && LgbPlayer.getInstance().isActive() -> true
            SitePlayer.initialized && SitePlayer.getInstance().isPlayerActive() -> true
            mainActivityModel.hasPendingAd() -> true
            else -> false
        }
    }

    /**
     * A first run always allows it. With active media the answer is night mode; otherwise a dark
     * page or a dark theme allows it.
     */
    private fun isSplashAllowed(): Boolean {
        return when {
            mainActivityModel.isFirstRun() -> true
            hasActiveMedia() -> isNightMode()
            else -> mainActivityModel.isDarkPage() || isDarkMode()
        }
    }

    /**
     * Follows the same order of checks as isSplashAllowed.
     */
    private fun isInterstitialAllowed(): Boolean {
        return when {
            mainActivityModel.isFirstRun() -> true
            hasActiveMedia() -> isNightMode()
            else -> mainActivityModel.isDarkPage() || isDarkMode()
        }
    }

    /**
     * Checks both players, and either one playing is enough.
     */
    private fun isMediaPlaying(): Boolean {
        return when {
            LgbPlayer.isInitialized && LgbPlayer.getInstance().isActive() -> true
            SitePlayer.initialized && SitePlayer.getInstance().isPlayerActive() -> true
            else -> false
        }
    }

    private fun loadBeiziSplash() {
        // The listener is built with the timeout from AdPolicyHolder, and loadAd is called right after
        // construction.
        adModel.splashAd = SplashAd(this, null, "YOUR_BEIZI_SPLASH_ID", object : AdListener {
            override fun onAdClicked() {
                Logger.log("开屏-BZ 广告点击")
            }

            override fun onAdClosed() {
                Logger.log("开屏-BZ 关闭")
                adModel.enabled = true
                resetAds()
            }

            // A failed load hands over to loadCsjSplash through the handler instead of
            // calling it inside the SDK callback.
            override fun onAdFailedToLoad(errorCode: Int) {
                Logger.log("开屏-BZ 加载失败: $errorCode")
                handler.post { loadCsjSplash() }
            }

            // On load the show is counted, enabled is cleared and the container is made visible
            // before the ad is drawn into it.
            override fun onAdLoaded() {
                Logger.log("开屏-BZ 加载成功->呈现")
                AdPolicyHolder.recordAdShown()
                adModel.enabled = false
                binding.adsFl.visibility = View.VISIBLE
                adModel.splashAd?.show(binding.adsFl)
            }

            override fun onAdShown() {
                Logger.log("开屏-BZ 呈现")
                reportImpression(0, "YOUR_BEIZI_SPLASH_ID", 0)
            }

            override fun onAdTick(millisUntilFinished: Long) {}
        }, AdPolicyHolder.getAdTimeout().toLong())
        // Width is passed in dp, and height is converted from pixels to dp.
        adModel.splashAd?.loadAd(
            ScreenUtils.screenWidthDp(this).toInt(),
            ScreenUtils.px2dp(this, ScreenUtils.screenHeight(this))
        )
        Logger.log("开屏-BZ 开始加载")
    }

    private fun loadCsjSplash() {
        // Skips CSJ until the stored boot count reaches 4; a missing key counts as 0.
        if (MMKV.defaultMMKV().getInt("app_boot_count", 0) < 4) {
            Logger.log("启动不足3次，跳过穿山甲")
            resetAds()
            return
        }
        // The native loader is created once and reused from adModel. If creation yields null, the
        // flow ends in resetAds.
        if (adModel.ttAdNative == null) {
            adModel.ttAdNative = AdSdkInitializer.getAdManager2().createAdNative(this)
        }
        if (adModel.ttAdNative == null) {
            resetAds()
            return
        }
        Logger.log("开屏-CSJ 开始加载")
        val widthDp = ScreenUtils.screenWidthDp(this)
        val width = ScreenUtils.screenWidth(this)
        val height = ScreenUtils.screenHeight(this)
        val heightDp = ScreenUtils.px2dp(this, height).toFloat()
        // The code id depends on the splash config and on whether night mode is off.
        val codeId = AdSlotIds.getOrientedSlotId(AdPolicyHolder.getAdFrequency(), !isNightMode())
        Logger.log("开屏-CSJ 代码位：$codeId")
        Logger.log("开屏-CSJ 尺寸：$widthDp - $heightDp | $width - $height")
        // The express size is in dp while the image size is in raw pixels, matching the two pairs
        // logged above.
        val slot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .setImageAcceptedSize(width, height)
            .build()
        adModel.ttAdNative?.loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadFail(error: CSJAdError?) {
                Logger.log("开屏-CSJ 加载失败: ${error?.code} ${error?.msg}")
                resetAds()
            }

            // Nothing is shown here; display waits for onSplashRenderSuccess.
            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                Logger.log("开屏-CSJ 加载成功")
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                Logger.log("开屏-CSJ Render失败: ${error?.code} ${error?.msg}")
                resetAds()
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                // A null ad is handled like a render failure.
                if (ad == null) {
                    resetAds()
                    return
                }
                Logger.log("开屏-CSJ Render成功 -> 呈现")
                ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                    override fun onSplashAdShow(splashAd: CSJSplashAd?) {
                        reportImpression(1, codeId, 0)
                    }

                    override fun onSplashAdClick(splashAd: CSJSplashAd?) {}

                    override fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int) {
                        adModel.enabled = true
                        resetAds()
                    }
                })
                // interaction type 4: the ad downloads an app
                if (ad.interactionType == 4) {
                    ad.setDownloadListener(AdDownloadListener())
                }
                // The show is counted and the ad is stored in adModel before its view is drawn
                // into the container.
                AdPolicyHolder.recordAdShown()
                adModel.enabled = false
                adModel.csjSplashAd = ad
                binding.adsFl.visibility = View.VISIBLE
                ad.showSplashView(binding.adsFl)
            }
        }, AdPolicyHolder.getAdTimeout())
    }

    private fun loadSplashAd() {
        // Disabled ads reset with false, the only call here that passes an argument.
        if (!AdPolicyHolder.canShowBootAd()) {
            resetAds(false)
            return
        }
        // The key defaults to true, so splash ads are skipped until false has been stored under
        // it.
        if (MMKV.defaultMMKV().getBoolean("ad_frequency_tip", true)) {
            resetAds()
            return
        }
        // Any channel containing beizi uses the Beizi SDK, and every other channel goes to CSJ.
        if (AppConfigStore.getConfig().adChannels.contains("beizi")) {
            loadBeiziSplash()
        } else {
            loadCsjSplash()
        }
    }

    // ---- merged from MainActivity.4.kt ----
    /*
     * Main browser screen logic covering startup ads, account result codes, the bookmark toast fade,
     * the slide animations of the cover, popup, toolbox and translate sheets, and host-change
     * handling. Each animation handler maps ValueAnimator.animatedFraction, which runs from 0 to 1,
     * onto translationY or alpha. Cleanup runs only when that fraction is exactly 1. Host changes
     * either report an unknown host or apply a found HostMap. Boot count and ad frequency come from
     * the default MMKV store.
     */





    private fun onHostReportResponse(result: Result<ApiResponse<String>>) {
        val response = result.getOrNull()
    }

    private fun initStartupAds() {
        BeiZis.init(applicationContext, "YOUR_BEIZI_APP_ID")
        // Pangle ads are only loaded once the app has been launched often enough
        if (MMKV.defaultMMKV().getInt("app_boot_count", 0) < 4) {
            Logger.log("启动不足3次，跳过穿山甲")
            loadSplashAd()
            return
        }
        // The SDK reports its start through AdInitEvent, and onAdInit then loads the splash. It
        // starts and reports only once, so a recreated screen finds it started and loads here.
        if (TTAdSdk.isInitSuccess()) loadSplashAd() else AdSdkInitializer.init(applicationContext)
    }

    private fun observeResultData() {
        mainActivityModel.getResultData().observe(this) { }
    }

    private fun onAccountResult(resultCode: Int) {
        // Both codes clear the reading cache, the user and the pages. Only 11045 also sends a
        // cancel request. Any other code skips straight to updateUserInfo.
        when (resultCode) {
            11045 -> {
                val user = App.getUser()
                // The cancel request is sent only while a user is logged in, using the id
                // converted to a string.
                if (user != null) {
                    mainActivityModel.cancelAccount(user.id.toString())
                }
                clearStoredUserData()
                App.setUser(null)
                clearPages()
                refreshMultiPage()
            }
            30001 -> {
                clearStoredUserData()
                App.setUser(null)
                clearPages()
                refreshMultiPage()
            }
        }
        updateUserInfo()
    }

    private fun startBookmarkToastAnimation() {
        // A single-value ofFloat still drives animatedFraction from 0 to 1 over the 300 ms
        // duration. Alpha is set to 1 minus that fraction.
        val animator = ValueAnimator.ofFloat(100f)
        animator.setDuration(300)
        animator.addUpdateListener { animation: ValueAnimator ->
            binding.llBookmarkToast.alpha  = (1 - animation.animatedFraction)
            // At the end the toast is set to GONE, so the faded view no longer takes layout space.
            if (animation.animatedFraction == 1f) {
                binding.llBookmarkToast.alpha  = 0f
                binding.llBookmarkToast.visibility = View.GONE
            }
        }
        animator.start()
    }

    private fun onCoverSlideUpdate(animation: ValueAnimator) {
        // The cover slides down by its own height; for a height of 800 at fraction 0.5 it sits 400
        // lower. initialize() runs once the fraction reaches 1.
        binding.coverView.translationY = animation.animatedFraction * binding.coverView.height
        if (animation.animatedFraction == 1f) {
            initialize()
        }
    }

    private fun notifyCurrentPageShown() {
        val fragment = PageManager.currentPage()
        if (fragment != null) {
            fragment.resumeAll()
        }
    }

    /**
     * The bottom bar is updated before the current page is notified, so the page sees the new bar
     * state.
     */
    private fun onAfterPageClose() {
        updateBottomBarVisibility()
        PageManager.currentPage()?.apply { refreshCurrentPage() }
    }

    private fun initAdFrequencyOptions() {
        binding.rlAdOption1.setOnClickListener { showAdCheck1(it) }
        binding.rlAdOption2.setOnClickListener { onAdCheckOneClick(it) }
        binding.rlAdOption3.setOnClickListener { onAdCheckTwoClick(it) }
        binding.adTipClose.setOnClickListener { onAdTipDismissed(it) }
        // Applies the stored default frequency, or 0 if none was saved.
        saveAdFrequency(MMKV.defaultMMKV().getInt("ad_frequency_default", 0))
    }

    /**
     * The clicked view is not used. Only the first check mark is shown, and frequency 0 is saved.
     */
    private fun showAdCheck1(view: View) {
        binding.rlAdCheck1.visibility = View.VISIBLE
        binding.rlAdCheck2.visibility = View.GONE
        binding.rlAdCheck3.visibility = View.GONE
        saveAdFrequency(0)
    }

    private fun onSubmitResult(result: Result<ApiResponse<String>>) {
        val response = result.getOrNull()
        // Success requires both a present response and code 0. A failed Result or any other code
        // logs failure.
        if (response != null && response.code == 0) {
            Logger.log("提交成功")
        } else {
            Logger.log("提交失败")
        }
    }

    private fun onToolboxContentSlideUpdate(animation: ValueAnimator) {

        // Slides the content up into place, from a full-height offset at fraction 0 to no offset
        // at 1.
        binding.bottomToolboxBinding.container.apply { translationY = (1 - animation.animatedFraction) * height }
    }

    private fun onTranslateContentSlideUpdate(animation: ValueAnimator) {
        binding.bottomTranslateBinding.container.translationY =
            (1 - animation.animatedFraction) * binding.bottomTranslateBinding.container.height
    }

    /**
     * Slides the panel down out of view. At the end it resets popup status to 0 and hides all
     * three contents and the container.
     */
    private fun onToolboxSlideUpdate(animation: ValueAnimator) {

        binding.popupPanel.apply {
            translationY = animation.animatedFraction * binding.popupPanel.height
            if (animation.animatedFraction == 1f) {
                mainActivityModel.setPopupStatus(0)
                binding.bottomTranslateBinding.container.apply { visibility = View.GONE }
                binding.bottomToolboxBinding.container.apply { visibility = View.GONE }
                binding.bottomPopupBinding.container.apply { visibility = View.GONE }
                binding.flPopup.apply { visibility = View.GONE }
            }
        }
    }

    private fun onTranslateReverseUpdate(animation: ValueAnimator) {
        // Runs the slide in reverse, raising the panel from a full-height offset to 0.
        binding.popupPanel.translationY = (1 - animation.animatedFraction) * binding.popupPanel.height
    }

    private fun handleMatchingHostMap(destHost: String, event: HostChangedEvent, map: HostMap?) {
        // A null map, or one whose dest differs from destHost, is ignored.
        if (map != null && map.dest == destHost) {
            handleHostChanged(event, map)
        }
    }

    private fun onHostMapLoaded(
        originHost: String,
        destHost: String,
        originPath: String,
        event: HostChangedEvent,
        map: HostMap?
    ) {
        // An unknown origin host is reported with its origin, destination and path. A found map is
        // applied without comparing its dest, unlike handleMatchingHostMap.
        if (map == null) {
            mainActivityModel.reportHost(HostReportRequest(originHost, destHost, originPath))
        } else {
            handleHostChanged(event, map)
        }
    }

    // ---- merged from MainActivity.5.kt ----
    /*
     * Applies a dark or light theme to the main screen's header, search bar, side buttons and two menu
     * grids, and relays a play/pause broadcast to the shared site player. applyDarkMode styles every
     * view through binding, so it can only run once binding is assigned. It also reads the layout
     * mode, PageManager.isSupported() and three flags from the default MMKV store. The menus therefore
     * show those settings as they were when it last ran, and it must be called again after any of them
     * changes. Most menu tiles get the same three steps: a container background, an icon and a label
     * colour, each picked by darkMode.
     */


    /**
     * The activity registers as its own BaseActivity callback and bookmark-sync callback, so it
     * receives those events directly.
     */

	/**
	 * Holds every view that applyDarkMode touches. As a lateinit property, reading it before
	 * assignment throws UninitializedPropertyAccessException, so theming must come after the
	 * binding is set.
	 */
	private lateinit var binding: ActivityMainBinding


	/**
	 * Sets each view from a dark/light resource pair. For example, with darkMode true the search
	 * bar gets lv10_rectangle_2b2b2b and dark_FFFFFF text; with false it gets lv10_rectangle_white
	 * and light_202124. A few tiles override this theme choice when a persisted flag or a platform
	 * check says so.
	 */
	private fun applyDarkMode(darkMode: Boolean) {
		// The main menu and the tools menu use the same container drawable pair, so the two panels
		// always look alike.
		binding.mainMenu.container.setBackgroundResource(if (darkMode) R.drawable.standard_rectangle_br_tl_16_dark_212121_F66756 else R.drawable.standard_rectangle_br_tl_16_light_F5F5F5_EA4335)
		// The header gets a plain colour rather than a drawable, resolved through ResourcesCompat
		// with a null theme.
		binding.headerBackground.setBackgroundColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_F66756 else R.color.light_EA4335, null))
		// The search bar's background, leading icon and text colour must change together.
		// Otherwise, for example, a white icon could end up on a white background.
		binding.searchBar.setBackgroundResource(if (darkMode) R.drawable.lv10_rectangle_2b2b2b else R.drawable.lv10_rectangle_white)
		// Only the start slot gets an icon; the three zeros leave the top, end and bottom slots
		// without a drawable.
		binding.searchBar.setCompoundDrawablesWithIntrinsicBounds(if (darkMode) R.drawable.ic_round_search_24_ffffff else R.drawable.ic_round_search_24_202124, 0, 0, 0)
		binding.searchBar.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.btnRefresh.setBackgroundResource(if (darkMode) R.drawable.lv10_rectangle_2b2b2b else R.drawable.lv10_rectangle_white)
		binding.btnRefresh.setImageResource(if (darkMode) R.drawable.ic_round_refresh_24_ffffff else R.drawable.ic_round_refresh_24_202124)
		binding.btnApps.setBackgroundResource(if (darkMode) R.drawable.lv10_rectangle_2b2b2b else R.drawable.lv10_rectangle_white)
		binding.btnApps.setImageResource(if (darkMode) R.drawable.ic_round_apps_24_ffffff else R.drawable.ic_round_apps_24_202124)
		// The title uses the primary text pair. The description and detail lines share a muted
		// pair, dark_80FFFFFF or light_757575.
		binding.mainMenu.tvTitle.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.tvDescription.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_80FFFFFF else R.color.light_757575, null))
		binding.mainMenu.tvDetail.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_80FFFFFF else R.color.light_757575, null))
		// The tiles from here on repeat one pattern: a container from the lv14 pair, an icon from
		// the ffffff or black/000000 pair, and a label from the dark_FFFFFF or light_202124 pair.
		binding.mainMenu.layoutBookmarks.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivBookmarks.setImageResource(if (darkMode) R.drawable.ic_rounded_bookmarks_24_ffffff else R.drawable.ic_rounded_bookmarks_24_black)
		binding.mainMenu.tvBookmarks.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutNews.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivNews.setImageResource(if (darkMode) R.drawable.ic_rounded_newspaper_24_ffffff else R.drawable.ic_rounded_newspaper_24_3d3d3d)
		binding.mainMenu.tvNews.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutDownloads.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivDownloads.setImageResource(if (darkMode) R.drawable.ic_rounded_131_download_24_ffffff else R.drawable.ic_rounded_131_download_24_black)
		binding.mainMenu.tvDownloads.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutPremium.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivPremium.setImageResource(if (darkMode) R.drawable.ic_rounded_premium_24_ffffff else R.drawable.ic_rounded_premium_24_000000)
		binding.mainMenu.tvPremium.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutSearch.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivSearch.setImageResource(if (darkMode) R.drawable.ic_rounded_search_24_ffffff else R.drawable.ic_rounded_search_24_000000)
		binding.mainMenu.tvSearch.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutMore.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivMore.setImageResource(if (darkMode) R.drawable.ic_rounded_more_vert_24_ffffff else R.drawable.ic_rounded_more_vert_24_000000)
		binding.mainMenu.tvMore.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		// A layout mode of exactly 1 selects the dashboard icon and the main_page_layout_mode_new
		// label. Any other value selects the grid icon and the _old label. The label text depends
		// only on the mode, not on darkMode.
		if (MMKV.defaultMMKV().getInt("home_style_default", HOME_STYLE_NONE) == 1) {
			binding.mainMenu.ivPageMode.setImageResource(if (darkMode) R.drawable.ic_rounded_dashboard_24_ffffff else R.drawable.ic_rounded_dashboard_24_black)
			binding.mainMenu.tvPageMode.text = getString(R.string.main_page_layout_mode_new)
		} else {
			binding.mainMenu.ivPageMode.setImageResource(if (darkMode) R.drawable.ic_rounded_grid_view_24_ffffff else R.drawable.ic_rounded_grid_view_24_black)
			binding.mainMenu.tvPageMode.text = getString(R.string.main_page_layout_mode_old)
		}
		// The page-mode tile's background and label colour are set after the branch, so both modes
		// share them.
		binding.mainMenu.layoutPageMode.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.tvPageMode.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutDesktop.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		// When isSupported() returns true, the desktop tile gets the _disabled icon and
		// light_BDBDBD text in both themes. Only when it returns false does it follow darkMode,
		// using the desktop_mac_nsfw icon pair.
		if (PageManager.isSupported()) {
			binding.mainMenu.ivDesktop.setImageResource(R.drawable.ic_rounded_desktop_mac_24_disabled)
			binding.mainMenu.tvDesktop.setTextColor(ResourcesCompat.getColor(resources, R.color.light_BDBDBD, null))
		} else {
			binding.mainMenu.ivDesktop.setImageResource(if (darkMode) R.drawable.ic_rounded_desktop_mac_nsfw_24_ffffff else R.drawable.ic_rounded_desktop_mac_nsfw_24_black)
			binding.mainMenu.tvDesktop.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		}
		binding.mainMenu.layoutDevTools.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivDevTools.setImageResource(if (darkMode) R.drawable.ic_rounded_dev_to_24_ffffff else R.drawable.ic_rounded_dev_to_24_000000)
		binding.mainMenu.tvDevTools.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutWeb.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivWeb.setImageResource(if (darkMode) R.drawable.ic_rounded_web_24_ffffff else R.drawable.ic_rounded_web_24_000000)
		binding.mainMenu.tvWeb.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		// The tools menu is themed in this same pass, so both menus match whichever menu the user
		// opens.
		binding.toolsMenu.container.setBackgroundResource(if (darkMode) R.drawable.standard_rectangle_br_tl_16_dark_212121_F66756 else R.drawable.standard_rectangle_br_tl_16_light_F5F5F5_EA4335)
		binding.toolsMenu.layoutCleanMode.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		// The default MMKV instance is fetched once and reused for the three flag reads below.
		val mmkv = MMKV.defaultMMKV()
		// A missing "clean_mode" key reads as false, so on first run the broom tile is themed
		// normally.
		val cleanMode = mmkv.getBoolean("clean_mode", false)
		// With the flag on, the tile shows a fixed _enabled icon and light_BDBDBD text whatever
		// darkMode is. For example, clean_mode true with darkMode false gives
		// ic_rounded_broom_24_enabled with a grey label, not the 000000 icon.
		if (cleanMode) {
			binding.toolsMenu.ivCleanMode.setImageResource(R.drawable.ic_rounded_broom_24_enabled)
			binding.toolsMenu.tvCleanMode.setTextColor(ResourcesCompat.getColor(resources, R.color.light_BDBDBD, null))
		} else {
			binding.toolsMenu.ivCleanMode.setImageResource(if (darkMode) R.drawable.ic_rounded_broom_24_ffffff else R.drawable.ic_rounded_broom_24_000000)
			binding.toolsMenu.tvCleanMode.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		}
		binding.toolsMenu.layoutUserAgent.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		// When "ua" is absent, the value comes from SystemUserAgent.value, so the
		// tile's first look depends on that default.
		val ua = mmkv.getInt("ua", SystemUserAgent.value)
		// Only a stored value of exactly 2 selects the _enabled script icon and grey label. Every
		// other value follows the theme pair.
		if (ua == 2) {
			binding.toolsMenu.ivUserAgent.setImageResource(R.drawable.ic_rounded_script_24_enabled)
			binding.toolsMenu.tvUserAgent.setTextColor(ResourcesCompat.getColor(resources, R.color.light_BDBDBD, null))
		} else {
			binding.toolsMenu.ivUserAgent.setImageResource(if (darkMode) R.drawable.ic_rounded_script_24_ffffff else R.drawable.ic_rounded_script_24_000000)
			binding.toolsMenu.tvUserAgent.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		}
		binding.toolsMenu.layoutImages.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivImages.setImageResource(if (darkMode) R.drawable.ic_rounded_imagesmode_24_ffffff else R.drawable.ic_rounded_imagesmode_24_000000)
		binding.toolsMenu.tvImages.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutColorFill.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivColorFill.setImageResource(if (darkMode) R.drawable.ic_rounded_format_color_fill_24_ffffff else R.drawable.ic_rounded_format_color_fill_24_000000)
		binding.toolsMenu.tvColorFill.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutAddBookmark.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivAddBookmark.setImageResource(if (darkMode) R.drawable.ic_rounded_bookmark_24_ffffff else R.drawable.ic_rounded_bookmark_24_000000)
		binding.toolsMenu.tvAddBookmark.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutFingerprint.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivFingerprint.setImageResource(if (darkMode) R.drawable.ic_rounded_fingerprint_24_ffffff else R.drawable.ic_rounded_fingerprint_24_000000)
		binding.toolsMenu.tvFingerprint.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutDns.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivDns.setImageResource(if (darkMode) R.drawable.ic_rounded_dns_24_ffffff else R.drawable.ic_rounded_dns_24_000000)
		binding.toolsMenu.tvDns.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutEightBall.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivEightBall.setImageResource(if (darkMode) R.drawable.ic_rounded_eight_ball_24_ffffff else R.drawable.ic_rounded_eight_ball_24_000000)
		binding.toolsMenu.tvEightBall.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutMap.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivMap.setImageResource(if (darkMode) R.drawable.ic_rounded_map_24_ffffff else R.drawable.ic_rounded_map_24_000000)
		binding.toolsMenu.tvMap.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutPlayerInject.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		// Unlike "clean_mode", this key defaults to true, so when it is absent the player-inject
		// tile starts in its enabled look.
		val switchPlayerInject = mmkv.getBoolean("switch_player_inject", true)
		// This follows the same enabled/themed split as clean mode. With the flag on,
		// ic_rounded_raibow_24_enabled and light_BDBDBD are used in both themes.
		if (switchPlayerInject) {
			binding.toolsMenu.ivPlayerInject.setImageResource(R.drawable.ic_rounded_raibow_24_enabled)
			binding.toolsMenu.tvPlayerInject.setTextColor(ResourcesCompat.getColor(resources, R.color.light_BDBDBD, null))
		} else {
			binding.toolsMenu.ivPlayerInject.setImageResource(if (darkMode) R.drawable.ic_rounded_raibow_24_ffffff else R.drawable.ic_rounded_raibow_24_000000)
			binding.toolsMenu.tvPlayerInject.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		}
	}

    // ---- merged from MainActivity.6.kt ----
    /*
     * Drives the browser's main screen: it keeps the two menu panels in step with the current page and
     * with stored preferences, runs the ad-frequency tip, toggles a site's bookmarks, and prepares
     * shared player and ad-block state. Menu icons are read from PageManager.currentPage() and from
     * MMKV keys such as "clean_mode", "ua" and "switch_player_inject", so refreshButtonStates has to
     * run again after any of them changes. Removing bookmarks deletes each row through the model, then
     * sends the same rows as DBookmark records in a single sync call. Screen sizes and the status-bar
     * height are pushed into SitePlayer and LgbPlayer statically, so both players read the same
     * values.
     */

    

    /**
     * Created lazily on first access and scoped to this activity by viewModels(), so it outlives
     * configuration changes.
     */
    private val model: MainActivityModel by viewModels()



    /**
     * Moves the three-step ad-check row from step 1 to step 2, keeping exactly one of
     * rlAdCheck1..3 visible, and stores frequency 1.
     */
    private fun onAdCheckOneClick(view: View) {
        binding.rlAdCheck1.visibility = View.GONE
        binding.rlAdCheck2.visibility = View.VISIBLE
        binding.rlAdCheck3.visibility = View.GONE
        saveAdFrequency(1)
    }

    /**
     * Moves the row to step 3 the same way and stores frequency 2.
     */
    private fun onAdCheckTwoClick(view: View) {
        binding.rlAdCheck1.visibility = View.GONE
        binding.rlAdCheck2.visibility = View.GONE
        binding.rlAdCheck3.visibility = View.VISIBLE
        saveAdFrequency(2)
    }

    private fun onAdTipDismissed(view: View) {
        model.setAdTipClosed(true)
        MMKV.defaultMMKV().putBoolean(KEY_AD_FREQUENCY_TIP, false)
        setAdFrequencyTipVisible(false)
        checkStyleTip()
    }

    /**
     * Works as a toggle. An empty result means the site has no bookmark, so one is added under its
     * display title. Otherwise every matching bookmark is removed.
     */
    private fun onSiteBookmarksLoaded(site: PageSite, siteType: Int, bookmarks: List<Bookmark>) {
        if (bookmarks.isEmpty()) {  // 没有书签
            // 添加书签
            addBookmark(site.title.ifEmpty { site.url }, site.url, siteType)
        } else if (bookmarks.isNotEmpty()) {    // 有书签
            val deleteList = ArrayList<DBookmark>()
            for (bookmark in bookmarks) {
                model.deleteBookmark(bookmark.id)
                // Each deleted row becomes a DBookmark that copies self, father, level, type,
                // title and url, passes the fixed value 1, and adds the current date and time.
                val dBookmark = DBookmark(bookmark.self, bookmark.father, bookmark.level, bookmark.type,
                    bookmark.title, bookmark.url, 1, DateTimeUtils.getCurrentDate().toInt(),
                    DateTimeUtils.getCurrentTime())
                deleteList.add(dBookmark)
            }
            // One sync call covers the whole batch, and it runs only after every local delete has
            // been issued.
            model.syncBookmarks(deleteList)
            // The toast describes only the first match. The list is non-empty in this branch, so
            // index 0 exists.
            showBookmarkToast(bookmarks[0], true)
        }
    }

    /**
     * Rebuilds every menu indicator from the current state and caches nothing, so two calls in a
     * row give the same result.
     */
    private fun refreshButtonStates() {
        val isLogin = App.getUser() != null
        if (isLogin) {
            binding.menuPageOne.llUserInfo.visibility = View.VISIBLE
            binding.menuPageOne.tvUserInfo.text = DateTimeUtils.formatDate(App.expireTime())
        } else {
            binding.menuPageOne.llUserInfo.visibility = View.GONE
        }

        // With no open page, the page-dependent alphas keep whatever values they were last given.
        val page: PageFragment? = PageManager.currentPage()
        if (page != null) {
            // Alpha 1 marks an action as available and 0.36 marks it as unavailable. Back is
            // dimmed on both menu pages together.
            if (page.canGoBackPage()) {
                binding.menuPageOne.ivBack.alpha = 1f
                binding.menuPageTwo.ivBack.alpha = 1f
                binding.menuPageTwo.tvBack.alpha = 1f
            } else {
                binding.menuPageOne.ivBack.alpha = 0.36f
                binding.menuPageTwo.ivBack.alpha = 0.36f
                binding.menuPageTwo.tvBack.alpha = 0.36f
            }

            if (page.canGoForwardPage()) {
                binding.menuPageOne.ivForward.alpha = 1f
            } else {
                binding.menuPageOne.ivForward.alpha = 0.36f
            }

            if (page.canReload()) {
                binding.menuPageOne.ivRefresh.alpha = 1f
            } else {
                binding.menuPageOne.ivRefresh.alpha = 0.36f
            }

            if (page.hasWebPage()) {
                binding.menuPageTwo.ivShare.alpha = 1f
            } else {
                binding.menuPageTwo.ivShare.alpha = 0.36f
            }

            if (page.hasWebPage()) {
                binding.menuPageTwo.ivAddToHome.alpha = 1f
            } else {
                binding.menuPageTwo.ivAddToHome.alpha = 0.36f
            }

            if (page.hasWebPage()) {
                binding.menuPageTwo.ivFindInPage.alpha = 1f
            } else {
                binding.menuPageTwo.ivFindInPage.alpha = 0.36f
            }
        }
        val isDarkMode = isNightMode()
        // This colour goes to inactive toggle labels and follows night mode. Active toggles use a
        // separate fixed colour resource instead.
        val color = if (isDarkMode) {
            // 深夜模式
            ResourcesCompat.getColor(resources, 2131100553, null)
        } else {
            ResourcesCompat.getColor(resources, 2131100552, null)
        }
        if (MMKV.defaultMMKV().getBoolean("enable_auto_orientation", false)) {
            binding.menuPageOne.ivOrientation.setImageResource(if (isDarkMode) 2131231405
            else 2131231404)
            binding.menuPageOne.tvOrientation.text = getString(2131887355)
        } else {
            binding.menuPageOne.ivOrientation.setImageResource(if (isDarkMode) 2131231403
            else 2131231402)
            binding.menuPageOne.tvOrientation.text = getString(2131887355)
        }

        // Active toggles show one fixed icon whatever the theme. Inactive ones pick their icon by
        // night mode.
        if (PageManager.isFullScreen()) {  // 全屏模式
            binding.menuPageOne.ivFullScreen.setImageResource(2131231592)
            binding.menuPageOne.tvFullScreen.setTextColor(ResourcesCompat.getColor(resources, 2131100587, null))
        } else {
            binding.menuPageOne.ivFullScreen.setImageResource(if (isNightMode()) 2131231593
            else 2131231591)
            binding.menuPageOne.tvFullScreen.setTextColor(color)
        }

        val isCleanMode = MMKV.defaultMMKV().getBoolean("clean_mode", false)
        if (isCleanMode) {
            binding.menuPageTwo.ivCleanMode.setImageResource(2131231873)
            binding.menuPageTwo.tvCleanMode.setTextColor(ResourcesCompat.getColor(resources, 2131100587, null))
        } else if (!isCleanMode) {
            binding.menuPageTwo.ivCleanMode.setImageResource(if (isDarkMode) 2131231872
            else 2131231871)
            binding.menuPageTwo.tvCleanMode.setTextColor(color)
        }

        // A stored "ua" of 2 highlights desktop mode. When the key is missing, the value falls
        // back to SystemUserAgent.value.
        if (MMKV.defaultMMKV().getInt("ua", SystemUserAgent.value) == 2) {
            binding.menuPageTwo.ivDesktopMode.setImageResource(2131231882)
            binding.menuPageTwo.tvDesktopMode.setTextColor(
                ResourcesCompat.getColor(
                    resources, 2131100587, null
                )
            )
        } else {
            binding.menuPageTwo.ivDesktopMode.setImageResource(
                if (isDarkMode) 2131231881
                else 2131231880)
            binding.menuPageTwo.tvDesktopMode.setTextColor(color)
        }
        // 播放器注入
        val isPlayerInject = MMKV.defaultMMKV().getBoolean("switch_player_inject", true)
        // The key defaults to true, so player injection shows as on until the user turns it off.
        if (isPlayerInject) {
            binding.menuPageTwo.ivPlayerInject.setImageResource(2131231885)
            binding.menuPageTwo.tvPlayerInject.setTextColor(ResourcesCompat.getColor(resources, 2131100587, null))
        } else if (!isPlayerInject) {
            binding.menuPageTwo.ivPlayerInject.setImageResource(
                if (isDarkMode) 2131231884
                else 2131231883)
            binding.menuPageTwo.tvPlayerInject.setTextColor(color)
        }
    }

    /**
     * Acts only on the play_pause action, and only when a SitePlayer instance already exists, so a
     * broadcast does not create a player.
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                "com.solnevia.browser.player.play_pause" -> {
                    if (SitePlayer.initialized) {
                        SitePlayer.getInstance().togglePlayPause()
                    }
                }
            }
        }
    }

    /**
     * Stores short and long sides rather than width and height, so the values do not depend on
     * orientation. For example, a 1080×2340 window gives short 1080 and long 2340 in portrait or
     * landscape.
     */
    private fun updatePlayerSize() {
        // API 30 and above read the current window bounds. Older versions fall back to the
        // resources' display metrics.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            val metrics = windowManager.currentWindowMetrics
            val bounds = metrics.bounds
            val w = bounds.width()
            val h = bounds.height()
            val shortSide = min(w, h)
            val longSide = max(w, h)
            SitePlayer.screenWidth = shortSide
            SitePlayer.screenHeight = longSide
            LgbPlayer.setScreenWidth(shortSide)
            LgbPlayer.setScreenHeight(longSide)

        } else {
            val dm = resources.displayMetrics
            val shortSide = min(dm.widthPixels, dm.heightPixels)
            val longSide = max(dm.widthPixels, dm.heightPixels)
            SitePlayer.screenWidth = shortSide
            SitePlayer.screenHeight = longSide
            LgbPlayer.setScreenWidth(shortSide)
            LgbPlayer.setScreenHeight(longSide)
        }
        // The players measure the status-bar height themselves.
    }

    private fun initialize() {
        // The three window steps always run in this fixed order.
        configureWindow()
        updateSystemBars()
        setupWindowFlags()
    }

    private fun initAdblock() {
        AppLogger.getInstance().log("INIT - adblock")
        // One-time reset of the adblock defaults
        if (!MMKV.defaultMMKV().containsKey("ADBLOCK_RESET_1")) {
            // The ADBLOCK_RESET_1 marker is written first. On that first run, this block
            // overwrites the enabled flag, the update-network value and both subscription sets
            // with defaults. The marker then keeps the block from running again.
            MMKV.defaultMMKV().putBoolean("ADBLOCK_RESET_1", true)
            MMKV.defaultMMKV().putBoolean("ADBLOCK_ENABLED", true)
            MMKV.defaultMMKV().putInt("ADBLOCK_UPD_NETWORK", 0)
            MMKV.defaultMMKV().putStringSet("THIRD_PARTY_SUBSCRIPTIONS",
                setOf("https://filters.example/abp/ad.txt",
                    "https://filters.example/banad/jiekouAD.txt"))
            MMKV.defaultMMKV().putStringSet("ABP_SELECTED_SUBSCRIPTIONS",
                setOf("https://filters.example/abp/ad.txt",
                    "https://filters.example/banad/jiekouAD.txt"))
        }
        // Fill in any setting that is still missing
        if (!MMKV.defaultMMKV().containsKey("ADBLOCK_ENABLED")) {
            MMKV.defaultMMKV().putBoolean("ADBLOCK_ENABLED", true)
        }
        // The checks below each fill one missing key and leave existing user choices untouched.
        if (!MMKV.defaultMMKV().containsKey("ADBLOCK_UPD_NETWORK")) {
            MMKV.defaultMMKV().putInt("ADBLOCK_UPD_NETWORK", 0)
        }
        // Third-party and selected subscriptions both default to the same two filter lists.
        if (!MMKV.defaultMMKV().containsKey("THIRD_PARTY_SUBSCRIPTIONS")) {
            MMKV.defaultMMKV().putStringSet("THIRD_PARTY_SUBSCRIPTIONS",
                setOf("https://filters.example/abp/ad.txt",
                    "https://filters.example/banad/jiekouAD.txt"))
        }
        if (!MMKV.defaultMMKV().containsKey("ABP_SELECTED_SUBSCRIPTIONS")) {
            MMKV.defaultMMKV().putStringSet("ABP_SELECTED_SUBSCRIPTIONS",
                setOf("https://filters.example/abp/ad.txt",
                    "https://filters.example/banad/jiekouAD.txt"))
        }
        // The helper is set up only once. It gets a private "adblock" directory obtained from
        // getDir, and force checks are turned on in its site-keys configuration.
        if (!AdblockHelper.get().isInit()) {
            val absolutePath = getDir("adblock", Context.MODE_PRIVATE).absolutePath
            AdblockHelper.get().init(this, absolutePath, "ADBLOCK").getSiteKeysConfiguration().setForceChecks(true)
        }
    }

    // ---- merged from MainActivity.7.kt ----
    /*
     * Runs the main screen: it sets up startup services, hosts the multi-page fragment, saves
     * bookmarks, routes incoming intents and checks for a newer version. initOthers calls its setup
     * steps in a fixed order: DNS, default data, cleanup, the multi-page fragment, the player and the
     * response observers, then callbacks. Only after that does it handle the launching intent, mark
     * the model initialized and schedule a version check. Saving a bookmark first looks up a stored
     * record by key, then inserts or updates it, uploads it when cloud sync is on, and finally
     * notifies listeners of the change. MMKV flags make sure some setup and tips run once, or until
     * the user dismisses them.
     */


    /**
     * initOthers registers this class as the keyboard listener; permission answers come back to
     * it through BaseActivity.ActivityCallback.
     */

    /**
     * The activity creates one fragment instance and keeps it, so every showMultiPage call
     * installs that same object under the "multi_page" tag.
     */
    private val multiPageFragment =
        MultiPageFragment()


    private fun saveAdFrequency(frequency: Int) {
        MMKV.defaultMMKV().putInt("ad_frequency_default", frequency)
    }


    /**
     * When logged out, the default avatar and the login prompt are shown. When logged in, the user
     * block is shown instead. INVISIBLE keeps the hidden view's layout space, so switching between
     * the two does not move other views.
     */
    private fun updateUserInfo() {
        if (App.getUser() == null) {
            binding.mineLayout.avatarIv.setImageResource(R.drawable.ic_default_profile)
            binding.mineLayout.loginTv.visibility = View.VISIBLE
            binding.mineLayout.userLl.visibility = View.INVISIBLE
        } else {
            binding.mineLayout.loginTv.visibility = View.INVISIBLE
            binding.mineLayout.userLl.visibility = View.VISIBLE
            val user = App.getUser()!!
            binding.mineLayout.nicknameTv.text = user.name
            // If the avatar string is empty, the image view keeps whatever it showed before,
            // because only the logged-out branch resets it.
            if (user.avatar.isNotEmpty()) {
                // The avatar is requested with a referer header attached to its URL. In dark mode
                // it is drawn at half opacity.
                val headers = LazyHeaders.Builder()
                    .addHeader("referer", "https://app.browser.example/")
                    .build()
                val url = GlideUrl(user.avatar, headers)
                Glide.with(App.context).load(url).circleCrop().placeholder(R.drawable.ic_default_profile).into(binding.mineLayout.avatarIv)
                val alpha = if (isDarkMode()) {
                    0.5f
                } else {
                    1f
                }
                binding.mineLayout.avatarIv.alpha = alpha
            }
        }
    }

    fun resetAds(goAdTip: Boolean = true) {
        binding.adsFl.removeAllViews()
        binding.adsFl.visibility = View.GONE
        adModel.destroyAll(this)
        if (goAdTip) {
            maybeShowAdTip()
        } else {
            checkStyleTip()
        }
    }

    private fun showMultiPage() {
        // The panel is hidden before the transaction. commitAllowingStateLoss lets the
        // replace go ahead even after the activity state has been saved.
        binding.coverView.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.page_container,
                multiPageFragment,
                "multi_page"
            ).commitAllowingStateLoss()
    }

    /**
     * A null b means no stored bookmark matched the key. In that case a new one is built with id
     * 0, the owner key from getSelfKey, a favicon derived from the URL, the flag 1 and the current
     * date and time, and then inserted. An existing record keeps its key, father, level and URL;
     * only its type, title, date and time are overwritten before the update.
     */
    private fun onBookmarkLoaded(
        key: String,
        father: String,
        level: Int,
        type: Int,
        title: String,
        url: String,
        b: Bookmark?,
    ) {
        val bookmark = if (b == null) {
            AppLogger.tracker.logger().e("insert - add bookmark")
            val self = currentUserId()
            val favicon = UrlUtils.favicon(url)
            val date = DateTimeUtils.getCurrentDate()
            val time = DateTimeUtils.getCurrentTime()
            Bookmark(
                0,
                self,
                key,
                father,
                level,
                type,
                title,
                url,
                favicon,
                1,
                date,
                time,
            ).apply {
                mainActivityModel.insertBookmark(this)
            }
        } else {
            AppLogger.tracker.logger().e("update - add bookmark")
            b.apply {
                this.type = type
                this.title = title
                this.date = DateTimeUtils.getCurrentDate()
                this.time = DateTimeUtils.getCurrentTime()
                mainActivityModel.updateBookmark(this)
            }
        }
        // The upload carries a single DBookmark built from the saved record, so an update re-sends
        // the existing self key. The stored date string is converted to a timestamp for it.
        if (App.getUser() != null) {
            mainActivityModel.uploadBookmarks(
                listOf(
                    DBookmark(
                        bookmark.self,
                        bookmark.father,
                        bookmark.level,
                        bookmark.type,
                        bookmark.title,
                        bookmark.url,
                        0,
                        DateTimeUtils.toTimestamp(bookmark.date),
                        bookmark.time,
                    )
                )
            )
        }
        showBookmarkToast(bookmark)
    }

    /**
     * The file becomes a file: URI string that opens as a new page.
     */
    private fun openFileAsPage(file: File) {
        val uri = Uri.fromFile(file)
        EventBus.getDefault().post(NewPageEvent(uri.toString()))
    }

    /**
     * A source for a URL whose file extension names a video or audio type (or an m3u8 playlist),
     * with path as its referer; null for any other URL.
     */
    private fun resolveMediaHandle(path: String, uri: Uri): SourceInfo? {
        val url = uri.toString()
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
        return if (extension == "m3u8" || mimeType.startsWith("video/") || mimeType.startsWith("audio/")) {
            SourceInfo(url, path)
        } else {
            null
        }
    }

    /**
     * With no user, the add-bookmarks message is sent at once. With a user, it is sent only from
     * refreshUser's callback. A LoginEvent(true) follows when the user captured before the refresh
     * has an empty openId.
     */
    fun checkUserState() {
        val user = App.getUser()
        if (user == null) {
            getHandler().sendEmptyMessage(HANDLER_ADD_BOOKMARKS)
        } else {
            mainActivityModel.refreshUser(
                user
            ) {
                getHandler().sendEmptyMessage(HANDLER_ADD_BOOKMARKS)

                if (user.openId.isEmpty()) {
                    EventBus.getDefault().post(LoginEvent(true))
                }
            }
        }
    }

    private fun maybeShowAdTip() {
        // The flag defaults to true, so the tip shows until something stores false.
        val showTip = MMKV.defaultMMKV().getBoolean("ad_frequency_tip", true)
        if (showTip) {
            setAdFrequencyTipVisible(true)
        } else {
            checkStyleTip()
        }
    }

    /**
     * The threshold is 24*60*60*1000 = 86,400,000 ms. A last sync 25 hours ago gives a delta of
     * 90,000,000, so loadCloudTip runs; one 2 hours ago returns early. A stored time of 0 always
     * counts as stale.
     */
    private fun autoSyncIfStale(
    ) {
        val time = App.getLastSyncTime()
        val delta = System.currentTimeMillis() - time
        val sync = delta > 24 * 60 * 60 * 1000
        AppLogger.tracker.logger().e("CLDSYNC - auto sync: $sync")
        if (!sync) {
            return
        }
        loadCloudTip()
    }

    private fun initDefaultData() {
        val done = MMKV.defaultMMKV().getBoolean("check_default_data_for_2.8.2", false)
        if (!done) {
            // The flag is written before checkDefaultData runs, so the check happens at most once,
            // even if it fails partway.
            MMKV.defaultMMKV().putBoolean("check_default_data_for_2.8.2", true)
            mainActivityModel.checkDefaultData()
        }
    }

    private fun initResponses() {
        AppLogger.tracker.logger().e("INIT - responses")
        observeUpdateCheck()
        observeSyncResults()
        observeReports()
        observeResultData()
    }

    /**
     * The launching intent is handled only after the observers and callbacks are in place. The
     * model is marked initialized only after that.
     */
    private fun initOthers() {
        AppLogger.tracker.logger().e("INIT - others")
        initDns()
        initDefaultData()
        runCleanup()
        initMultiPage()
        initStartup()
        initPlayer()
        showDownloadFinishToast()
        initResponses()
        registerKeyboardListener(this)
        onThemeChanged(isDarkMode())
        intent?.let {
            handleIntent(it)
        }
        mainActivityModel.setInitialized(true)
        // The version check starts 500 ms later (asks the server at most every five minutes).
        getHandler().postDelayed({
            scheduleVersionCheck()
        }, 500)
    }

    private fun initDns() {
        AppLogger.tracker.logger().e("INIT - dns")
        // dnsjava's Android resolver config reads the system DNS settings through this context, so
        // it must be set before any lookups.
        AndroidResolverConfigProvider.setContext(App.context)
    }

    /**
     * The new bookmark goes one level below the current folder. For example, if the current folder
     * is at level 2 with self "f1", the bookmark gets level 3 and father "f1". observeSingle hands
     * the lookup result to onBookmarkLoaded once, as null or as the stored record.
     */
    private fun addBookmark(
        title: String,
        url: String,
        type: Int,
    ) {
        val key = UrlKeys.fromUrl(url)
        val level = BookmarkManager.getCurrentFolder().level + 1
        val father = BookmarkManager.getCurrentFolder().self
        mainActivityModel.getBookmark(
            currentUserId(), level, father, key
        ).observeSingle(this) { b ->
            onBookmarkLoaded(
                key,
                father,
                level,
                type,
                title,
                url,
                b
            )
        }
    }

    private fun initDownloader() {
        AppLogger.tracker.logger().e("INIT - download")
        // DownloadConfig is initialized first because its download path is read when the
        // downloader settings are built below.
        DownloadConfig.init()
        OkGo.getInstance().init(App.getInstance())
        DownloadService.init()

        val downloadConfig =
            g_2.d(applicationContext)
                .b(DownloadConfig.getDownloadPath())
                .f(
                    120000,
                    120000
                )
                .c(3).d(
                    false
                ).e(false).a()
        g_2.C().L(downloadConfig)
        g_2.C().d0(DownloadCallbacks)

        // These two tip values are reset every time this runs, not only the first time.
        MMKV.defaultMMKV().putBoolean("open_tip_first", true)
        MMKV.defaultMMKV().putInt("open_tip_choice", 0)
    }

    /**
     * Each supported action is turned into an event or a page load; any other action is ignored.
     */
    private fun handleIntent(intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SEND -> {
                // A shared text with no EXTRA_TEXT is dropped.
                intent.getStringExtra(Intent.EXTRA_TEXT)?.let { text ->
                    EventBus.getDefault().post(NewSiteEvent(text))
                }
            }

            Intent.ACTION_VIEW -> {
                intent.data?.let { uri ->
                    Logger.log(uri.toString())
                    when (uri.scheme) {
                        "content" -> {
                            // content://<host>/<target> navigates to the target named by the first path segment
                            if (uri.host == "links.browser.example") {
                                if (!uri.pathSegments.isNullOrEmpty()) {
                                    Logger.debug(DeviceFlags.tag(this), "path: " + uri.pathSegments[0].toString())
                                    EventBus.getDefault().post(BootNavigationEvent(uri.pathSegments[0]))
                                    return
                                }
                            }
                            return
                        }

                        "boot" -> {
                            when (uri.host) {
                                "links.browser.example" -> {
                                    when (uri.path) {
                                        "/login" -> {
                                            EventBus.getDefault().post(LoginEvent(true))
                                            return
                                        }

                                        else -> {

                                        }
                                    }
                                }
                            }
                            return
                        }
                    }
                    // Other schemes, such as http, reach this point. With no current page, a new
                    // page is opened. If a page exists and the model allows reuse, the URL loads
                    // into it with the model's load flag; otherwise a new page is opened.
                    val page = PageManager.findPageFragment(
                        supportFragmentManager,
                        mainActivityModel.getCurrentPageTag(),
                    )
                    if (page == null) {
                        EventBus.getDefault().post(NewPageEvent(uri.toString()))
                    } else if (mainActivityModel.canReuseCurrentPage()) {
                        page.loadUrl(uri.toString(), mainActivityModel.getLoadFlag())
                    } else {
                        EventBus.getDefault().post(NewPageEvent(uri.toString()))
                    }
                }
            }

            Intent.ACTION_PROCESS_TEXT -> {
                // EXTRA_PROCESS_TEXT was added in API 23, hence the check against M.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT)?.let { text ->
                        EventBus.getDefault().post(NewSiteEvent(text))
                    }
                }
            }
        }
    }

    private fun initFileServer() {
        AppLogger.tracker.logger().e("INIT - file server")
        // The server is started with an empty completion callback.
        ProxyServer.ensureStarted {}
    }

    private fun observeReports() {
        // Only a result whose data has code 0 counts as success. A failed result gives null from
        // getOrNull and is logged as a failure.
        mainActivityModel.getHostReportResult().observe(this) { result ->
            val data = result.getOrNull()
            if (data?.code == 0) {
                Logger.debug(DeviceFlags.tag(this), "host report success")
            } else {
                Logger.debug(DeviceFlags.tag(this), "host report failed")
            }
        }

        mainActivityModel.getHostTakeReportResult().observe(this) { result ->
            val data = result.getOrNull()
            if (data?.code == 0) {
                Logger.debug(DeviceFlags.tag(this), "host take report success")
            } else {
                Logger.debug(DeviceFlags.tag(this), "host take report failed")
            }
        }
    }

    /**
     * The asset is read in a single read sized by available(). Tab pairs become eight spaces and
     * any remaining single tabs become four. If any exception occurs, it is logged and
     * App.setScript is never called.
     */
    private fun loadScript() {
        AppLogger.tracker.logger().e("INIT - JS")
        try {
            val inputStream = assets.open("solnevia.js")
            val length = inputStream.available()
            val buffer = ByteArray(length)
            inputStream.read(buffer)
            inputStream.close()
            val content = String(buffer, Charset.forName("utf8"))
                .replace("\t\t", "        ")
                .replace("\t", "    ")

            App.setScript(content)
        } catch (e: Exception) {
            Logger.log("initJs error")
        }
    }

    /**
     * A stored version code of 0 reports false at once. A code above 1507 (for example 1510) looks
     * up the download task keyed by the file URL, and CheckUpdateLambda reports the result. A code
     * of 1507 or below reports false.
     */
    private fun checkVersionUpdate(
        cb: (Boolean) -> Unit
    ) {
        val latestVersion =
            VersionStore.getVersion()
        if (latestVersion.versionCode == 0) {
            cb(false)
        } else if (latestVersion.versionCode > 1507) {
            DownloadService.getInstance().findTask(
                KeyHelper.keyFor(latestVersion.fileUrl),
                CheckUpdateLambda(cb, this, latestVersion)
            )
        } else {
            cb(false)
        }
    }

    private fun initMultiPage() {
        AppLogger.tracker.logger().e("INIT - multi")
        // Posting the call to the handler delays the fragment transaction until the current
        // initialization pass has returned.
        getHandler().post {
            showMultiPage()
        }
    }

    private fun initUserAndReceivers() {
        initAnalytics()
        startWifiDownloads()
        // From TIRAMISU on, the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                playPauseReceiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(playPauseReceiver, intentFilter)
        }

        // Startup ads begin right away for a logged-out user or once the device reset flag is set.
        // Otherwise resetDevice(user) runs in their place.
        val user = App.getUser()
        if (user == null) {
            initStartupAds()
        } else {
            val resetDone = MMKV.defaultMMKV().getBoolean("device_id_reset_done", false)
            if (resetDone) {
                initStartupAds()
            } else {
                resetDevice(user)
            }
        }
    }

    // ---- merged from MainActivity.8.kt ----
    /*
     * Hosts the browser's main screen: it runs startup work such as the first-boot consent dialog,
     * page display, media player sizing and the device-reset token refresh, and it wires the pop-up
     * menu buttons. Persistent flags and counters live in the default MMKV store. Network calls go
     * through the activity-scoped view model, and each result observer is registered before its
     * request is sent. Page display and removal go to PageManager with this activity's fragment
     * manager. Menu actions either call activity methods directly or post events through
     * EventDispatcher, and the two players are given the same screen, notch and status-bar sizes in
     * initPlayer.
     */



    private fun loadAdFrequency() {
        observeResult(model.frequencyReportResult, this) { result ->
            val response = result.getOrNull()
        }
        // A missing key yields 0, and that value is sent unchanged in the request.
        val defaultFrequency = MMKV.defaultMMKV().getInt("ad_frequency_default", 0)
        model.requestFrequencyReport(
            FrequencyReportRequest(
                defaultFrequency
            )
        )
    }

    private fun checkStorageSpace() {
        // The threshold is 100 × 1024 × 1024 = 104,857,600 bytes of free space on the data
        // partition; anything below that shows the warning toast.
        if (File(Environment.getDataDirectory().path).freeSpace < 100L * 1024L * 1024L) {
            ToastHelper.showToast(this, R.string.message_warn_memory)
        }
    }

    private fun showFirstBootPopup() {
        // The counter goes up on every call, and the increment happens before the first-boot
        // check, so the launch that shows the consent dialog is counted too.
        val bootTimes = MMKV.defaultMMKV().getInt("app_boot_count", 0) + 1
        MMKV.defaultMMKV().putInt("app_boot_count", bootTimes)
        // After the user has agreed once, the flag is false and startup goes straight to
        // initUserAndReceivers without the dialog.
        if (!MMKV.defaultMMKV().getBoolean("app_first_boot", true)) {
            initUserAndReceivers()
            return
        }
        val popup = FirstBootPopupView(this, object : OptionListener {
            override fun onPrimary() {
                // The flag is written before initUserAndReceivers, so the dialog is not shown
                // again on later launches even if the rest of startup fails.
                MMKV.defaultMMKV().putBoolean("app_first_boot", false)
                initUserAndReceivers()
            }

            override fun onTertiary() {
                HtmlActivity.start(this@MainActivity, getString(R.string.first_popup_privacy), "https://www.browser.example/privacy_protection")
            }

            override fun onSecondary() {
                HtmlActivity.start(this@MainActivity, getString(R.string.first_popup_protocol), "https://www.browser.example/user_agreement")
            }

            override fun onCancel() {
                // Declining ends the whole process with status 0 rather than just closing the
                // dialog.
                exitProcess(0)
            }
        })

        // The dialog cannot be cancelled or dismissed by touching outside it, so the user has to
        // choose agree or cancel.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    private fun initPages() {
        AppLogger.tracker.logger.logEvent("INIT - pages")
        // The ready callback ignores its Int argument and always shows whatever PageManager
        // reports as the current page.
        PageManager.init { _: Int ->
            val page = PageManager.getCurrentPage()
            PageManager.showPage(supportFragmentManager, page)
            BootTracker.markStage("READY")
            // Message 1001 is queued only after the page has been shown, and it is delivered 100
            // ms later.
            handler.sendEmptyMessageDelayed(1001, 100)
        }
    }

    fun reportImpression(channel: Int, code: String, type: Int) {
        val statDate = DateTimeUtils.toDayStamp(DateTimeUtils.nowMillis())
        val currentTime = DateTimeUtils.getCurrentTime()
        // The request takes type before code, which is the reverse of this method's parameter
        // order, so the arguments are reordered here.
        model.sendImpression(
            ImpressionReportRequest(
                statDate,
                channel,
                type,
                code,
                currentTime
            )
        )
    }

    private fun flushIfAllowed() {
        // When offline the flush is skipped entirely and is not retried here.
        if (!ConnectionMonitor.available()) return
        SyncManager.syncHosts()
    }

    private fun initPlayer() {
        AppLogger.tracker.logger.logEvent("INIT - player")
        SitePlayer.init(this, binding.playerContainer)
        SitePlayer.getInstance().initialize()

        // On API 30 and above the size comes from the current window bounds; older releases use
        // displayMetrics. The two sources can differ, and both players always get the same pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            SitePlayer.screenWidth = bounds.width()
            SitePlayer.screenHeight = bounds.height()
            LgbPlayer.setScreenWidth(bounds.width())
            LgbPlayer.setScreenHeight(bounds.height())
        } else {
            SitePlayer.screenWidth = resources.displayMetrics.widthPixels
            SitePlayer.screenHeight = resources.displayMetrics.heightPixels
            LgbPlayer.setScreenWidth(resources.displayMetrics.widthPixels)
            LgbPlayer.setScreenHeight(resources.displayMetrics.heightPixels)
        }

        // Only the first notch rectangle's height is used, as the players' left inset. Without a
        // notch the insets are left as they were.
        window.decorView.rootWindowInsets?.displayCutout?.boundingRects?.let { notchRects ->
            if (notchRects.isNotEmpty()) {
                val notch = notchRects[0]
                LgbPlayer.setInsetLeft(notch.height())
                SitePlayer.leftInset = notch.height()
            }
        }

        // The floating player reads the screen size when it is built, so it is set up last. The
        // players measure the status-bar height themselves.
        LgbPlayer.init(applicationContext)
        LgbPlayer.getInstance().initialize()
    }

    private fun resetDevice(user: UserNew) {
        // The token is replaced only if the response echoes this user's id and the current device
        // id and carries a non-empty token. initStartupAds runs whether or not that check passes,
        // including when the call failed.
        observeResult(model.resetDeviceResult, this) { result ->
            val response = result.getOrNull()
            if (response != null && response.u == user.id && response.d == DeviceIdStore.getDeviceId() && response.t.isNotEmpty()) {
                user.token = response.t
                App.instance.saveUser(user)
                // The updated user is stored twice, through App and under "current_user_new", and
                // "device_id_reset_done" is set only on this success path.
                MMKV.defaultMMKV().encode("current_user_new", user)
                MMKV.defaultMMKV().putBoolean("device_id_reset_done", true)
            }
            initStartupAds()
        }
        model.requestResetDevice(ResetDeviceRequest(user.id, user.phone))
    }

    private fun refreshData() {
        model.loadData()
    }



    private fun bindClickListeners3() {
        binding.closeButton.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, false)
            }
        })

        binding.previousButton.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Moves one index back from the model's current index, e.g. 3 becomes 2, and
                // passes it to switchPopup.
                switchPopup(model.getCurrentIndex() - 1, false)
            }
        })

        // share.
        binding.shareApp.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, false)

                val builder: ShareCompat.IntentBuilder = ShareCompat.IntentBuilder(this@MainActivity)
                builder.setText("https://www.browser.example/m.html?from=share")
                builder.setType("text/plain")
                builder.setChooserTitle(R.string.menu_share)
                builder.startChooser()
            }
        })

        binding.popupMask.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, false)
            }
        })

        binding.menu.loginArea.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Login is offered only when no user is stored, and the avatar editor only when
                // one is.
                if (App.getUser() != null) return
                switchPopup(0, true)
                EventBus.getDefault().post(LoginEvent())
            }
        })

        // edit avatar.
        binding.menu.avatar.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (App.getUser() == null) return
                switchPopup(0, true)
                EventBus.getDefault().post(EditAvatarEvent())
            }
        })

        binding.menu.sync.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                loadCloudTip()
            }
        })

        binding.menu.addTo.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                val current: PageFragment? = PageManager.getCurrentFragment()
                // If there is no current fragment or it refuses, the pop-up is left as it is and
                // no event is posted.
                if (current != null && current.hasWebPage()) {
                    switchPopup(0, true)
                    EventBus.getDefault().post(ShowAddToEvent())
                }
            }
        })

        binding.menu.folder.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, true)
                openBookmarkHistory(1, null, null)
            }
        })

        binding.menu.history.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, true)
                openBookmarkHistory(3, null, null)
            }
        })

        binding.menu.downloads.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, true)
                openDownloads()
            }
        })

        // share.
        binding.menu.sharePage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                val current: PageFragment? = PageManager.getCurrentFragment()
                // The pop-up closes as soon as the fragment allows sharing, even if getSite then
                // returns null and nothing is shared.
                if (current != null && current.hasWebPage()) {
                    switchPopup(0, true)
                    val site: PageSite? = current.getCurrentSite()
                    if (site != null) {
                        val builder: ShareCompat.IntentBuilder = ShareCompat.IntentBuilder(this@MainActivity)
                        builder.setText(site.url)
                        builder.setType("text/plain")
                        builder.setChooserTitle(R.string.menu_share)
                        builder.startChooser()
                    }
                }
            }
        })

        binding.menu.extend.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                val current: PageFragment? = PageManager.getCurrentFragment()
                if (current != null && current.hasWebPage()) {
                    // Unlike the other menu actions, this switches the pop-up to state 2 instead
                    // of state 0.
                    switchPopup(2, false)
                }
            }
        })

        // daynight.
        binding.menu.dayNight.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Cycles through modes 1 and 2: darkMode 1 gives 2 (light), 2 gives 3 and wraps to
                // 1 (dark), and 0 gives 1 (dark).
                var mode = MMKV.defaultMMKV().getInt("dark_mode", 2) + 1
                if (mode > 2) mode = 1

                MMKV.defaultMMKV().putInt("dark_mode", mode)
                switchPopup(0, true)

                // Android 10+ theme handle.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (mode == 1) setTheme(R.style.Theme_Dark) else setTheme(R.style.Theme_Light)
                }

                if (mode == 1) {
                    AppLogger.tracker.logger.logEventWithParams("function_darkmode", mutableMapOf("dark" to "yes"))
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                } else {
                    AppLogger.tracker.logger.logEventWithParams("function_darkmode", mutableMapOf("dark" to "no"))
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }
        })

        // incognito.
        binding.menu.incognito.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, true)
                EventBus.getDefault().post(IncognitoModeEvent(true))
            }
        })

        binding.menu.settings.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, true)
                openSettings()
            }
        })

        // report.
        binding.menu.report.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchPopup(0, true)
                // The report event is posted 100 ms after the pop-up state change rather than
                // right away.
                handler.postDelayed({
                    EventBus.getDefault().post(ReportEvent())
                }, 100)
            }
        })

        val refresh = View.OnClickListener { EventBus.getDefault().post(RefreshPageEvent()) }
        binding.menuPageOne.ivRefresh.setOnClickListener(refresh)
        binding.btnRefresh.setOnClickListener(refresh)
        // Full screen turns the window flag PageManager.isFullScreen reads; the menu then shows the new state.
        val fullScreen = View.OnClickListener {
            window.setFlags(if (PageManager.isFullScreen()) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            refreshButtonStates()
        }
        binding.menuPageOne.ivFullScreen.setOnClickListener(fullScreen)
        binding.menuPageOne.tvFullScreen.setOnClickListener(fullScreen)

        // Runs once after all listeners are bound, so the menu's user area and button states match
        // the current data.
        updateUserInfo()

        refreshButtonStates()
    }

    private fun updateBottomBarVisibility() {
        if (model.isBottomBarVisible()) {
            binding.bottomBar.translationY = 0f
            refreshMultiPage()
        } else {
            // Moving the bar down by its own height in pixels puts it just out of view; 1f *
            // converts the Int height to the Float that translationY needs.
            binding.bottomBar.translationY = 1f * binding.bottomBar.height
        }
    }

    override fun getPageName(): String {
        return "main"
    }

    private fun onBackPressed2() {
        // While media is active the back press is consumed here and never reaches the base
        // handling.
        if (hasActiveMedia()) return
        onBackPressed()
    }

    private fun setupWindowFlags() {
        // In incognito only FLAG_SECURE is added; otherwise it is cleared.
        if (PageManager.isIncognito()) {
            // Prevent screenshots and screen recording.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun clearPages() {
        PageManager.closeAllPages(supportFragmentManager)
    }

    fun removePage(uuid: String) {
        PageManager.closePage(supportFragmentManager, uuid)
    }

    // ---- merged from MainActivity.9.kt ----
    /*
     * Runs the browser's main screen: it inflates the view binding, answers the base activity's
     * callbacks for orientation, theme, system bars, permissions and handler messages, and opens the
     * other screens for results. Page fragments are reached through PageManager. Keyboard, popup and
     * playback state live in the model from getMainActivityModel. Every orientation request goes
     * through onOrientationChanged, which hands the turn to the current page, the LgbPlayer or the
     * SitePlayer. switchPopup changes the popup panel by status code, and onPermissionResult sends
     * each permission result by request code to the action that asked for it.
     */


    /*
     * Members used here and declared in other parts of MainActivity:
     *
     * private fun bindClickListeners()
     * private fun refreshCurrentPage()
     * private fun startDownloadUrl()
     * private fun downloadCurrentPage()
     * private fun setFragmentVisible(show: Boolean)
     * private fun applyUiStyle()
     * private fun isSplashAllowed(): Boolean
     * private fun updateBookmarkIcon(darkIcons: Array<Int>, lightIcons: Array<Int>, texts: Array<Int>, bookmarks: List<Bookmark>)
     * private fun isMediaPlaying(): Boolean
     * private fun hasActiveMedia(): Boolean
     * private fun isInterstitialAllowed(): Boolean
     * private fun mainActivityModel: MainActivityModel
     * private fun animateMultiPage(show: Boolean)
     * private fun refreshCurrentPage2()
     * private fun startBookmarkToastAnimation()
     * private fun onToolboxSlideUpdate(it: ValueAnimator)
     * private fun onTranslateReverseUpdate(it: ValueAnimator)
     * private fun onToolboxContentSlideUpdate(it: ValueAnimator)
     * private fun bindClickListeners2()
     * private fun onPopupSlideUpdate(it: ValueAnimator)
     * private fun applyDarkMode(darkMode: Boolean)
     * private fun refreshButtonStates()
     * private fun initialize()
     * private fun initOthers()
     * private fun showFirstBootPopup()
     * private fun initPages()
     * fun resetPages()
     */

    private lateinit var downloadStore: Lazy<DownloadService>


    /**
     * The model is marked not initialized before the click listeners are bound and the first-boot
     * popup is shown, so this state holds while that setup runs.
     */
    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        BootTracker.markStage("MAIN_CREATE")
        // The connection state the screens read (ConnectionMonitor.available) comes from here on.
        ConnectionMonitor.initialize(connectionMonitor)
        this.mainActivityModel.setInitialized(false)
        this.initAdFrequencyOptions()
        this.bindClickListeners()
        this.showFirstBootPopup()
    }

    /**
     * The root of the inflated binding becomes the activity's content view.
     */
    override fun createContentView(inflater: LayoutInflater): View {
        this.binding = ActivityMainBinding.inflate(inflater)
        val bufferedValue: RelativeLayout = this.binding.root
        return bufferedValue
    }

    /**
     * Landscape and portrait requests go through onOrientationChanged with 270 and 0, so they
     * follow the same media checks as sensor changes. With active media, 270 maps to
     * requestedOrientation 0 and hides the fragment.
     */
    fun setLandscape() {
        this.onOrientationChanged(270)
    }

    fun setPortrait() {
        this.onOrientationChanged(0)
    }

    /**
     * Dispatches handler messages by code: 1000 builds the pages, 1001 runs the remaining setup,
     * 2000 checks for an update and 3000 plays the bookmark toast animation.
     */
    override fun handleMessage(message: Message) {
        when (message.what) {
            1000 -> this.initPages()
            1001 -> this.initOthers()
            2000 -> {
                // The check time is saved before the request is sent, so it is recorded even if
                // the update check later fails.
                MMKV.defaultMMKV().putLong("check_version_time", System.currentTimeMillis())
                this.mainActivityModel.checkUpdate(
                    UpdateRequest(
                        packageName = App.getContext().packageName,
                        versionCode = 1507,
                        variant = "release"
                    )
                )
            }

            3000 -> this.startBookmarkToastAnimation()
        }
    }

    /**
     * Keyboard callbacks are passed to the current page only when the visibility differs from the
     * model's stored state, so repeated reports of the same state are dropped.
     */
    override fun onKeyboardVisibilityChanged(isShow: Boolean, keyBoardHeight: Int) {
        if (isShow != this.mainActivityModel.isKeyboardShown()) {
            this.mainActivityModel.setKeyboardShown(isShow)
            PageManager.currentPage()?.onKeyboardChanged(isShow, keyBoardHeight)
        }
    }

    /**
     * Decides how the screen may rotate. Playing media freezes it. Without active media, only the
     * auto-orientation preference can unlock rotation. With active media, the sensor angle is
     * mapped to a requested orientation and then passed to the page or a fullscreen player.
     */
    fun onOrientationChanged(orientation: Int) {
        Logger.log("orientationChanged - $orientation")
        // While media is playing, the method returns before touching requestedOrientation, so the
        // current orientation stays fixed.
        if (this.isMediaPlaying()) {
            return
        }

        if (!this.hasActiveMedia()) {
            val bufferedValue =
                MMKV.defaultMMKV().getBoolean("enable_auto_orientation", false)
            // requestedOrientation is written only when it is not already 10, which avoids a
            // needless reassignment on every sensor change. With the preference off, nothing
            // changes.
            if (bufferedValue && this.requestedOrientation != 10) {
                this.requestedOrientation = 10
            }
            return
        }

        // Maps the angle to a requested orientation: 90 gives 8, 180 gives 9, 270 gives 0, and 0
        // or any other value gives 1.
        this.requestedOrientation = when (orientation) {
            90 -> 8
            180 -> 9
            270 -> 0
            else -> 1
        }

        // Only 90 and 270 count as horizontal, and the fragment is hidden in that case. For
        // example, 90 hides it and sets the fullscreen flag.
        val isHorizontal = orientation == 90 || orientation == 270
        this.setFragmentVisible(!isHorizontal)
        // These set the window flags directly. Calling setLandscape/setPortrait here would feed
        // back into onOrientationChanged and loop.
        if (isHorizontal) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // Page mode takes priority. The current page gets the angle and the players are skipped.
        // Otherwise only the first fullscreen player, LgbPlayer before SitePlayer, gets it.
        if (this.mainActivityModel.isPageMode()) {
            PageManager.currentPage()?.onOrientationChanged(orientation)
            return
        }

        if (LgbPlayer.isInitialized && LgbPlayer.getInstance().isFullscreen()) {
            LgbPlayer.getInstance().setOrientation(orientation)
            return
        }
        if (SitePlayer.initialized && SitePlayer.getInstance().isFullscreen()) {
            SitePlayer.getInstance().onOrientationChanged(orientation)
        }
    }

    fun getStatusBarTint(): Int {
        return if (this.isInterstitialAllowed()) 0 else 16777215
    }

    fun getNavigationBarColor(): Int {
        return ResourcesCompat.getColor(this.resources, if (this.isSplashAllowed()) 2131099688 else 2131099687, null)
    }

    fun getStatusBarColor(): Int {
        return ResourcesCompat.getColor(this.resources, if (this.isSplashAllowed()) 2131099688 else 2131099687, null)
    }

    /**
     * Clearing the translucent status flag and asking to draw system bar backgrounds is what lets
     * the statusBarColor assignment take effect.
     */
    fun configureWindow() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.statusBarColor = this.getStatusBarTint()
        // The decor visibility flags are set only on API 23 and above. Which value is used depends
        // on isInterstitialAllowed, the same test that picks the status bar tint.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.isInterstitialAllowed()) {
                this.window.decorView.systemUiVisibility = 1280
            } else {
                this.window.decorView.systemUiVisibility = 9216
            }
        }
    }

    fun updateSystemBars() {
        this.window.navigationBarColor = this.getNavigationBarColor()
        if (Build.VERSION.SDK_INT >= 26) {
            // The current flags are read first, so only flag 16 is added or removed and all other
            // visibility bits are kept. This runs only on API 26 and above.
            val bufferedInt = this.window.decorView.systemUiVisibility
            this.window.decorView.systemUiVisibility = if (!this.isSplashAllowed()) {
                DensityUtils.removeFlag(bufferedInt, 16)
            } else {
                DensityUtils.addFlag(bufferedInt, 16)
            }
        }
    }

    /**
     * Reapplies the theme in this order: initialize, then the main background, then the UI style,
     * then the dark mode colours.
     */
    fun onThemeChanged(darkMode: Boolean) {
        this.initialize()
        // When active media and immersive mode are both on, one background is used whatever the
        // dark mode. Otherwise the background is chosen by darkMode.
        this.binding.flMain.setBackgroundResource(
            if (this.hasActiveMedia() && PageManager.isFullScreen())
                2131230998
            else
                if (darkMode) 2131230967 else 2131230999
        )
        this.applyUiStyle()
        this.applyDarkMode(darkMode)
    }

    /**
     * Each request code runs its own action when the permission is granted; every refusal shows
     * the same toast. For example, requestScanPermission asks with 10040, so a grant leads
     * straight to openScan.
     */
    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        when (requestCode) {
            10011 -> if (granted) {
                this.refreshCurrentPage()
            } else {
                ToastCenter.show(this, 2131886886)
            }

            10040 -> if (granted) {
                this.openScan()
            } else {
                ToastCenter.show(this, 2131886886)
            }

            10010 -> if (granted) {
                this.downloadCurrentPage()
            } else {
                ToastCenter.show(this, 2131886886)
            }

            10012 -> if (granted) {
                this.startDownloadUrl()
            } else {
                ToastCenter.show(this, 2131886886)
            }
        }
    }

    /**
     * The activity passes itself as the callback, so the result comes back through
     * onPermissionResult.
     */
    fun requestScanPermission() {
        this.requestPermission(10040, this)
    }

    fun openScan() {
        this.startActivityForResult(Intent(this, ScanActivity::class.java), 10001)
    }

    fun openDownloads() {
        DownloadActivityNew.start(this)
    }

    fun openHomePosterSettings() {
        this.startActivityForResult(
            Intent(this, HomePosterSettingActivity::class.java),
            11026
        )
    }

    /**
     * The index extra is always sent. The data and folder extras are added only when not null, so
     * the receiving screen must handle their absence.
     */
    fun openBookmarkHistory(index: Int, data: Parcelable?, folder: Folder?) {
        val bufferedIntent = Intent(this, BookmarkHistoryActivity::class.java)
        bufferedIntent.putExtra("index", index)
        if (data != null) {
            bufferedIntent.putExtra("data", data)
        }
        if (folder != null) {
            bufferedIntent.putExtra("folder", folder)
        }
        this.startActivityForResult(bufferedIntent, 12012)
    }

    /**
     * The search screen is started from the current page fragment, so the 10020 result is
     * delivered to that page rather than to this activity.
     */
    fun openSearch() {
        val bufferedIntent = Intent(this, SearchInputActivity::class.java)
        val bufferedPage = PageManager.currentPage()
        // Nothing opens when there is no current page or when it is not added or is detached,
        // because a fragment that is not attached cannot start activities.
        if (bufferedPage?.isAdded == true && !bufferedPage.isDetached) {
            bufferedPage.startActivityForResult(bufferedIntent, 10020)
        }
    }

    fun openReading(goChapter: Boolean, chapterUrl: String, bookUrl: String) {
        ReadingActivity.start(this, goChapter, chapterUrl, bookUrl)
    }

    /**
     * Creates a new page with createPage(0, true) and shows it at once.
     */
    fun openNewPage(search: Boolean) {
        val bufferedPage = PageManager.createPage(0, true)
        PageManager.showPage(this.supportFragmentManager, bufferedPage)
        if (search) {
            // With search set, refreshCurrentPage2 runs on the activity handler 500 ms later (opening the search screen),
            // after showPage has returned.
            this.getHandler().postDelayed({
                this.openSearch()
            }, 500)
        }
    }

    fun setSearchVisible(show: Boolean) {
    }

    fun setPlaybackState(playing: Boolean) {
        this.mainActivityModel.setPlaying(playing)
    }

    fun showPageUuids(uuids: List<String>) {
        PageManager.showPages(this.supportFragmentManager, uuids)
    }

    /**
     * An unknown uuid finds no page and changes nothing.
     */
    fun openPage(uuid: String) {
        val bufferedPage = PageManager.findPageByUuid(uuid)
        bufferedPage?.let {
            PageManager.showPage(this.supportFragmentManager, it)
        }
    }

    /**
     * Pauses the current page and hides every page, then resets them and animates the multi-page
     * view in.
     */
    fun resumeCurrentPage() {
        // resumeWeb pauses the page's web view.
        PageManager.currentPage()?.resumeWeb()
        PageManager.hideAll()
        this.refreshMultiPage()
        this.animateMultiPage(true)
    }

    /**
     * Runs the reverse of resumeCurrentPage: the multi-page view animates out and the current page
     * resumes.
     */
    fun exitFullscreen() {
        this.animateMultiPage(false)
        PageManager.currentPage()?.resumeAll()
    }

    // Status 0 closes the popup, 1 shows the menu, 2 the toolbox and 3 the translate panel.
    fun switchPopup(status: Int, immediately: Boolean) {
        // Button states are refreshed for every call, including unknown status codes, which change
        // nothing else.
        this.refreshButtonStates()
        when (status) {
            // The immediate close sets status 0 and hides all three panels and the popup frame at
            // once. The animated close sets neither here; every frame is passed to
            // onToolboxSlideUpdate.
            0 -> if (immediately) {
                this.mainActivityModel.setPopupStatus(0)
                this.binding.bottomTranslateBinding.container.visibility = View.GONE
                this.binding.bottomToolboxBinding.container.visibility = View.GONE
                this.binding.bottomPopupBinding.container.visibility = View.GONE
                this.binding.flPopup.visibility = View.GONE
            } else {
                // Each panel animator counts from 0 to 100 over 200 ms with ease-in-out, and each
                // status sends the frames to its own update method.
                val animator = ValueAnimator.ofInt(100)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { this.onToolboxSlideUpdate(it) }
                animator.start()
            }

            1 -> {
                this.mainActivityModel.setPopupStatus(1)
                this.binding.flPopup.visibility = View.VISIBLE
                this.binding.bottomPopupBinding.container.visibility = View.VISIBLE
                this.binding.bottomToolboxBinding.container.visibility = View.GONE
                this.binding.bottomTranslateBinding.container.visibility = View.GONE
                // Only the menu shows the share entry and hides the back arrow. The toolbox and
                // translate panels do the reverse, so the back arrow can return to the menu.
                this.binding.tvShareApp.visibility = View.VISIBLE
                this.binding.ivBackPopup.visibility = View.GONE
                val animator = ValueAnimator.ofInt(100)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { this.onTranslateReverseUpdate(it) }
                animator.start()
            }

            2 -> {
                this.mainActivityModel.setPopupStatus(2)
                this.binding.bottomPopupBinding.container.visibility = View.GONE
                this.binding.bottomToolboxBinding.container.visibility = View.VISIBLE
                this.binding.bottomTranslateBinding.container.visibility = View.GONE
                this.binding.tvShareApp.visibility = View.GONE
                this.binding.ivBackPopup.visibility = View.VISIBLE
                val animator = ValueAnimator.ofInt(100)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { this.onToolboxContentSlideUpdate(it) }
                animator.start()
            }

            3 -> {
                this.mainActivityModel.setPopupStatus(3)
                this.binding.bottomPopupBinding.container.visibility = View.GONE
                this.binding.bottomToolboxBinding.container.visibility = View.GONE
                this.binding.bottomTranslateBinding.container.visibility = View.VISIBLE
                this.binding.tvShareApp.visibility = View.GONE
                this.binding.ivBackPopup.visibility = View.VISIBLE
                val animator = ValueAnimator.ofInt(100)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { this.onTranslateContentSlideUpdate(it) }
                animator.start()
            }
        }
    }

    /**
     * Updates the bookmark icon in the site menu for the current page; with no current page it
     * returns without doing anything.
     */
    fun showSiteMenu() {
        val bufferedPage = PageManager.currentPage() ?: return
        val bufferedIcons = arrayOf(2131231580, 2131231582)
        val bufferedDarkIcons = arrayOf(2131231581, 2131231583)
        val bufferedTexts = arrayOf(2131886223, 2131886224)
        observeWith(
            this.mainActivityModel.observeBookmarks(
                accountId = currentUserId(),
                url = (bufferedPage.getCurrentSite() ?: PageSite(
                    lazy = false,
                    index = 0,
                    url = "home",
                    domain = "home",
                    title = "home"
                )).url
            ),
            this,
        ) {
            // The array named bufferedDarkIcons goes in as the dark icons and bufferedIcons as the
            // light ones, indexed together with the texts.
            updateBookmarkIcon(this, bufferedDarkIcons, bufferedIcons, bufferedTexts, it)
        }
    }

    // ---- merged from MainActivity.10.kt ----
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


    /**
     * 主界面
     */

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
     * Lazy gives a single receiver instance, so the object passed to unregisterReceiver in
     * onDestroy is the same one for its whole life.
     */
    private val playPauseReceiver: PlayPauseReceiver by lazy {
        PlayPauseReceiver()
    }

    // endregion

    // region   ====================== overriding function  ======================
    override fun onBackPressed() {
        // Back does nothing while adModel reports it cannot go back. Otherwise fullscreen is
        // exited first, then an open window is hidden, and only when neither applies is the task
        // sent to the background.
        if (!adModel.enabled) return

        if (mainActivityModel.inFullscreen()) {
            exitFullscreen()
        } else if (mainActivityModel.getCurrentIndex() != 0) {
            // An open popup panel is closed.
            switchPopup(0, false)
        } else {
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
            handler.postDelayed({ onAfterPageClose() }, 200)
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
        if (SitePlayer.initialized) {
            SitePlayer.getInstance().release()
        }
        ConnectionMonitor.release()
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
                    // Result codes 11045 and 30001 share onAccountResult. 20000 carries a
                    // "url" extra opened as a new page.
                    11045, 30001 -> onAccountResult(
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
                        .putLong("check_host_time:1507", 0)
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
                                        LgbPlayer.getInstance().playLocalFile(
                                            extra2,
                                            file.name,
                                            SourceInfo(it.path, extra3),
                                            resources.configuration.orientation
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
                            val po = extras.getParcelable<SearchSiteItem>("search_site")
                            po?.let {
                                val pageManager = PageManager
                                // No matching page posts a new site. Otherwise showPage runs
                                // before currentFragment is read, so the URL loads into the page
                                // just selected.
                                val page = pageManager.findPageByUuid(po.uuid)
                                if (page == null) {
                                    EventBus.getDefault()
                                        .post(NewSiteEvent(po.url))
                                } else {
                                    pageManager.showPage(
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
                                        if (LgbPlayer.isInitialized && LgbPlayer.getInstance().isActive()) {// current page is video player
                                            if (!LgbPlayer.getInstance()
                                                    .isPlayingSource(currHandle.getSource())
                                            ) {
                                                LgbPlayer.getInstance().playRemoteVideo(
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
                                        } else if (SitePlayer.getInstance().isPlayingSource(
                                                currHandle.getSource()
                                            )
                                        ) {
                                            ToastHelper.show(
                                                this,
                                                R.string.play_site_same_error
                                            )
                                            return
                                        }
                                        SitePlayer.getInstance().openSite(
                                            "",
                                            "",
                                            currHandle,
                                            true,
                                            resources.configuration.orientation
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
            30000 -> onAccountResult(resultCode)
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
        setAdFilter(event.host, event.allowed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdInit(event: AdInitEvent) {
        // Failure does not stop startup: the ads are reset with false and startup goes on.
        if (event.ok) {
            loadSplashAd()
        } else {
            resetAds(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnalyse(event: AnalysePageEvent) {
        // With no current fragment this is a no-op.
        PageManager.currentFragment()?.refreshWebMenu()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBootNavigation(event: BootNavigationEvent) {
        // Paths other than these three are ignored.
        when (event.path) {
            "bookmark" -> openBookmarkHistory(1, null, null)
            "download" -> openDownloads()
            "search" -> openSearch()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetectResult(event: DetectResultEvent) {
        // An empty root domain skips reporting. The observer is attached before reportIcp so the
        // result reaches onSubmitResult.
        if (event.rootDomain.isNotEmpty()) {
            observeResult(mainActivityModel.icpReportResult, this) { result -> onSubmitResult(result) }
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
        // The page count is read after the mode switch. Zero pages opens a new page, one re-selects
        // the current page, and more show the page overview only when event.open is true.
        pageManager.toggleIncognito()
        when (pageManager.getActiveCount()) {
            0 -> openNewPage(false)
            1 -> {
                val page = pageManager.getCurrentPage()
                pageManager.showPage(this.supportFragmentManager, page)
            }
            else -> {
                if (event.open) {
                    resumeCurrentPage()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHostChanged(event: HostChangedEvent) {
        // When both queries match and the destination host is not ignored, the move is reported. A
        // root origin path ("" or "/") then checks the loaded host map, and any other path changes
        // the local host directly. Different queries or an ignored host skip the report and pass
        // the loaded map to onHostMapLoaded.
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
                ) { map -> handleMatchingHostMap(destHost, event, map) }
            } else {
                val destScheme = dest.scheme ?: ""
                changeLocalHost(currentHost, destHost, destScheme, event.originUrl, event.newTitle)
            }
        } else {
            observeResult(
                mainActivityModel.loadHostMap(currentHost),
                this
            ) { map ->
                onHostMapLoaded(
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
        // Request code 30000 brings the result back to the onAccountResult branch of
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

    // endregion

    // ---- merged from MainActivity.11.kt ----
    /*
     * Hosts the browser's pages and turns app-wide EventBus events into work on them. Each subscriber
     * runs on the main thread and forwards to PageManager's current page, to the view model, or to a
     * permission request whose code is handled later. Lifecycle callbacks pause and resume the pages,
     * WebView timers and the two media players together. MMKV keys gate resume work and space out
     * web-error flushes. Where a result arrives asynchronously, any needed data is stored or an
     * observer is registered before the request is started.
     */


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewBackPage(e: NewBackPageEvent) {
        PageManager.addPagesForUrls(mutableListOf(e.url))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewFavSite(e: NewFavSiteEvent) {
        // Empty URLs are dropped, and nothing happens when no page is current.
        if (e.url.isNotEmpty()) PageManager.currentPage()?.openUrlInNewTab(e.url, e.fav, e.data, e.folder)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A null intent is ignored rather than passed on.
        intent?.let { handleIntent(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewPage(e: NewPageEvent) {
        // The current page is notified before a new one is created; an empty URL yields a blank
        // page, and otherwise the single URL goes through the list-based newPages.
        PageManager.currentPage()?.captureCurrentPage { }
        if (e.url.isEmpty()) {
            PageManager.newPage(supportFragmentManager)
        } else {
            PageManager.openUrlsInNewPages(supportFragmentManager, mutableListOf(e.url))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewPages(e: NewPagesEvent) {
        PageManager.openUrlsInNewPages(supportFragmentManager, e.list.toMutableList())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewSite(e: NewSiteEvent) {
        if (e.url.isNotEmpty()) PageManager.currentPage()?.loadUrl(e.url, e.searchType)
    }

    override fun onPause() {
        PageManager.pause()
        // pauseTimers acts on every WebView in the process, so a throwaway WebView is enough to
        // stop timers for all pages.
        WebView(this).pauseTimers()
        with(SitePlayer) {
            // The initialized check keeps getInstance() from failing before the player exists.
            if (initialized)
                getInstance().onHostPause()
        }
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayError(e: PlayErrorEvent) {
        LogHelper.log("\u64ad\u653e\u9519\u8bef - ${e.errorCodeName} - ${e.site} - ${e.source}")
        ToastHelper.show(this, e.errorCodeName)
        // A report is sent only when both site and source are known, and the observer is attached
        // before report() so its result is not missed.
        if (e.site.isNotEmpty() && e.source.isNotEmpty()) {
            model.reportResult().observeOnce(this) {
                onSubmitResult(it)
            }
            model.report(currentUserId(), 9, e.source, "", e.site, emptyList())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(e: RefreshPageEvent) {
        PageManager.currentPage()?.reloadPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReport(e: ReportEvent) {
        PageManager.currentPage()?.let {
            // Inside with, this is the readiness Boolean. A ready page opens feedback at once;
            // otherwise the page prepares first and opens it from the callback.
            with(it.isReportReady()) {
                if (this) FeedbackActivity.start(this@MainActivity)
                else
                    it.prepareReport {
                        FeedbackActivity.start(this@MainActivity)
                    }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestLocation(e: RequestLocationEvent) {
        requestPermission(LOCATION_REQUEST_CODE, asPermissionCallback(), Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onResume() {
        super.onResume()
        // A missing key reads as true, so all resume work is skipped until the first-boot flag has
        // been written as false.
        if (MMKV.defaultMMKV().getBoolean("app_first_boot", true)) {
            return
        }
        if (!model.isInitialized()) return
        if (MMKV.defaultMMKV().getBoolean("app_style_tip", true)) {
            setHomeStyleTipVisible(true)
        }
        onThemeChanged(isDarkMode())
        with(SitePlayer) {
            if (initialized)
                getInstance().onHostResume()
        }
        if (LgbPlayer.isInitialized && LgbPlayer.getInstance().isActive()) LgbPlayer.getInstance().updateNotification()
        // Runs in lifecycleScope, so the delayed work is cancelled if the activity is destroyed
        // within the 500 ms. Timers restart before the pages resume.
        lifecycleScope.launch {
            delay(500L)
            WebView(this@MainActivity).resumeTimers()

            notifyCurrentPageShown()

            PageManager.resume(supportFragmentManager)
            if (FeatureSwitch.isEnabled()) PageManager.currentPage()?.releaseInactivePages(true)

            if (App.isReady()) mainActivityModel.startBackgroundTask()
            SyncManager.runChecks(
                true,
                App.getUser() != null,
                true
            ) {}
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super discards everything the framework saved, so a recreated activity
        // receives an empty bundle and does not restore fragment state.
        outState.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveOfflinePage(e: SavePageEvent) {
        requestPermission(SAVE_PAGE_REQUEST_CODE, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSavePic(e: SavePicEvent) {
        // The URL is stored before the permission request so the code handling the result can read
        // it from the model.
        model.setPicUrl(e.url)
        requestPermission(SAVE_PICTURE_REQUEST_CODE, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSchemeChanged(e: SchemeChangedEvent) {
        // Null host or scheme values are passed on as empty strings.
        changeLocalHost(e.origin.host ?: "", e.dest.host ?: "", e.dest.scheme ?: "", e.originUrl, e.newTitle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchContent(e: SearchContentInPageEvent) {
        PageManager.currentPage()?.openSearchInput()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAddTo(e: ShowAddToEvent) {
        PageManager.currentPage()?.let { fragment ->
            fragment.getCurrentSite()?.let { site ->
                val pageIndex = fragment.getActiveTabIndex()
                if (site.url.isNotEmpty()) {
                    model.bookmarksOf(currentUserId(), site.url).observeOnce(this) { bookmarks ->
                        onSiteBookmarksLoaded(site, pageIndex, bookmarks)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusBarEvent(e: StatusBarEvent) {
        model.setStatusBarLight(e.light)
        initialize()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranslate(e: TranslatePageEvent) {
        PageManager.currentPage()?.let {
            // Translation is requested only when the page reports it can translate.
            if (it.hasWebPage()) it.translate(e.type)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVersionDownloadFinishEvent(e: VersionDownloadFinishedEvent) {
        checkVersionUpdate {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVersionTipClicked(e: VersionTipClickEvent) {
        checkVersionUpdate {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebError(e: WebErrorEvent) {
        if (App.getUser() == null) return
        val now = System.currentTimeMillis()
        val lastRefreshTime = MMKV.defaultMMKV().getLong("web_error_time", 0)
        // An error at least five minutes after the recorded one triggers the flush; either way the time is recorded
        if (lastRefreshTime != 0L && now - lastRefreshTime >= 5 * 60 * 1000L) {
            flushIfAllowed()
            MMKV.defaultMMKV().putLong("web_error_time", now)
            return
        }
        MMKV.defaultMMKV().putLong("web_error_time", now)
    }

    fun openSettings() {
        startActivityForResult(Intent(this, SettingsActivity::class.java), SETTING_REQUEST_CODE)
    }

    fun showPopup(status: Int) {
        // Only 1 makes flPopup visible; 2 swaps content inside it and relies on it already being
        // shown. Any other value changes neither the model nor the views.
        when (status) {
            1 -> {
                model.setPopupStatus(1)
                binding.flPopup.visibility = View.VISIBLE
                binding.bottomPopupBinding.container.visibility = View.VISIBLE
                binding.bottomToolboxBinding.container.visibility = View.GONE
                binding.bottomTranslateBinding.container.visibility = View.GONE
                binding.tvShareApp.visibility = View.VISIBLE
                binding.ivBackPopup.visibility = View.GONE
            }

            2 -> {
                model.setPopupStatus(2)
                binding.bottomPopupBinding.container.visibility = View.GONE
                binding.bottomToolboxBinding.container.visibility = View.VISIBLE
                binding.bottomTranslateBinding.container.visibility = View.GONE
                binding.tvShareApp.visibility = View.GONE
                binding.ivBackPopup.visibility = View.VISIBLE
            }
        }
    }

    fun refreshMultiPage() {
        multiPageFragment.refreshPages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(e: LoginSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebDone(e: WebDoneEvent) {
    }

    /** The page fragment moved its bottom bar; the model keeps the state for the next layout. */
    fun onBottomBarChanged(show: Boolean) {
        model.setBottomBarVisible(show)
    }

    /** The toolbox switched the user agent: the current page takes it and reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUAChanged(e: UAChangedEvent) {
        PageManager.currentPage()?.setWebVersion(com.solnevia.browser.settings.user_agent.UserAgentOption.getCurrentUserAgent())
    }

}
