/*
 * Handles the dislike dialog of a CSJ feed ad. Choosing a reason passes the ad key to removeAdChapter,
 * the same path a load error takes, while cancel and show only log.
 */
package com.solnevia.browser.reading

import com.bytedance.sdk.openadsdk.TTAdDislike
import logging.Logger

/**
 * 信息流-CSJ 点击不喜欢回调
 */
class ExpressAdDislikeListener(
    private val activity: ReadingActivity,
    private val adKey: String
) : TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        Logger.log("信息流-CSJ dislike selected")
        activity.removeAdChapter(adKey)
    }

    override fun onCancel() {
        Logger.log("信息流-CSJ dislike cancel")
    }

    override fun onShow() {
        Logger.log("信息流-CSJ dislike show")
    }
}
