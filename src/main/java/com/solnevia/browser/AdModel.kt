/*
 * Keeps ad objects from two SDKs in a ViewModel: native ads, their views and express ads keyed by
 * URL, plus splash ads. hasAd needs both a native ad and its view under one key. removeAd and
 * destroyAll call the SDK destroy or cancel methods before dropping references.
 */
package com.solnevia.browser

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import com.beizi.fusion.NativeAd
import com.beizi.fusion.SplashAd
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class AdModel(application: Application) : AndroidViewModel(application) {
    var enabled: Boolean = true
    var splashAd: SplashAd? = null
    val nativeAds = mutableMapOf<String, NativeAd>()
    val nativeViews = mutableMapOf<String, View>()
    var ttAdNative: TTAdNative? = null
    val expressAds = mutableMapOf<String, TTNativeExpressAd>()
    var csjSplashAd: CSJSplashAd? = null

    fun hasAd(adUrl: String): Boolean {
        // An ad whose view is not stored yet counts as absent.
        return nativeAds.containsKey(adUrl) && nativeViews.containsKey(adUrl)
    }

    fun destroyAll(context: Context) {
        // Ad objects are destroyed before the maps are cleared, since clearing first would lose
        // them. ttAdNative and both splash fields keep their values.
        splashAd?.cancel(context)
        nativeAds.values.forEach { it.destroy() }
        nativeAds.clear()
        nativeViews.clear()
        csjSplashAd?.mediationManager?.destroy()
        expressAds.values.forEach { it.destroy() }
        expressAds.clear()
    }

    /**
     * Keys missing from any map are skipped without error.
     */
    fun removeAd(adUrl: String) {
        nativeAds[adUrl]?.let {
            it.destroy()
            nativeAds.remove(adUrl)
        }
        // Views have no destroy call, so only the entry is dropped.
        nativeViews[adUrl]?.let { nativeViews.remove(adUrl) }
        expressAds[adUrl]?.let {
            it.destroy()
            expressAds.remove(adUrl)
        }
    }
}
