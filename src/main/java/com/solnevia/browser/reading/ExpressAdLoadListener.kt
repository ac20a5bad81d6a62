/*
 * Takes the CSJ express feed ad load result for one ad key. The first ad gets show and dislike
 * listeners, is stored in the activity's ad model, and is rendered into the list row whose content
 * equals that key. A load error hands the key to removeAdChapter. Book type 1 searches txt items, 2
 * searches epub items, and any other value searches the generic chapter items.
 */
package com.solnevia.browser.reading

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import app.ads2.AdManager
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
        activity.removeAdChapter(adKey)
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A null or empty list returns without calling removeAdChapter, unlike onError.
        if (ads == null || ads.isEmpty()) return
        Logger.log("信息流-CSJ 加载广告${adKey}成功")
        var ad: TTNativeExpressAd = ads[0]
        // The show listener gets showKey, while the dislike listener and the ad map use adKey.
        ad.setExpressInteractionListener(ExpressAdShowListener(activity, showKey))
        ad.setDislikeCallback(activity, ExpressAdDislikeListener(activity, adKey))
        // A later load for the same key replaces this entry, which is written before the row
        // refresh below.
        activity.adModel.expressAds[adKey] = ad
        // Render the ad into the first list item that holds its key
        when (activity.readingModel.readingType) {
            1 -> {
                for (i in activity.readingModel.txtEpisodeList.indices) {
                    val item = activity.readingModel.txtEpisodeList[i]
                    // Only the first matching row is refreshed and rendered. With no match, the ad
                    // stays stored but is never rendered.
                    if (item.content == adKey) {
                        AdManager.onFeedAdAttached()
                        activity.txtChapterAdapter.notifyItemChanged(i)
                        ad.render()
                        break
                    }
                }
            }
            2 -> {
                for (i in activity.readingModel.epubEpisodeList.indices) {
                    val item = activity.readingModel.epubEpisodeList[i]
                    if (item.content == adKey) {
                        AdManager.onFeedAdAttached()
                        activity.epubChapterAdapter.notifyItemChanged(i)
                        ad.render()
                        break
                    }
                }
            }
            else -> {
                for (i in activity.readingModel.episodeList.indices) {
                    val item = activity.readingModel.episodeList[i]
                    if (item.content == adKey) {
                        AdManager.onFeedAdAttached()
                        activity.chapterAdapter.notifyItemChanged(i)
                        ad.render()
                        break
                    }
                }
            }
        }
    }
}
