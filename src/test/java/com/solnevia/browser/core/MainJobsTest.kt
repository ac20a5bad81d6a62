package com.solnevia.browser.core

import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.popup.FirstBootPopupView
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    companion object { private val server = TestServer.server }

    private fun firstBootPopup(root: View): FirstBootPopupView? = when (root) {
        is FirstBootPopupView -> root
        is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { firstBootPopup(root.getChildAt(it)) }
        else -> null
    }

    @Test
    fun j1FirstRunConsentIsAskedOnceAndOpensTheLegalPages() {
        val activity = BrowserStart.launch().get()
        val popup = firstBootPopup(activity.window.decorView)
        assertNotNull("the first-run notice is shown", popup)
        popup!!.callback.onTertiary()
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(HtmlActivity::class.java.name, privacy.component!!.className)
        assertEquals("https://www.browser.example/privacy_protection", privacy.getStringExtra("url"))

        activity.window.decorView.findViewById<View>(R.id.boot_agree).performClick()
        BrowserStart.idle()
        assertFalse(MMKV.defaultMMKV().getBoolean("app_first_boot", true))

        val again = BrowserStart.launch().get()
        assertTrue(firstBootPopup(again.window.decorView) == null)
    }
}
