package com.solnevia.browser

import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.CSJSplashAd

class SplashAdCallback(private val activity: MainActivity, private val adSlot: String) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd) {
        activity.reportImpression(1, adSlot, 0)
    }
    
    /**
     * The splash is marked finished (the ad model enabled again) before resetAds runs. closeType is ignored, and clicks
     * are never reported.
     */
    override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
        ViewModelProvider(activity)[AdModel::class.java].enabled = true
        activity.resetAds()
    }
    
    override fun onSplashAdClick(ad: CSJSplashAd) {}
}
