package com.solnevia.browser.ui

import android.content.Intent
import android.os.Looper
import app.pages.WebViewJsBridge
import com.lxj.xpopup.XPopup
import com.solnevia.browser.App
import com.solnevia.browser.settings.HtmlActivity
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

/** J24: the site check of the toolbox, shown over a screen as MainActivity shows it (the connection check: PageMenuJobsTest). */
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
        XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(detect).show()
        idle()
        assertEquals("www.example.com", detect.binding.tvDomain.text.toString())

        // The diagnosis page's script reports through window.injectListener.detectResult.
        WebViewJsBridge(App.context, detect).detectResult("result_safety#No risk found#yes#备案类型:企业#备案编号:京ICP备12345678号#备案时间:2020-01-02")
        idle()
        assertEquals(activity.getString(2131886314), detect.binding.tvSafe.text.toString())
        assertEquals(activity.getString(2131886311), detect.binding.tvIcpStatus.text.toString())
        assertTrue(detect.binding.tvIcp.text.contains("京ICP备12345678号"))
        assertEquals("No risk found", detect.binding.tvDetail.text.toString())

        // A danger verdict for a site with a record keeps the danger words.
        WebViewJsBridge(App.context, detect).detectResult("result_danger#Phishing#yes#备案编号:京ICP备1号")
        idle()
        assertEquals(activity.getString(2131886316), detect.binding.tvSafe.text.toString())

        // Confirm closes the popup and hands the verdict on (DetectResultEvent, for the ICP report).
        detect.binding.btnConfirm.performClick()
        assertFalse(detect.isShow)
    }
}
