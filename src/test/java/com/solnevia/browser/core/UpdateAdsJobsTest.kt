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
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            BrowserStart.idle(100)
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun j33NewerVersionFromTheServerIsOfferedDownloadedAndInstalled() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        App.isUpdating = false  // a new process has no update dialog up
        MMKV.defaultMMKV().remove("check_version_time")  // and no check in the last five minutes
        MMKV.defaultMMKV().remove("new_version_data")  // nor a version kept from one
        // The server publishes the installed version (data/version.json, 1507): nothing is kept to offer.
        BrowserStart.start()
        waitFor { MMKV.defaultMMKV().getLong("check_version_time", 0L) > 0L }
        BrowserStart.idle(2000)
        assertEquals(0, VersionStore.getVersion().versionCode)
        MMKV.defaultMMKV().remove("check_version_time")
        // For the rest of this test the server publishes 1508 with a package to download; the file is put back afterwards.
        val versionFile = File("stubs/server/data/version.json")
        val original = versionFile.readText()
        val fileUrl = "http://127.0.0.1:${server.port}/download/sample.bin?update=1508"
        versionFile.writeText(JsonParser.parseString(original).asJsonObject.apply {
            addProperty("versionCode", 1508)
            addProperty("versionName", "5.1.7")
            addProperty("fileUrl", fileUrl)
            addProperty("fileName", "solnevia-update.apk")
        }.toString())
        try {
            // First start: the check (at most every five minutes) asks the server and keeps its answer.
            BrowserStart.start()
            waitFor { VersionStore.getVersion().versionCode == 1508 }
            assertTrue(MMKV.defaultMMKV().getLong("check_version_time", 0L) > 0L)

            // Next start: the newer version is offered; confirming downloads it (on mobile data after its prompt).
            val main = BrowserStart.start().get()
            var dialog: UpdateView? = null
            waitFor { dialog = find(main.window.decorView, UpdateView::class.java); dialog != null }
            assertEquals("5.1.7", dialog!!.binding.version.text.toString())
            dialog!!.binding.confirm.performClick()

            // The finished package is handed to the installer.
            var install: Intent? = null
            var prompted = false
            waitFor {
                if (!prompted) find(main.window.decorView, Download4GConfirmView::class.java)?.let { prompted = true; it.binding.confirmButton.performClick() }
                generateSequence { shadowOf(main).nextStartedActivity }
                    .firstOrNull { it.type == "application/vnd.android.package-archive" }?.let { install = it }
                install != null
            }
            assertEquals(Intent.ACTION_VIEW, install!!.action)
            var file: String? = null
            DownloadController.getInstance().findTask(app.util3.UrlUtils.keyFor(fileUrl)) { file = it?.file }
            waitFor { file != null }
            assertTrue(File(file!!).readBytes().contentEquals(File("stubs/server/data/download/sample.bin").readBytes()))
        } finally {
            versionFile.writeText(original)
        }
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
