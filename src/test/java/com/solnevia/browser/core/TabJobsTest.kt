package com.solnevia.browser.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.pages.PageManager
import app.sync.RecentUrlStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.App
import com.solnevia.browser.MainActivity
import com.solnevia.browser.MainActivityModel
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.page.fragment.PageFragment
import com.solnevia.browser.page.fragment.WebFragment
import com.solnevia.browser.page.multi.IncognitoFragment
import com.solnevia.browser.page.multi.MultiPageFragment
import com.solnevia.browser.page.multi.NormalFragment
import com.solnevia.browser.page.multi.RecentCloseFragment
import com.solnevia.browser.parcelable.Page
import com.solnevia.browser.search.SearchInputActivity
import com.solnevia.browser.ui.popup.EditPageView
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J5 browsing in a tab, J6 the tab switcher and restore after restart, J7 incognito tabs. */
@RunWith(RobolectricTestRunner::class)
class TabJobsTest {
    companion object { private val server = TestServer.server }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitUntil(what: String, seconds: Int = 10, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!check()) {
            if (System.currentTimeMillis() > end) fail("timed out: $what")
            BrowserStart.idle(100)
        }
    }

    private fun <T : Any> waitFor(what: String, probe: () -> T?): T {
        var found: T? = null
        waitUntil(what) { probe().also { found = it } != null }
        return found!!
    }

    /** The page the browser shows, once this screen has shown it. */
    private fun shownPage(activity: MainActivity, what: String = "a page is shown", also: (PageFragment) -> Boolean = { true }) =
        waitFor(what) { PageManager.currentPage()?.takeIf { it.activity === activity && it.isViewAttached() && also(it) } }

    private fun webTab(page: PageFragment) = waitFor("a web tab opens") {
        page.childFragmentManager.fragments.filterIsInstance<WebFragment>().firstOrNull { it.isViewAttached() }
    }

    /** Finishes the load of [url] in the tab's WebView as the renderer would report it. */
    private fun finishLoad(web: WebFragment, url: String): WebView {
        val view = web.binding.webViewX5
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        shadowOf(view).webViewClient.onPageStarted(view, url, null)
        shadowOf(view).webViewClient.onPageFinished(view, url)
        BrowserStart.idle(500)
        return view
    }

    private fun historyUrls(): List<String> = runBlocking {
        AppDatabase.getInstance(app).historyDao().listPage(App.currentUserId(), 0, 100).map { it.url }
    }

    private fun savedWindowUuids(): List<String> = runBlocking {
        AppDatabase.getInstance(app).windowDao().listPage(0, 100).map { it.uuid }
    }

    /** The bottom bar's pages button: the tab switcher slides in. */
    private fun openSwitcher(activity: MainActivity): MultiPageFragment {
        BrowserStart.idle(1200)
        val model = ViewModelProvider(activity)[MainActivityModel::class.java]
        waitUntil("the tab switcher is closed") { !model.inFullscreen() }
        // The pages button first takes a picture of the page, which needs a laid-out screen.
        val screen = activity.window.decorView
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1920)
        shownPage(activity).binding.rlPages.performClick()
        waitUntil("the tab switcher shows") { model.inFullscreen() }
        BrowserStart.idle(1000)
        return activity.supportFragmentManager.findFragmentByTag("multi_page") as MultiPageFragment
    }

    private fun <T : Fragment> MultiPageFragment.child(type: Class<T>): T =
        waitFor(type.simpleName) { childFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.view != null } }

    @Suppress("UNCHECKED_CAST")
    private fun pagesIn(list: Fragment): List<Page> =
        ((list.view!!.findViewById<RecyclerView>(R.id.top_recyclerView).adapter) as BaseQuickAdapter<Page, *>).data

    /** Taps the row at [position] of a list (or its child view [id]) as laid out on screen. */
    private fun tapRow(list: RecyclerView, position: Int, id: Int? = null) {
        var holder = list.findViewHolderForAdapterPosition(position)
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            holder = list.findViewHolderForAdapterPosition(position)
        }
        val row = holder?.itemView ?: error("row $position is not on screen")
        (if (id == null) row else row.findViewById(id)).performClick()
        BrowserStart.idle(1500)
    }

    private fun tapPage(list: Fragment, uuid: String, id: Int) {
        val position = pagesIn(list).indexOfFirst { it.uuid == uuid }
        assertTrue("page $uuid is listed", position >= 0)
        tapRow(list.view!!.findViewById(R.id.top_recyclerView), position, id)
    }

    @Test
    fun j5TypedUrlLoadsInATabGoesBackAndForwardAndIsRecorded() {
        val activity = BrowserStart.start().get()
        val page = shownPage(activity)
        val searchBox = waitFor("the home search box") { page.view?.findViewById<View>(R.id.search_first_page) }
        searchBox.performClick()
        var started = shadowOf(activity).nextStartedActivityForResult
        while (started != null && started.intent.component?.className != SearchInputActivity::class.java.name) {
            started = shadowOf(activity).nextStartedActivityForResult
        }
        assertEquals(10021, started!!.requestCode)

        val url = "https://news.example.com/today"
        val search = Robolectric.buildActivity(SearchInputActivity::class.java, started.intent).setup().get()
        search.binding.etSearch.setText(url)
        search.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        BrowserStart.idle(1000)

        val web = webTab(page)
        finishLoad(web, url)
        waitUntil("the visit is in history") { url in historyUrls() }
        waitUntil("the tab's url is kept") {
            PageManager.getNormalPageCopies().first { it.uuid == page.getPageUuid() }.tabs.any { it.url == url }
        }
        assertEquals(1, page.binding.viewPager.currentItem)
        assertEquals(url, page.getCurrentUrl())

        page.binding.llBack.performClick()
        BrowserStart.idle(1000)
        assertEquals("back returns to the home tab", 0, page.binding.viewPager.currentItem)
        page.binding.llForward.performClick()
        BrowserStart.idle(1000)
        assertEquals("forward returns to the page", 1, page.binding.viewPager.currentItem)
        assertEquals(url, page.getCurrentUrl())
    }

    @Test
    fun j6TabsAreOpenedSwitchedClosedIntoRecentAndRestoredAfterRestart() {
        val controller = BrowserStart.start()
        val activity = controller.get()
        val first = shownPage(activity)
        val url = "https://docs.example.com/guide"
        // What the address bar hands over (J5): the first tab shows a site.
        EventBus.getDefault().post(NewSiteEvent(url))
        waitUntil("the first tab shows the site") { first.getCurrentUrl() == url }

        // New tab from the switcher's add button.
        openSwitcher(activity).binding.btnAdd.performClick()
        val second = shownPage(activity, "the new tab is shown") { it.getPageUuid() != first.getPageUuid() }
        assertEquals(2, PageManager.getNormalCount())

        // Switch back to the first tab by tapping it in the switcher.
        var switcher = openSwitcher(activity)
        tapPage(switcher.child(NormalFragment::class.java), first.getPageUuid(), R.id.item)
        shownPage(activity, "the first tab is shown again") { it.getPageUuid() == first.getPageUuid() }

        // Close the first tab with its close button: it leaves the tabs and enters the recent list.
        switcher = openSwitcher(activity)
        tapPage(switcher.child(NormalFragment::class.java), first.getPageUuid(), R.id.rlClose)
        assertEquals(listOf(second.getPageUuid()), PageManager.getNormalPageCopies().map { it.uuid })
        assertTrue(RecentUrlStore.recentUrls.any { it.url == url })

        // Reopen it from the recent list.
        switcher = openSwitcher(activity)
        switcher.binding.rlTabRecent.performClick()
        BrowserStart.idle(1000)
        val recent = switcher.child(RecentCloseFragment::class.java)
        val row = recent.adapter.data.indexOfFirst { it.url == url }
        assertTrue("the closed tab is in the recent list", row >= 0)
        tapRow(recent.binding.recyclerView, row)
        val reopened = shownPage(activity, "the closed tab is reopened") { it.getPageUuid() != second.getPageUuid() }
        waitUntil("it shows the site") { reopened.getCurrentUrl() == url }

        // Restart: the tabs come back from storage.
        val before = PageManager.getNormalPageCopies().map { it.uuid to it.tabs.map { t -> t.url } }.toSet()
        assertEquals(2, before.size)
        controller.pause().stop().destroy()
        waitUntil("the tabs are saved") { savedWindowUuids().toSet() == before.map { it.first }.toSet() }
        val again = BrowserStart.start().get()
        shownPage(again)
        assertEquals(before, PageManager.getNormalPageCopies().map { it.uuid to it.tabs.map { t -> t.url } }.toSet())
    }

    @Test
    fun j7IncognitoTabsAreKeptApartAndCleared() {
        val activity = BrowserStart.start().get()
        val normal = shownPage(activity)

        // Switcher: the incognito tab, then add a page there.
        var switcher = openSwitcher(activity)
        switcher.binding.rlTabIncognito.performClick()
        BrowserStart.idle(1000)
        switcher.binding.btnAdd.performClick()
        val secret = shownPage(activity, "the incognito page is shown") { it.getPageUuid() != normal.getPageUuid() }
        assertTrue(secret.isPrivateMode())

        val url = "https://private.example.com/secret"
        EventBus.getDefault().post(NewSiteEvent(url))
        BrowserStart.idle(1000)
        finishLoad(webTab(secret), url)
        BrowserStart.idle(2000)
        assertFalse("no history row in incognito", url in historyUrls())
        assertEquals(listOf(normal.getPageUuid()), PageManager.getNormalPageCopies().map { it.uuid })
        assertTrue(PageManager.getIncognitoPageCopies().any { p -> p.uuid == secret.getPageUuid() && p.tabs.any { it.url == url } })
        waitUntil("the normal tabs are saved") { savedWindowUuids() == listOf(normal.getPageUuid()) }

        // The switcher lists it under incognito only.
        switcher = openSwitcher(activity)
        val incognitoList = switcher.child(IncognitoFragment::class.java)
        waitUntil("incognito list shows the page") { pagesIn(incognitoList).any { it.uuid == secret.getPageUuid() } }
        assertFalse(pagesIn(switcher.child(NormalFragment::class.java)).any { it.uuid == secret.getPageUuid() })

        // Edit menu, "close all": the incognito pages are cleared, the normal one stays.
        switcher.binding.btnEdit.performClick()
        BrowserStart.idle(500)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val menu = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<EditPageView>().last()
        menu.binding.firstLayout.performClick()
        BrowserStart.idle(1500)
        assertFalse(pagesIn(incognitoList).any { it.uuid == secret.getPageUuid() })
        assertFalse(PageManager.getIncognitoPageCopies().any { p -> p.uuid == secret.getPageUuid() || p.tabs.any { it.url == url } })
        assertEquals(listOf(normal.getPageUuid()), PageManager.getNormalPageCopies().map { it.uuid })
    }
}
