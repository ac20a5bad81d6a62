package com.solnevia.browser

import com.bytedance.sdk.openadsdk.CSJSplashAd

class SplashAdCallback(private val activity: MainActivity, private val adSlot: String) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd) {
        activity.reportAdShown(1, adSlot, 0)
    }
    
    /**
     * The splash is marked finished before afterSplashClose runs. closeType is ignored, and clicks
     * are never reported.
     */
    override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
        activity.getAdModelOf().setSplashFinished(true)
        activity.afterSplashClose()
    }
    
    override fun onSplashAdClick(ad: CSJSplashAd) {}
}
