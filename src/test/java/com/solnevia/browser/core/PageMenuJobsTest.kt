package com.solnevia.browser.core

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebView
import app.pages.PageManager
import com.solnevia.browser.App
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.bookmark.BookmarkHistoryActivity
import com.solnevia.browser.download.DownloadActivityNew
import com.solnevia.browser.download.DownloadDirectories
import com.solnevia.browser.report.FeedbackActivity
import com.solnevia.browser.settings.SettingsActivity
import com.solnevia.browser.user.LoginWxActivity
import com.solnevia.browser.base.ext.geoPermissionKey
import com.solnevia.browser.page.fragment.WebFragment
import com.solnevia.browser.page.image.ImageViewerActivity
import com.solnevia.browser.settings.user_agent.DesktopUserAgent
import com.solnevia.browser.ui.popup.GeoPermissionView
import com.solnevia.browser.ui.popup.LongClickImageView
import com.solnevia.browser.ui.popup.LongClickLinkView
import com.solnevia.browser.ui.popup.SslWarnView
import com.solnevia.browser.viewmodel.MergingViewModel
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PageMenuJobsTest {
    companion object { private val server = TestServer.server }

    /** Starts the browser and opens [url] in the current page, as the address bar does; returns its web tab. */
    private fun openPage(url: String): Pair<MainActivity, WebFragment> {
        val activity = BrowserStart.start().get()
        EventBus.getDefault().post(NewSiteEvent(url))
        BrowserStart.idle(1500)
        val page = PageManager.currentPage()!!
        val web = page.childFragmentManager.fragments.filterIsInstance<WebFragment>().last { it.model.currentUrl == url }
        return activity to web
    }

    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    /** J19: page menu button -> menu -> toolbox -> desktop mode: the choice is stored and the page takes the desktop UA. */
    @Test
    fun j19ToolboxDesktopModeSwitchesThePageUserAgent() {
        MMKV.defaultMMKV().remove("ua")
        val (activity, web) = openPage("https://www.example.com/news")

        PageManager.currentPage()!!.binding.llMenu.performClick()
        BrowserStart.idle(500)
        val extend = activity.findViewById<View>(R.id.main_popup_menu_extend)
        assertTrue("the page menu is open", extend.isShown)
        extend.performClick()
        BrowserStart.idle(500)
        val desktop = activity.findViewById<View>(R.id.bottom_toolbox_tool_user_agent)
        assertTrue("the toolbox is open", desktop.isShown)
        desktop.performClick()
        BrowserStart.idle(500)

        assertEquals(DesktopUserAgent.value, MMKV.defaultMMKV().getInt("ua", 0))
        assertEquals(DesktopUserAgent.ua, web.binding.webViewX5.settings.userAgentString)

        // The menu's refresh reloads the page; its full-screen entry takes the window full screen.
        val reloads = shadowOf(web.binding.webViewX5).reloadInvocations
        activity.findViewById<View>(R.id.main_menu_page_one_iv_refresh).performClick()
        assertTrue(shadowOf(web.binding.webViewX5).reloadInvocations > reloads)
        activity.findViewById<View>(R.id.main_menu_page_one_tv_full_screen).performClick()
        assertTrue(PageManager.isFullScreen())
    }

    /** The page menu's entries open the other areas' screens: settings, history, downloads, report, login. */
    @Test
    fun menuEntriesOpenTheirScreens() {
        val (activity, _) = openPage("https://www.example.com/menu")
        val entries = mapOf(
            R.id.main_popup_menu_settings to SettingsActivity::class.java,
            R.id.main_popup_menu_history to BookmarkHistoryActivity::class.java,
            R.id.main_popup_menu_downloads to DownloadActivityNew::class.java,
            R.id.main_popup_menu_report to FeedbackActivity::class.java,
            R.id.main_popup_menu_login_area to LoginWxActivity::class.java,
        )
        for ((id, screen) in entries) {
            PageManager.currentPage()!!.binding.llMenu.performClick()
            BrowserStart.idle(500)
            activity.findViewById<View>(id).performClick()
            BrowserStart.idle(1500)
            val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
            assertTrue("$screen in $started", screen.name in started)
        }
    }

    /** J21: long press on a link -> "open in new page": the browser gets a new page showing the link; on an image -> the image viewer. */
    @Test
    fun j21LinkLongPressOpensTheLinkInANewPage() {
        val (activity, web) = openPage("https://www.example.com/list")
        val link = "https://www.example.com/article/7"
        val before = PageManager.getActiveCount()
        val webView = web.binding.webViewX5
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link))

        // Robolectric's WebView has no renderer to route a long press: the app's listener is called as the view would.
        assertTrue(shadowOf(webView).onLongClickListener.onLongClick(webView))
        val menu = find(activity.window.decorView, LongClickLinkView::class.java)
        assertNotNull("the link menu is shown", menu)
        menu!!.binding.thirdOptionLayout.performClick()
        BrowserStart.idle(1500)

        assertEquals(before + 1, PageManager.getActiveCount())
        val page = PageManager.getActivePage()
        assertEquals(link, page.tabs[page.activeTab].url)

        // Long press on an image -> "view images": the page's images are gathered and the image viewer opens.
        val image = "https://www.example.com/img/7.png"
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image))
        assertTrue(shadowOf(webView).onLongClickListener.onLongClick(webView))
        find(activity.window.decorView, LongClickImageView::class.java)!!.binding.thirdOptionLayout.performClick()
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("[\"$image\",\"https://www.example.com/img/8.png\"]")
        BrowserStart.idle(500)
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), ImageViewerActivity::class.java.name in started)

        // "Save picture" fetches the image into the downloads' image folder.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val picture = "http://127.0.0.1:${server.port}/download/sample.bin"
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture))
        assertTrue(shadowOf(webView).onLongClickListener.onLongClick(webView))
        find(activity.window.decorView, LongClickImageView::class.java)!!.binding.firstOptionLayout.performClick()
        val served = File("stubs/server/data/download/sample.bin").readBytes()
        val saved = { File(DownloadDirectories.getImageDir()).listFiles()?.any { it.readBytes().contentEquals(served) } == true }
        for (i in 0 until 100) if (!saved()) BrowserStart.idle(100)
        assertTrue(saved())
    }

    /** J30: a page a guest browses is stored with the guest's rows, which a login offers to merge. */
    @Test
    fun j30PageBrowsedAsGuestIsCountedForTheLoginMerge() {
        App.setUser(null)
        val (activity, web) = openPage("https://www.example.com/guest")
        val guestRows = {
            var count = -1
            MergingViewModel(activity.application).mergeWithProgress("") { count = it }
            while (count < 0) BrowserStart.idle(100)
            count
        }
        val before = guestRows()
        shadowOf(web.binding.webViewX5).webViewClient.onPageFinished(web.binding.webViewX5, "https://www.example.com/guest")
        for (i in 0 until 50) if (guestRows() == before) BrowserStart.idle(100)
        assertEquals(before + 1, guestRows())
    }

    /** J40: a page asks for the location (allowing it answers the WebView, keeps the choice and asks Android), then meets a bad certificate. */
    @Test
    fun j40GeolocationPromptAnswersThePageAndKeepsTheChoice() {
        val origin = "https://maps.example.com/"
        MMKV.defaultMMKV().remove(origin.geoPermissionKey())
        val (activity, web) = openPage("https://maps.example.com/near")
        var answer: Triple<String?, Boolean, Boolean>? = null
        val callback = GeolocationPermissions.Callback { o, allow, retain -> answer = Triple(o, allow, retain) }

        shadowOf(web.binding.webViewX5).webChromeClient!!.onGeolocationPermissionsShowPrompt(origin, callback)
        val prompt = find(activity.window.decorView, GeoPermissionView::class.java)
        assertNotNull("the location prompt is shown", prompt)
        prompt!!.binding.tvConfirm.performClick()
        BrowserStart.idle(500)

        assertEquals(Triple(origin, true, true), answer)
        assertEquals(1, MMKV.defaultMMKV().getInt(origin.geoPermissionKey(), 0))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(10031, asked.requestCode)
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        // A certificate error is put to the user; going on lets the page load.
        var proceeded = false
        val handler = object : SslErrorHandler() { override fun proceed() { proceeded = true } }
        shadowOf(web.binding.webViewX5).webViewClient.onReceivedSslError(web.binding.webViewX5, handler, null)
        BrowserStart.idle(300)
        find(activity.window.decorView, SslWarnView::class.java)!!.binding.secondButton.performClick()
        assertTrue(proceeded)
    }
}
