/*
 * Takes the CSJ express feed ad load result for one ad key. The first ad gets show and dislike
 * listeners, is stored in the activity's ad model, and is rendered into the list row whose content
 * equals that key. A load error hands the key to handleAdUrl. Book type 1 searches txt items, 2
 * searches epub items, and any other value searches the generic chapter items.
 */
package com.solnevia.browser.reading

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import i2.AdManager
import logging.Logger

/**
 * 信息流-CSJ 加载广告回调
 */
class ExpressAdLoadListener(
    private val adKey: String,
    private val activity: ReadingActivity,
    private val showKey: String
) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, message: String?) {
        Logger.log("信息流-CSJ 加载广告${adKey}错误")
        activity.handleAdUrl(adKey)
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A null or empty list returns without calling handleAdUrl, unlike onError.
        if (ads == null || ads.isEmpty()) return
        Logger.log("信息流-CSJ 加载广告${adKey}成功")
        var ad: TTNativeExpressAd = ads[0]
        // The show listener gets showKey, while the dislike listener and the ad map use adKey.
        ad.setExpressInteractionListener(ExpressAdShowListener(activity, showKey))
        ad.setDislikeCallback(activity, ExpressAdDislikeListener(activity, adKey))
        // A later load for the same key replaces this entry, which is written before the row
        // refresh below.
        activity.getAdModelOf().getExpressAds()[adKey] = ad
        // Render the ad into the first list item that holds its key
        when (activity.getReadingModel().getBookType()) {
            1 -> {
                for (i in activity.getReadingModel().getTxtChapterItems().indices) {
                    val item = activity.getReadingModel().getTxtChapterItems()[i]
                    // Only the first matching row is refreshed and rendered. With no match, the ad
                    // stays stored but is never rendered.
                    if (item.getContent() == adKey) {
                        AdManager.onFeedAdAttached()
                        activity.getTxtChapterAdapter().notifyItemChanged(i)
                        ad.render()
                        break
                    }
                }
            }
            2 -> {
                for (i in activity.getReadingModel().getEpubChapterItems().indices) {
                    val item = activity.getReadingModel().getEpubChapterItems()[i]
                    if (item.getContent() == adKey) {
                        AdManager.onFeedAdAttached()
                        activity.getEpubChapterAdapter().notifyItemChanged(i)
                        ad.render()
                        break
                    }
                }
            }
            else -> {
                for (i in activity.getReadingModel().getChapterItems().indices) {
                    val item = activity.getReadingModel().getChapterItems()[i]
                    if (item.getContent() == adKey) {
                        AdManager.onFeedAdAttached()
                        activity.getChapterAdapter().notifyItemChanged(i)
                        ad.render()
                        break
                    }
                }
            }
        }
    }
}
