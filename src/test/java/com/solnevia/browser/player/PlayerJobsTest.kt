package com.solnevia.browser.player

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.pages.PageManager
import app.pages.SourceInfo
import app.pages.WebViewJsBridge
import com.solnevia.browser.App
import com.solnevia.browser.base.NewSiteEvent
import com.solnevia.browser.core.BrowserStart
import com.solnevia.browser.page.fragment.WebFragment
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import java.io.File
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import androidx.core.app.NotificationCompat
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.sync.NotificationHelper
import app.video.player.PlaybackMemory
import app.video.player.VideoDisplayHelper
import app.video.player.getErrorMessage
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.databinding.LayoutVideoDisplayBinding
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The parts of the site player (J38) and the floating player (J39) that are in the build: the
 * player layout and its controls on a real ExoPlayer, the remembered speed and positions, the
 * media notification, the playback service and the auto-hide worker; LgbPlayer playing a
 * downloaded file in its overlay window. SitePlayer is set up by MainActivity's start (initOthers).
 */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    companion object { private val server = TestServer.server }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Robolectric does not run the manifest's startup provider: WorkManager is set up here. */
    @Before
    fun startWorkManager() {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, Configuration.Builder().build())
        }
    }

    private fun playerViews(): LayoutVideoDisplayBinding =
        LayoutVideoDisplayBinding.bind(LayoutInflater.from(app).inflate(R.layout.layout_video_display, null))

    @Test
    fun j38SpeedResumePositionNotificationActionAndPlayError() {
        val binding = playerViews()
        val player = ExoPlayer.Builder(app).build()

        // The 2.0x option sets the player's speed, and the next video starts at it.
        val option = binding.speedControl.speedOption6.apply { tag = 5; isChecked = true }
        VideoDisplayHelper.applySpeed(binding, app, player, option)
        assertEquals(2.0f, player.playbackParameters.speed)
        assertEquals(2.0f, PlaybackMemory.getPlaybackSpeed())

        // The position is kept per URL, and a finished video starts again from 0.
        PlaybackMemory.savePosition("https://v.example/a.m3u8", 30_000L, 600_000L)
        assertEquals(30_000L, PlaybackMemory.getPosition("https://v.example/a.m3u8"))
        assertEquals(0L, PlaybackMemory.getPosition("https://v.example/b.mpd"))
        PlaybackMemory.savePosition("https://v.example/a.m3u8", 599_000L, 600_000L)
        assertEquals(0L, PlaybackMemory.getPosition("https://v.example/a.m3u8"))

        // The media notification's action sends the play/pause broadcast the players toggle on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        NotificationHelper.showMediaNotification(app, "Clip", true)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(nm).getNotification(NotificationHelper.getMediaNotificationId())
        assertEquals("Clip", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals(app.getString(R.string.notification_action_play), shown.actions[0].title.toString())
        val sent = shadowOf(shown.actions[0].actionIntent).savedIntent
        assertEquals("com.solnevia.browser.player.play_pause", sent.action)
        assertEquals(app.packageName, sent.`package`)

        // A failed load is reported with the network message.
        val error = PlaybackException("404", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
        assertEquals(app.getString(R.string.player_error_network), getErrorMessage(app, error))
        // A dropped connection is a network failure; a missing local file is a file failure.
        val dropped = PlaybackException("down", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)
        assertEquals(app.getString(R.string.player_error_network), getErrorMessage(app, dropped))
        val missing = PlaybackException("gone", null, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)
        assertEquals(app.getString(R.string.player_error_file), getErrorMessage(app, missing))
        player.release()
    }

    @Test
    fun j38VideoPlayedInAPageOpensInTheSitePlayerFromItsSavedPosition() {
        val src = "https://v.example/show/index.m3u8"
        PlaybackMemory.savePosition(src, 30_000L, 600_000L)
        val activity = BrowserStart.start().get()
        EventBus.getDefault().post(NewSiteEvent("https://v.example/show"))
        BrowserStart.idle(1500)
        val web = PageManager.currentPage()!!.childFragmentManager.fragments.filterIsInstance<WebFragment>().last()

        // The finished page gets its script with the options naming that bridge; the toolbox's player switch resends them.
        val webView = web.binding.webViewX5
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://v.example/show")
        val sent = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(sent.startsWith("javascript:" + App.instance.pendingJs) && "\\\"bridgeVar\\\":\\\"injectListener\\\"" in sent)
        assertTrue("\\\"playerEnabled\\\":true" in sent)
        activity.findViewById<View>(R.id.bottom_toolbox_tool_player_inject).performClick()
        assertTrue("\\\"playerEnabled\\\":false" in shadowOf(webView).lastEvaluatedJavascript)
        MMKV.defaultMMKV().remove("switch_player_inject")

        // The page's script reports the video it starts through the bridge the tab registers.
        (shadowOf(web.binding.webViewX5).getJavascriptInterface("injectListener") as WebViewJsBridge).videoPlay(src, "0")
        BrowserStart.idle(500)
        assertTrue(SitePlayer.getInstance().isPlayingSource(src))
        assertTrue(activity.findViewById<View>(R.id.player_container).isShown)
        assertTrue(ShadowToast.showedToast(app.getString(R.string.message_resume)))
        SitePlayer.getInstance().release()
    }

    @Test
    fun j39DownloadedVideoPlaysInTheOverlayWindowFromItsSavedPosition() {
        // MainActivity sets the player up at start; the download screen's playTask then plays the file.
        LgbPlayer.setScreenWidth(1080)
        LgbPlayer.setScreenHeight(1920)
        LgbPlayer.init(app)
        LgbPlayer.getInstance().initialize()
        val file = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        PlaybackMemory.savePosition(file.path, 30_000L, 600_000L)
        val player = LgbPlayer.getInstance()
        player.playLocalFile("", file.name, SourceInfo(file.path, ""), 0)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(player.isActive() && player.isPlayingSource(file.path))
        val window = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.single()
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (window.layoutParams as WindowManager.LayoutParams).type)
        assertEquals(file.name, LayoutVideoDisplayBinding.bind(window).portraitControl.firstText.text.toString())
        // The saved position is taken up again.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.tip_resume_play)))
        player.releasePlayer()
    }

    @Test
    fun j39FloatingLayoutAutoHideWorkerAndPlaybackService() {
        val binding = playerViews()
        val player = ExoPlayer.Builder(app).build()
        binding.playerView.player = player

        // Floating (2) shows only the float controls; going back (1) restores the portrait ones.
        VideoDisplayHelper.applyLayoutForStatus(binding, app, player, 2, 0, 0, 0)
        assertEquals(View.VISIBLE, binding.portraitFloatControl.root.visibility)
        assertEquals(View.GONE, binding.portraitControl.root.visibility)
        VideoDisplayHelper.applyLayoutForStatus(binding, app, player, 1, 0, 0, 0)
        assertEquals(View.GONE, binding.portraitFloatControl.root.visibility)
        assertEquals(View.VISIBLE, binding.portraitControl.root.visibility)

        // The auto-hide worker, run by WorkManager, asks the players to refresh their bars.
        val request = OneTimeWorkRequest.from(PlayerWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        val done = { WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(25)
        }
        assertTrue(done())

        // Playback in the background runs as a foreground service showing the video's title.
        PlaybackService.start(app, "Clip")
        val started: Intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(PlaybackService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(NotificationHelper.getMediaNotificationId(), shadowOf(service).lastForegroundNotificationId)
        val foreground = shadowOf(service).lastForegroundNotification
        assertEquals("Clip", foreground.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        player.release()
    }
}
