package com.solnevia.browser.reading

import android.view.ViewGroup

import app.ads.SplashAdLoader
import app.sync.AppConfigStore

/** 桥接 SplashAdLoader 与 ReadingActivity。*/
internal class AdHostAdapter(
    private val activity: ReadingActivity,
) : SplashAdLoader.SplashHost {
    override fun reportEvent(channel: Int, code: String, action: Int) {
        activity.reportImpression(channel, code, action)
    }

    override fun getContainer(): ViewGroup = activity.binding.flBottom

    /**
     * CSJ goes first unless the channel's ad platforms list BeiZi, as in the activity's own splash choice.
     */
    override fun isCsjPrimary(): Boolean = !AppConfigStore.getConfig().adChannels.contains("beizi")

    /**
     * Skipping the splash makes the activity refresh its reader pages.
     */
    override fun skipSplash() {
        ReadingActivity.refreshReader(activity)
    }
}
