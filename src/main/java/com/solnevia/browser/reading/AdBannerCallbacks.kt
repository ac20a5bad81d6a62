package com.solnevia.browser.reading

import app.ads.NativeAdLoader

/** 向 NativeAdLoader 提供回调，并转发给 ReadingActivity。*/
internal class AdBannerCallbacks(
    private val activity: ReadingActivity,
) : NativeAdLoader.Host {
    override fun reportEvent(channel: Int, code: String, action: Int) {
        activity.reportImpression(channel, code, action)
    }

    /**
     * Dismissing an ad removes its page from the reader.
     */
    override fun dismissAd(adUrl: String) {
        activity.removeAdChapter(adUrl)
    }

    /** An ad is rendered only while the reader still holds the page keyed by it. */
    override fun shouldRender(adUrl: String): Boolean {
        val model = activity.readingModel
        return when (model.readingType) {
            1 -> model.txtEpisodeList.any { it.content == adUrl }
            2 -> model.epubEpisodeList.any { it.content == adUrl }
            else -> model.episodeList.any { it.content == adUrl }
        }
    }

    /**
     * Width and height come from the measured ad area, so both are zero before layout.
     */
    override val adSize: Pair<Int, Int> get() = Pair(activity.binding.adContainer.width, activity.binding.adContainer.height)
}
