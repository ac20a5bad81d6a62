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
package com.solnevia.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import com.bumptech.glide.Glide
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.BootNavigationEvent
import com.solnevia.browser.base.LoginEvent
import com.solnevia.browser.base.NewPageEvent
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.base.ext.observeSingle
import com.solnevia.browser.bookmark.BookmarkManager
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.download.DownloadCallbacks
import com.solnevia.browser.download.DownloadConfig
import com.solnevia.browser.download.DownloadService
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.page.multi.MultiPageFragment
import com.solnevia.browser.player.SitePlayer
import com.lzy.okgo.OkGo
import com.tencent.mmkv.MMKV
import i2.FileServer
import logging.LogTagProvider as DeviceFlags
import j2.VersionStore
import app.util3.UrlUtils as KeyHelper
import app.util3.UrlUtils
import org.xbill.DNS.config.AndroidResolverConfigProvider
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import logging.Logger
import org.greenrobot.eventbus.EventBus
import r2.g_2
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils
import w3.SyncHelper
import app.util3.UrlUtils as UrlKeys
import z2.PageManager
import java.io.File
import java.nio.charset.Charset

/**
 * initOthers registers this class with setActivityCallback(this). It also receives bookmark sync
 * callbacks through SyncHelper.BookmarkSyncCallback.
 */
class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, SyncHelper.BookmarkSyncCallback {

    /**
     * The activity creates one fragment instance and keeps it, so every showMultiPage call
     * installs that same object under the "multi_page" tag.
     */
    private val multiPageFragment =
        MultiPageFragment()

    private lateinit var binding: ActivityMainBinding

    private fun saveAdFrequency(frequency: Int) {
        MMKV.k().putInt("ad_frequency_default", frequency)
    }

    /**
     * Only the play_pause action does anything; a null intent or any other action falls through
     * the when. The toggle happens only when SitePlayer.isReady(), so a broadcast that arrives
     * before the player is ready is ignored.
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.solnevia.browser.player.play_pause" -> {
                    if (SitePlayer.isReady()) {
                        SitePlayer.getPlayer().apply {
                            togglePlayPause()
                        }
                    }
                }
            }
        }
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
                Glide.with(App2.context).load(url).circleCrop().placeholder(R.drawable.ic_default_profile).into(binding.mineLayout.avatarIv)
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
        getAdModel().release(this)
        if (goAdTip) {
            maybeShowAdTip()
        } else {
            checkStyleTip()
        }
    }

    private fun showMultiPage() {
        // prepareMultiPage must run before the transaction. commitAllowingStateLoss lets the
        // replace go ahead even after the activity state has been saved.
        prepareMultiPage()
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
            val self = getSelfKey()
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
                getMainActivityModel().insertBookmark(this)
            }
        } else {
            AppLogger.tracker.logger().e("update - add bookmark")
            b.apply {
                this.type = type
                this.title = title
                this.date = DateTimeUtils.getCurrentDate()
                this.time = DateTimeUtils.getCurrentTime()
                getMainActivityModel().updateBookmark(this)
            }
        }
        // The upload carries a single DBookmark built from the saved record, so an update re-sends
        // the existing self key. The stored date string is converted to a timestamp for it.
        if (isCloudSyncEnabled()) {
            getMainActivityModel().uploadBookmarks(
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
        notifyBookmarkChanged(bookmark)
    }

    /**
     * The file becomes a file: URI string that opens as a new page.
     */
    private fun openFileAsPage(file: File) {
        val uri = Uri.fromFile(file)
        EventBus.getDefault().post(NewPageEvent(uri.toString()))
    }

    /**
     * With no user, the add-bookmarks message is sent at once. With a user, it is sent only from
     * refreshUser's callback. A LoginEvent(true) follows when the user captured before the refresh
     * has an empty openId.
     */
    private fun checkUserState() {
        val user = App.getUser()
        if (user == null) {
            getHandler().sendEmptyMessage(HANDLER_ADD_BOOKMARKS)
        } else {
            getMainActivityModel().refreshUser(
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
        val showTip = MMKV.k().getBoolean("ad_frequency_tip", true)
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
        val done = MMKV.k().getBoolean("check_default_data_for_2.8.2", false)
        if (!done) {
            // The flag is written before checkDefaultData runs, so the check happens at most once,
            // even if it fails partway.
            MMKV.k().putBoolean("check_default_data_for_2.8.2", true)
            getMainActivityModel().checkDefaultData()
        }
    }

    private fun initResponses() {
        AppLogger.tracker.logger().e("INIT - responses")
        observeUpdateCheck()
        observeSyncResults()
        observeReports()
        observeLiveData()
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
        setActivityCallback(this)
        setupCallbacks()
        onDarkModeChanged(isDarkMode())
        intent?.let {
            handleIntent(it)
        }
        getMainActivityModel().setInitialized(true)
        // The version check starts 500 ms later, and its result is ignored.
        getHandler().postDelayed({
            checkVersionUpdate { }
        }, 500)
    }

    private fun initDns() {
        AppLogger.tracker.logger().e("INIT - dns")
        // dnsjava's Android resolver config reads the system DNS settings through this context, so
        // it must be set before any lookups.
        AndroidResolverConfigProvider.setContext(App2.context)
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
        getMainActivityModel().getBookmark(
            getSelfKey(), level, father, key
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
        MMKV.k().putBoolean("open_tip_first", true)
        MMKV.k().putInt("open_tip_choice", 0)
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
                    val page = PageManager.findPage(
                        supportFragmentManager,
                        getMainActivityModel().getCurrentPageTag(),
                    )
                    if (page == null) {
                        EventBus.getDefault().post(NewPageEvent(uri.toString()))
                    } else if (getMainActivityModel().canReuseCurrentPage()) {
                        page.loadUrl(uri.toString(), getMainActivityModel().getLoadFlag())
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
        FileServer.start {}
    }

    private fun observeReports() {
        // Only a result whose data has code 0 counts as success. A failed result gives null from
        // getOrNull and is logged as a failure.
        getMainActivityModel().getHostReportResult().observe(this) { result ->
            val data = result.getOrNull()
            if (data?.code == 0) {
                Logger.debug(DeviceFlags.tag(this), "host report success")
            } else {
                Logger.debug(DeviceFlags.tag(this), "host report failed")
            }
        }

        getMainActivityModel().getHostTakeReportResult().observe(this) { result ->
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
     * A stored version code of 0 reports false at once. A code above 1482 (for example 1500) looks
     * up the download task keyed by the file URL, and CheckUpdateLambda reports the result. A code
     * of 1482 or below reports false.
     */
    private fun checkVersionUpdate(
        cb: (Boolean) -> Unit
    ) {
        val latestVersion =
            VersionStore.getLatestVersion()
        if (latestVersion.versionCode == 0) {
            cb(false)
        } else if (latestVersion.versionCode > 1482) {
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
        initLaunchTasks()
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
            val resetDone = MMKV.k().getBoolean("device_id_reset_done", false)
            if (resetDone) {
                initStartupAds()
            } else {
                resetDevice(user)
            }
        }
    }

    companion object {
        /**
         * This message code is what checkUserState sends to the handler to trigger adding
         * bookmarks.
         */
        const val HANDLER_ADD_BOOKMARKS = 1000
    }
}
