/*
 * Hosts the browser's pages and turns app-wide EventBus events into work on them. Each subscriber
 * runs on the main thread and forwards to PageManager's current page, to the view model, or to a
 * permission request whose code is handled later. Lifecycle callbacks pause and resume the pages,
 * WebView timers and the two media players together. MMKV keys gate resume work and space out
 * web-error flushes. Where a result arrives asynchronously, any needed data is stored or an
 * observer is registered before the request is started.
 */
package com.solnevia.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import callback.ActivityCallbacks
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.LoginSuccessEvent
import com.solnevia.browser.base.NewBackPageEvent
import com.solnevia.browser.base.NewFavSiteEvent
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.base.NewPagesEvent
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.base.PlayErrorEvent
import com.solnevia.browser.base.RefreshPageEvent
import com.solnevia.browser.base.ReportEvent
import com.solnevia.browser.base.RequestLocationEvent
import com.solnevia.browser.base.SavePageEvent
import com.solnevia.browser.base.SavePicEvent
import com.solnevia.browser.base.SchemeChangedEvent
import com.solnevia.browser.base.SearchContentInPageEvent
import com.solnevia.browser.base.ShowAddToEvent
import com.solnevia.browser.base.StatusBarEvent
import com.solnevia.browser.base.TranslatePageEvent
import com.solnevia.browser.base.VersionDownloadFinishedEvent
import com.solnevia.browser.base.VersionTipClickEvent
import com.solnevia.browser.base.WebDoneEvent
import com.solnevia.browser.base.WebErrorEvent
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.page.multi.MultiPageFragment
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.report.FeedbackActivity
import com.solnevia.browser.settings.SettingsActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger as LogHelper
import manager.FeatureFlags
import manager.SyncManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pages.PageManager
import app.util3.ToastUtils as ToastHelper

class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, ActivityCallbacks.BookmarkSyncCallback {
    companion object {
        /**
         * Distinct codes passed to permission and activity-result requests so the returning
         * callback can tell which action asked for it.
         */
        private const val LOCATION_REQUEST_CODE = 10031
        private const val SAVE_PICTURE_REQUEST_CODE = 10012
        private const val SAVE_PAGE_REQUEST_CODE = 10011
        private const val SETTING_REQUEST_CODE = 11020
    }

    /**
     * Obtained through viewModels(), so the same instance outlives configuration changes and keeps
     * the picture URL and popup status across them.
     */
    private val model: MainActivityModel by viewModels()
    /**
     * Read by showPopup; touching it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Created once with the activity and reused, so refreshMultiPage always targets the same
     * fragment instance.
     */
    private val multiPageFragment = MultiPageFragment()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewBackPage(e: NewBackPageEvent) {
        PageManager.openBackPages(listOf(e.url))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewFavSite(e: NewFavSiteEvent) {
        // Empty URLs are dropped, and nothing happens when no page is current.
        if (e.url.isNotEmpty()) PageManager.currentPage()?.addFavSite(e.url, e.fav, e.data, e.folder)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored rather than passed on.
        intent?.let { handleIntent(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewPage(e: NewPageEvent) {
        // The current page is notified before a new one is created; an empty URL yields a blank
        // page, and otherwise the single URL goes through the list-based newPages.
        PageManager.currentPage()?.beforeNewPage()
        if (e.url.isEmpty()) {
            PageManager.newPage(supportFragmentManager)
        } else {
            PageManager.newPages(supportFragmentManager, listOf(e.url))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewPages(e: NewPagesEvent) {
        PageManager.newPages(supportFragmentManager, e.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewSite(e: NewSiteEvent) {
        if (e.url.isNotEmpty()) PageManager.currentPage()?.openSite(e.url, e.searchType)
    }

    override fun onPause() {
        PageManager.pause()
        // pauseTimers acts on every WebView in the process, so a throwaway WebView is enough to
        // stop timers for all pages.
        WebView(this).pauseTimers()
        with(SitePlayer) {
            // The isCreated check keeps instance() from building a player just to pause it.
            if (isCreated())
                instance().pause()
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
                MainActivity.onSubmitResult(it)
            }
            model.report(userId(), 9, e.source, "", e.site, emptyList())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(e: RefreshPageEvent) {
        PageManager.currentPage()?.reload()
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
        requestLocationPermission(LOCATION_REQUEST_CODE, this)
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
            if (isCreated())
                instance().resume()
        }
        if (LgbPlayer.instance().needsResume()) LgbPlayer.instance().resume()
        // Runs in lifecycleScope, so the delayed work is cancelled if the activity is destroyed
        // within the 500 ms. Timers restart before the pages resume.
        lifecycleScope.launch {
            delay(500L)
            WebView(this@MainActivity).resumeTimers()

            onResumeDelayed(this@MainActivity)

            PageManager.resume(supportFragmentManager)
            if (FeatureFlags.isEnabled()) onFeatureEnabled(this@MainActivity)

            if (App.isReady()) onAppReady(this@MainActivity)
            SyncManager.sync(
                true,
                isSyncEnabled(),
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
        requestStoragePermission(SAVE_PAGE_REQUEST_CODE, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSavePic(e: SavePicEvent) {
        // The URL is stored before the permission request so the code handling the result can read
        // it from the model.
        model.setPicUrl(e.url)
        requestStoragePermission(SAVE_PICTURE_REQUEST_CODE, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSchemeChanged(e: SchemeChangedEvent) {
        // Null host or scheme values are passed on as empty strings.
        changeLocalHost(e.origin.host ?: "", e.dest.host ?: "", e.dest.scheme ?: "", e.originUrl, e.newTitle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchContent(e: SearchContentInPageEvent) {
        PageManager.currentPage()?.showSearch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAddTo(e: ShowAddToEvent) {
        PageManager.currentPage()?.let { fragment ->
            fragment.currentSite()?.let { site ->
                val pageIndex = fragment.currentIndex()
                if (site.url.isNotEmpty()) {
                    model.bookmarksOf(userId(), site.url).observeOnce(this) { bookmarks ->
                        onSiteBookmarksLoaded(this, site, pageIndex, bookmarks)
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
            if (it.canTranslate()) it.translate(e.type)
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
        if (!isSyncEnabled()) return
        val now = System.currentTimeMillis()
        val lastRefreshTime = MMKV.defaultMMKV().getLong("web_error_time", 0)
        // An error at least five minutes after the recorded one triggers the flush; otherwise the time is recorded
        if (lastRefreshTime != 0L && now - lastRefreshTime >= 5 * 60 * 1000L) {
            flushIfAllowed()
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
                binding.llPopup.popupContent.visibility = View.VISIBLE
                binding.llToolbox.toolboxContent.visibility = View.GONE
                binding.llTranslate.translateContent.visibility = View.GONE
                binding.tvShareApp.visibility = View.VISIBLE
                binding.ivBackPopup.visibility = View.GONE
            }

            2 -> {
                model.setPopupStatus(2)
                binding.llPopup.popupContent.visibility = View.GONE
                binding.llToolbox.toolboxContent.visibility = View.VISIBLE
                binding.llTranslate.translateContent.visibility = View.GONE
                binding.tvShareApp.visibility = View.GONE
                binding.ivBackPopup.visibility = View.VISIBLE
            }
        }
    }

    fun refreshMultiPage() {
        multiPageFragment.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(e: LoginSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebDone(e: WebDoneEvent) {
    }

    /**
     * Inner, so it can reach the activity; only the one play/pause action is handled, and null
     * intents or an uncreated player do nothing.
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    "com.solnevia.browser.player.play_pause" -> {
                        with(SitePlayer) {
                            if (isCreated())
                                instance().playOrPause()
                        }
                    }
                }
            }
        }
    }

}
