/*
 * Puts WebViews into one shared named browser profile and wipes that profile's cookies and web
 * storage when asked. Every entry point first checks the multi-profile WebView feature and does
 * nothing on devices without it. A binding failure is logged and reported as false, so callers can
 * fall back to the default profile.
 */
package app.pages

import android.webkit.WebView
import androidx.webkit.Profile
import androidx.webkit.ProfileStore
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import logging.Logger

object IncognitoProfiles {
    private const val name = "incognito"

    @Volatile
    private var burned = false

    fun isSupported(): Boolean =
        WebViewFeature.isFeatureSupported(WebViewFeature.MULTI_PROFILE)

    fun bindWebView(webView: WebView): Boolean {
        if (!isSupported()) return false
        return try {
            // Creating the profile here lets setProfile succeed on the first bind; later binds
            // reuse the same profile.
            ProfileStore.getInstance().getOrCreateProfile(name)
            WebViewCompat.setProfile(webView, name)
            true
        } catch (e: Exception) {
            Logger.log("IncognitoProfile - bind failed: ${e.message}")
            false
        }
    }

    fun burnProfile() {
        if (!isSupported()) return
        try {
            // getProfile gives null when no WebView was ever bound, so nothing is cleared.
            ProfileStore.getInstance().getProfile(name)?.let { profile: Profile ->
                profile.cookieManager.removeAllCookies(null)
                profile.cookieManager.flush()
                profile.webStorage.deleteAllData()
            }
        } catch (e: Exception) {
            Logger.log("IncognitoProfile - burn failed: ${e.message}")
        }
    }

    /**
     * The flag is set before clearing, so only the first call per process tries it, even if that
     * attempt fails.
     */
    fun burnOnce() {
        if (burned) return
        burned = true
        burnProfile()
    }
}
