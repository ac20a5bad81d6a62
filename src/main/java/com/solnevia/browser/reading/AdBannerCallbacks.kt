package com.solnevia.browser.reading

import app.ads.NativeAdLoader

/** 向 NativeAdLoader 提供回调，并转发给 ReadingActivity。*/
internal class AdBannerCallbacks(
    private val activity: ReadingActivity,
) : NativeAdLoader.Host {
    override fun reportEvent(channel: Int, code: String, type: Int) {
        activity.sendToChannel(channel, code, type)
    }

    /**
     * Dismissing an ad is routed to the activity's click handler.
     */
    override fun dismissAd(adUrl: String) {
        activity.handleAdClick(adUrl)
    }

    override fun shouldRender(adUrl: String): Boolean = activity.checkAdUrl(adUrl)

    /**
     * Width and height come from the measured ad area, so both are zero before layout.
     */
    override fun getAdSize(): Pair<Int, Int> = Pair(activity.binding.adArea.width, activity.binding.adArea.height)
}
