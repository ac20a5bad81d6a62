package com.solnevia.browser.core

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.pages.PageManager
import com.solnevia.browser.App
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.base.HostChangedEvent
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.base.SchemeChangedEvent
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.settings.site.SiteSettingActivity
import com.solnevia.browser.settings.web_size.LargeTextSize
import com.solnevia.browser.settings.ClearDataActivity
import com.solnevia.browser.ui.popup.AnalyseView
import com.solnevia.browser.ui.popup.ClearConfirmView
import com.solnevia.browser.ui.popup.DownloadRequestView
import com.kyleduo.switchbutton.SwitchButton
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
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

    /** A request the page makes, as the WebView hands it to the page's client. */
    private fun request(url: String, mainFrame: Boolean, gesture: Boolean = false) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = gesture
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 150) if (done()) return else BrowserStart.idle(100)
        throw AssertionError("timed out waiting for \$what")
    }

    /** The device is on Wi-Fi, as the app's connection monitor reads it when the browser starts. */
    private fun onWifi() {
        val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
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

        // A refusal with "remember" is kept: the site's next request is refused without asking again.
        val other = "https://other.example.com/"
        shadowOf(web.binding.webViewX5).webChromeClient!!.onGeolocationPermissionsShowPrompt(other, callback)
        find(activity.window.decorView, GeoPermissionView::class.java)!!.binding.apply { cbRemember.isChecked = true }.tvCancel.performClick()
        BrowserStart.idle(500)
        answer = null
        shadowOf(web.binding.webViewX5).webChromeClient!!.onGeolocationPermissionsShowPrompt(other, callback)
        assertEquals(Triple(other, false, false), answer)
        assertNull(find(activity.window.decorView, GeoPermissionView::class.java))

        // A certificate error is put to the user; going on lets the page load.
        var proceeded = false
        val handler = object : SslErrorHandler() { override fun proceed() { proceeded = true } }
        shadowOf(web.binding.webViewX5).webViewClient.onReceivedSslError(web.binding.webViewX5, handler, null)
        BrowserStart.idle(300)
        find(activity.window.decorView, SslWarnView::class.java)!!.binding.secondButton.performClick()
        assertTrue(proceeded)
    }

    /** J22: a link to a file followed from a page shows the download notice; confirming it starts the download, once. */
    @Test
    fun j22FileLinkShowsTheDownloadNoticeAndConfirmingStartsTheDownloadOnce() {
        onWifi()
        val (activity, web) = openPage("https://www.example.com/files")
        val file = "https://www.example.com/files/report.pdf"
        fun notice(): DownloadRequestView? {
            assertTrue(shadowOf(web.binding.webViewX5).webViewClient.shouldOverrideUrlLoading(web.binding.webViewX5, request(file, true, true)))
            BrowserStart.idle(1500)
            val tab = PageManager.currentPage()!!.childFragmentManager.fragments.filterIsInstance<WebFragment>().last { it.model.currentUrl == file }
            shadowOf(tab.binding.webViewX5).downloadListener.onDownloadStart(file, "UA", "attachment; filename=report.pdf", "application/pdf", 2048)
            BrowserStart.idle(1000)
            return find(activity.window.decorView, DownloadRequestView::class.java)
        }

        val notice = notice()
        assertNotNull("the download notice is shown", notice)
        assertEquals("report.pdf", notice!!.binding.fileNameText.text.toString())
        notice.binding.progressContainer.performClick()
        BrowserStart.idle(500)
        assertEquals(10010, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        activity.onRequestPermissionsResult(10010, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_GRANTED))
        BrowserStart.idle(1000)
        assertEquals(activity.getString(R.string.start_download), ShadowToast.getTextOfLatestToast())

        // The same file confirmed again is refused: it is already downloaded.
        notice()!!.binding.progressContainer.performClick()
        BrowserStart.idle(1000)
        assertEquals(activity.getString(R.string.downloaded_already), ShadowToast.getTextOfLatestToast())
    }

    /** J25: while ad blocking is on, a page's request to an address on the ad-block lists loads nothing; others load. */
    @Test
    fun j25PageRequestsOnTheAdListsAreBlocked() {
        val (_, web) = openPage("https://www.example.com/ads")
        val webView = web.binding.webViewX5
        val client = shadowOf(webView).webViewClient
        // The lists chosen in the ad-block settings are downloaded at start.
        waitFor("the ad list") { client.shouldInterceptRequest(webView, request("https://ads.example.net/banner.js", false)) != null }
        assertNull(client.shouldInterceptRequest(webView, request("https://www.example.com/app.js", false)))

        // The site's own ad filter turned off in its settings: its ads load.
        val site = Robolectric.buildActivity(SiteSettingActivity::class.java, Intent().putExtra("host", "www.example.com")).setup().get()
        BrowserStart.idle(500)
        site.findViewById<SwitchButton>(R.id.setting_first_switch).isChecked = false
        waitFor("the site's exception") { client.shouldInterceptRequest(webView, request("https://ads.example.net/banner.js", false)) == null }
    }

    /** J26, J27: a new page takes the text size, user agent and JavaScript switch of the settings, and a site's own row. */
    @Test
    fun j26NewPageTakesTheSettingsAndTheSiteRow() {
        MMKV.defaultMMKV().putInt("web_size", LargeTextSize.value)
        MMKV.defaultMMKV().putInt("ua", DesktopUserAgent.value)
        MMKV.defaultMMKV().putBoolean("enable_js", false)
        BrowserStart.start()
        // The site's settings screen: JavaScript on and cookies off for this site.
        val host = "shop.example.com"
        val site = Robolectric.buildActivity(SiteSettingActivity::class.java, Intent().putExtra("host", host)).setup().get()
        BrowserStart.idle(500)
        site.findViewById<SwitchButton>(R.id.enable_switch).isChecked = true
        BrowserStart.idle(500)
        site.findViewById<SwitchButton>(R.id.first_switch).isChecked = false
        BrowserStart.idle(500)

        EventBus.getDefault().post(NewSiteEvent("https://first.example.com/"))
        BrowserStart.idle(1500)
        val url = "https://$host/cart"
        EventBus.getDefault().post(NewSiteEvent(url))
        BrowserStart.idle(1500)
        val web = PageManager.currentPage()!!.childFragmentManager.fragments.filterIsInstance<WebFragment>().last()
        val settings = web.binding.webViewX5.settings
        assertEquals(LargeTextSize.rate, settings.textZoom)
        assertEquals(DesktopUserAgent.ua, settings.userAgentString)
        assertTrue(settings.javaScriptEnabled)
        assertFalse(CookieManager.getInstance().acceptCookie())
        assertEquals(url, shadowOf(web.binding.webViewX5).lastLoadedUrl)
        // Back on the other site's page, the global cookie choice holds again.
        PageManager.currentPage()!!.goBack()
        BrowserStart.idle(500)
        assertTrue(CookieManager.getInstance().acceptCookie())
    }

    class Moves {
        val events = mutableListOf<Any>()
        @Subscribe fun onHost(e: HostChangedEvent) { events.add(e) }
        @Subscribe fun onScheme(e: SchemeChangedEvent) { events.add(e) }
    }

    /** J31: a host in host_map opens at its new address; a page that lands elsewhere, or whose host does not resolve, is reported. */
    @Test
    fun j31MovedHostOpensAtItsNewAddressAndMovesAreReported() {
        val activity = BrowserStart.start().get()
        runBlocking { AppDatabase.getInstance(activity).hostMapDao().insert(HostMap(0, "old.example.com", "new.example.com", 1, "")) }
        EventBus.getDefault().post(NewSiteEvent("http://old.example.com/book/1"))
        BrowserStart.idle(1500)
        val web = PageManager.currentPage()!!.childFragmentManager.fragments.filterIsInstance<WebFragment>().last()
        val webView = web.binding.webViewX5
        assertEquals("https://new.example.com/book/1", shadowOf(webView).lastLoadedUrl)

        val moves = Moves().also { EventBus.getDefault().register(it) }
        val client = shadowOf(webView).webViewClient
        client.onPageFinished(webView, "https://newer.example.com/book/1")
        assertEquals("newer.example.com", (moves.events.single() as HostChangedEvent).dest.host)

        EventBus.getDefault().post(NewSiteEvent("http://plain.example.com/a"))
        BrowserStart.idle(1500)
        val plain = PageManager.currentPage()!!.childFragmentManager.fragments.filterIsInstance<WebFragment>().last()
        shadowOf(plain.binding.webViewX5).webViewClient.onPageFinished(plain.binding.webViewX5, "https://plain.example.com/a")
        assertEquals("https", (moves.events.last() as SchemeChangedEvent).dest.scheme)
        waitFor("the scheme report") { server.reports["trace/scheme/report"]?.any { it.contains("plain.example.com") } == true }

        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        client.onReceivedError(webView, request("https://new.example.com/book/1", true), error)
        waitFor("the unresolvable report") { server.reports["trace/host/unresolvable"]?.any { it.contains("new.example.com") } == true }
    }

    /** J24: menu -> toolbox -> analyse: the connection check reaches the site; a missing page is found unreachable. */
    @Test
    fun j24AnalyseChecksTheSiteFromTheConnectionMonitor() {
        onWifi()
        for ((path, verdict) in listOf("user_agreement" to 2131886164, "no_such_page" to 2131886163)) {
            val (activity, _) = openPage("http://127.0.0.1:${server.port}/$path")
            PageManager.currentPage()!!.binding.llMenu.performClick()
            BrowserStart.idle(500)
            activity.findViewById<View>(R.id.main_popup_menu_extend).performClick()
            BrowserStart.idle(500)
            activity.findViewById<View>(R.id.bottom_toolbox_tool_analyse_page).performClick()
            BrowserStart.idle(500)
            val analyse = find(activity.window.decorView, AnalyseView::class.java)!!
            val text = activity.getString(verdict)
            for (i in 0 until 400) if (analyse.binding.textOne.text.toString() == text) break else BrowserStart.idle(100)
            assertEquals(text, analyse.binding.textOne.text.toString())
        }
    }

    /** J5, J19: the page fills the screen with its bar; the menu, the toolbox and the translate choices come over it and go. */
    @Test
    fun pageFillsTheScreenAndThePopupPanelsComeAndGo() {
        val activity = BrowserStart.start().get()
        fun onScreen(id: Int) = activity.findViewById<View>(id).let { it.isShown && it.getGlobalVisibleRect(Rect()) }
        assertTrue(onScreen(R.id.ll_menu) && onScreen(R.id.ll_back) && onScreen(R.id.search_first_page))
        assertFalse(onScreen(R.id.main_popup_menu_login_area))
        // Opened, closed by a tap beside it, opened again: the menu is in view each time it is open.
        for (i in 0 until 2) {
            PageManager.currentPage()!!.binding.llMenu.performClick()
            BrowserStart.idle(800)
            assertTrue(onScreen(R.id.main_popup_menu_login_area) && onScreen(R.id.main_menu_page_one_tv_full_screen))
            activity.findViewById<View>(R.id.popup_mask).performClick()
            BrowserStart.idle(800)
            assertFalse(onScreen(R.id.main_popup_menu_login_area))
        }
        EventBus.getDefault().post(NewSiteEvent("https://www.example.com/panels"))
        BrowserStart.idle(1500)
        PageManager.currentPage()!!.binding.llMenu.performClick()
        BrowserStart.idle(800)
        activity.findViewById<View>(R.id.main_popup_menu_extend).performClick()
        BrowserStart.idle(800)
        assertTrue(onScreen(R.id.bottom_toolbox_tool_analyse_page))
        assertFalse(onScreen(R.id.main_popup_menu_login_area))
        activity.findViewById<View>(R.id.bottom_toolbox_tool_translate).performClick()
        BrowserStart.idle(800)
        assertTrue(onScreen(R.id.translate_first_text))
        activity.findViewById<View>(R.id.close_button).performClick()
        BrowserStart.idle(800)
        assertFalse(onScreen(R.id.translate_first_text) || onScreen(R.id.bottom_toolbox_tool_analyse_page))
    }

    /** A page's link to an app opens that app; clearing the local storage clears the open page's cache. */
    @Test
    fun appLinkOpensItsAppAndClearingStorageClearsThePageCache() {
        val (activity, web) = openPage("https://www.example.com/app")
        val webView = web.binding.webViewX5
        val link = "weixin://dl/chat"
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(link, true, true)))
        BrowserStart.idle(300)
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.action == Intent.ACTION_VIEW && it.data == Uri.parse(link) })

        assertFalse(shadowOf(webView).wasClearCacheCalled())
        val clear = Robolectric.buildActivity(ClearDataActivity::class.java).setup().get()
        clear.binding.rlWebStorage.performClick()
        clear.binding.rlClear.performClick()
        find(clear.window.decorView, ClearConfirmView::class.java)!!.binding.confirmButton.performClick()
        BrowserStart.idle(500)
        assertTrue(shadowOf(webView).wasClearCacheCalled())
    }
}
