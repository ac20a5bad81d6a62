/*
 * Shows a full-screen splash ad in the Host's container, or tells the Host to skip the splash.
 * loadSplash first checks the boot-ad policy, then tries Beizi when the configured channels list
 * it and CSJ otherwise. A Beizi load failure falls back to CSJ on the main thread. CSJ is skipped
 * during the first launches and when no TTAdNative can be made, and its load or render failures
 * also skip the splash. While an ad is on screen, adModel.enabled is false; closing either
 * network's ad sets it back to true before skipSplash.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ads2.AdDownloadListener
import app.ads2.AdPolicyHolder
import app.ads2.AdSdkInitializer
import app.ads2.AdSlotIds
import app.sync.AppConfigStore
import app.util2.ScreenUtils
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.solnevia.browser.AdModel
import com.tencent.mmkv.MMKV

class SplashAdLoader(
    private val activity: Activity,
    private val adModel: AdModel,
    private val host: SplashHost
) {

    /**
     * getContainer receives the ad view and is made visible only once an ad is ready; skipSplash
     * ends the splash on close, on failure or when no ad will show; the negation of isCsjPrimary
     * is passed to getOrientedSlotId.
     */
    interface SplashHost {
        fun getContainer(): ViewGroup
        fun isCsjPrimary(): Boolean
        fun skipSplash()
        fun reportEvent(channel: Int, code: String, action: Int)
    }

    /**
     * Moves the fallback from Beizi to CSJ onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun retryCsjSplash() {
        loadCsjSplash()
    }

    /**
     * The SplashAd is kept in adModel so that onAdLoaded can show it from there.
     */
    private fun loadBeiziSplash() {
        adModel.splashAd = SplashAd(activity, null, "BEIZI_SPLASH_AD_ID",
            object : AdListener {
                override fun onAdTick(millisUntilFinished: Long) {
                }

                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                    // Restores the flag cleared in onAdLoaded, then ends the splash.
                    adModel.enabled=true
                    host.skipSplash()
                }

                override fun onAdFailedToLoad(errCode: Int) {
                    // Fall back to the CSJ splash on the main thread
                    mainHandler.post { retryCsjSplash() }
                }

                override fun onAdLoaded() {
                    // Records the impression for the ad policy and clears adModel.enabled for as
                    // long as the splash is on screen.
                    AdPolicyHolder.recordAdShown()
                    adModel.enabled =false
                    val container = host.getContainer()
                    container.visibility = View.VISIBLE
                    adModel.splashAd?.show(container)
                }

                override fun onAdShown() {
                    host.reportEvent(0, "BEIZI_SPLASH_AD_ID", action = 1)
                }
            }, AdPolicyHolder.getAdTimeout().toLong()
        )
        // Requests the screen width in dp and the screen height converted from pixels to dp.
        adModel.splashAd?.loadAd(
            ScreenUtils.screenWidthDp(activity).toInt(),
            ScreenUtils.pxToDp(activity, ScreenUtils.screenHeightPx(activity))
        )
    }

    private fun loadCsjSplash() {
        // No ads during the first few app launches
        val launchCount = MMKV.defaultMMKV().getInt("app_boot_count", 0)
        // Launch counts 0 to 3 end the splash at once instead of waiting for an ad.
        if (launchCount < 4) {
            host.skipSplash()
            return
        }
        // Shares the TTAdNative, created on first use, with the native loader through adModel; if
        // it still cannot be made, the splash is skipped.
        if (adModel.ttAdNative == null) {
            adModel.ttAdNative = AdSdkInitializer.getAdManager2().createAdNative(activity)
        }
        if (adModel.ttAdNative == null) {
            host.skipSplash()
            return
        }
        // The express size is given in dp and the image size in raw pixels, and both cover the
        // whole screen.
        val dpW = ScreenUtils.screenWidthDp(activity).toFloat()
        val pxW = ScreenUtils.screenWidthPx(activity)
        val pxH = ScreenUtils.screenHeightPx(activity)
        val dpH = ScreenUtils.pxToDp(activity, pxH).toFloat()
        // The policy's ad frequency and the negated isCsjPrimary flag together select the slot id.
        val codeId = AdSlotIds.getOrientedSlotId(
            AdPolicyHolder.getAdFrequency(),
            !host.isCsjPrimary()
        )
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(dpW, dpH)
            .setImageAcceptedSize(pxW, pxH)
            .build()
        adModel.ttAdNative?.loadSplashAd(
            adSlot,
            object : TTAdNative.CSJSplashAdListener {
                // Nothing happens on load; the ad is shown only from onSplashRenderSuccess.
                override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                }

                override fun onSplashLoadFail(error: CSJAdError?) {
                    error?.msg
                    host.skipSplash()
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                    // A render success with no ad object is handled like a failure.
                    if (ad == null) {
                        host.skipSplash()
                        return
                    }
                    // Attaches the listener that reports the show and ends the splash on close.
                    ad.setSplashAdListener(SplashInteraction(this@SplashAdLoader,codeId))
                    // 4: download-type ad
                    if (ad.interactionType == 4) {
                        ad.setDownloadListener(AdDownloadListener())
                    }
                    // Follows the same order as the Beizi path: record the impression, clear the
                    // flag, keep the ad in adModel, then reveal the container and show.
                    AdPolicyHolder.recordAdShown()
                    adModel.enabled=false
                    adModel.csjSplashAd = ad
                    val container = host.getContainer()
                    container.visibility = View.VISIBLE
                    ad.showSplashView(container)
                }

                override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                    error?.msg
                    host.skipSplash()
                }
            },
            AdPolicyHolder.getAdTimeout()
        )
    }

    /**
     * Reports the CSJ show as channel 1 with the slot id and action 1, and on close restores
     * adModel.enabled before ending the splash.
     */
    private class SplashInteraction(private val loader:SplashAdLoader,private val codeId: String) :
        CSJSplashAd.SplashAdListener {
        override fun onSplashAdShow(ad: CSJSplashAd?) {
            loader.host.reportEvent(1, codeId, action = 1)
        }

        override fun onSplashAdClick(ad: CSJSplashAd?) {
        }

        override fun onSplashAdClose(ad: CSJSplashAd?, type: Int) {
            loader.adModel.enabled=true
            loader.host.skipSplash()
        }
    }

    fun loadSplash() {
        // When the boot-ad policy refuses, the splash is skipped without touching either network.
        if (!AdPolicyHolder.canShowReaderBootAd()) {
            host.skipSplash()
            return
        }
        if (AppConfigStore.getConfig().adChannels.contains("beizi")) {
            loadBeiziSplash()
        } else {
            loadCsjSplash()
        }
    }
}
