package com.solnevia.browser.settings

import com.solnevia.browser.TestServer
import com.solnevia.browser.core.BrowserStart
import com.solnevia.browser.report.FeedbackActivity
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.pages.PageManager
import android.webkit.CookieManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.dao.support.SearchContent
import app.dao.support.SearchContentRepository
import app.repository.HistoryRepository
import app.sync.PosterManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.settings.home.HomeBootSettingsActivity
import com.solnevia.browser.settings.home.HomeFocusSettingsActivity
import com.solnevia.browser.settings.home.HomePosterSettingActivity
import com.solnevia.browser.settings.home.HomeSettingsActivity
import com.solnevia.browser.settings.search_engine.BingEngine
import com.solnevia.browser.settings.search_engine.EngineConfigActivity
import com.solnevia.browser.settings.search_engine.SearchEngine
import com.solnevia.browser.settings.search_engine.SearchEngineActivity
import com.solnevia.browser.settings.site.AllSiteSettingActivity
import com.solnevia.browser.settings.site.JsSiteActivity
import com.solnevia.browser.settings.site.SitePasswordActivity
import com.solnevia.browser.settings.site.SiteSettingActivity
import com.solnevia.browser.settings.user_agent.DesktopUserAgent
import com.solnevia.browser.settings.user_agent.UserAgentActivity
import com.solnevia.browser.settings.user_agent.UserAgentOption
import com.solnevia.browser.settings.web_size.LargestTextSize
import com.solnevia.browser.settings.web_size.TextSizeOption
import com.solnevia.browser.settings.web_size.WebSizeActivity
import com.solnevia.browser.widgets.BHSeekBar
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Settings jobs as a user reaches them: each screen is opened from the row SettingsActivity starts.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /** Clicks a settings row and builds the screen it started. */
    private fun <T : Activity> openFromSettings(rowId: Int, screen: Class<T>): T {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(rowId).performClick()
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(screen.name, started.component!!.className)
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val app = RuntimeEnvironment.getApplication()

    companion object {
        private val server = TestServer.server
    }

    @Before @After
    fun resetDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        field.set(null, null)
    }

    /** Idles the main looper until [done] holds (at most 5 s). */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertTrue(done())
    }

    /** The latest value of [live] once [done] holds for it. */
    private fun <T> LiveData<T>.valueWhen(done: (T?) -> Boolean): T? {
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        waitUntil { done(value) }
        removeObserver(observer)
        return value
    }

    @Suppress("UNCHECKED_CAST")
    private fun listedHosts(screen: Activity): List<String> =
        (screen.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<SiteSettings, *>).data.map { it.host }

    @Test
    fun textSizeAndUserAgentChoicesPersistForThePage() {
        // J27: dragging the size bar to its end stores the largest size, the one the page zoom reads.
        val sizes = openFromSettings(R.id.font_size_row, WebSizeActivity::class.java)
        val bar = sizes.findViewById<BHSeekBar>(R.id.seek_bar)
        bar.layout(0, 0, 1000, 100)
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 999f, 50f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 999f, 50f, 0))
        assertEquals(LargestTextSize, TextSizeOption.forValue(MMKV.defaultMMKV().getInt("web_size", 1)))

        // The desktop row stores its agent, the one pages are loaded with.
        val agents = openFromSettings(R.id.user_agent_row, UserAgentActivity::class.java)
        agents.findViewById<View>(R.id.option_three).performClick()
        assertEquals(DesktopUserAgent.ua, UserAgentOption.getCurrentUserAgent())
        assertFalse(agents.findViewById<android.widget.CheckBox>(R.id.checkBox_one).isChecked)
    }

    @Test
    fun pickedSearchEngineBuildsTheSearchUrl() {
        // J9: search engines -> engine config: multi-engine shows on, as searches run it before a first change;
        // turn it off, tap Bing's row.
        MMKV.defaultMMKV().remove("engine_multi_enable")
        val engines = openFromSettings(R.id.search_engine_row, SearchEngineActivity::class.java)
        engines.findViewById<View>(R.id.rl_search_engine_single).performClick()
        val started = shadowOf(engines).nextStartedActivity
        val config = Robolectric.buildActivity(EngineConfigActivity::class.java, started).setup().get()
        assertTrue(config.binding.enableSwitch.isChecked)
        config.binding.enableSwitch.performClick()
        idle()
        val list = config.findViewById<RecyclerView>(R.id.recycler_engine)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.engine_title).text == BingEngine.name }
        row.findViewById<View>(R.id.main).performClick()

        val current = SearchEngine.getCurrentEngine()
        assertEquals(BingEngine.rank, current.rank)
        assertEquals("https://cn.bing.com/search?q=kotlin", current.searchUrl.replace("#KEY#", "kotlin"))
    }

    @Test
    fun homeBootFocusAndStyleChoicesPersist() {
        // J12: home settings -> boot page "blank", focus "collect", the dark style.
        val home = openFromSettings(R.id.homepage_row, HomeSettingsActivity::class.java)
        home.findViewById<View>(R.id.rl_boot).performClick()
        val boot = Robolectric.buildActivity(HomeBootSettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        boot.findViewById<View>(R.id.rl_boot_2).performClick()
        home.findViewById<View>(R.id.rl_focus).performClick()
        val focus = Robolectric.buildActivity(HomeFocusSettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        focus.findViewById<View>(R.id.rl_collect).performClick()
        home.findViewById<View>(R.id.ll_style_2).performClick()

        val mmkv = MMKV.defaultMMKV()
        assertEquals(1, mmkv.getInt("home_boot_default", 2))
        assertEquals(1, mmkv.getInt("home_focus_default", 0))
        assertEquals(1, mmkv.getInt("home_style_default", 0))
        // Coming back, the home screen shows the stored boot page.
        val again = Robolectric.buildActivity(HomeSettingsActivity::class.java).setup().get()
        assertEquals(again.getString(R.string.home_boot_blank), again.findViewById<android.widget.TextView>(R.id.tv_boot).text.toString())
    }

    @Test
    fun resultsFromInnerScreensGoBackToTheCaller() {
        // About's link (20000 with a url) and the account codes are handed back unchanged.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.about_row).performClick()
        val about = shadowOf(settings).nextStartedActivityForResult
        assertEquals("com.solnevia.browser.settings.AboutActivity", about.intent.component!!.className)
        shadowOf(settings).receiveResult(about.intent, 20000, Intent().putExtra("url", "https://blog.browser.example"))
        assertEquals(20000, shadowOf(settings).resultCode)
        assertEquals("https://blog.browser.example", shadowOf(settings).resultIntent.getStringExtra("url"))
        assertEquals(true, settings.isFinishing)
    }

    @Test
    fun siteChoicesAreSavedAndListed() {
        // J26: a site's own screen (host from the page) turns JavaScript off and never saves passwords.
        val menu = openFromSettings(R.id.privacy_row, AllSiteSettingActivity::class.java)
        val site = Robolectric.buildActivity(SiteSettingActivity::class.java,
            Intent(menu, SiteSettingActivity::class.java).putExtra("host", "news.example")).setup().get()
        waitUntil { site.findViewById<android.widget.CompoundButton>(R.id.enable_switch).isChecked }
        val dao = AppDatabase.getInstance(app).siteSettingsDao()
        site.findViewById<View>(R.id.enable_switch).performClick()
        dao.observeByHost("news.example").valueWhen { it != null && !it.javaScriptEnabled }
        site.findViewById<View>(R.id.fourth_switch).performClick()
        dao.observeByHost("news.example").valueWhen { it != null && it.neverPassword }

        // Listed as a JavaScript exception while JavaScript is on everywhere, and in the never-save list.
        menu.findViewById<View>(R.id.third_item).performClick()
        val js = Robolectric.buildActivity(JsSiteActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        waitUntil { listedHosts(js) == listOf("news.example") }
        js.findViewById<View>(R.id.enable_switch).performClick()
        assertFalse(MMKV.defaultMMKV().getBoolean("enable_js", true))
        waitUntil { listedHosts(js).isEmpty() }
        menu.findViewById<View>(R.id.fifth_item).performClick()
        val passwords = Robolectric.buildActivity(SitePasswordActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        waitUntil { listedHosts(passwords) == listOf("news.example") }

        // A site kept in desktop mode keeps it when its screen saves another choice.
        runBlocking { dao.insert(SiteSettings(0, "pc.example", true, true, true, true, false)) }
        val pc = Robolectric.buildActivity(SiteSettingActivity::class.java,
            Intent(menu, SiteSettingActivity::class.java).putExtra("host", "pc.example")).setup().get()
        waitUntil { pc.findViewById<android.widget.CompoundButton>(R.id.enable_switch).isChecked }
        pc.findViewById<View>(R.id.fourth_switch).performClick()
        assertTrue(dao.observeByHost("pc.example").valueWhen { it != null && it.neverPassword }!!.alwaysPCMode)
    }

    @Test
    fun clearDataRemovesOnlyTheChosenKinds() {
        // J41: a search term, a history row and a cookie; search terms and browsing history are chosen.
        val db = AppDatabase.getInstance(app)
        val history = HistoryRepository(db.historyDao())
        runBlocking {
            SearchContentRepository(db.searchContentDao()).insert(SearchContent(0, "kotlin", 1L))
            history.insert(History(0, "Page", "https://page.example/", "20261216", "2026-12-16 10:00:00", App.currentUserId(), 1))
        }
        CookieManager.getInstance().setCookie("https://page.example/", "a=1")
        val clear = openFromSettings(R.id.clear_data_row, ClearDataActivity::class.java)
        // Nothing chosen: no clear button to press.
        assertFalse(clear.findViewById<View>(R.id.rl_clear).isShown)
        clear.findViewById<View>(R.id.rl_history).performClick()
        clear.findViewById<View>(R.id.rl_browse_history).performClick()
        clear.findViewById<View>(R.id.rl_clear).performClick()
        clear.findViewById<View>(R.id.confirmButton).performClick()

        db.searchContentDao().getAll().valueWhen { it != null && it.isEmpty() }
        waitUntil { runBlocking { history.countByPhone(App.currentUserId()) } == 0 }
        assertEquals("a=1", CookieManager.getInstance().getCookie("https://page.example/"))
    }

    @Test
    fun ownImageBecomesTheHomePoster() {
        // J12: home settings -> poster screen lists "random" and the stand-in's posters; an own image is applied.
        val home = openFromSettings(R.id.homepage_row, HomeSettingsActivity::class.java)
        home.findViewById<View>(R.id.rl_wallpaper).performClick()
        val poster = Robolectric.buildActivity(HomePosterSettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitUntil { poster.findViewById<RecyclerView>(R.id.recycler_poster).adapter!!.itemCount == 3 }

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        poster.findViewById<View>(R.id.ll_album).performClick()
        val pick = shadowOf(poster).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = File(app.cacheDir, "mine.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(poster).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        poster.findViewById<View>(R.id.tv_done).performClick()

        assertEquals(1, MMKV.defaultMMKV().getInt("home_poster_type", 0))
        val saved = PosterManager.getPosterCopy()!!
        assertEquals("LOCAL", saved.urlbase)
        assertTrue(File(saved.path).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
    }

    @Test
    fun aboutShowsTheVersionAndAsksForUpdates() {
        // J42: the about screen shows 5.1.6; "check update" asks the stand-in server, which has nothing newer.
        val about = openFromSettings(R.id.about_row, AboutActivity::class.java)
        assertEquals("5.1.6", about.findViewById<android.widget.TextView>(R.id.tv_version).text.toString())
        about.findViewById<View>(R.id.check_update).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == about.getString(R.string.is_the_latest_version) }
    }

    @Test
    fun settingsFromThePageMenuShowsItsRowsChecksForUpdatesAndOpensFeedback() {
        // From the start: page menu -> "settings"; each row shows its word at a height a finger can tap.
        val main = BrowserStart.start().get()
        PageManager.currentPage()!!.binding.llMenu.performClick()
        BrowserStart.idle(500)
        main.findViewById<View>(R.id.main_popup_menu_settings).performClick()
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == SettingsActivity::class.java.name }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
        val screen = settings.window.decorView
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 2340)
        val minHeight = (48 * settings.resources.displayMetrics.density).toInt()
        for (id in listOf(R.id.privacy_row, R.id.search_engine_row, R.id.clear_data_row, R.id.about_row, R.id.update_row, R.id.feedback_row)) {
            val row = settings.findViewById<ViewGroup>(id)
            assertTrue(row.height >= minHeight)
            assertTrue((row.getChildAt(0) as TextView).text.isNotBlank())
        }
        // The update row asks the stand-in server, which has nothing newer; the feedback row opens feedback.
        settings.findViewById<View>(R.id.update_row).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.is_the_latest_version) }
        settings.findViewById<View>(R.id.feedback_row).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}
