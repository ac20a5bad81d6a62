/*
 * Runs a single video player as an overlay window above other apps, created by the companion's
 * init and reached through getInstance. initialize registers the broadcast receiver and EventBus
 * and builds the ExoPlayer and its inflated view. playVideo instead adopts a player and view built
 * elsewhere, while playLocalFile and playRemoteVideo load a stream into the current player over
 * OkHttp, sending the WebView cookie. playerState (0 hidden, 1 docked portrait, 2 floating, 3
 * landscape) decides how drags, controls and layout behave. windowParams holds the window geometry
 * that the layout and drag code edit and updateView applies. releasePlayer stops playback, saves
 * the position and unregisters everything.
 */
package com.solnevia.browser.player

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inspector.WindowInspector
import android.webkit.CookieManager
import android.widget.CheckBox
import android.widget.FrameLayout

import androidx.annotation.OptIn
import androidx.core.app.ShareCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.PlayErrorEvent
import com.solnevia.browser.base.UpdateStatusBarEvent
import com.solnevia.browser.base.WifiChangedEvent
import com.solnevia.browser.databinding.LayoutVideoDisplayBinding
import com.solnevia.browser.network.monitor.ConnectionMonitor

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.util2.Analytics
import app.util3.DensityUtils
import app.util2.ProcessUtils
import app.sync.NotificationHelper
import app.pages.SourceInfo
import app.video.player.GestureCallback
import app.video.player.PlayerOverlay
import app.video.player.PlaybackMemory
import app.video.player.MediaSessionManager
import app.video.player.VideoDisplayHelper
import app.video.player.getErrorMessage
import app.util3.ToastUtils
import activitytrack.ActivityStack
import com.solnevia.browser.ui.WindowHelper

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.ThreadMode

/**
 * Media3 marks OkHttpDataSource and the media source factories used below as unstable API, so the
 * class opts in as a whole.
 */
@OptIn(UnstableApi::class)
class LgbPlayer private constructor(override val context: Context) : PlayerOverlay {

    /**
     * The first read triggers the lazy AudioManager query for the music stream and caches the
     * result.
     */
    override val maxVolume: Int get() = maxVolumeLevel
    override fun isMuted(): Boolean = ready

    override fun isFullscreen(): Boolean = isLandscapeLocked()

    /**
     * While locked, setOrientation ignores rotations, and in landscape the controller listener
     * shows only the lock control.
     */
    override fun setLocked(locked: Boolean) {
        fullScreen = locked
    }

    fun isLandscapeLocked(): Boolean = fullScreen

    /**
     * Each overlay callback here runs the private handler named on its right; read that handler
     * for the effect, for example toggleFullscreen goes through exitPlayer back to portrait.
     */
    override fun hideControls() = returnToMain()
    override fun setControlsVisible(visible: Boolean) = applyControlsVisible(visible)
    override fun toggleMute() = shareCurrentVideo()
    override fun toggleFullscreen() = exitPlayer()
    override fun refreshVolume() = pausePlayback()
    override fun onStart() = play()
    override fun onClose() = stopPlayback()
    override fun bindCheckBox(checkBox: CheckBox) = applyCheckbox(checkBox)

    /**
     * The state is set before the layout because setState hands the current lastOrientation and
     * insets to VideoDisplayHelper; layoutPortrait only edits windowParams, so updateView must
     * apply them, and that step is skipped while the view is not in a window.
     */
    override fun showControls() {
        setState(1)
        layoutPortrait(false, lastOrientation)
        if (isViewAttached(rootView)) {
            updateView(rootView)
        }
    }

    override fun resetAutoHide() {}

    fun update() {}

    override fun isControlsVisible(): Boolean = touchLocked

    // --- Android system services ---

    private val windowManager: WindowManager by lazy { obtainWindowManager() }
    private val audioManager: AudioManager by lazy { obtainAudioManager() }
    /**
     * Both volume bounds are read once and cached; onVolumeChanged and setVolumeLevel use them to
     * clamp the level.
     */
    private val maxVolumeLevel: Int by lazy { queryMaxVolume() }
    private val minVolume: Int by lazy { queryMinVolume() }

    // --- Layout dimensions ---

    private val playerWidth: Int by lazy { screenWidth / 2 }
    /**
     * The floating window is half the screen width with a 16:10 ratio, e.g. screenWidth 1080 gives
     * 540 by 337 (5400 / 16, truncated); all four values are cached on first use, so screen sizes
     * set later are not picked up.
     */
    private val playerHeight: Int by lazy { playerWidth * 10 / 16 }
    private val maxX: Int by lazy { screenWidth - playerWidth }
    /**
     * maxX and maxY keep the floating window fully on screen, e.g. screenHeight 2340 gives maxY
     * 2003 for a height of 337.
     */
    private val maxY: Int by lazy { screenHeight - playerHeight }

    // --- Window params ---

    private val windowParams = WindowManager.LayoutParams().apply {
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it;
        // either one needs the draw-over-other-apps permission, or addView fails.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            WindowManager.LayoutParams.TYPE_PHONE
        format = PixelFormat.RGBA_8888
        gravity = Gravity.START or Gravity.TOP
        // NOT_FOCUSABLE leaves keys and input to the app below, and NOT_TOUCH_MODAL lets touches
        // outside the window reach the windows behind it.
        flags = (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowHelper.setCutoutMode(this, 0)
        }
        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        x = 0
        y = 0
        // screenWidth is read when the instance is constructed, so setScreenWidth has to run
        // before init or the window starts with zero width.
        width = screenWidth
        height = (width * 10) / 16
    }

    // --- Player core ---

    private var exoPlayer: ExoPlayer by Delegates.notNull()
    private var rootView: FrameLayout by Delegates.notNull()
    private var binding: LayoutVideoDisplayBinding by Delegates.notNull()

    // --- Receivers ---

    private val volumeReceiver: ControlReceiver by lazy { ControlReceiver() }
    private val receiverFilter: IntentFilter by lazy { createReceiverFilter() }

    // --- State ---

    private var localFile = false
    private var currentSource: SourceInfo? = null
    private var title = ""
    private var shareUrl = ""
    private var pageUrl = ""
    /**
     * Reset by each play call and set on the first STATE_READY, so onPlayerError can report
     * whether the failure came before or after playback began.
     */
    private var midPlayback = false
    // 0: hidden, 1: docked in portrait, 2: floating window, 3: landscape
    private var playerState: Int = 0
    private var fullScreen = false
    /**
     * Each horizontal drag event moves the seek target by this many milliseconds, however far the
     * finger moved.
     */
    private var seekStep: Long = 1000
    // screen rotation in degrees
    private var lastOrientation = 0
    private var touchLocked = false
    private var ready = false
    /**
     * Set after release so that playVideo does not release the same player twice.
     */
    private var playerReleased = false

    /**
     * Handles two actions: music-stream volume changes update the landscape volume bar, and the
     * play_pause action toggles playback.
     */
    inner class ControlReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "android.media.VOLUME_CHANGED_ACTION" -> {
                    if (isMusicVolumeChange(intent)) onVolumeChanged()
                }
                "com.solnevia.browser.player.play_pause" -> togglePlayback()
            }
        }

        /**
         * The extra defaults to -1 when it is absent, so a broadcast without a stream type never
         * counts as a music-volume change.
         */
        private fun isMusicVolumeChange(intent: Intent): Boolean {
            return intent.action != null
                && intent.action == "android.media.VOLUME_CHANGED_ACTION"
                && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC
        }
    }

    /**
     * These wrappers pass the current binding to VideoDisplayHelper, so they must not run before
     * initialize or playVideo has set it.
     */
    private fun showLoading(visible: Boolean) {
        VideoDisplayHelper.showLoading(binding, visible)
    }

    private fun showMessage(visible: Boolean, message: String?) {
        VideoDisplayHelper.showError(binding, visible, message)
    }

    private fun showSeekTime(position: Long, duration: Long) {
        VideoDisplayHelper.showSeekTime(binding, position, duration)
    }

    private fun applyControlsVisible(visible: Boolean) {
        VideoDisplayHelper.setSpeedPanelVisible(binding, visible)
    }

    private fun setPlaybackSpeed(speed: Float) {
        VideoDisplayHelper.showSpeedHint(binding, context, speed)
    }

    private fun updatePlayingState(isPlaying: Boolean) {
        VideoDisplayHelper.updatePlayIcons(binding, playerState, isPlaying)
    }

    private fun refreshPanels() {
        VideoDisplayHelper.hideControlPanels(binding)
    }

    private fun refreshStatusBar() {
        VideoDisplayHelper.updateStatusBar(binding, context)
    }

    private fun refreshNotification() {
        VideoDisplayHelper.syncSpeedLabel(binding, context)
    }

    // --- Initialization ---

    fun initialize() {
        // The order matters: initPlayer must assign exoPlayer and binding before setupListeners
        // and bindControls read them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the exported flag must be given; NOT_EXPORTED still delivers system
            // broadcasts such as the volume change, but other apps cannot send the play_pause
            // action.
            context.registerReceiver(volumeReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(volumeReceiver, receiverFilter)
        }
        initPlayer()
        setupListeners()
        bindControls()
        // EventBus throws when an object registers twice, so a repeated initialize checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initPlayer() {
        // Passing true with the audio attributes makes ExoPlayer manage audio focus, and the
        // noisy-audio setting pauses playback when headphones are unplugged.
        exoPlayer = ExoPlayer.Builder(context)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                true
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
        // The view is inflated with no parent because WindowManager makes it the root of the
        // overlay window.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_video_display, null) as FrameLayout
        binding = LayoutVideoDisplayBinding.bind(rootView)
    }

    private fun play() {
        // The Wi-Fi check only shows a toast on the top activity's UI thread; playback starts
        // either way.
        if (!ConnectionMonitor.availableOnWifi()) {
            ActivityStack.peek()?.let { activity ->
                activity.runOnUiThread { showNoWifiToast(activity) }
            }
        }
        // Setting playWhenReady on ended media does not replay it, so the player is first sent
        // back to position 0.
        if (exoPlayer.playbackState == Player.STATE_ENDED) {
            exoPlayer.seekTo(0)
            exoPlayer.playWhenReady = true
        } else {
            exoPlayer.playWhenReady = true
        }
        updatePlayingState(true)
    }

    private fun showNoWifiToast(baseActivity: BaseActivity) {
        ToastUtils.showToastResource(baseActivity, R.string.tip_connect_wifi)
    }

    /**
     * Each call enqueues another PlayerWorker run two seconds later; cancelAutoHide removes every
     * pending one through the shared tag.
     */
    private fun scheduleAutoHide() {
        val request = OneTimeWorkRequest.Builder(PlayerWorker::class.java)
            .setInitialDelay(2L, TimeUnit.SECONDS)
            .addTag("LgbPlayer")
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }

    private fun cancelAutoHide() {
        WorkManager.getInstance(context).cancelAllWorkByTag("LgbPlayer")
    }

    /**
     * Replaces the flag set, keeping only FLAG_KEEP_SCREEN_ON, which drops the landscape layout
     * flags. Only windowParams change here; the caller must addPlayerView or updateView for the
     * window to move.
     */
    private fun layoutPortrait(initialLayout: Boolean, orientation: Int) {
        windowParams.flags = (windowParams.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowHelper.setCutoutMode(windowParams, 0)
        }
        windowParams.x = 0
        windowParams.y = 0
        windowParams.width = screenWidth
        // Portrait height is screenWidth × 10 / 16, e.g. 1080 gives 675.
        windowParams.height = (screenWidth * 10) / 16
        // A rotation of 180 selects reverse portrait; every other value selects normal portrait.
        windowParams.screenOrientation = if (orientation == 180) ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Clearing systemUiVisibility removes any UI flags left over from the landscape layout.
        windowParams.systemUiVisibility = 0
        if (initialLayout) {
            // start above the screen so the slide-in animation can bring it down
            windowParams.y = -windowParams.height
        }
        // The video frame fills the window with no margins in portrait, unlike the inset-based
        // margins in layoutLandscape.
        var params = binding.frameOne.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = 0
        params.marginStart = 0
        params.marginEnd = 0
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.frameOne.layoutParams = params
        params = binding.seekControl.seekContainer.layoutParams as ViewGroup.MarginLayoutParams
        // The seek panel sits 36dp from the top in portrait and 64dp in landscape.
        params.topMargin = DensityUtils.dp2px(binding.seekControl.seekContainer.context, 36.0f)
        binding.seekControl.seekContainer.layoutParams = params
    }

    private fun setKeepScreenOn(keepOn: Boolean) {
        // onPlayWhenReadyChanged and STATE_ENDED call this; updateView runs even when the view is
        // not attached, and its failure is caught there.
        windowParams.flags = if (keepOn) DensityUtils.addFlag(
            windowParams.flags,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        ) else DensityUtils.removeFlag(
            windowParams.flags,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        updateView(rootView)
    }

    /**
     * Replaces all flags except FLAG_KEEP_SCREEN_ON, which follows setKeepScreenOn.
     */
    private fun layoutLandscape(orientation: Int) {
        windowParams.flags = ((windowParams.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowHelper.setCutoutMode(windowParams, 1)
        }
        // The stored screen sizes are swapped and the width also takes both insets, e.g.
        // screenHeight 2340 with insetLeft 80 and insetRight 0 gives 2420 wide by screenWidth
        // high.
        windowParams.width = screenHeight + insetLeft + insetRight
        windowParams.height = screenWidth
        windowParams.x = 0
        windowParams.y = 0
        // A rotation of 90 selects reverse landscape; 270 and any other value select normal
        // landscape.
        windowParams.screenOrientation = if (orientation == 90) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        var marginStart = 0
        var params = binding.frameOne.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = 0
        if (orientation == 270 && insetLeft > 0) {
            // At rotation 270 the frame's start margin is the left inset less 24dp, e.g. 120px at
            // density 3 gives 120 − 72 = 48px.
            marginStart = insetLeft - DensityUtils.dp2px(binding.frameOne.context, 24.0f)
        }
        params.marginStart = marginStart
        // The end margin takes both insets at rotation 90, only insetRight at 270, and 0
        // otherwise, e.g. 80 and 40 give 120 at rotation 90.
        params.marginEnd = if (orientation == 90) insetRight + insetLeft else if (orientation == 270) insetRight else 0
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.frameOne.layoutParams = params
        params = binding.seekControl.seekContainer.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = DensityUtils.dp2px(binding.seekControl.seekContainer.context, 64.0f)
        binding.seekControl.seekContainer.layoutParams = params
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // Called from initialize and again from playVideo, so the view and the new listeners
        // always target the player held at that moment.
        binding.playerView.player = exoPlayer
        // State 2 leaves the float control alone because taps toggle it; state 0 has no branch, so
        // nothing changes while hidden.
        binding.playerView.setControllerVisibleListener { visibility ->
            when (playerState) {
                1 -> {
                    binding.portraitFloatControl.container.visibility = View.GONE
                    binding.portraitControl.container.visibility = visibility
                    binding.landscapeControl.container.visibility = View.GONE
                }
                2 -> {
                    binding.portraitControl.container.visibility = View.GONE
                    binding.landscapeControl.container.visibility = View.GONE
                }
                3 -> {
                    binding.portraitFloatControl.container.visibility = View.GONE
                    binding.portraitControl.container.visibility = View.GONE
                    if (isLandscapeLocked()) {
                        binding.landscapeControl.container.visibility = View.GONE
                        binding.landscapeLockControl.container.visibility = visibility
                    } else {
                        binding.landscapeControl.container.visibility = visibility
                        binding.landscapeLockControl.container.visibility = visibility
                    }
                    // In landscape, showing the controller refreshes the status bar and schedules
                    // the delayed hide, and hiding it cancels any pending hide.
                    if (visibility == View.VISIBLE) {
                        refreshStatusBar()
                        scheduleAutoHide()
                    } else {
                        cancelAutoHide()
                    }
                }
            }
        }
        exoPlayer.addListener(object : Player.Listener {
            // Each play or pause change also refreshes the notification and the keep-screen-on
            // flag of the window.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                updatePlayingState(playWhenReady)
                updateNotification()
                setKeepScreenOn(playWhenReady)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        midPlayback = true
                        showLoading(false)
                        showMessage(false, null)
                    }
                    Player.STATE_BUFFERING -> {
                        showLoading(true)
                        showMessage(false, null)
                    }
                    // At the end, the saved resume point for the source is cleared so the next
                    // playLocalFile or playRemoteVideo does not seek into it.
                    Player.STATE_ENDED -> {
                        showLoading(false)
                        setKeepScreenOn(false)
                        currentSource?.let {
                            PlaybackMemory.clearPosition(it.getSource())
                        }
                    }
                    Player.STATE_IDLE -> {
                        showLoading(false)
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                showLoading(false)
                showMessage(true, getErrorMessage(context, error))
                currentSource?.let {
                    // The event carries the page URL, the source, Media3's error code name and
                    // "mid" or "start" from midPlayback.
                    EventBus.getDefault().post(PlayErrorEvent(pageUrl, it.getSource(), error.errorCodeName,
                        if (midPlayback) "mid" else "start"))
                }
            }
        })
        // The gesture state lives in this callback object, and a new one replaces it on each
        // setupListeners call.
        binding.playerView.setTouchCallback(object : GestureCallback {
            private var pending = 0
            // The seek target in milliseconds; onTap starts it at the current position and
            // horizontal drags move it.
            private var seekBase: Long = 0
            // 0: none, 1: seek, 2: brightness, 3: volume
            private var dragMode = 0
            private var dragging = false
            private var savedSpeed: Float = 0f

            override fun onDragStart(startX: Int, startY: Int, currentX: Int, currentY: Int) {
                // When a speed boost is active this only ends it; otherwise it runs the action for
                // the current state.
                if (dragging) {
                    restoreSpeed()
                } else {
                    when (playerState) {
                        1 -> {
                            if (dragMode == 1) {
                                refreshPanels()
                                // Until the duration is known it is C.TIME_UNSET, a large negative
                                // value, so the range check fails and no seek happens.
                                if (seekBase >= 0 && seekBase <= exoPlayer.duration) {
                                    exoPlayer.seekTo(seekBase)
                                }
                            } else if (windowParams.y > 100) {
                                // dragged down far enough: shrink into a floating window
                                windowParams.width = playerWidth
                                // A portrait window dragged more than 100px down shrinks to
                                // floating size and snaps to the right edge.
                                windowParams.height = playerHeight
                                windowParams.x = maxX
                                // The window is centred on the finger and clamped to the screen,
                                // e.g. currentY 800 with height 337 gives 800 − 168 = 632.
                                windowParams.y = max(min(currentY - playerHeight / 2, maxY), 0)
                                if (isViewAttached(rootView)) {
                                    updateView(rootView)
                                }
                                setState(2)
                            }
                        }
                        2 -> {
                            binding.playerView.hideController()
                            if (binding.portraitFloatControl.container.visibility == View.VISIBLE) {
                                binding.portraitFloatControl.container.visibility = View.GONE
                            } else {
                                binding.portraitFloatControl.container.visibility = View.VISIBLE
                            }
                        }
                        3 -> {
                            if (isLandscapeLocked()) {
                                // While locked, only the lock control toggles; seeking and the
                                // brightness and volume panels are unavailable.
                                binding.landscapeLockControl.container.visibility = if (binding.landscapeLockControl.container.visibility != View.VISIBLE) View.VISIBLE else View.GONE
                            } else {
                                if (dragMode == 1) {
                                    refreshPanels()
                                    if (seekBase >= 0 && seekBase <= exoPlayer.duration) {
                                        exoPlayer.seekTo(seekBase)
                                    }
                                } else if (dragMode == 2 || dragMode == 3) {
                                    refreshPanels()
                                }
                            }
                        }
                    }
                }
            }

            override fun onDrag(startX: Int, startY: Int, currentX: Int, currentY: Int, deltaX: Int, deltaY: Int, direction: Int, onLeft: Boolean) {
                // direction 0: horizontal, 1: vertical
                when (playerState) {
                    1 -> when (direction) {
                        0 -> {
                            dragMode = 1
                            if (deltaX < 0) {
                                // Each event moves the target by one seekStep and clamps it
                                // between 0 and the duration, e.g. 500 ms minus 1000 gives 0.
                                seekBase = min(max(seekBase - seekStep, 0L), exoPlayer.duration)
                                showSeekTime(seekBase, exoPlayer.duration)
                            } else if (deltaX > 0) {
                                seekBase = min(max(seekBase + seekStep, 0L), exoPlayer.duration)
                                showSeekTime(seekBase, exoPlayer.duration)
                            }
                        }
                        1 -> {
                            // The docked window follows vertical drags without clamping;
                            // onDragStart reads the resulting y to decide whether to go floating.
                            windowParams.y += deltaY
                            if (isViewAttached(rootView)) {
                                updateView(rootView)
                            }
                        }
                    }
                    2 -> {
                        // The floating window is clamped on both axes, e.g. x 500 + 100 with maxX
                        // 540 gives 540.
                        windowParams.x = max(min(windowParams.x + deltaX, maxX), 0)
                        windowParams.y = max(min(windowParams.y + deltaY, maxY), 0)
                        if (isViewAttached(rootView)) {
                            updateView(rootView)
                        }
                    }
                    3 -> when (direction) {
                        0 -> {
                            dragMode = 1
                            if (deltaX < 0) {
                                seekBase = min(max(seekBase - seekStep, 0L), exoPlayer.duration)
                                showSeekTime(seekBase, exoPlayer.duration)
                            } else if (deltaX > 0) {
                                seekBase = min(max(seekBase + seekStep, 0L), exoPlayer.duration)
                                showSeekTime(seekBase, exoPlayer.duration)
                            }
                        }
                        // In landscape, vertical drags set brightness on the left half and volume
                        // on the right; an upward drag (negative deltaY) raises either one.
                        1 ->
                            if (onLeft) {
                                dragMode = 2
                                if (deltaY < 0) {
                                    adjustBrightness(5.0f)
                                } else if (deltaY > 0) {
                                    adjustBrightness(-5.0f)
                                }
                            } else {
                                dragMode = 3
                                if (deltaY < 0) {
                                    setVolumeLevel(1)
                                } else if (deltaY > 0) {
                                    setVolumeLevel(-1)
                                }
                            }
                    }
                }
            }

            // States 1 and 3 start the speed boost here, and the next onDragStart ends it through
            // restoreSpeed.
            override fun onDragEnd() {
                if (playerState == 1 || playerState == 3) {
                    boostSpeed()
                }
            }

            // Clears the drag mode and boost flag and starts the seek target from the current
            // position, so a later horizontal drag seeks relative to now.
            override fun onTap(startX: Int, startY: Int) {
                pending = 0
                seekBase = exoPlayer.currentPosition
                dragMode = 0
                dragging = false
            }

            // Plays faster while held; the previous speed is restored on release
            private fun boostSpeed() {
                dragging = true
                savedSpeed = exoPlayer.playbackParameters.speed
                // The speed goes up to the next whole step from 3 to 6, e.g. 1.0 becomes 3.0 and
                // 3.5 becomes 4.0; 6.0 or above stays as it is.
                val targetSpeed = when {
                    savedSpeed < 3.0f -> 3.0f
                    savedSpeed < 4.0f -> 4.0f
                    savedSpeed < 5.0f -> 5.0f
                    savedSpeed < 6.0f -> 6.0f
                    else -> savedSpeed
                }
                exoPlayer.playbackParameters = PlaybackParameters(targetSpeed)
                setPlaybackSpeed(targetSpeed)
            }

            private fun restoreSpeed() {
                refreshPanels()
                dragging = false
                // The speed saved by boostSpeed is reapplied; the on-screen speed hint is not
                // updated here.
                exoPlayer.playbackParameters = PlaybackParameters(savedSpeed)
            }
        })
    }

    private fun createReceiverFilter(): IntentFilter {
        return IntentFilter().also { filter ->
            filter.addAction("android.media.VOLUME_CHANGED_ACTION")
            filter.addAction("com.solnevia.browser.player.play_pause")
        }
    }

    private fun queryMaxVolume(): Int {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    private fun queryMinVolume(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getStreamMinVolume exists only from API 28; on older versions 1 is used as the
            // floor.
            audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        } else {
            1
        }
    }

    fun showNotification(title: String, paused: Boolean) {
        // Permission is asked through the top activity on each call and the notification appears
        // only when granted; with no activity on the stack nothing is shown.
        ActivityStack.peek()?.requestNotificationPermission(10070, object : BaseActivity.PermissionCallback {
            override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
                if (granted) {
                    NotificationHelper.showMediaNotification(context, title, paused)
                }
            }
        })
    }

    fun updateNotification() {
        if (!isActive()) return
        // The paused flag mirrors playWhenReady, so the notification shows the opposite action.
        if (exoPlayer.playWhenReady) {
            showNotification(title, false)
        } else {
            showNotification(title, true)
        }
    }

    private fun pausePlayback() {
        // The position is saved before pausing; runCatching lets a failure in the store or the
        // player leave the pause itself unaffected.
        runCatching {
            currentSource?.let {
                PlaybackMemory.savePosition(it.getSource(), exoPlayer.currentPosition, exoPlayer.duration)
            }
        }
        if (exoPlayer.playWhenReady) {
            exoPlayer.playWhenReady = false
        }
        showLoading(false)
        updatePlayingState(false)
    }

    fun stopPlayback() {
        // The session and notification go first, then the player stops, so no media controls
        // remain pointing at a stopped player.
        MediaSessionManager.detachSession(exoPlayer)
        NotificationHelper.cancelMediaNotification(context)
        if (exoPlayer.playWhenReady) {
            exoPlayer.playWhenReady = false
        }
        exoPlayer.stop()
        // The state drops to 0 before any animation, so isActive is already false during the
        // slide-out.
        if (playerState == 1) {
            setState(0)
            val view = rootView
            // Only animatedFraction is used: over 200ms the view's y goes from 0 to minus its
            // height, e.g. halfway a 675px view sits at −337.5.
            val mAni = ValueAnimator.ofInt(100)
            mAni.duration = 200L
            mAni.interpolator = AccelerateDecelerateInterpolator()
            mAni.addUpdateListener { animation ->
                view.y = -animation.animatedFraction * view.height
                // The view is removed on the last frame only if it is still attached, so a second
                // stop during the animation does not remove it twice.
                if (animation.animatedFraction == 1.0f && isViewAttached(view)) {
                    view.visibility = View.INVISIBLE
                    removePlayerView(view)
                }
            }
            mAni.start()
        } else {
            setState(0)
            if (isViewAttached(rootView)) {
                rootView.visibility = View.INVISIBLE
                removePlayerView(rootView)
            }
        }
    }

    private fun onVolumeChanged() {
        // The volume bar appears only in landscape; system volume changes in other states are
        // ignored.
        if (playerState != 3) return
        if (binding.seekControl.rootLayout.visibility != View.VISIBLE) {
            binding.seekControl.rootLayout.visibility = View.VISIBLE
            binding.seekControl.bufferProgress.visibility = View.VISIBLE
        }
        // The reported level is clamped into the cached range, e.g. 0 with a minimum of 1 shows 1;
        // the panel hides again 300ms later.
        val currentLevel = min(max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), minVolume), maxVolumeLevel)
        binding.seekControl.bufferProgress.progress = currentLevel
        binding.seekControl.rootLayout.postDelayed({ refreshPanels() }, 300L)
    }

    fun adjustBrightness(delta: Float) {
        if (binding.seekControl.rootLayout.visibility != View.VISIBLE) {
            binding.seekControl.rootLayout.visibility = View.VISIBLE
            binding.seekControl.seekProgress.visibility = View.VISIBLE
        }
        // A fresh LayoutParams has screenBrightness -1 (follow the system), so the first step
        // starts from the system brightness setting. Each step adds or removes 5/255, about
        // 0.0196, between 0.01 and 1.0. The progress bar shows 0 to 100.
        val currentBrightness = if (windowParams.screenBrightness < 0) runCatching {
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS) / 255.0f
        }.getOrDefault(windowParams.screenBrightness) else windowParams.screenBrightness
        // For example 0.5 + 5/255 ≈ 0.5196, which shows as progress 51; only this window's
        // brightness changes, not the system setting.
        val newBrightness = min(max(currentBrightness + delta / 255.0f, 0.01f), 1.0f)
        binding.seekControl.seekProgress.progress = (newBrightness * 100).toInt()
        windowParams.screenBrightness = newBrightness
        if (isViewAttached(rootView)) {
            updateView(rootView)
        }
    }

    private fun setVolumeLevel(direction: Int) {
        // direction is +1 or −1 from the drag handler, with the cached volume bounds passed in for
        // clamping.
        VideoDisplayHelper.adjustVolume(binding, audioManager, minVolume, maxVolumeLevel, direction)
    }

    private fun showWifiLostToast(baseActivity: BaseActivity) {
        ToastUtils.showToastResource(baseActivity, R.string.tip_connect_wifi)
    }

    private fun shareCurrentVideo() {
        // Shares shareUrl, which the play methods set to the page URL, as plain text through a
        // chooser on the top activity's UI thread.
        ActivityStack.peek()?.let { activity ->
            activity.runOnUiThread { launchShareChooser(activity, this) }
        }
    }

    private fun launchShareChooser(baseActivity: BaseActivity, player: LgbPlayer) {
        ShareCompat.IntentBuilder(baseActivity)
            .setText(player.shareUrl)
            .setType("text/plain")
            .setChooserTitle(R.string.menu_share_page)
            .startChooser()
    }

    private fun applyCheckbox(checkBox: CheckBox) {
        VideoDisplayHelper.applySpeed(binding, context, exoPlayer, checkBox)
    }

    private fun returnToMain() {
        // Rotates to landscape first; setOrientation ignores this when the player is hidden,
        // locked or already at 270.
        setOrientation(270)
        // Outside the main process, MainActivity is started as a new launcher task before the top
        // activity enters fullscreen.
        if (!ProcessUtils.isMainProcess(context)) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.action = Intent.ACTION_MAIN
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        ActivityStack.peek()?.enterPlayerFullscreen()
    }

    /**
     * Leaves the object with a released player; only playVideo supplies a new one. The player is
     * marked released, so a later playVideo does not release it again.
     */
    fun releasePlayer() {
        // Removing the window and stopping come before saving the position, then release; nothing
        // that follows may touch exoPlayer until playVideo supplies a new one.
        stopPlayback()
        runCatching {
            currentSource?.let {
                PlaybackMemory.savePosition(it.getSource(), exoPlayer.currentPosition, exoPlayer.duration)
            }
        }
        MediaSessionManager.detachSession(exoPlayer)
        exoPlayer.release()
        playerReleased = true
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example on a second release, so it is caught.
        try {
            context.unregisterReceiver(volumeReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        cancelAutoHide()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiChanged(event: WifiChangedEvent) {
        // Losing Wi-Fi while the player is visible pauses it, which also saves the position, and
        // shows a toast.
        if (isActive() && !event.wifiEnabled) {
            pausePlayback()
            ActivityStack.peek()?.let { activity ->
                activity.runOnUiThread { showWifiLostToast(activity) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun statusBarEvent(event: UpdateStatusBarEvent) {
        if (!isActive()) return
        // In landscape the status bar is refreshed and the delayed hide rescheduled; in any other
        // visible state pending hides are cancelled.
        if (playerState == 3) {
            refreshStatusBar()
            scheduleAutoHide()
            return
        }
        cancelAutoHide()
    }

    /**
     * Takes over a player and root view built by the caller. If something was showing, its window
     * is removed first and its position saved while the old player still exists. The old player
     * is then released unless releasePlayer already did so.
     */
    fun playVideo(
        siteUrl: String, player: ExoPlayer, root: FrameLayout,
        title: String, source: SourceInfo, orientation: Int
    ) {
        midPlayback = false
        // The old window is removed and its position saved only when something was showing; the
        // try keeps a failed save from stopping the handover.
        if (playerState > 0) {
            stopPlayback()
            try {
                currentSource?.let {
                    PlaybackMemory.savePosition(it.getSource(), this.exoPlayer.currentPosition, this.exoPlayer.duration)
                }
            } catch (_: Throwable) {
                // ignore
            }
        }
        if (!playerReleased) {
            this.exoPlayer.release()
        }
        // The flag is cleared because the new player is live again and must be released by the
        // next playVideo or releasePlayer.
        playerReleased = false
        this.exoPlayer = player
        this.rootView = root
        // The binding is rebuilt on the new root view, so every wrapper and listener below acts on
        // the adopted view.
        binding = LayoutVideoDisplayBinding.bind(this.rootView)
        pageUrl = siteUrl
        shareUrl = siteUrl
        localFile = false
        currentSource = source
        this.title = title
        lastOrientation = orientation
        // Rotations 90 and 270 lay out landscape and set state 3; all others lay out portrait and
        // set state 1.
        if (orientation == 90 || orientation == 270) {
            layoutLandscape(orientation)
        } else {
            layoutPortrait(false, orientation)
        }
        addPlayerView(this.rootView)
        this.rootView.visibility = View.VISIBLE
        // Only portrait slides in: view y goes from minus its height to 0 over 200ms; landscape
        // appears in place.
        if (orientation == 0 || orientation == 180) {
            val mParentAnimator = ValueAnimator.ofInt(100)
            mParentAnimator.duration = 200L
            mParentAnimator.interpolator = AccelerateDecelerateInterpolator()
            mParentAnimator.addUpdateListener { animation ->
                this@LgbPlayer.rootView.y = (animation.animatedFraction - 1.0f) * this@LgbPlayer.rootView.height
            }
            mParentAnimator.start()
        }
        binding.portraitControl.firstText.text = title
        binding.landscapeControl.firstText.text = title
        // Listeners and controls are wired again because the adopted player and view have none
        // from this class yet.
        setupListeners()
        bindControls()
        exoPlayer.playWhenReady = true
        if (orientation == 90 || orientation == 270) {
            setState(3)
        } else {
            setState(1)
        }
        showNotification(title, false)
    }

    fun playLocalFile(siteUrl: String, title: String, source: SourceInfo, orientation: Int) {
        midPlayback = false
        pageUrl = siteUrl
        shareUrl = siteUrl
        localFile = true
        currentSource = source
        this.title = title
        // The state is set to 1 before layout, and initialLayout true places the window y above
        // the screen for the slide-in.
        setState(1)
        layoutPortrait(true, orientation)
        if (!isViewAttached(rootView)) {
            addPlayerView(rootView)
            rootView.visibility = View.VISIBLE
            val mParentAnimator = ValueAnimator.ofInt(100)
            mParentAnimator.duration = 200L
            mParentAnimator.interpolator = AccelerateDecelerateInterpolator()
            mParentAnimator.addUpdateListener { animation ->
                rootView.y = -(1.0f - animation.animatedFraction) * rootView.height
            }
            mParentAnimator.start()
        } else {
            // When the window is already showing, it is only moved to the new parameters, without
            // an animation.
            updateView(rootView)
        }
        binding.portraitControl.firstText.text = title
        binding.landscapeControl.firstText.text = title
        binding.portraitControl.thirdButton.visibility = View.GONE
        binding.landscapeControl.secondButton.visibility = View.GONE
        val targetUrl = source.getSource()
        // The WebView cookie for the source is URL-encoded as one string, e.g. "a=1; b=2" becomes
        // "a%3D1%3B+b%3D2"; a missing cookie or a failed encode gives an empty value.
        val cookieRaw = CookieManager.getInstance().getCookie(targetUrl) ?: ""
        var cookie = ""
        if (cookieRaw.isNotEmpty()) {
            cookie = try { URLEncoder.encode(cookieRaw, "UTF-8") } catch (_: Exception) { "" }
        }
        cookie.toString()
        // Connect and read wait up to 60 seconds and writes up to 600.
        val client = OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(600L, TimeUnit.SECONDS)
            .addInterceptor(CookieHeaderInterceptor(cookie, source))
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .build()
        // A downloaded file is read from disk; http(s) sources still go through OkHttp.
        val dsf = DefaultDataSource.Factory(context, OkHttpDataSource.Factory(client))
        val mediaItem = MediaItem.fromUri(source.getSource())
        // Only the path extension decides the type, e.g. a path ending .m3u8 gives HLS, .mpd DASH
        // and .ism SmoothStreaming; anything else is played as progressive media.
        val mediaSource = when (Util.inferContentType(Uri.parse("file:///" + source.getSource()))) {
            C.CONTENT_TYPE_DASH -> DashMediaSource.Factory(dsf).createMediaSource(mediaItem)
            C.CONTENT_TYPE_SS -> SsMediaSource.Factory(dsf).createMediaSource(mediaItem)
            C.CONTENT_TYPE_HLS -> {
                // Chunkless preparation lets HLS get ready from the playlist alone when the
                // playlist describes the streams.
                HlsMediaSource.Factory(dsf)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(mediaItem)
            }
            else -> ProgressiveMediaSource.Factory(dsf).createMediaSource(mediaItem)
        }
        exoPlayer.setMediaSource(mediaSource)
        // The stored playback speed is applied before prepare, and playback starts at once.
        exoPlayer.playbackParameters = PlaybackParameters(PlaybackMemory.getPlaybackSpeed())
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        val position = PlaybackMemory.getPosition(source.getSource())
        // A saved position greater than 0 resumes there and shows a toast; a cleared or missing
        // one starts from the beginning.
        if (position > 0) {
            exoPlayer.seekTo(position)
            ToastUtils.showToastResource(context, R.string.tip_resume_play)
        }
        refreshNotification()
        // The media session is attached after the player is prepared, so it picks up the loaded
        // item.
        MediaSessionManager.attachSession(context, exoPlayer)
        showNotification(title, false)
    }

    fun playRemoteVideo(siteUrl: String, title: String, source: SourceInfo) {
        // Unlike playLocalFile, this changes neither the state nor the window; it only loads the
        // source into the current player and view.
        midPlayback = false
        pageUrl = siteUrl
        shareUrl = siteUrl
        localFile = false
        currentSource = source
        this.title = title
        binding.portraitControl.firstText.text = title
        binding.landscapeControl.firstText.text = title
        binding.portraitControl.thirdButton.visibility = View.GONE
        binding.landscapeControl.secondButton.visibility = View.GONE
        val targetUrl = source.getSource()
        val cookieRaw = CookieManager.getInstance().getCookie(targetUrl) ?: ""
        var cookie = ""
        if (cookieRaw.isNotEmpty()) {
            cookie = try { URLEncoder.encode(cookieRaw, "UTF-8") } catch (_: Exception) { "" }
        }
        cookie.toString()
        val client = OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(600L, TimeUnit.SECONDS)
            .addInterceptor(CookieHeaderInterceptorB(cookie, source))
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()
        // OkHttp is used directly here, so only network URLs can be read.
        val dsf = OkHttpDataSource.Factory(client)
        val mediaItem = MediaItem.fromUri(source.getSource())
        // The content type comes from the source URL itself, so a .m3u8 or .mpd path picks HLS or
        // DASH.
        val mediaSource = when (Util.inferContentType(Uri.parse(source.getSource()))) {
            C.CONTENT_TYPE_DASH -> DashMediaSource.Factory(dsf).createMediaSource(mediaItem)
            C.CONTENT_TYPE_SS -> SsMediaSource.Factory(dsf).createMediaSource(mediaItem)
            C.CONTENT_TYPE_HLS -> {
                HlsMediaSource.Factory(dsf)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(mediaItem)
            }
            else -> ProgressiveMediaSource.Factory(dsf).createMediaSource(mediaItem)
        }
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.playbackParameters = PlaybackParameters(PlaybackMemory.getPlaybackSpeed())
        exoPlayer.prepare()
        // A remote source is prepared but left paused, and the notification is shown in the paused
        // form.
        exoPlayer.playWhenReady = false
        val position = PlaybackMemory.getPosition(source.getSource())
        if (position > 0) {
            exoPlayer.seekTo(position)
            ToastUtils.showToastResource(context, R.string.tip_resume_play)
        }
        refreshNotification()
        MediaSessionManager.attachSession(context, exoPlayer)
        showNotification(title, true)
    }

    private fun bindControls() {
        VideoDisplayHelper.bindListeners(binding, this, exoPlayer)
    }

    private fun setState(state: Int) {
        // The view status and the field change before VideoDisplayHelper lays out for the state,
        // using the current lastOrientation and insets.
        binding.playerView.setViewStatus(state)
        playerState = state
        VideoDisplayHelper.applyLayoutForStatus(
            binding, context, exoPlayer, state, lastOrientation, insetLeft, insetRight
        )
    }

    // orientation is the screen rotation in degrees
    fun setOrientation(orientation: Int) {
        // Nothing changes for the same rotation, while hidden or while locked.
        if (orientation == lastOrientation || !isActive() || isLandscapeLocked()) return
        lastOrientation = orientation
        // Only 90 and 270 count as landscape; 0, 180 and any other value give portrait state 1.
        if (orientation != 90 && orientation != 270) {
            layoutPortrait(false, orientation)
            updateView(rootView)
            setState(1)
        } else {
            layoutLandscape(orientation)
            updateView(rootView)
            setState(3)
        }
    }

    fun isActive(): Boolean {
        return playerState > 0
    }

    fun isPlayingSource(src: String): Boolean {
        // The source string must match exactly, and a hidden player never matches.
        return playerState > 0 && currentSource?.getSource() == src
    }

    fun togglePlayback() {
        if (!isActive()) return
        if (exoPlayer.playWhenReady) {
            pausePlayback()
        } else {
            play()
        }
    }

    private fun exitPlayer() {
        ActivityStack.peek()?.exitPlayerFullscreen()
        // After the top activity leaves fullscreen, rotation 0 returns the window to the portrait
        // docked layout.
        setOrientation(0)
    }

    fun isViewAttached(view: View): Boolean {
        // From API 29 the view must appear in WindowInspector's list of global window views; older
        // versions check isAttachedToWindow.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowInspector.getGlobalWindowViews().contains(view)
        } else view.isAttachedToWindow
    }

    private fun obtainWindowManager(): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    private fun obtainAudioManager(): AudioManager {
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private fun addPlayerView(view: View) {
        try {
            // The page start is recorded before addView, so it is logged even if addView throws,
            // for example without overlay permission; the failure is caught and logged as
            // addPlayerErr.
            Analytics.getInstance().startPage("LgbPlayer")
            windowManager.addView(view, windowParams)
        } catch (e: Exception) {
            Analytics.getInstance().logMessage("addPlayerErr")
        }
    }

    private fun removePlayerView(view: View) {
        try {
            Analytics.getInstance().endPage("LgbPlayer")
            windowManager.removeView(view)
        } catch (e: Exception) {
            Analytics.getInstance().logMessage("removePlayerErr")
        }
    }

    private fun updateView(view: View) {
        try {
            // updateViewLayout throws for a view not in a window; that failure is only logged, so
            // callers may ignore whether it applied.
            windowManager.updateViewLayout(view, windowParams)
        } catch (e: Exception) {
            Analytics.getInstance().logMessage("updPlayerErr")
        }
    }

    /**
     * Screen sizes and insets are static and shared; setScreenWidth and setScreenHeight must run
     * before init, because windowParams and the lazy dimensions read them.
     */
    companion object {
        private var insetRight = 0
        fun getInsetRight(): Int = insetRight
        fun setInsetRight(value: Int) { insetRight = value }
        private var insetLeft = 0
        fun getInsetLeft(): Int = insetLeft
        fun setInsetLeft(value: Int) { insetLeft = value }
        private var screenWidth = 0
        private var screenHeight = 0

        fun setScreenWidth(value: Int) { screenWidth = value }
        fun setScreenHeight(value: Int) { screenHeight = value }

        /**
         * getInstance throws IllegalStateException before init; check isInitialized first, and
         * note that a second init replaces the instance without touching the previous one.
         */
        private var INSTANCE: LgbPlayer by Delegates.notNull()

        private var initialized = false

        fun init(context: Context) {
            INSTANCE = LgbPlayer(context)
            initialized = true
        }

        val isInitialized get() = initialized

        fun getInstance(): LgbPlayer {
            return INSTANCE
        }
    }
}
