package com.solnevia.browser.ui

import com.solnevia.browser.TestServer
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.pages.WebViewJsBridge
import com.solnevia.browser.App
import com.solnevia.browser.network.monitor.ConnectionMonitor
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.popup.AnalyseView
import com.solnevia.browser.ui.popup.DetectView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StandInServer
import v4.a_2

/** J24: the page checks of the toolbox, shown over a screen as MainActivity shows them. */
@RunWith(RobolectricTestRunner::class)
class DetectJobsTest {

    private fun openScreen(): HtmlActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(HtmlActivity::class.java, Intent(app, HtmlActivity::class.java).putExtra("title", "Page")).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun siteCheckShowsTheVerdictOfTheDiagnosisPageAndHandsItOnOnConfirm() {
        val activity = openScreen()
        val detect = DetectView(activity, false, "www.example.com", "https://www.example.com/a")
        a_2.a_3(activity).j(false).k(false).e(detect).V()
        idle()
        assertEquals("www.example.com", detect.binding.tvDomain.text.toString())

        // The diagnosis page's script reports through window.injectListener.detectResult.
        WebViewJsBridge(App.context, detect).detectResult("result_safety#No risk found#yes#备案类型:企业#备案编号:京ICP备12345678号#备案时间:2020-01-02")
        idle()
        assertEquals(activity.getString(2131886314), detect.binding.tvSafe.text.toString())
        assertEquals(activity.getString(2131886311), detect.binding.tvIcpStatus.text.toString())
        assertTrue(detect.binding.tvIcp.text.contains("京ICP备12345678号"))
        assertEquals("No risk found", detect.binding.tvDetail.text.toString())

        // Confirm closes the popup and hands the verdict on (DetectResultEvent, for the ICP report).
        detect.binding.btnConfirm.performClick()
        assertFalse(detect.isShow)
    }

    @Test
    fun connectivityAnalysisReachesTheSiteThroughTheStandInServer() {
        val server = TestServer.server
        // The device is on Wi-Fi, as the app's connection monitor reads it.
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        ConnectionMonitor.initialize(null)
        for (i in 0 until 100) { if (ConnectionMonitor.available()) break; Thread.sleep(20) }

        val activity = openScreen()
        val site = "http://127.0.0.1:${server.port}/user_agreement"
        val analyse = AnalyseView(activity, site, null)
        a_2.a_3(activity).e(analyse).V()
        idle()
        val done = activity.getString(2131886164)
        for (i in 0 until 600) {
            idle()
            if (analyse.binding.textOne.text.toString() == done) break
            Thread.sleep(50)
        }
        assertEquals(done, analyse.binding.textOne.text.toString())
        assertEquals(View.VISIBLE, analyse.binding.layoutOne.visibility)
        analyse.binding.buttonOne.performClick()
        assertFalse(analyse.isShow)
    }
}
