/*
 * Hosts the browser's main screen. It pauses playback on a broadcast, runs the startup chain,
 * animates the multi-page panel and loads a splash ad from one of two ad SDKs. Startup begins in
 * initAppFlow, which prepares scripts, the file server, adblock and the downloader. Once the model
 * is ready, it checks the user state, after an auto sync when a marker file is missing. Splash
 * loading starts in loadSplashAd, which picks the Beizi or CSJ path from the ad channel, and every
 * failure or close path ends in resetAds. The ad objects and the adClosed flag live in adModel, so
 * the callbacks of both SDKs share one state.
 */
package com.solnevia.browser

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.page.multi.MultiPageFragment
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.ui.popup.DetectView
import com.solnevia.browser.user.LoginWxActivity
import com.solnevia.browser.viewmodel.CloudViewModel
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import f4.DialogFactory
import i2.AdCodeResolver
import i2.AdDownloadListener
import i2.AdFactory
import i2.AdManager
import i4.PopupCallback
import app.util3.UrlUtils
import logging.Logger
import org.greenrobot.eventbus.EventBus
import w3.ActivityCallbacks
import app.util2.Analytics as AppLogger
import app.util2.ScreenUtils
import y2.HostRules
import y2.SyncManager
import z2.PageManager
import java.io.File

class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, ActivityCallbacks.BookmarkSyncCallback {
    private lateinit var binding: ActivityMainBinding
    private val multiPageFragment = MultiPageFragment()
    private val playPauseReceiver by lazy { PlayPauseReceiver() }
    private val mainActivityModel by viewModels<MainActivityModel>()
    private val cloudViewModel by viewModels<CloudViewModel>()
    private val adModel by viewModels<AdModel>()
    /**
     * The same action string is checked again in PlayPauseReceiver.onReceive, so the two must
     * change together.
     */
    private val intentFilter by lazy { IntentFilter("com.solnevia.browser.player.play_pause") }

    /**
     * Only pauses the site player, never resumes it, and does nothing when the intent is null, the
     * action differs or no SitePlayer exists.
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.action == "com.solnevia.browser.player.play_pause") {
                    if (SitePlayer.hasPlayer()) SitePlayer.player().pause()
                }
            }
        }
    }

    private fun registerEvents() {
        EventBus.getDefault().register(this)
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
            binding.s.visibility = View.VISIBLE
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 300L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { onSlideAnimationUpdate(this, it) }
            animator.start()
        } else {
            val animator = ValueAnimator.ofFloat(100f)
            animator.duration = 300L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { onHeaderSlideUpdate(this, it) }
            animator.start()
        }
    }

    private fun setFragmentVisible(show: Boolean) {
        PageManager.currentFragment()?.setVisibleState(show)
    }

    /**
     * Registers the steps to run when the model reports initialization: site setup, then a sync if
     * data is stale, then launch tasks, each preceded by a log line.
     */
    private fun initStartupSequence() {
        mainActivityModel.setInitCallback { _ ->
            AppLogger.instance.e("INIT - site")
            initSite()
            AppLogger.instance.e("INIT - auto sync")
            autoSyncIfStale()
            AppLogger.instance.e("INIT - restart download")
            initLaunchTasks()
        }
    }

    private fun setHomeStyleTipVisible(show: Boolean) {
        binding.D.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun applyUiStyle() {
        DialogFactory.setAnimDuration(200)
        DialogFactory.setStatusBarColor(
            ResourcesCompat.getColor(
                resources,
                2131099831,
                null
            )
        )
    }

    /**
     * Fades binding.o in with the animation fraction. On the last frame it queues message 3000 to
     * the handler with a 3500 ms delay.
     */
    private fun onFadeAnimationUpdate(anim: ValueAnimator) {
        binding.o.alpha = anim.animatedFraction
        if (anim.animatedFraction == 1f) {
            handler().sendEmptyMessageDelayed(3000, 3500L)
        }
    }

    companion object {
        /**
         * translationY goes from the view height at fraction 0 to zero at fraction 1; for a 600 px
         * view, fraction 0.5 gives 300 px. initialize runs only on the frame whose fraction is
         * exactly 1.
         */
        private fun onSlideAnimationUpdate(activity: MainActivity, anim: ValueAnimator) {
            val view = activity.binding.s
            view.translationY = (1 - anim.animatedFraction) * activity.binding.s.height
            if (anim.animatedFraction == 1f) {
                activity.initialize()
            }
        }

        /**
         * Picks index 0 for an empty bookmark list and 1 otherwise, so every array needs at least
         * two entries. The icon comes from the dark or light array by current theme, and the
         * bottom bar is then refreshed with 1.
         */
        private fun updateBookmarkIcon(
            activity: MainActivity,
            darkIcons: Array<Int>,
            lightIcons: Array<Int>,
            texts: Array<Int>,
            bookmarks: List<*>
        ) {
            val index = if (bookmarks.isEmpty()) 0 else 1
            activity.binding.p.c.setImageResource(
                if (activity.isDarkTheme()) darkIcons[index] else lightIcons[index]
            )
            activity.binding.p.A.setText(texts[index])
            activity.refreshBottomBar(1)
        }
    }

    private fun loadCloudTip() {
        // Guests get nothing. A logged-in user sees the syncing text until the cloud callback
        // fires.
        if (!hasLogin()) return
        binding.p.D.text = getString(R.string.cloud_syncing)
        cloudViewModel.startSync(object : CloudViewModel.CloudCallback {
            override fun start() {}
            override fun onCloudReady() {
                // Only the ready callback acts, posting showCloudTip to the handler instead of
                // running it inside the sync callback.
                handler().post { showCloudTip() }
            }
            override fun onCloudError() {}
            override fun onCloudEmpty() {}
            override fun onCloudConflict() {}
            override fun onCloudSaved() {}
            override fun onCloudRestored() {}
            override fun onCloudDeleted() {}
            override fun onCloudUpdated() {}
            override fun onCloudCleared() {}
            override fun onCloudCancelled() {}
        }, false, false, true, true)
    }

    private fun showDetectPopup() {
        // No popup is built when there is no current page or it reports no URL.
        val url = PageManager.currentFragment()?.currentUrl() ?: return
        // The popup cannot be dismissed by an outside touch or by back. The model's detect-shown
        // flag follows its show and dismiss callbacks.
        DialogFactory.Builder(this)
            .setDismissOnTouchOutside(false)
            .setDismissOnBackPressed(false)
            .setListener(object : PopupCallback() {
                override fun onShow(popupView: BasePopupView) {
                    super.onShow(popupView)
                    mainActivityModel.setDetectShown(true)
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    mainActivityModel.setDetectShown(false)
                }
            })
            .setView(DetectView(this, isDarkTheme(), UrlUtils.domain(url), url))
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
                File("${App2.instance.filesDir}/ar_1.txt").exists()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // If the file exists, the flow goes straight to the user state. Otherwise
            // checkUserState runs only from the sync's completion callback.
            if (fileExists) {
                checkUserState()
            } else {
                SyncManager.autoSync(false, false, true) { checkUserState() }
            }
        }
    }

    /**
     * True when the local player is buffering, the site player has a pending play, or the model
     * holds a pending ad. Each player is queried only after hasPlayer confirms it exists.
     */
    private fun hasActiveMedia(): Boolean {
        return when {
            LgbPlayer.hasPlayer() && LgbPlayer.player().isBuffering() -> true
            SitePlayer.hasPlayer() && SitePlayer.player().isPendingPlay() -> true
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
            else -> mainActivityModel.isDarkPage() || isDarkTheme()
        }
    }

    /**
     * Follows the same order of checks as isSplashAllowed.
     */
    private fun isInterstitialAllowed(): Boolean {
        return when {
            mainActivityModel.isFirstRun() -> true
            hasActiveMedia() -> isNightMode()
            else -> mainActivityModel.isDarkPage() || isDarkTheme()
        }
    }

    /**
     * Checks both players, and either one playing is enough.
     */
    private fun isMediaPlaying(): Boolean {
        return when {
            LgbPlayer.hasPlayer() && LgbPlayer.player().isPlaying() -> true
            SitePlayer.hasPlayer() && SitePlayer.player().isPlaying() -> true
            else -> false
        }
    }

    private fun loadBeiziSplash() {
        // The listener is built with the timeout from AdManager, and loadAd is called right after
        // construction.
        adModel.splashAd = SplashAd(this, null, "YOUR_BEIZI_SPLASH_ID", object : AdListener {
            override fun onAdClicked() {
                Logger.log("开屏-BZ 广告点击")
            }

            override fun onAdClosed() {
                Logger.log("开屏-BZ 关闭")
                adModel.adClosed = true
                resetAds()
            }

            // A failed load hands over to loadSplashFallback through the handler instead of
            // calling it inside the SDK callback.
            override fun onAdFailedToLoad(errorCode: Int) {
                Logger.log("开屏-BZ 加载失败: $errorCode")
                handler().post { loadSplashFallback() }
            }

            // On load the show is counted, adClosed is cleared and the container is made visible
            // before the ad is drawn into it.
            override fun onAdLoaded() {
                Logger.log("开屏-BZ 加载成功->呈现")
                AdManager.recordShow()
                adModel.adClosed = false
                binding.f.visibility = View.VISIBLE
                adModel.splashAd?.show(binding.f)
            }

            override fun onAdShown() {
                Logger.log("开屏-BZ 呈现")
                reportAdShown(0, "YOUR_BEIZI_SPLASH_ID", 0)
            }

            override fun onAdTick(millisUntilFinished: Long) {}
        }, AdManager.splashTimeout().toLong())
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
        if (adModel.adNative == null) {
            adModel.adNative = AdFactory.adManager().createAdNative(this)
        }
        if (adModel.adNative == null) {
            resetAds()
            return
        }
        Logger.log("开屏-CSJ 开始加载")
        val widthDp = ScreenUtils.screenWidthDp(this)
        val width = ScreenUtils.screenWidth(this)
        val height = ScreenUtils.screenHeight(this)
        val heightDp = ScreenUtils.px2dp(this, height).toFloat()
        // The code id depends on the splash config and on whether night mode is off.
        val codeId = AdCodeResolver.codeId(AdManager.splashConfig(), !isNightMode())
        Logger.log("开屏-CSJ 代码位：$codeId")
        Logger.log("开屏-CSJ 尺寸：$widthDp - $heightDp | $width - $height")
        // The express size is in dp while the image size is in raw pixels, matching the two pairs
        // logged above.
        val slot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .setImageAcceptedSize(width, height)
            .build()
        adModel.adNative?.loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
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
                        reportAdShown(1, codeId, 0)
                    }

                    override fun onSplashAdClick(splashAd: CSJSplashAd?) {}

                    override fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int) {
                        adModel.adClosed = true
                        resetAds()
                    }
                })
                // interaction type 4: the ad downloads an app
                if (ad.interactionType == 4) {
                    ad.setDownloadListener(AdDownloadListener())
                }
                // The show is counted and the ad is stored in adModel before its view is drawn
                // into the container.
                AdManager.recordShow()
                adModel.adClosed = false
                adModel.csjSplashAd = ad
                binding.f.visibility = View.VISIBLE
                ad.showSplashView(binding.f)
            }
        }, AdManager.splashTimeout())
    }

    private fun loadSplashAd() {
        // Disabled ads reset with false, the only call here that passes an argument.
        if (!AdManager.isAdEnabled()) {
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
        if (HostRules.instance.adChannel().contains("beizi")) {
            loadBeiziSplash()
        } else {
            loadCsjSplash()
        }
    }
}
