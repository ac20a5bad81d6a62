package com.solnevia.browser.core

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ads2.AdPolicyHolder
import activitytrack.VersionCache.VersionStore
import com.google.gson.JsonParser
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.download.DownloadController
import com.solnevia.browser.ui.popup.Download4GConfirmView
import com.solnevia.browser.ui.popup.UpdateView
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The update check and self-update (J33) and the ads policy and impression reports (J37). */
@RunWith(RobolectricTestRunner::class)
class UpdateAdsJobsTest {
    companion object { private val server = TestServer.server }

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            BrowserStart.idle(100)
        }
        throw AssertionError("timed out")
    }

    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun j37AdPolicyComesFromTheServerAndImpressionsAreReported() {
        val frequencyReports = server.reports["ad/frequency/report"]?.size ?: 0
        val main = BrowserStart.start().get()
        // The first run reports the ad frequency the user has (0, the default).
        waitFor { (server.reports["ad/frequency/report"]?.size ?: 0) > frequencyReports }
        assertEquals(0, JsonParser.parseString(server.reports["ad/frequency/report"]!!.last()).asJsonObject["frequency"].asInt)

        // "Fewer ads" in the frequency tip: page ads come every 5 pages, the server's conf/app "ad_page_gap" 3;5;8.
        main.findViewById<View>(R.id.rl_ad_option2).performClick()
        waitFor { AdPolicyHolder.getPageGap() == 5 }
        assertEquals(1, MMKV.defaultMMKV().getInt("ad_frequency_default", -1))

        // An ad shown reports its impression (as the splash listeners do); the server records it.
        main.reportImpression(1, "YOUR_SLOT_ID_6", 0)
        waitFor { server.reports["ad/impression"]?.any { it.contains("YOUR_SLOT_ID_6") } == true }
        val sent = JsonParser.parseString(server.reports["ad/impression"]!!.last { it.contains("YOUR_SLOT_ID_6") }).asJsonObject
        assertEquals(1, sent["adChannel"].asInt)
        assertEquals(0, sent["adType"].asInt)
    }
}
