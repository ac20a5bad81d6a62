/*
 * Reacts to CSJ express feed ad events. Only the impression is acted on, by reporting it through
 * reportImpression; click and render results are ignored.
 */
package com.solnevia.browser.reading

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import logging.Logger

/**
 * 信息流-CSJ 广告展示回调
 */
class ExpressAdShowListener(
    private val activity: ReadingActivity,
    private val adKey: String
) : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdShow(view: View?, type: Int) {
        Logger.log("信息流-CSJ ad show")
        // The third argument is 2 here, while the splash listener passes 1 to the same call.
        activity.reportImpression(1, adKey, 2)
    }

    override fun onAdClicked(view: View?, type: Int) {}
    override fun onRenderSuccess(view: View?, width: Float, height: Float) {}
    override fun onRenderFail(view: View?, message: String?, code: Int) {}
}
