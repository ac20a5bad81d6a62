package com.solnevia.browser.bookmark

import com.solnevia.browser.TestServer
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.repository.BookmarkRepository
import app.repository.CollectRepository
import app.util3.Md5Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.solnevia.browser.App
import com.solnevia.browser.bookmark.viewmodel.BookmarkFragmentModel
import com.solnevia.browser.bookmark.viewmodel.BookmarkSearchFragmentModel
import com.solnevia.browser.bookmark.viewmodel.CollectsFragmentModel
import com.solnevia.browser.R
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.network.BrowserNetwork
import com.solnevia.browser.network.SmsLoginRequest
import com.solnevia.browser.network.SmsRequest
import com.solnevia.browser.network.SyncDownRequest
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.ui.popup.AddToPopupView
import com.solnevia.browser.ui.popup.ClearConfirmView
import com.solnevia.browser.ui.popup.ExtraLinkMoreView
import com.solnevia.browser.ui.popup.RemoveConfirmView
import com.solnevia.browser.viewmodel.DataViewModel
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J13-J18 from the bookmarks/history screen (BookmarkHistoryActivity, opened as MainActivity.openBookmarkHistory
 * opens it) and the screens it starts, signed in against the stand-in server so the submits are recorded there.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarkJobsTest {

    companion object {
        // One server for the class: the app's Retrofit keeps the base URL it was first built with.
        private val server = TestServer.server
    }

    private val app = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabase.getInstance(app)
    private val uid get() = App.currentUserId()

    @Before
    fun start() {
        resetDb()
        runBlocking {
            val phone = "13700137000"
            BrowserNetwork.smsGet(SmsRequest(phone, "static:1:sign"))
            val login = BrowserNetwork.multiSmsVerify(SmsLoginRequest(phone, server.lastSmsCode(phone)!!)).data
            App.setUser(UserNew(login.id, login.phone, "", login.name, login.avatar, login.gender, login.birth, login.token, login.nonce))
            // The shared root rows the app writes on first start (BaseViewModel.initData).
            db.collectDao().insert(DefaultBookmarks.homeCollects)
            db.bookmarkDao().insert(DefaultBookmarks.defaultBookmark)
        }
    }

    @After
    fun stop() {
        App.setUser(null)
        resetDb()
    }

    private fun resetDb() {
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        field.set(null, null)
    }

    /** Runs the main looper, moving its clock on (the lists reload 300 ms after a result), until cond holds. */
    private fun waitFor(what: String, cond: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun openTab(index: Int): BookmarkHistoryActivity {
        val intent = Intent(app, BookmarkHistoryActivity::class.java).putExtra("index", index)
        return Robolectric.buildActivity(BookmarkHistoryActivity::class.java, intent).setup().visible().get()
    }

    private fun recycler(v: View): RecyclerView? = if (v is RecyclerView) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }
    private fun list(f: Fragment) = recycler(f.requireView())!!.adapter as BaseQuickAdapter<*, *>
    private fun click(f: Fragment, p: Int) = list(f).let { it.getOnItemClickListener()!!.onItemClick(it, f.requireView(), p) }
    private fun longClick(f: Fragment, p: Int) = list(f).let { it.getOnItemLongClickListener()!!.onItemLongClick(it, f.requireView(), p) }
    private inline fun <reified T : View> popup(a: Activity): T =
        a.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<T>().last() }

    private fun bookmark(title: String, url: String, folder: Bookmark = DefaultBookmarks.defaultBookmark, type: Int = 1) =
        Bookmark(0, uid, Md5Utils.md5(url), folder.self, folder.level + 1, type, title, url, "", 1, "20240501", "2024-05-01 10:00:00")

    private fun records(kind: String): List<Pair<String, Int>> = runBlocking {
        val nonce = App.getUser()!!.nonce
        val req = SyncDownRequest(0, 1, 1, 100)
        when (kind) {
            "bookmark" -> BrowserNetwork.syncDownBookmark(req).data.list.map { it.decodeUrl(nonce); it.url to it.removed }
            "collect" -> BrowserNetwork.syncDownCollect(req).data.list.map { it.decodeTitle(nonce); it.title to it.removed }
            "reading" -> BrowserNetwork.syncDownReading(req).data.list.map { it.decodeUrl(nonce); it.url to it.removed }
            else -> BrowserNetwork.syncDownHistory(req).data.list.map { it.decodeUrl(nonce); it.url to it.removed }
        }
    }

    private fun titles(f: Fragment) = list(f).data.map { (it as? Bookmark)?.title ?: (it as Collect).title }

    /**
     * Waits out the reload a list makes 300 ms after a result (the clock kept in step with real time,
     * as the list's database writes take real time), so it cannot drop a later selection.
     */
    private fun settle(tab: Fragment) {
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        waitFor("list reloaded") {
            if (tab is CollectsFragment) !ViewModelProvider(tab)[CollectsFragmentModel::class.java].isRefreshing
            else !ViewModelProvider(tab)[BookmarkFragmentModel::class.java].isSelectionMode
        }
    }

    /** Opens the screen [tab] started, lets [fill] act on it, hands its result back and waits for the list. */
    private inline fun <reified T : Activity> finishStarted(screen: Activity, tab: Fragment, fill: (T) -> Unit) {
        val started = shadowOf(screen).nextStartedActivityForResult
        val a = Robolectric.buildActivity(T::class.java, started.intent).setup().get()
        fill(a)
        waitFor("${T::class.simpleName} done") { a.isFinishing }
        shadowOf(screen).receiveResult(started.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        settle(tab)
    }

    private fun pickFolder(tree: FolderTreeActivity, title: String) {
        val folders = tree.findViewById<RecyclerView>(R.id.folder_tree_list).adapter as BaseQuickAdapter<*, *>
        waitFor("folders listed") { folders.data.any { (it as Folder).title == title } }
        folders.getOnItemClickListener()!!.onItemClick(folders, tree.window.decorView, folders.data.indexOfFirst { (it as Folder).title == title })
    }

    @Test
    fun j14BookmarkEditedFiledInANewFolderDeletedAndOpened() {
        runBlocking {
            db.bookmarkDao().insert(bookmark("Old", "https://old.x.example.com/"))
            db.bookmarkDao().insert(bookmark("Second", "https://second.x.example.com/"))
        }
        val screen = openTab(1)
        val tab = screen.adapter.bookmarkFragment
        waitFor("bookmarks listed") { tab.isAdded && list(tab).data.size == 2 }
        // Edit title and URL from the row's more menu.
        longClick(tab, titles(tab).indexOf("Old"))
        tab.binding.layoutFourth.performClick()
        popup<ExtraLinkMoreView>(screen).binding.thirdLayout.performClick()
        finishStarted<BookmarkEditActivity>(screen, tab) {
            val name = it.findViewById<EditText>(R.id.et_name)
            val url = it.findViewById<EditText>(R.id.et_url)
            // The bar on top is the status bar's height, so the form shows under it.
            assertTrue(name.getGlobalVisibleRect(Rect()))
            // Each field's clear button shows beside it and empties that field alone.
            val clearName = it.findViewById<View>(R.id.iv_clear_name)
            assertTrue(clearName.isShown)
            clearName.performClick()
            assertEquals("" to "https://old.x.example.com/", name.text.toString() to url.text.toString())
            name.setText("Docs")
            it.findViewById<View>(R.id.iv_clear_url).performClick()
            assertEquals("Docs" to "", name.text.toString() to url.text.toString())
            url.setText("https://docs.x.example.com/")
            it.findViewById<View>(R.id.tv_delete).performClick()
        }
        waitFor("edit listed") { titles(tab).sorted() == listOf("Docs", "Second") }
        waitFor("edit submitted") { records("bookmark").contains("https://docs.x.example.com/" to 0) }
        // New folder, then "Docs" moved into it.
        tab.binding.layoutSecond.performClick()
        finishStarted<AddFolderActivity>(screen, tab) {
            it.findViewById<EditText>(R.id.et_folder_name).setText("Work")
            it.findViewById<View>(R.id.tv_save).performClick()
        }
        waitFor("folder listed") { titles(tab) == listOf("Work", "Docs", "Second") }
        longClick(tab, 1)
        tab.binding.layoutFifth.performClick()
        finishStarted<FolderTreeActivity>(screen, tab) { pickFolder(it, "Work") }
        waitFor("moved") { titles(tab) == listOf("Work", "Second") }
        // Delete "Second".
        longClick(tab, 1)
        tab.binding.layoutThird.performClick()
        popup<RemoveConfirmView>(screen).binding.confirmButton.performClick()
        waitFor("deleted") { titles(tab) == listOf("Work") && runBlocking { db.bookmarkDao().getByUrl(uid, "https://second.x.example.com/") }.isEmpty() }
        waitFor("delete submitted") { records("bookmark").contains("https://second.x.example.com/" to 1) }
        // Open the folder, then its bookmark: the screen hands the URL back.
        click(tab, 0)
        waitFor("folder opened") { titles(tab) == listOf("Docs") }
        click(tab, 0)
        assertTrue(screen.isFinishing)
        assertEquals("https://docs.x.example.com/", shadowOf(screen).resultIntent.getStringExtra("url"))
    }

    /** A folder moved under another parent takes its children along, collects and bookmarks alike. */
    @Test
    fun j13j14FolderMovedUnderAnotherParentTakesItsChildren() {
        val home = DefaultBookmarks.homeCollects
        val root = DefaultBookmarks.defaultBookmark
        val trip = Md5Utils.md5("Trip")
        val day = "2024-05-01 10:00:00"
        fun collect(self: String, father: String, level: Int, type: Int, title: String) =
            Collect(0, uid, self, father, level, type, 1, title, title, "", 1, "20240501", day)
        fun folder(self: String, father: String, level: Int, title: String) = Bookmark(0, uid, self, father, level, 0, title, title, "", 1, "20240501", day)
        val ids = runBlocking {
            val later = db.collectDao().insert(collect(Md5Utils.md5("Later"), home.self, home.level + 1, 0, "Later")).toInt()
            val tripCollect = db.collectDao().insert(collect(trip, home.self, home.level + 1, 0, "Trip")).toInt()
            db.collectDao().insert(collect("map", trip, home.level + 2, 1, "https://map.example/"))
            // 20 bookmarks in "Trip", which moves under "Archive", a folder as deep as the root.
            val archive = db.bookmarkDao().insert(folder(Md5Utils.md5("Archive"), "0", root.level, "Archive")).toInt()
            val tripFolder = folder(trip, root.self, root.level + 1, "Trip")
            val tripBookmark = db.bookmarkDao().insert(tripFolder).toInt()
            for (i in 1..20) db.bookmarkDao().insert(bookmark("Page $i", "https://trip.example/$i", tripFolder))
            listOf(later, tripCollect, archive, tripBookmark)
        }
        val model = DataViewModel(app)
        val results = mutableListOf<Int>()
        model.renameCollectFolder(uid, Folder(ids[1], home.level + 1, home.self, trip, "Trip"),
            Folder(ids[0], home.level + 1, home.self, Md5Utils.md5("Later"), "Later"), "Trip") { results += it }
        model.renameBookmarkFolder(uid, Folder(ids[3], root.level + 1, root.self, trip, "Trip"),
            Folder(ids[2], root.level, "0", Md5Utils.md5("Archive"), "Archive"), "Trip") { results += it }
        waitFor("both moved") { results == listOf(1, 1) }
        runBlocking {
            assertEquals(listOf("https://map.example/"), CollectRepository(db.collectDao()).listChildren(uid, home.level + 3, trip, 0, 20).map { it.title })
            assertEquals(20, BookmarkRepository(db.bookmarkDao()).getBookmarks(uid, root.level + 2, trip, 0, 50).size)
        }
    }

    /** On a phone, the list's edit bar is hidden until a long press, then shows its Delete on the screen under the rows. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun j14BookmarkEditBarShownOnScreenOnlyAfterALongPress() {
        runBlocking {
            db.bookmarkDao().insert(bookmark("Heron lake", "https://heron.lake.example.com/"))
            db.bookmarkDao().insert(bookmark("Grey heron", "https://grey.heron.example.com/"))
        }
        val screen = openTab(1)
        val tab = screen.adapter.bookmarkFragment
        waitFor("bookmarks listed") { tab.isAdded && list(tab).data.size == 2 }
        val editBar = tab.binding.layoutSeventh
        val delete = tab.binding.layoutThird
        // Only the normal bar (Add folder) shows before a long press.
        assertTrue(tab.binding.layoutSecond.isShown)
        assertFalse(editBar.isShown)
        assertFalse(delete.isShown)

        longClick(tab, 0)
        waitFor("edit bar shown") { delete.isShown && delete.getGlobalVisibleRect(Rect()) }
        assertTrue(editBar.isShown)
        assertFalse(tab.binding.layoutFirst.isShown)
        val decor = screen.window.decorView
        val bar = Rect().also { delete.getGlobalVisibleRect(it) }
        assertTrue("Delete at $bar", bar.left >= 0 && bar.right <= decor.width && bar.top >= 0 && bar.bottom <= decor.height)
        assertTrue("Delete ${bar.height()}px high", bar.height() >= 40 * screen.resources.displayMetrics.density)
        // The rows lie above the bar, not under it.
        val rows = Rect().also { tab.binding.recyclerView.getGlobalVisibleRect(it) }
        assertTrue("rows $rows, Delete $bar", rows.bottom <= bar.top)
    }

    @Test
    fun j13HomeCollectsEditedFoldedAndOrdered() {
        val home = DefaultBookmarks.homeCollects
        runBlocking {
            db.collectDao().insert(Collect(0, uid, Md5Utils.md5("https://news.x.example.com/"), home.self, home.level + 1, 1, 1,
                "News", "https://news.x.example.com/", "news.x.example.com", 1, "20240501", "2024-05-01 10:00:00"))
            db.collectDao().insert(Collect(0, uid, Md5Utils.md5("https://mail.x.example.com/"), home.self, home.level + 1, 1, 1,
                "Mail", "https://mail.x.example.com/", "mail.x.example.com", 1, "20240502", "2024-05-02 10:00:00"))
        }
        val screen = openTab(0)
        val tab = screen.adapter.collectsFragment
        // Newest first.
        waitFor("collects listed") { tab.isAdded && titles(tab) == listOf("Mail", "News") }
        // Edit from the row's more menu.
        longClick(tab, 0)
        tab.binding.layoutFourth.performClick()
        popup<ExtraLinkMoreView>(screen).binding.thirdLayout.performClick()
        finishStarted<CollectEditActivity>(screen, tab) {
            it.findViewById<EditText>(R.id.first_edit).setText("Webmail")
            it.findViewById<View>(R.id.fifth_text).performClick()
        }
        waitFor("edit listed") { titles(tab).contains("Webmail") }
        waitFor("edit submitted") { records("collect").contains("Webmail" to 0) }
        // A folder (listed first), and "News" moved into it.
        tab.binding.layoutSecond.performClick()
        finishStarted<AddFolderActivity>(screen, tab) {
            it.findViewById<EditText>(R.id.et_folder_name).setText("Daily")
            it.findViewById<View>(R.id.tv_save).performClick()
        }
        waitFor("folder listed") { titles(tab).size == 3 && titles(tab)[0] == "Daily" }
        longClick(tab, titles(tab).indexOf("News"))
        tab.binding.layoutFifth.performClick()
        finishStarted<FolderTreeActivity>(screen, tab) { pickFolder(it, "Daily") }
        waitFor("moved") { titles(tab) == listOf("Daily", "Webmail") }
        waitFor("move submitted") { records("collect").contains("Daily" to 0) && records("collect").count { it.first == "News" } >= 1 }
    }

    @Test
    fun j15ReadingListAddListRemove() {
        val saved = runBlocking { bookmark("Essay", "https://essay.example.com/").let { it.id = db.bookmarkDao().insert(it).toInt(); it } }
        val root = Folder(101, DefaultBookmarks.defaultBookmark.level, "0", DefaultBookmarks.defaultBookmark.self, "")
        val edit = Robolectric.buildActivity(BookmarkEditActivity::class.java,
            Intent(app, BookmarkEditActivity::class.java).putExtra("folder", root).putExtra("bookmark", saved)).setup().get()
        // "Add to reading list" row.
        edit.findViewById<View>(R.id.rl_name).performClick()
        edit.findViewById<View>(R.id.tv_delete).performClick()
        waitFor("reading added") { edit.isFinishing }
        waitFor("reading submitted") { records("reading").contains("https://essay.example.com/" to 0) }

        val screen = openTab(2)
        val tab = screen.adapter.readingFragment
        waitFor("reading listed") { tab.isAdded && list(tab).data.size == 1 }
        assertEquals("Essay", (list(tab).data[0] as Reading).title)
        longClick(tab, 0)
        tab.binding.btnDelete.performClick()
        popup<RemoveConfirmView>(screen).binding.confirmButton.performClick()
        waitFor("reading removed") { runBlocking { db.readingDao().countAll(uid) } == 0 }
        assertEquals(0, list(tab).data.size)
        waitFor("removal submitted") { records("reading").contains("https://essay.example.com/" to 1) }
    }

    @Test
    fun j16HistoryListedByDayThenOneDeletedAndAllCleared() {
        runBlocking {
            db.historyDao().insert(History(0, "Old", "https://old.example/", "20240430", "2024-04-30 09:00:00", uid, 1))
            db.historyDao().insert(History(0, "New", "https://new.example/", "20240501", "2024-05-01 10:00:00", uid, 1))
            db.historyDao().insert(History(0, "Newer", "https://newer.example/", "20240501", "2024-05-01 11:00:00", uid, 1))
        }
        // The menu's "history" opens the screen on tab 3.
        val screen = openTab(3)
        val tab = screen.adapter.historyFragment
        waitFor("history listed") { tab.isAdded && list(tab).data.size == 3 }
        val rows = list(tab).data.map { it as History }
        assertEquals(listOf("Newer", "New", "Old"), rows.map { it.title })
        assertEquals(listOf("20240501", "20240501", "20240430"), rows.map { it.date })

        longClick(tab, 1)
        tab.binding.deleteButton.performClick()
        popup<RemoveConfirmView>(screen).binding.confirmButton.performClick()
        waitFor("one deleted") { runBlocking { db.historyDao().countByPhone(uid) } == 2 }
        assertEquals(listOf("Newer", "Old"), list(tab).data.map { (it as History).title })
        waitFor("deletion submitted") { records("history").contains("https://new.example/" to 1) }

        tab.binding.clearButton.performClick()
        popup<ClearConfirmView>(screen).binding.confirmButton.performClick()
        waitFor("all cleared") { runBlocking { db.historyDao().countByPhone(uid) } == 0 }
        assertEquals(0, list(tab).data.size)
        waitFor("clear submitted") { records("history").count { it.second == 1 } == 3 }
    }

    @Test
    fun j17SearchFindsTypedWordInEachListAndNothingForOtherWords() {
        runBlocking {
            db.bookmarkDao().insert(bookmark("Kotlin docs", "https://kotlinlang.example/docs"))
            db.historyDao().insert(History(0, "Kotlin weekly", "https://weekly.example/", "20240501", "2024-05-01 10:00:00", uid, 1))
            db.readingDao().insert(Reading(0, "Kotlin essay", "https://essay.example/", "2024-05-01 11:00:00", uid, 1, 1))
            val home = DefaultBookmarks.homeCollects
            db.collectDao().insert(Collect(0, uid, Md5Utils.md5("https://kt.example/"), home.self, home.level + 1, 1, 1,
                "Kotlin home", "https://kt.example/", "kt.example", 1, "20240502", "2024-05-02 10:00:00"))
            db.historyDao().insert(History(0, "Weather", "https://weather.example/", "20240501", "2024-05-01 12:00:00", uid, 1))
        }
        val screen = openTab(1)
        screen.findViewById<View>(R.id.rl_search).performClick()
        val controller = Robolectric.buildActivity(BookmarkSearchActivity::class.java,
            shadowOf(screen).nextStartedActivityForResult.intent).setup().visible()
        var search = controller.get()
        val pages = { search.supportFragmentManager.fragments.filterIsInstance<BookmarkSearchTypeFragment>() }
        waitFor("pages ready") { pages().isNotEmpty() && pages().all { it.isAdded } }
        val first = pages().first { it.arguments?.getInt("type") == 1 }

        search.findViewById<EditText>(R.id.et_search).setText("kotlin")
        // Typing while a search runs is dropped, so the next word waits for this search to end.
        waitFor("matches listed") { list(first).data.size == 4 && !ViewModelProvider(first)[BookmarkSearchFragmentModel::class.java].hasMore }
        assertEquals(setOf("https://kotlinlang.example/docs", "https://weekly.example/", "https://essay.example/", "https://kt.example/"),
            list(first).data.map { (it as com.solnevia.browser.parcelable.BookmarkSearchSite).url }.toSet())

        search.findViewById<EditText>(R.id.et_search).setText("zebra")
        waitFor("no match") { list(first).data.isEmpty() && !ViewModelProvider(first)[BookmarkSearchFragmentModel::class.java].hasMore }

        // A turned screen: the recreated screen searches in the pages it shows.
        search = controller.recreate().get()
        val shown = pages().first { it.arguments?.getInt("type") == 1 }
        waitFor("pages restored") { shown.isAdded && shown.view != null && !ViewModelProvider(shown)[BookmarkSearchFragmentModel::class.java].hasMore }
        search.findViewById<EditText>(R.id.et_search).setText("kotlin")
        waitFor("matches listed again") { list(shown).data.size == 4 }
    }

    @Test
    fun j18AddToPopupTakesTheEditedTitleAndTargetsAndClosesOnConfirm() {
        // The page menu's "add to" opens the popup for the current page (AddToEvent carries the result).
        val screen = openTab(1)
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        val view = AddToPopupView("https://page.example/", "Page", 1)
        XPopup.Builder(screen).asCustom(view).show()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://page.example/", view.binding.etUrl.text.toString())
        assertTrue(view.binding.cbBookmark.isChecked)
        view.binding.etTitle.setText("My page")
        view.binding.llHomepage.performClick()
        view.binding.llDesktop.performClick()
        assertEquals(listOf(true, true, true), listOf(view.binding.cbBookmark.isChecked, view.binding.cbHomepage.isChecked, view.binding.cbDesktop.isChecked))
        view.binding.btnConfirm.performClick()
        assertEquals(-1, content.indexOfChild(view))

        // An empty URL is refused: the popup stays open.
        val second = AddToPopupView("https://page.example/", "Page", 1)
        XPopup.Builder(screen).asCustom(second).show()
        shadowOf(Looper.getMainLooper()).idle()
        second.binding.etUrl.setText("")
        second.binding.btnConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(-1, content.indexOfChild(second))
    }
}
