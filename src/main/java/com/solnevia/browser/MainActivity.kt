package com.solnevia.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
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
import q2.DownloadCallback
import logging.Logger
import r2.DownloadStore
import app.util2.Analytics as AppLogger
import w3.ActivityCallbacks
import y2.HostRules
import y2.SslChecker
import z2.PageManager
import f4.DialogFactory

class MainActivity : BaseActivity(), BaseActivity.KeyboardStateListener, ActivityCallbacks.BookmarkSyncCallback {

    companion object {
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
    }

    private lateinit var binding: ActivityMainBinding
    /**
     * Held as Lazy objects rather than delegated properties, so each model is created when its
     * value is first read.
     */
    private val mainActivityModelLazy = viewModels<MainActivityModel>()
    private val cloudModelLazy = viewModels<CloudViewModel>()
    private val modelLazy = viewModels<AdModel>()

    private val multiPageFragment = MultiPageFragment()

    /**
     * Built on first access, not when the activity is constructed.
     */
    private val connectionMonitor by lazy { GlobalConnectionMonitor() }
    /**
     * Kept as a Lazy so the receiver object exists only once its value has been read.
     */
    private val playPauseReceiverLazy = lazy { PlayPauseReceiver() }

    // Toggles the site player when the play/pause broadcast arrives.
    inner class PlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any other action is ignored; a null intent gives a null action, which fails this
            // check.
            if (intent?.action == "com.solnevia.browser.player.play_pause") {
                val playerCompanion = SitePlayer.Companion
                // Toggles only when a player instance already exists; otherwise the broadcast has
                // no effect.
                if (playerCompanion.hasInstance()) {
                    playerCompanion.getInstance().togglePlayPause()
                }
            }
        }
    }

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
        GlobalConnectionCallback.setDownloadInitialized(true)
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
        SslChecker.clear()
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
                    getUiHandler().removeMessages(CMD_CHECK_VERSION_UPDATE)
                    getUiHandler().sendEmptyMessage(CMD_CHECK_VERSION_UPDATE)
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
            getUiHandler().postDelayed({
                setHomeStyleTipVisible(false)
                // Without a session the app flow starts here; with one, only the current page is
                // told that the tip closed.
                if (!getMainActivityModel().hasSession()) {
                    initAppFlow()
                } else {
                    val fragment = PageManager.currentPage()
                    fragment?.onStyleTipDismissed()
                }
                // The first-boot flag is cleared before loadAdFrequency runs, so this branch runs
                // once.
                if (getMainActivityModel().shouldShowFirstBoot()) {
                    getMainActivityModel().setFirstBoot(false)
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
        fragment?.refresh()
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
        if (getMainActivityModel().getDownloadUrl().isEmpty()) {
            return
        }
        // Both outcomes post the toast through the UI handler, whichever thread invokes the
        // callback.
        DownloadHelper.download(this, getMainActivityModel().getDownloadUrl(), object : DownloadCallback {
            override fun onFailure() {
                getUiHandler().post {
                    ToastCenter.show(this@MainActivity, 2131887065)
                }
            }

            override fun onSuccess() {
                getUiHandler().post {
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
                getMainActivityModel().takeHosts(
                    HostTakeRequest(mutableListOf(HostReplace(hostMap.origin, hostMap.dest)))
                )
                // A scheme of 1 is recorded as https and any other value as http.
                HostRules.recordHostChange(
                    getUserId(), hostMap.origin, hostMap.dest, if (hostMap.scheme == 1) "https" else "http",
                    event.originUrl, event.newTitle, onResult = {}
                )
            }
            2 -> {
                val fragment = PageManager.currentPage()
                // If the current page already shows a popup, no dialog appears and no host change
                // is taken or recorded.
                if (fragment != null && fragment.isPopupShowing()) {
                    return
                }
                // Back press and outside touches are disabled, so only the dialog's buttons close
                // it; it is shifted up by a dimension resource.
                DialogFactory.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .offsetY(-resources.getDimension(2131165269).toInt())
                    .asCustom(BookmarkUpdView(this).setCallbacks({
                        getMainActivityModel().takeHosts(
                            HostTakeRequest(mutableListOf(HostReplace(hostMap.origin, hostMap.dest)))
                        )
                        // Unlike mode 1, this call passes true, marking a change the user
                        // confirmed in the dialog.
                        HostRules.recordHostChange(
                            getUserId(), hostMap.origin, hostMap.dest, if (hostMap.scheme == 1) "https" else "http",
                            event.originUrl, event.newTitle, true, {}
                        )
                    }, { noop() }))
                    .show()
            }
        }
    }

    /**
     * The four observers share one pattern: skip without a user, save each item of a successful
     * response, log on failure.
     */
    private fun observeSyncResults() {
        getMainActivityModel().getBookmarkSyncData().observe(this) { result: Result<SyncDownResponse<DBookmark>> ->
            val userId = getUserId()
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
                        getMainActivityModel().saveBookmark(this, userId, bookmark)
                    }
                }
            } else {
                Logger.error("\u63d0\u4ea4\u4e66\u7b7e\u5931\u8d25")
            }
        }
        // Collect results follow the bookmark pattern and save through saveCollect.
        getMainActivityModel().getCollectSyncData().observe(this) { result: Result<SyncDownResponse<DCollect>> ->
            val userId = getUserId()
            if (userId.isEmpty()) {
                return@observe
            }
            val response = result.getOrNull()
            if (response != null) {
                if (response.list.isNotEmpty()) {
                    for (collect in response.list) {
                        AppLogger.tracker.instance().log("process collect")
                        getMainActivityModel().saveCollect(this, userId, collect)
                    }
                }
            } else {
                Logger.error("\u63d0\u4ea4\u6536\u85cf\u5931\u8d25")
            }
        }
        // Reading results are saved through saveReading under the same user-id and failure rules.
        getMainActivityModel().getReadingSyncData().observe(this) { result: Result<SyncDownResponse<DReading>> ->
            val userId = getUserId()
            if (userId.isEmpty()) {
                return@observe
            }
            val response = result.getOrNull()
            if (response != null) {
                if (response.list.isNotEmpty()) {
                    for (reading in response.list) {
                        AppLogger.tracker.instance().log("process reading")
                        getMainActivityModel().saveReading(this, userId, reading)
                    }
                }
            } else {
                Logger.error("\u63d0\u4ea4\u9605\u8bfb\u5931\u8d25")
            }
        }
        // History results are saved through saveHistory; a failure logs its own message.
        getMainActivityModel().getHistorySyncData().observe(this) { result: Result<SyncDownResponse<DHistory>> ->
            val userId = getUserId()
            if (userId.isEmpty()) {
                return@observe
            }
            val response = result.getOrNull()
            if (response != null) {
                if (response.list.isNotEmpty()) {
                    for (history in response.list) {
                        AppLogger.tracker.instance().log("process history")
                        getMainActivityModel().saveHistory(this, userId, history)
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
}
