package com.solnevia.browser.reading

import android.view.ViewGroup

import app.ads.SplashAdLoader

/** 桥接 SplashAdLoader 与 ReadingActivity。*/
internal class AdHostAdapter(
    private val activity: ReadingActivity,
) : SplashAdLoader.SplashHost {
    override fun reportEvent(channel: Int, code: String, type: Int) {
        activity.sendToChannel(channel, code, type)
    }

    override fun getContainer(): ViewGroup = activity.binding.adsFl

    /**
     * The answer is simply the activity's isLandscape flag.
     */
    override fun isNetworkPrimary(): Boolean = activity.isLandscape

    /**
     * Skipping the splash makes the activity resume loading.
     */
    override fun skipSplash() {
        activity.resumeLoad()
    }
}
