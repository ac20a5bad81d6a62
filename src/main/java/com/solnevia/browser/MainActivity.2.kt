/*
 * Main browser screen: it wires the tool and translate menus, transient toasts, the page-download
 * flow, analytics setup and the update-check result to the current page and to app-wide settings.
 * Most tool buttons write a flag to the default MMKV store, call setPopupState and then post an
 * event through EventDispatcher so other listeners react. Page-specific actions first fetch
 * PageManager.currentPage() and do nothing when there is none or it cannot perform the action.
 * Download and bookmark actions go through the lazily created MainActivityModel, which supplies
 * the current page info and bookmark lookups.
 */
package com.solnevia.browser

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import com.solnevia.browser.base.AnalysePageEvent
import com.solnevia.browser.base.BaseActivity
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
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.download.DownloadService
import com.solnevia.browser.network.Version
import com.solnevia.browser.network.monitor.ConnectionMonitor
import com.solnevia.browser.page.multi.MultiPageFragment
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.settings.user_agent.UserAgentDesktop
import com.solnevia.browser.settings.user_agent.UserAgentSettings
import com.solnevia.browser.ui.PerfectClickListener
import com.solnevia.browser.ui.popup.Download4GConfirmView
import com.solnevia.browser.ui.popup.ToastCenter
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.greenrobot.eventbus.EventBus
import hosts.HostRules
import logging.Logger
import pages.PageManager
import popup.PopupFactory
import update.VersionStore
import app.util3.keyWithoutHost
import util.ActivityCallbacks
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils
import util.SpanBuilder

/**
 * Besides its own screen work, the activity implements BaseActivity.ActivityCallback and
 * ActivityCallbacks.BookmarkSyncCallback, so other components can call back into it.
 */
class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, ActivityCallbacks.BookmarkSyncCallback {
    private lateinit var binding: ActivityMainBinding
    /**
     * Held as a Lazy so the model is built only when model is first read, not when the activity is
     * constructed.
     */
    private val modelLazy = lazy { MainActivityModel() }
    private val model by modelLazy
    private val multiPageFragment = MultiPageFragment()
    /**
     * The receiver is created on first access of this Lazy; until then no PlayPauseReceiver
     * instance exists.
     */
    private val playPauseReceiverLazy: Lazy<PlayPauseReceiver?> =
        lazy { PlayPauseReceiver() }

    /**
     * Handles the play/pause action string; any other action, or a null intent, is ignored.
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.getAction()) {
                    "com.solnevia.browser.player.play_pause" -> if (SitePlayer.hasInstance()) {
                        SitePlayer.getInstance().togglePlay()
                    }
                }
            }
        }
    }

    companion object

    /**
     * The toast text highlights one substring of the finish message; tapping it hides the toast
     * container first and then opens the downloads screen.
     */
    private fun showDownloadFinishToast() {
        binding.tvDownloadToast.setText(
            SpanBuilder(this, getString(R.string.download_finish_toast))
                .highlight(getString(R.string.download_finish_toast_span))
                .color(R.color.analyse)
                .clickable(this, binding.tvDownloadToast) {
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
                onFadeAnimationUpdate(this@MainActivity, it)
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
            // After a 200 ms delay the bookmark is looked up again by syncKey, level, father and
            // self; if the lookup yields null, nothing opens.
            handler.postDelayed({
                model.findBookmark(syncKey, bookmark.level, bookmark.father, bookmark.self)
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
        binding.layoutTools.toolCleanMode.setOnClickListener(object : PerfectClickListener() {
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
                setPopupState(0)
                EventBus.getDefault().post(event)
            }
        })
        binding.layoutTools.toolUserAgent.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // toggles between the default user agent and the desktop one
                val mmkv = MMKV.defaultMMKV()
                // Any stored value other than 2, including a missing one when UserAgentSettings.id
                // is not 2, leads to UserAgentDesktop.id being written.
                if (mmkv.getInt("ua", UserAgentSettings.id) == 2) {
                    MMKV.defaultMMKV().putInt("ua", UserAgentSettings.id)
                } else {
                    MMKV.defaultMMKV().putInt("ua", UserAgentDesktop.id)
                }
                setPopupState(0)
                EventBus.getDefault().post(UAChangedEvent())
            }
        })
        binding.layoutTools.toolPlayerInject.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The default here is true, so the first tap on a fresh install stores false.
                MMKV.defaultMMKV().putBoolean(
                    "switch_player_inject",
                    !MMKV.defaultMMKV().getBoolean("switch_player_inject", true)
                )
                setPopupState(0)
                EventBus.getDefault().post(InjectVideoEvent())
            }
        })
        binding.layoutTools.toolSearchInPage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                setPopupState(0)
                EventBus.getDefault().post(SearchContentInPageEvent())
            }
        })
        binding.layoutTools.toolSavePage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                setPopupState(0)
                EventBus.getDefault().post(SavePageEvent())
            }
        })
        binding.layoutTools.toolAnalysePage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // These page actions need a current page that reports itself as a web page;
                // otherwise the tap is ignored and the popup stays as it is.
                PageManager.currentPage()?.let {
                    if (it.isWebPage()) {
                        setPopupState(0, true)
                        EventBus.getDefault().post(AnalysePageEvent())
                    }
                }
            }
        })
        binding.layoutTools.toolPageState.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                PageManager.currentPage()?.let {
                    if (it.isWebPage()) {
                        setPopupState(0, true)
                        refreshPageState()
                    }
                }
            }
        })
        binding.layoutTools.toolReadMode.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                PageManager.currentPage()?.let {
                    if (it.canReadMode()) {
                        setPopupState(0, true)
                        it.enterReadMode()
                    }
                }
            }
        })
        binding.layoutTools.toolViewSource.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                PageManager.currentPage()?.let {
                    if (it.canViewSource()) {
                        setPopupState(0, true)
                        it.viewSource()
                    }
                }
            }
        })
        // Unlike the other tools this posts no event; it only calls setPopupState(3), and the
        // translation itself starts from bindTranslateClicks.
        binding.layoutTools.toolTranslate.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                PageManager.currentPage()?.let {
                    if (it.canTranslate()) {
                        setPopupState(3)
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
        // The callback passed to changeHost does nothing, so the result of the host change is not
        // acted on here.
        HostRules.changeHost(syncKey, originHost, destHost, destScheme, originUrl, newTitle, callback = {})
    }

    private fun bindTranslateClicks() {
        // Each button posts TranslatePageEvent with its engine name as a plain string, so
        // listeners must match these exact strings.
        binding.layoutTranslate.translateBaidu.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                setPopupState(0, true)
                EventBus.getDefault().post(TranslatePageEvent("baidu"))
            }
        })
        binding.layoutTranslate.translateYoudao.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                setPopupState(0, true)
                EventBus.getDefault().post(TranslatePageEvent("youdao"))
            }
        })
        binding.layoutTranslate.translateGoogle.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                setPopupState(0, true)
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
                    PopupFactory.Builder(this@MainActivity)
                        .closeOnBack(false)
                        .closeOnOutsideTouch(false)
                        .offsetY(-resources.getDimension(R.dimen.download_confirm_offset).toInt())
                        .withContent(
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
        model.updateCheckResult().observe(this, { result ->
            result.getOrNull()?.version?.let { version ->
                // only versions newer than this build are offered
                if (version.versionCode > 1482) {
                    // The response fields are copied one to one into a Version and stored through
                    // VersionStore before the tip is shown.
                    VersionStore.saveLatest(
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
                    PageManager.currentPage()?.showUpdateTip(version.versionName)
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

}
