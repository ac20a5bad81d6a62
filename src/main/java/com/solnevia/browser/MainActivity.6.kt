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
package com.solnevia.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.page.fragment.PageFragment
import com.solnevia.browser.parcelable.PageSite
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.settings.user_agent.UserAgentSettings
import com.tencent.mmkv.MMKV
import extension.toDisplayTitle
import manager.PageManager
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import util.ActivityCallbacks
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils
import kotlin.math.max
import kotlin.math.min

class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, ActivityCallbacks.BookmarkSyncCallback {
    
    /**
     * Every handler and refreshButtonStates read this, so they throw if they run before it has
     * been assigned.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Created lazily on first access and scoped to this activity by viewModels(), so it outlives
     * configuration changes.
     */
    private val model: MainActivityModel by viewModels()

    companion object {
        // MMKV key for the ad-frequency tip flag; dismissing the tip writes false here.
        private const val KEY_AD_FREQUENCY_TIP = "ad_frequency_tip"
    }

    /**
     * Moves the three-step ad-check row from step 1 to step 2, keeping exactly one of
     * rlAdCheck1..3 visible, and stores frequency 1.
     */
    private fun onAdCheckOneClick(view: View) {
        binding.rlAdCheck1.visibility = View.GONE
        binding.rlAdCheck2.visibility = View.VISIBLE
        binding.rlAdCheck3.visibility = View.GONE
        setAdFrequency(1)
    }

    /**
     * Moves the row to step 3 the same way and stores frequency 2.
     */
    private fun onAdCheckTwoClick(view: View) {
        binding.rlAdCheck1.visibility = View.GONE
        binding.rlAdCheck2.visibility = View.GONE
        binding.rlAdCheck3.visibility = View.VISIBLE
        setAdFrequency(2)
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
            addBookmark(site.title.toDisplayTitle(), site.url, siteType)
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
        val isLogin = isLogin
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
            if (page.canGoBack()) {
                binding.menuPageOne.ivBack.alpha = 1f
                binding.menuPageTwo.ivBack.alpha = 1f
                binding.menuPageTwo.tvBack.alpha = 1f
            } else {
                binding.menuPageOne.ivBack.alpha = 0.36f
                binding.menuPageTwo.ivBack.alpha = 0.36f
                binding.menuPageTwo.tvBack.alpha = 0.36f
            }

            if (page.canGoForward()) {
                binding.menuPageOne.ivForward.alpha = 1f
            } else {
                binding.menuPageOne.ivForward.alpha = 0.36f
            }

            if (page.canRefresh()) {
                binding.menuPageOne.ivRefresh.alpha = 1f
            } else {
                binding.menuPageOne.ivRefresh.alpha = 0.36f
            }

            if (page.canShare()) {
                binding.menuPageTwo.ivShare.alpha = 1f
            } else {
                binding.menuPageTwo.ivShare.alpha = 0.36f
            }

            if (page.canAddToHome()) {
                binding.menuPageTwo.ivAddToHome.alpha = 1f
            } else {
                binding.menuPageTwo.ivAddToHome.alpha = 0.36f
            }

            if (page.canFindInPage()) {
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
        if (orientationMode() == 1) {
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
        // back to UserAgentSettings.defaultType().
        if (MMKV.defaultMMKV().getInt("ua", UserAgentSettings.defaultType()) == 2) {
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
                    if (SitePlayer.hasInstance()) {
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
            SitePlayer.setScreenShortSide(shortSide)
            SitePlayer.setScreenLongSide(longSide)
            LgbPlayer.setScreenShortSide(shortSide)
            LgbPlayer.setScreenLongSide(longSide)

        } else {
            val dm = resources.displayMetrics
            val shortSide = min(dm.widthPixels, dm.heightPixels)
            val longSide = max(dm.widthPixels, dm.heightPixels)
            SitePlayer.setScreenShortSide(shortSide)
            SitePlayer.setScreenLongSide(longSide)
            LgbPlayer.setScreenShortSide(shortSide)
            LgbPlayer.setScreenLongSide(longSide)
        }
        // Both players get the same status-bar height, measured once for each of them.
        SitePlayer.setStatusBarHeight(statusBarHeight())
        LgbPlayer.setStatusBarHeight(statusBarHeight())
    }

    private fun initialize() {
        // The three window steps always run in this fixed order.
        configureWindow()
        updateSystemBars()
        applyWindowStyle()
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

}
