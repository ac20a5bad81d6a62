package com.solnevia.browser.report

import com.solnevia.browser.TestServer
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.network.BrowserNetwork
import com.solnevia.browser.network.SmsLoginRequest
import com.solnevia.browser.network.SmsRequest
import com.solnevia.browser.parcelable.UserNew
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class FeedbackJobsTest {

    private val server = TestServer.server

    @After
    fun signOut() {
        App.setUser(null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun signIn() = runBlocking {
        val phone = "13900139000"
        BrowserNetwork.smsGet(SmsRequest(phone, "static:1:sign"))
        val login = BrowserNetwork.multiSmsVerify(SmsLoginRequest(phone, server.lastSmsCode(phone)!!)).data
        App.setUser(UserNew(login.id, login.phone, "", login.name, login.avatar, login.gender, login.birth, login.token, login.nonce))
    }

    private fun screenshotPng(): ByteArray {
        val image = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Test
    fun problemWithAScreenshotIsSubmittedAndAnEmptyDescriptionIsRefused() {
        // J32: a page's "report" opens the feedback screen for that page.
        signIn()
        val app = RuntimeEnvironment.getApplication()
        FeedbackActivity.start(app, "https://example.org/broken")
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        feedback.findViewById<View>(R.id.cb_type_1).performClick()

        // No description: refused before anything is sent.
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(feedback.getString(R.string.feedback_desc_hint), ShadowToast.getTextOfLatestToast())
        assertNull(server.reports["feedback/submit"])

        // A screenshot picked from the gallery fills the first slot.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val shots = feedback.findViewById<RecyclerView>(R.id.rv_shots)
        shots.getChildAt(0).findViewById<View>(R.id.iv_add_shot_btn).performClick()
        val pick = shadowOf(feedback).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(screenshotPng()))
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        assertEquals(2, shots.adapter!!.itemCount)

        feedback.findViewById<EditText>(R.id.et_description).setText("The page keeps reloading")
        feedback.findViewById<EditText>(R.id.et_extra).setText("me@example.org")
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        val pager = feedback.findViewById<ViewPager2>(R.id.viewPager)
        for (i in 0 until 200) {
            idle()
            if (pager.currentItem == 1) break
            Thread.sleep(25)
        }
        assertEquals(1, pager.currentItem)
        val sent = server.reports["feedback/submit"]!!.single()
        assertTrue(sent, sent.contains("The page keeps reloading") && sent.contains("me@example.org"))
        assertTrue(sent, sent.contains("https://example.org/broken") && sent.contains("/files/"))
    }

    @Test
    fun screenshotPickedWhileTheScreenIsRecreatedJoinsTheKeptOnes() {
        val app = RuntimeEnvironment.getApplication()
        FeedbackActivity.start(app)
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup()
        idle()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        fun pick(feedback: Activity, slot: Int): Intent {
            feedback.findViewById<RecyclerView>(R.id.rv_shots).getChildAt(slot).findViewById<View>(R.id.iv_add_shot_btn).performClick()
            return shadowOf(feedback).nextStartedActivityForResult.intent
        }
        fun picked(n: Int) = Uri.parse("content://media/external/images/media/$n").also {
            shadowOf(app.contentResolver).registerInputStream(it, ByteArrayInputStream(screenshotPng()))
        }
        val first = pick(controller.get(), 0)
        shadowOf(controller.get()).receiveResult(first, Activity.RESULT_OK, Intent().setData(picked(1)))
        idle()
        val second = pick(controller.get(), 1)

        // Turned while the gallery is open: the new screen gets the picture before it resumes.
        val state = Bundle()
        controller.pause().saveInstanceState(state).stop().destroy()
        val again = Robolectric.buildActivity(FeedbackActivity::class.java, intent).create(state).start().restoreInstanceState(state).postCreate(state)
        shadowOf(again.get()).receiveResult(second, Activity.RESULT_OK, Intent().setData(picked(2)))
        again.resume().visible()
        idle()
        assertEquals(2, FeedbackCache.getOutputPathList().count { it.isNotEmpty() })
        assertEquals(3, again.get().findViewById<RecyclerView>(R.id.rv_shots).adapter!!.itemCount)
    }
}
