package com.solnevia.browser.core

import android.content.Intent
import android.os.Looper
import android.view.View
import app.pages.PageManager
import com.solnevia.browser.LauncherActivity
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the browser as the launcher does: LauncherActivity hands its intent to MainActivity. */
object BrowserStart {
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { idle() }
    }

    /**
     * Launches, agrees to the first-run notice and closes the ad and home-style tips, as a new user does, then
     * waits (up to 20 s) for the start's background work to show the first page.
     */
    fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
        val controller = launch(intent)
        val root = controller.get().window.decorView
        root.findViewById<View>(R.id.boot_agree)?.performClick()
        idle()
        for (i in 0 until 200) {
            if (PageManager.currentPage() != null) break
            for (id in intArrayOf(R.id.ad_tip_close, R.id.btn_style_ok)) root.findViewById<View>(id)?.takeIf { it.isShown }?.performClick()
            idle(100)
            Thread.sleep(90)
        }
        idle()
        return controller
    }

    fun idle(ms: Long = 1000) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
