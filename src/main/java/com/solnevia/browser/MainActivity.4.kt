/*
 * Main browser screen logic covering startup ads, account result codes, the bookmark toast fade,
 * the slide animations of the cover, popup, toolbox and translate sheets, and host-change
 * handling. Each animation handler maps ValueAnimator.animatedFraction, which runs from 0 to 1,
 * onto translationY or alpha. Cleanup runs only when that fraction is exactly 1. Host changes
 * either report an unknown host or apply a found HostMap. Boot count and ad frequency come from
 * the default MMKV store.
 */
package com.solnevia.browser

import ads.AdManager2
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import com.beizi.fusion.BeiZis
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.HostChangedEvent
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.download.DownloadService
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.HostReportRequest
import com.solnevia.browser.page.multi.MultiPageFragment
import com.solnevia.browser.player.SitePlayer
import com.tencent.mmkv.MMKV
import event.PageEvent
import kotlin.Lazy
import kotlin.Result
import logging.Logger
import pages.PageManager

class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, PageEvent.Callback {

    private val modelLazy: Lazy<MainActivityModel>

    private val multiPageFragment: MultiPageFragment

    private val downloadStore: Lazy<DownloadService>
    private lateinit var binding: ActivityMainBinding

    private val playPauseReceiverLazy: Lazy<PlayPauseReceiver>
    /**
     * Null intents and every action other than play_pause are ignored.
     */
    inner class PlayPauseReceiver: BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            intent ?: return
            when (intent.action) {
                "com.solnevia.browser.player.play_pause" -> {
                    // A broadcast that arrives before SitePlayer reports ready does nothing.
                    if (SitePlayer.isReady()) {
                        SitePlayer.getPlayer().togglePlayPause()
                    }
                }
            }
        }
    }

    private fun onHostReportResponse(result: Result<ApiResponse>) {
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
        AdManager2.loadSplashAd(applicationContext)
    }

    private fun observeResultData() {
        getMainActivityModel().getResultData().observe(this) { }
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
                    getMainActivityModel().cancelAccount(user.id.toString())
                }
                clearReadingCache()
                App.setUser(null)
                clearPages()
                resetPages()
            }
            30001 -> {
                clearReadingCache()
                App.setUser(null)
                clearPages()
                resetPages()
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
        val fragment = PageManager.getCurrentPage()
        if (fragment != null) {
            fragment.onShown()
        }
    }

    /**
     * The bottom bar is updated before the current page is notified, so the page sees the new bar
     * state.
     */
    private fun onAfterPageClose() {
        updateBottomBarVisibility()
        PageManager.getCurrentPage()?.apply { onBottomBarChanged() }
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

    private fun onSubmitResult(result: Result<ApiResponse>) {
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
        binding.llToolbox.toolboxContent.apply { translationY = (1 - animation.animatedFraction) * height }
    }

    private fun onTranslateContentSlideUpdate(animation: ValueAnimator) {
        binding.llTranslate.translateContent.translationY =
            (1 - animation.animatedFraction) * binding.llTranslate.translateContent.height
    }

    /**
     * Slides the panel down out of view. At the end it resets popup status to 0 and hides all
     * three contents and the container.
     */
    private fun onToolboxSlideUpdate(animation: ValueAnimator) {

        binding.popupPanel.apply {
            translationY = animation.animatedFraction * binding.popupPanel.height
            if (animation.animatedFraction == 1f) {
                getMainActivityModel().setPopupStatus(0)
                binding.llTranslate.translateContent.apply { visibility = View.GONE }
                binding.llToolbox.toolboxContent.apply { visibility = View.GONE }
                binding.llPopup.popupContent.apply { visibility = View.GONE }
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
            handleHostChange(event, map)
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
            getMainActivityModel().reportHost(HostReportRequest(originHost, destHost, originPath))
        } else {
            handleHostChange(event, map)
        }
    }

}
