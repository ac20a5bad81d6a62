/*
 * Loads one native ad for each page address and keeps it in the shared AdModel maps, keyed by that
 * address. loadAd chooses Beizi when the configured channels list it. A Beizi failure or empty
 * result clears the Beizi entries and retries through CSJ on the main thread. CSJ express ads are
 * requested through a TTAdNative that is created on first use and kept in AdModel, and they render
 * only when the Host agrees. The Host dismisses the slot on CSJ errors, dislikes and Beizi closes,
 * and it receives show events: channel 0 for Beizi and channel 1 for CSJ.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import app.ads2.AdPolicyHolder
import app.ads2.AdSdkInitializer
import app.ads2.AdSlotIds
import app.sync.AppConfigStore
import app.util3.DensityUtils
import app.util2.ScreenUtils
import com.beizi.fusion.NativeAd
import com.beizi.fusion.NativeAdListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.solnevia.browser.AdModel
import com.tencent.mmkv.MMKV

class NativeAdLoader(
    private val activity: Activity,
    private val adModel: AdModel,
    private val host: Host
) {

    /**
     * Callbacks into the screen that shows the ads; adSize is passed through DensityUtils.dpToPx
     * as width and height before a CSJ request.
     */
    interface Host {
        fun shouldRender(adUrl: String): Boolean
        val adSize: Pair<Int, Int>
        fun dismissAd(adUrl: String)
        fun reportEvent(channel: Int, code: String, action: Int)
    }

    /**
     * Fallbacks from Beizi callbacks to CSJ are posted through this handler, so the CSJ request is
     * issued on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun loadBeiziAd(adUrl: String) {
        val nativeAdView = NativeAd(
            activity, "BEIZI_NATIVE_AD_ID",
            object : NativeAdListener {
                override fun onAdLoaded(adView: View?) {
                    // A load with no view counts as a failure: both maps drop the address, so no
                    // stale Beizi entry lingers, and CSJ is tried instead.
                    if (adView == null) {
                        adModel.nativeAds.remove(adUrl)
                        adModel.nativeViews.remove(adUrl)
                        // Fall back to the CSJ ad on the main thread
                        mainHandler.post {
                            retryCsjAd(adUrl)
                        }
                        return
                    }
                    // Tagging the view with its address lets onAdClosed, which receives only the
                    // view, tell the Host which slot to dismiss.
                    adView.tag = adUrl
                    adModel.nativeViews[adUrl] = adView
                    host.shouldRender(adUrl)
                }

                override fun onAdClosed(adView: View?) {
                    if (adView != null) {
                        // Relies on the String tag set in onAdLoaded; a view closed without that
                        // tag would not carry an address.
                        host.dismissAd(adView.tag as String)
                    }
                }

                override fun onAdClick() {
                }

                override fun onAdShown() {
                    host.reportEvent(0, "BEIZI_NATIVE_AD_ID", action = 2)
                }

                override fun onAdFailed(errorCode: Int) {
                    adModel.nativeAds.remove(adUrl)
                    adModel.nativeViews.remove(adUrl)
                    // Fall back to the CSJ ad on the main thread
                    mainHandler.post {
                        retryCsjAd(adUrl)
                    }
                }

                override fun onAdClosed() {

                }
            }, AdPolicyHolder.getAdTimeout().toLong(), 1
        )
        // Stored before loading starts, so the NativeAd object can already be found by address
        // while the request runs, and the failure paths can remove it.
        adModel.nativeAds[adUrl] = nativeAdView
        val screenW = ScreenUtils.screenWidthDp(activity) - ScreenUtils.dpToPx(activity, 8f)
        nativeAdView.loadAd(screenW, 0.0f)
    }

    private fun loadCsjAd(adUrl: String) {
        // No ads during the first few app launches
        val launchCount = MMKV.defaultMMKV().getInt("app_boot_count", 0)
        // Launch counts 0 to 3 return without a request and without telling the Host; from a count
        // of 4 on, CSJ is asked.
        if (launchCount < 4) return
        // The TTAdNative instance lives in AdModel, so it is created once and then reused; if
        // creation yields null, nothing is loaded.
        if (adModel.ttAdNative == null) {
            adModel.ttAdNative = AdSdkInitializer.getAdManager2().createAdNative(activity)
        }
        if (adModel.ttAdNative == null) return
        val (w, h) = host.adSize

        val expW = DensityUtils.dpToPx(activity, w)
        val expH = DensityUtils.dpToPx(activity, h)
        // The slot id comes from the current ad frequency policy.
        val codeId = AdSlotIds.getSlotId(AdPolicyHolder.getAdFrequency())
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expW.toFloat(), expH.toFloat())
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()

        // Asks for a single preloaded express ad that accepts the Host's converted adSize and
        // supports deep links.
        adModel.ttAdNative?.loadNativeExpressAd(
            adSlot,
            ExpressLoadListener(this, adUrl, codeId)
        )
    }

    /**
     * Entry point for the Beizi fallback; it passes through the same launch-count and TTAdNative
     * checks as a direct CSJ load.
     */
    private fun retryCsjAd(adUrl: String) {
        loadCsjAd(adUrl)
    }

    /**
     * Beizi is used only when the configured ad channels contain "beizi". Otherwise loading goes straight
     * to CSJ.
     */
    fun loadAd(adUrl: String) {
        if (AppConfigStore.getConfig().adChannels.contains("beizi")) {
            loadBeiziAd(adUrl)
        } else {
            loadCsjAd(adUrl)
        }
    }

    /**
     * Holds the address and slot id so each CSJ callback acts on the right slot; as a nested class
     * it can reach the loader's private host, activity and adModel.
     */
    private class ExpressLoadListener(
        private val loader: NativeAdLoader,
        private val adUrl: String,
        private val codeId: String
    ) : TTAdNative.NativeExpressAdListener {
        override fun onError(errCode: Int, errMsg: String?) {
            loader.host.dismissAd(adUrl)
        }

        override fun onNativeExpressAdLoad(nativeExpressAds: MutableList<TTNativeExpressAd>?) {
            // A null or empty list does nothing, so the slot is neither filled nor dismissed.
            if (!nativeExpressAds.isNullOrEmpty()) {
                val ad = nativeExpressAds[0]
                ad.setExpressInteractionListener(ExpressInteraction(loader, codeId))
                ad.setDislikeCallback(loader.activity, DislikeCallback(loader, adUrl))
                loader.adModel.expressAds[adUrl] = ad
                // The ad stays cached in expressAds even when the Host declines rendering.
                if (loader.host.shouldRender(adUrl)) {
                    ad.render()
                }
            }
        }
    }

    /**
     * Dismisses the slot when the user picks any dislike reason; show and cancel events are
     * ignored.
     */
    private class DislikeCallback(
        private val loader: NativeAdLoader,
        private val adUrl: String
    ) : TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {
        }

        override fun onSelected(position: Int, reason: String?, enforce: Boolean) {
            loader.host.dismissAd(adUrl)
        }

        override fun onCancel() {
        }
    }

    private class ExpressInteraction(
        private val loader: NativeAdLoader, private val codeId: String
    ) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
            // CSJ impressions go to the Host as channel 1 with the slot id, while Beizi reports
            // channel 0 with its fixed id.
            loader.host.reportEvent(1, codeId, action = 2)
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        }
    }
}
