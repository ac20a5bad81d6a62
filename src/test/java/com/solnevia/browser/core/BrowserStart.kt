package com.solnevia.browser.core

import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.pages.PageManager
import com.solnevia.browser.AppContext
import com.solnevia.browser.LauncherActivity
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.database.AppDatabase
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the browser as the launcher does: LauncherActivity hands its intent to MainActivity. */
object BrowserStart {
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
        newProcessState()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { idle() }
    }

    /**
     * Launches, agrees to the first-run notice and closes the ad and home-style tips, as a new user does, then
     * waits (up to 60 s) for the start's background work to show the first page on this screen.
     */
    fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
        val controller = launch(intent)
        val root = controller.get().window.decorView
        root.findViewById<View>(R.id.boot_agree)?.performClick()
        idle()
        for (i in 0 until 300) {
            if (PageManager.currentPage()?.activity === controller.get()) break
            for (id in intArrayOf(R.id.ad_tip_close, R.id.btn_style_ok)) root.findViewById<View>(id)?.takeIf { it.isShown }?.performClick()
            idle(100)
            Thread.sleep(90)
        }
        idle()
        return controller
    }

    /**
     * The database, the event bus, the open pages and FileProvider's folders are process-wide: this test gets its own
     * database file, a new bus, which screens of earlier tests are not registered on, no pages and WorkManager, as a new
     * process has.
     */
    fun newProcessState() {
        // The manifest's startup provider, which Robolectric does not run, sets WorkManager up in a new process.
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        field.set(null, null)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        fun pages(name: String) = PageManager::class.java.getDeclaredField(name).apply { isAccessible = true }
        for (name in listOf("normalPages", "incognitoPages", "fragmentLastUsed", "recentUuids")) {
            (pages(name).get(null) as? MutableCollection<*>)?.clear() ?: (pages(name).get(null) as MutableMap<*, *>).clear()
        }
        pages("incognito").set(null, false)
        pages("currentFragment").set(null, null)
        // AppContext wraps the application of the process: this test's application.
        ContextWrapper::class.java.getDeclaredField("mBase").apply { isAccessible = true }.set(AppContext.instance, RuntimeEnvironment.getApplication())
        // FileProvider keeps the folders it may hand out per authority: this test's folders are other ones.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    fun idle(ms: Long = 1000) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
