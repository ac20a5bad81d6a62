/*
 * Receives the user's answer from the geolocation prompt: it clears the fragment's prompt-showing
 * flag, stores the answer under the origin's key in MMKV, then answers WebView's permission
 * callback.
 */
package com.solnevia.browser.page.fragment

import android.webkit.GeolocationPermissions
import com.solnevia.browser.base.RequestLocationEvent
import com.solnevia.browser.base.ext.geoPermissionKey
import com.solnevia.browser.ui.popup.GeoPermissionView
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

internal class GeoPermissionCallback(
    private val fragment: WebFragment,
    private val origin: String,
    private val callback: GeolocationPermissions.Callback
) : GeoPermissionView.ResultCallback {
    override fun onResult(selected: Int) {
        fragment.model.geoPermissionShowing = false
        MMKV.defaultMMKV().putInt(origin.geoPermissionKey(), selected)
        // 1 允许定位，0 和 -1 拒绝
        when (selected) {
            // Grants and retains permission, then posts an event so location is requested; values
            // other than 1, 0 or -1 are stored but the callback is never answered.
            1 -> {
                callback.invoke(origin, true, true)
                EventBus.getDefault().post(RequestLocationEvent())
            }

            0, -1 -> callback.invoke(
                origin, false, false
            )
        }
    }

}
