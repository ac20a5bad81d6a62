package com.solnevia.browser.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solnevia.browser.R
import com.solnevia.browser.settings.home.HomeBootSettingsActivity
import com.solnevia.browser.settings.home.HomeFocusSettingsActivity
import com.solnevia.browser.settings.home.HomeSettingsActivity
import com.solnevia.browser.settings.search_engine.BingEngine
import com.solnevia.browser.settings.search_engine.EngineConfigActivity
import com.solnevia.browser.settings.search_engine.SearchEngine
import com.solnevia.browser.settings.search_engine.SearchEngineActivity
import com.solnevia.browser.settings.user_agent.DesktopUserAgent
import com.solnevia.browser.settings.user_agent.UserAgentActivity
import com.solnevia.browser.settings.user_agent.UserAgentOption
import com.solnevia.browser.settings.web_size.LargestTextSize
import com.solnevia.browser.settings.web_size.TextSizeOption
import com.solnevia.browser.settings.web_size.WebSizeActivity
import com.solnevia.browser.widgets.BHSeekBar
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        // J9: search engines -> engine config, tap Bing's row.
        val engines = openFromSettings(R.id.search_engine_row, SearchEngineActivity::class.java)
        engines.findViewById<View>(R.id.rl_search_engine_single).performClick()
        val started = shadowOf(engines).nextStartedActivity
        val config = Robolectric.buildActivity(EngineConfigActivity::class.java, started).setup().get()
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
}
