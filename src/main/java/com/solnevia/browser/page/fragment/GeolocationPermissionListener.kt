/*
 * Answers a WebView geolocation request for one origin once the user chooses in a
 * GeoPermissionView popup. It first clears the fragment's geoPermissionShowing flag, then stores
 * the result in the default MMKV, and then answers the GeolocationPermissions callback.
 */
package com.solnevia.browser.page.fragment

import android.webkit.GeolocationPermissions
import app.util3.Md5Utils
import com.solnevia.browser.base.RequestLocationEvent
import com.solnevia.browser.ui.popup.GeoPermissionView
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

class GeolocationPermissionListener(
    private val fragment: WebFragment,
    private val origin: String,
    private val callback: GeolocationPermissions.Callback
) : GeoPermissionView.ResultCallback {
    override fun onResult(result: Int) {
        fragment.model.geoPermissionShowing = false
        // The key is the MD5 of the origin, so the same origin always maps to the same entry; a
        // result outside -1, 0 and 1 is stored but leaves the callback unanswered.
        MMKV.defaultMMKV().putInt(Md5Utils.md5(origin), result)
        // -1 and 0 deny the request, 1 grants it
        when (result) {
            -1 -> {
                // The retain flag is false, so WebView does not keep this denial.
                callback.invoke(origin, false, false)
            }

            0 -> {
                callback.invoke(origin, false, false)
            }

            1 -> {
                // Allow and retain are both true, so WebView keeps the grant for this origin.
                callback.invoke(origin, true, true)
                // RequestLocationEvent goes on the default EventBus only after a grant.
                EventBus.getDefault().post(RequestLocationEvent())
            }
        }
    }
}
