/*
 * Logs each callback from the CSJ splash ad. Showing the ad reports an impression with the
 * event string given at construction. Closing it enables the activity's ad model again and
 * resumes startup.
 */
package com.solnevia.browser

import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.CSJSplashAd
import logging.Logger

class SplashAdListener(private val activity: MainActivity, private val event: String)
    : CSJSplashAd.SplashAdListener {

    override fun onSplashAdShow(mCSJSplashAd: CSJSplashAd) {
        Logger.log("开屏-CSJ 呈现")
        activity.reportImpression(1, event, 0)
    }

    override fun onSplashAdClick(mCSJSplashAd: CSJSplashAd) {
        Logger.log("开屏-CSJ 点击")
    }

    override fun onSplashAdClose(mCSJSplashAd: CSJSplashAd, closeType: Int) {
        Logger.log("开屏-CSJ 关闭")
        // Close types 1, 2 and 3 each log their own message, and any other value logs nothing
        // extra.
        when (closeType) {
            1 -> {
                Logger.log("开屏广告点击跳过")
            }

            2 -> {
                Logger.log("开屏广告点击倒计时结束")
            }

            3 -> {
                Logger.log("开屏广告点击跳转")
            }
        }
        // The model is enabled again for every close type, before resetAds runs.
        ViewModelProvider(activity)[AdModel::class.java].enabled = true
        activity.resetAds()
    }
}
