package com.solnevia.browser.core

import android.content.Intent
import android.net.Uri
import android.view.View
import app.pages.PageManager
import com.lxj.xpopup.core.BasePopupView
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.BookmarkNavigateActivity
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.download.DownloadDetailActivity
import com.solnevia.browser.page.ContentViewerActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    @Test
    fun j4ALinkFromAnotherAppOpensInATab() {
        BrowserStart.start(Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.com/story")))
        BrowserStart.idle(2000)
        val urls = PageManager.getNormalPageCopies().flatMap { page -> page.tabs.map { it.url } }
        assertTrue(urls.toString(), "https://news.example.com/story" in urls)
        // The start kept the page script that JsInjector.sendOptions sends to pages.
        assertEquals(RuntimeEnvironment.getApplication().assets.open("solnevia.js").reader().readText(), App.instance.pendingJs)
    }

    /** J45: screens no code of the app starts are declared, so the host can start them; the content viewer shows a stored chapter. */
    @Test
    fun j45ScreensWithoutAnInTreeLauncherStartFromTheManifest() {
        val app = RuntimeEnvironment.getApplication()
        BrowserStart.newProcessState()
        for (screen in listOf(BookmarkNavigateActivity::class.java, DownloadDetailActivity::class.java)) {
            val intent = Intent(app, screen)
            assertNotNull(screen.simpleName, app.packageManager.resolveActivity(intent, 0))
            assertFalse(screen.simpleName, Robolectric.buildActivity(screen, intent).setup().get().isFinishing)
        }
        // A download removed from the store opens a blank detail screen.
        val gone = Intent(app, DownloadDetailActivity::class.java).putExtra("tag", "no-such-download")
        assertFalse(Robolectric.buildActivity(DownloadDetailActivity::class.java, gone).setup().get().isFinishing)
        AppDatabase.getInstance(app).openHelper.writableDatabase.execSQL(
            "insert into chapter (url, title, content, prev_url, next_url, book_url, phone, fav, fav_time) values (?, ?, ?, '', '', '', ?, 0, '')",
            arrayOf<Any>("https://novel.example/1", "One", "It was a quiet night.", App.currentUserId())
        )
        val viewer = Robolectric.buildActivity(ContentViewerActivity::class.java,
            Intent(app, ContentViewerActivity::class.java).putExtra("title", "One").putExtra("url", "https://novel.example/1")).setup().get()
        BrowserStart.idle(1000)
        assertEquals("It was a quiet night.", viewer.binding.contentText.text.toString())
    }
}
