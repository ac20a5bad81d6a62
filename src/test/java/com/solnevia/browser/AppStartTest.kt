package com.solnevia.browser

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.solnevia.browser.settings.HtmlActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndHtmlActivityShowsTheBundledUserAgreement() {
        // The host creates App from the manifest: MMKV works, the crash reporter is installed, the boot is tracked.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        MMKV.defaultMMKV().putInt("dark_mode", 0)
        assertEquals(0, MMKV.defaultMMKV().getInt("dark_mode", 2))
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.contains("CrashReporter"))
        assertEquals("APP_INIT_OK", app.getSharedPreferences("boot_tracker", Context.MODE_PRIVATE).getString("last_stage", null))

        // The server can't be reached here (no stand-in server is set), so the screen falls back to the page bundled in assets.
        val standIn = System.clearProperty(com.solnevia.browser.network.ServerOverride.PROPERTY)
        val intent = Intent(app, HtmlActivity::class.java)
            .putExtra("title", "User agreement")
            .putExtra("url", "https://www.browser.example/user_agreement")
        val activity = Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        var loaded: String? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            loaded = shadowOf(webView).lastLoadedUrl
            if (loaded != null) break
            Thread.sleep(50)
        }
        standIn?.let { System.setProperty(com.solnevia.browser.network.ServerOverride.PROPERTY, it) }
        assertEquals("file:///android_asset/user_agreement.html", loaded)
        assertTrue(app.assets.open("user_agreement.html").reader().readText().contains("User agreement"))
        assertEquals("User agreement", activity.findViewById<android.widget.TextView>(R.id.toolbarTitle).text.toString())
    }
}
