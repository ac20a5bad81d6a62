package com.solnevia.browser.bookmark

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.pages.PageManager
import app.util3.Md5Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.App
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.core.BrowserStart
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.ui.popup.ExtraLinkMoreView
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J14/J18 from the browser's start: the page menu's "add to" and the bookmark screen's "open all" back in MainActivity. */
@RunWith(RobolectricTestRunner::class)
class BookmarkMainJobsTest {
    companion object { private val server = TestServer.server }

    private val db get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    private val root = DefaultBookmarks.defaultBookmark

    /** Runs the main looper until [cond] holds; the database work runs on real threads, so real time passes too. */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) { if (cond()) return; BrowserStart.idle(100); Thread.sleep(60) }
        throw AssertionError("timed out waiting for $what")
    }

    /** Opens the page menu with the page's menu button, then taps the entry [id]. */
    private fun menuEntry(activity: MainActivity, id: Int) {
        PageManager.currentPage()!!.binding.llMenu.performClick()
        BrowserStart.idle(500)
        val entry = activity.findViewById<View>(id)
        assertTrue("the page menu is open", entry.isShown)
        entry.performClick()
        BrowserStart.idle(500)
    }

    private fun recycler(v: View): RecyclerView? = if (v is RecyclerView) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }
    private fun list(f: Fragment) = recycler(f.requireView())!!.adapter as BaseQuickAdapter<*, *>

    /** J14/J18: menu "add to" on a shown site files a bookmark for its URL in the current folder; a second tap removes it. */
    @Test
    fun j14MenuAddToBookmarksTheShownSiteAndASecondTapRemovesIt() {
        val url = "https://www.example.com/keep-me"
        val activity = BrowserStart.start().get()
        EventBus.getDefault().post(NewSiteEvent(url))
        BrowserStart.idle(1500)
        val rows = { runBlocking { db.bookmarkDao().getByUrl(App.currentUserId(), url) } }
        assertEquals(0, rows().size)

        menuEntry(activity, R.id.main_popup_menu_add_to)
        waitFor("bookmark added") { rows().size == 1 }
        val row = rows()[0]
        assertEquals(listOf(root.self, root.level + 1, Md5Utils.md5(url)), listOf(row.father, row.level, row.self))
        assertTrue(row.type != 0 && row.title.isNotEmpty())

        BrowserStart.idle(1000)
        menuEntry(activity, R.id.main_popup_menu_add_to)
        waitFor("bookmark removed") { rows().isEmpty() }
    }

    /** J14: menu "bookmarks" -> select all -> more -> "open all": MainActivity opens each URL in a new page. */
    @Test
    fun j14OpenAllFromTheBookmarkScreenOpensEachUrlInANewPage() {
        val activity = BrowserStart.start().get()
        val urls = listOf("https://one.example.com/a", "https://two.example.com/b")
        runBlocking {
            urls.forEachIndexed { i, u ->
                db.bookmarkDao().insert(Bookmark(0, App.currentUserId(), Md5Utils.md5(u), root.self, root.level + 1, 1,
                    "Site $i", u, "", 1, "20240501", "2024-05-01 10:0$i:00"))
            }
        }
        val before = PageManager.getActiveCount()

        menuEntry(activity, R.id.main_popup_menu_folder)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12012, started.requestCode)
        val screen = Robolectric.buildActivity(BookmarkHistoryActivity::class.java, started.intent).setup().visible().get()
        val tab = screen.adapter.bookmarkFragment
        waitFor("bookmarks listed") { tab.isAdded && list(tab).data.size == 2 }
        list(tab).let { it.getOnItemLongClickListener()!!.onItemLongClick(it, tab.requireView(), 0) }
        tab.binding.layoutSixth.performClick()
        tab.binding.layoutFourth.performClick()
        val more = screen.findViewById<ViewGroup>(android.R.id.content).let { c ->
            (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<ExtraLinkMoreView>().last() }
        more.binding.fourthLayout.performClick()
        assertTrue(screen.isFinishing)

        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        BrowserStart.idle(1500)
        assertEquals(before + urls.size, PageManager.getActiveCount())
        val opened = PageManager.getNormalPageCopies().take(urls.size).map { it.tabs[it.activeTab].url }
        assertEquals(urls.toSet(), opened.toSet())
    }
}
