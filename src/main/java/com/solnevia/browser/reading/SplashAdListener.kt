/*
 * Handles CSJ splash ad events for the reading activity. Showing the ad reports the impression,
 * and closing it marks the splash as finished in the ad model and refreshes the page.
 */
package com.solnevia.browser.reading

import com.bytedance.sdk.openadsdk.CSJSplashAd
import logging.Logger

/**
 * 开屏-CSJ 回调
 */
class SplashAdListener(
    private val activity: ReadingActivity,
    private val adKey: String
) : CSJSplashAd.SplashAdListener {

    override fun onSplashAdShow(ad: CSJSplashAd?) {
        Logger.log("开屏-CSJ 呈现")
        activity.reportImpression(1, adKey, 1)
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        Logger.log("开屏-CSJ 关闭")
        // Close types other than 1 to 3 are not logged, but they still reach the finish and
        // refresh steps below.
        when (closeType) {
            1 -> Logger.log("开屏广告点击跳过")
            2 -> Logger.log("开屏广告点击倒计时结束")
            3 -> Logger.log("开屏广告点击跳转")
        }
        // The flag is set before refreshReader, so the refresh already sees the splash as finished.
        activity.adModel.enabled = true
        ReadingActivity.refreshReader(activity)
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
        Logger.log("开屏-CSJ 点击")
    }
}
