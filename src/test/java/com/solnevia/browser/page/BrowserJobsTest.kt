package com.solnevia.browser.page

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.solnevia.browser.LauncherActivity
import com.solnevia.browser.page.fragment.ImageListCallback
import com.solnevia.browser.page.fragment.WebFragment
import com.solnevia.browser.page.image.ImageViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserJobsTest {

    /** J21: "view images" on a long-pressed image opens the image viewer on that image. */
    @Test
    fun longPressImageOpensImageViewer() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = "https://img.example/a.png"
        val second = "https://img.example/b.png"
        // What WebFragment.collectPageImages hands over once the page's images are gathered.
        ImageListCallback(second, host, WebFragment()).invoke(mutableListOf(first, second))

        val started = shadowOf(host).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, started.component?.className)
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2/2", viewer.binding.textView1.text.toString())
        assertEquals(View.VISIBLE, viewer.binding.recyclerView.visibility)
    }

    /** J4: a link opened from outside reaches the launch screen, which hands it on to the browser screen. */
    @Test
    fun launcherForwardsOutsideUrl() {
        val link = Uri.parse("https://www.example.com/news")
        val launcher = Robolectric.buildActivity(
            LauncherActivity::class.java, Intent(Intent.ACTION_VIEW, link)
        ).setup().get()

        val next = shadowOf(launcher).nextStartedActivity
        assertEquals("com.solnevia.browser.MainActivity", next.component?.className)
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(link, next.data)
        assertTrue(launcher.isFinishing)
    }
}
