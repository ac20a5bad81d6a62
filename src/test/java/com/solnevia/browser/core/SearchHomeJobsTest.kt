package com.solnevia.browser.core

import android.app.Activity
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import app.pages.PageManager
import com.solnevia.browser.App
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.bookmark.CollectEditActivity
import com.solnevia.browser.bookmark.DefaultBookmarks
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.ItemSearchHistoryBinding
import com.solnevia.browser.page.fragment.HomeCollectAdapter
import com.solnevia.browser.page.fragment.HomeCollectFragment
import com.solnevia.browser.page.fragment.HomeFragment
import com.solnevia.browser.page.fragment.HomePosterFragment
import com.solnevia.browser.page.fragment.PageFragment
import com.solnevia.browser.parcelable.Poster
import com.solnevia.browser.search.SearchInputActivity
import com.solnevia.browser.search.SearchSiteAdapter
import com.solnevia.browser.settings.search_engine.BingEngine
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SearchHomeJobsTest {
    companion object { private val server = TestServer.server }

    /** Advances the main looper (and lets IO threads and the stand-in server run) until [done] holds. */
    private fun waitFor(what: String, ms: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            BrowserStart.idle(100)
            Thread.sleep(20)
        }
    }

    /** The page MainActivity shows once PageManager.init has put it on this activity's screen. */
    private fun pageOf(main: MainActivity): PageFragment {
        waitFor("the page on screen") { PageManager.currentPage()?.let { it.activity === main && it.view != null } == true }
        return PageManager.currentPage()!!
    }

    private fun homeOf(page: PageFragment): HomeFragment {
        waitFor("the home tab") { page.childFragmentManager.fragments.any { it is HomeFragment && it.view != null } }
        return page.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    }

    private fun posterOf(page: PageFragment): HomePosterFragment {
        val home = homeOf(page)
        waitFor("the poster page") { home.childFragmentManager.fragments.any { it is HomePosterFragment && it.view != null } }
        return home.childFragmentManager.fragments.filterIsInstance<HomePosterFragment>().first()
    }

    @Test
    fun j8SearchBoxSuggestsFromTheServerAndRemembersTheSearch() {
        val main = BrowserStart.start().get()
        homeOf(pageOf(main)).binding.searchFirstPage.performClick()
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == SearchInputActivity::class.java.name }
        assertEquals(10021, request.requestCode)

        val search = Robolectric.buildActivity(SearchInputActivity::class.java, request.intent).setup().get()
        BrowserStart.idle(300)
        search.binding.etSearch.setText("kotlin")
        val rows = search.binding.knownAndSuggestionLayout.suggestionList.adapter as SearchSiteAdapter
        waitFor("suggestions") { rows.data.any { it.title == "kotlin tutorial" } }
        assertTrue(rows.data.map { it.title }.containsAll(listOf("kotlin coroutines", "kotlin vs java")))

        search.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val result = shadowOf(search).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals("kotlin", result.getStringExtra("search_content"))
        assertEquals(1, result.getIntExtra("search_type", -1))

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result)
        val uuid = pageOf(main).getPageUuid()
        waitFor("the search tab") { PageManager.findPageByUuid(uuid)?.tabs?.any { it.url == "kotlin" && it.searchType == 1 } == true }

        // The search is kept in the background; the box opened again once it is stored lists it.
        waitFor("the kept search") {
            AppDatabase.getInstance(main).openHelper.readableDatabase.query("select count(*) from search_content").use { it.moveToFirst(); it.getInt(0) > 0 }
        }
        val again = Robolectric.buildActivity(SearchInputActivity::class.java, request.intent).setup().get()
        val history = again.binding.hotAndHistoryLayout.topHistoryContainer
        waitFor("the history row") { history.childCount > 0 }
        assertEquals("kotlin", ItemSearchHistoryBinding.bind(history.getChildAt(0)).title.text.toString())
    }

    /** J8 on a phone's screen: the typed word and a suggestion row for it lie on the search screen, not below it. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun j8TypedWordAndItsSuggestionRowsLieOnTheSearchScreen() {
        val main = BrowserStart.start().get()
        homeOf(pageOf(main)).binding.searchFirstPage.performClick()
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == SearchInputActivity::class.java.name }
        val search = Robolectric.buildActivity(SearchInputActivity::class.java, request.intent).setup().visible().get()
        search.binding.etSearch.setText("weather")
        val list = search.binding.knownAndSuggestionLayout.suggestionList
        waitFor("suggestions") { (list.adapter as SearchSiteAdapter).data.any { it.title == "weather today" } }

        val screen = Rect(0, 0, 1080, 2340)
        val root = search.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.width(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.height(), View.MeasureSpec.EXACTLY))
        root.layout(0, 0, screen.width(), screen.height())
        // Where a view lies: its box moved by its own and every parent's place, less the parents' scroll.
        fun box(v: View): Rect {
            val r = Rect(0, 0, v.width, v.height)
            var c = v
            while (true) {
                r.offset(c.left + c.translationX.toInt(), c.top + c.translationY.toInt())
                val p = c.parent as? View ?: break
                r.offset(-p.scrollX, -p.scrollY)
                c = p
            }
            return r
        }
        fun onScreen(v: View) = v.isShown && !box(v).isEmpty && screen.contains(box(v))
        fun words(v: View): List<TextView> =
            if (v is ViewGroup) (0 until v.childCount).flatMap { words(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

        assertEquals("weather", search.binding.etSearch.text.toString())
        assertTrue("the typed word lies at ${box(search.binding.etSearch)}", onScreen(search.binding.etSearch))
        val row = words(list).firstOrNull { it.text.toString() == "weather today" }
        assertTrue("a row shows the suggestion", row != null)
        assertTrue("the suggestion row lies at ${box(row!!)}", onScreen(row))
    }

    /** In the start's native graphics, as a phone decodes the saved poster file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j11HomeShowsTheWeatherAndTheDownloadedPoster() {
        val first = BrowserStart.start()
        val poster = posterOf(pageOf(first.get()))
        waitFor("the weather") { poster.binding.layoutFive.visibility == View.VISIBLE }
        assertEquals("12°C", poster.binding.textThree.text.toString())
        assertEquals("晴", poster.binding.textFour.text.toString())
        assertEquals("北风 3级", poster.binding.textSix.text.toString())
        // The poster is fetched on a resume after start-up (MainActivityModel.startBackgroundTask).
        first.pause().resume()
        waitFor("the poster download") { MMKV.defaultMMKV().decodeParcelable("home_poster_data", Poster::class.java) != null }

        // The next launch shows the downloaded poster.
        first.pause().stop().destroy()
        val page = pageOf(BrowserStart.start().get())
        val next = posterOf(page)
        waitFor("the poster title") { next.binding.textFive.text.isNotEmpty() }
        assertTrue(next.binding.textFive.text.toString() in setOf("Winter field", "Sea at dusk"))
        assertEquals("Stand-in poster", next.binding.textOne.text.toString())
    }

    @Test
    fun j20TranslateMenuReloadsThePageThroughTheTranslationService() {
        val main = BrowserStart.start().get()
        val url = "https://news.example/story?id=7"
        val page = pageOf(main)
        EventBus.getDefault().post(NewSiteEvent(url))
        waitFor("the web page") { page.hasWebPage() }

        main.findViewById<View>(R.id.bottomTranslateLayout).findViewById<View>(R.id.translate_third_text).performClick()
        val expected = "https://translate.google.com/translate?sl=auto&tl=en&hl=zh-CN&client=webapp&u=" + Uri.encode(url)
        waitFor("the translated page") { page.getCurrentSite()?.url == expected }
    }

    /** J9: with one search engine, a keyword from the search box opens the default engine's search, not the keyword as an address. */
    @Test
    fun j9KeywordWithOneEngineOpensTheDefaultEngineSearch() {
        MMKV.defaultMMKV().putBoolean("engine_multi_enable", false)
        MMKV.defaultMMKV().putBoolean("engine_user_set", true)
        MMKV.defaultMMKV().putInt("engine_default_value", BingEngine.rank)
        val main = BrowserStart.start().get()
        val page = pageOf(main)
        homeOf(page).binding.searchFirstPage.performClick()
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == SearchInputActivity::class.java.name }
        val search = Robolectric.buildActivity(SearchInputActivity::class.java, request.intent).setup().get()
        search.binding.etSearch.setText("kotlin flow")
        search.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(0, shadowOf(search).resultIntent.getIntExtra("search_type", -1))

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        waitFor("the engine's search page") { page.getCurrentSite()?.url == "https://cn.bing.com/search?q=kotlin%20flow" }
    }

    @Test
    fun j13HomeGridAddTileOpensTheCollectEditorAndADeletedTileIsGone() {
        val main = BrowserStart.start().get()
        val db = AppDatabase.getInstance(main)
        val home = homeOf(pageOf(main))
        runBlocking {
            db.collectDao().insert(Collect(500, App.getAccountName(), "kt", DefaultBookmarks.homeCollects.self, 2, 1, 1,
                "Kotlin", "https://kt.example/", "kt.example", 1, "20240501", "2024-05-01 10:00:00"))
        }
        // The grid is the home's second page, a swipe away.
        home.binding.viewPager.currentItem = 1
        waitFor("the home grid") { home.childFragmentManager.fragments.any { it is HomeCollectFragment && it.view != null } }
        val grid = home.childFragmentManager.fragments.filterIsInstance<HomeCollectFragment>().first().binding.recyclerView
        val items = (grid.adapter as HomeCollectAdapter).data
        waitFor("the grid's tiles") { items.any { it.id == -1 } && items.any { it.id == 500 } }
        fun layOut() {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 4000)
        }
        layOut()
        // A tap on the "add" tile opens the collect editor.
        grid.findViewHolderForAdapterPosition(items.indexOfFirst { it.id == -1 })!!.itemView.findViewById<View>(R.id.icon_layout).performClick()
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue("$started", CollectEditActivity::class.java.name in started)

        // A long press puts the grid in edit mode; the tile's delete removes it from the grid and the collect table.
        fun tile() = grid.findViewHolderForAdapterPosition(items.indexOfFirst { it.id == 500 })!!.itemView
        tile().findViewById<View>(R.id.icon_layout).performLongClick()
        layOut()
        assertEquals(View.VISIBLE, tile().findViewById<View>(R.id.book_delete).visibility)
        tile().findViewById<View>(R.id.delete_view).performClick()
        waitFor("the tile gone") { items.none { it.id == 500 } && items.any { it.id == -1 } }
        assertTrue(runBlocking { db.collectDao().getDisplayedCollects(App.getAccountName()) }.none { it.id == 500 })
    }
}
