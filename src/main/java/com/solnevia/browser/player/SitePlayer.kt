/*
 * Runs one in-page video player for MainActivity: a single instance inflates a video view into the
 * given container, owns an ExoPlayer, and plays a SourceInfo stream over OkHttp with the WebView
 * cookies and the source's referer attached. playerState (0 closed, 1 small, 2 back, 3 landscape)
 * decides which control panels VideoDisplayHelper lays out and what each drag gesture does. Calls
 * must go init, then initialize, then openSite, because the player, root view and binding are
 * not-null delegates that throw until createPlayerViews sets them. Positions are saved to
 * PlaybackMemory on pause, source switch and release. Handing off to the floating LgbPlayer gives
 * away the current player and view and builds fresh ones.
 */
package com.solnevia.browser.player

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AccelerateDecelerateInterpolator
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
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.lxj.xpopup.XPopup
import com.solnevia.browser.App
import com.solnevia.browser.MainActivity
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.PlayErrorEvent
import com.solnevia.browser.base.UpdateStatusBarEvent
import com.solnevia.browser.base.WifiChangedEvent
import com.solnevia.browser.databinding.LayoutVideoDisplayBinding
import com.solnevia.browser.network.monitor.ConnectionMonitor
import com.solnevia.browser.page.PositionItem
import com.solnevia.browser.ui.popup.FloatPermissionView
import com.tencent.mmkv.MMKV
import logging.Logger
import app.sync.NotificationHelper
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.pages.SourceInfo
import app.util3.ToastUtils
import app.util2.Analytics
import app.util3.DensityUtils
import app.util2.ScreenUtils
import app.video.player.GestureCallback
import app.video.player.MediaSessionManager
import app.video.player.PlaybackMemory
import app.video.player.PlayerOverlay
import app.video.player.VideoDisplayHelper
import app.video.player.getErrorMessage
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 * The constructor is private, so the only instance comes from SitePlayerCompanion.init and callers
 * reach it through getInstance.
 */
@OptIn(UnstableApi::class) // 使用 Media3 实验性 API

class SitePlayer private constructor(
    private val activity: MainActivity,
    private val container: FrameLayout
) : PlayerOverlay {

    /**
     * Screen metrics and insets here are public vars that other code fills in. Every layout path
     * reads them, so they must be set before openSite runs.
     */
    companion object SitePlayerCompanion {
        // 屏幕
        var initialized: Boolean = false
            private set
        /**
         * The docked portrait size comes from screenWidth as width * 10 / 16, so 1080 gives 675.
         * Landscape opening uses screenHeight as the view width.
         */
        var screenWidth = 0
        var screenHeight = 0

        /**
         * Used only to pad the landscape control frame away from the side insets.
         */
        var leftInset = 0
        var rightInset = 0

        /**
         * These values are stored in playerState. Any value above STATUS_CLOSE counts as an open
         * player in isPlayerActive.
         */
        private const val STATUS_CLOSE = 0
        private const val STATUS_SMALL = 1
        private const val STATUS_BACK = 2
        private const val STATUS_LANDSCAPE = 3

        /**
         * Request codes passed to the activity's overlay and notification permission requests.
         */
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 10050
        private const val REQUEST_CODE_NOTIFY_PERMISSION = 10070

        /**
         * Reading this before init throws IllegalStateException, because it is a Delegates.notNull
         * property. Each init call replaces the stored instance.
         */
        private var INSTANCE: SitePlayer by Delegates.notNull()

        fun init(activity: MainActivity, container: FrameLayout) {
            INSTANCE = SitePlayer(activity, container)
            initialized = true
        }

        fun getInstance(): SitePlayer = INSTANCE
    }

    /**
     * Rotation in degrees. Only 90 and 270 are treated as landscape; any other value takes the
     * portrait layout.
     */
    private var orientation = 0

    /**
     * Never changes, so isControlsVisible always reports true.
     */
    private val controlsVisible = true

    /**
     * Never changes, so isMuted always reports true.
     */
    private val muted = true

    /**
     * Filled in by initialize and added to minTop when the home style is 0.
     */
    private var statusBarHeight = 0

    /**
     * minTop and maxTop bound the view's topMargin while it is dragged in STATUS_SMALL. They are
     * computed by restorePosition and computeTopBounds from the home style stored in MMKV.
     */
    var minTop = 0
        private set
    var maxTop = 0
        private set
    private var initialTop = 0


    /**
     * These three are replaced together by createPlayerViews. Reading any of them before the first
     * call throws.
     */
    private var exoPlayer: ExoPlayer by Delegates.notNull()
    /**
     * Kept so startFloatingPlayback can detach it before giving the player away; otherwise this
     * page would keep reacting to the floating window's playback.
     */
    private var playerListener: Player.Listener? = null
    private var rootView: FrameLayout by Delegates.notNull()
    private var binding: LayoutVideoDisplayBinding by Delegates.notNull()



    /**
     * Set by openSite. shareUrl always equals pageUrl, and source is null until the first
     * openSite.
     */
    private var title: String = ""
    private var shareUrl: String = ""
    private var pageUrl: String = ""
    private var source: SourceInfo? = null
    /**
     * Becomes true once the current source reaches STATE_READY and is reset by openSite. It labels
     * errors as "mid" or "start".
     */
    private var midPlayback = false


    /**
     * Milliseconds added or removed per horizontal drag event, whatever the size of dx.
     */
    private var seekStep = 1000L
    /**
     * Screen brightness captured in openSite and put back by closePlayer.
     */
    private var savedBrightness = 0.3f


    private val audioManager by lazy { activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val maxStreamVolume by lazy { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }
    /**
     * Lowest allowed stream volume: read from AudioManager on API 28 and above, and fixed at 1
     * below that.
     */
    private val minVolume by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        } else {
            1
        }
    }

    /**
     * Snapshot of the view's margins and size taken by switchToLandscape, in the order left, top,
     * width, height.
     */
    private var originalRect = PositionItem(0, 0, 0, 0)

    /**
     * Floating rectangle in px (left, top, width, height) from restorePosition. It is used once
     * the view is dragged more than 5 px below minTop.
     */
    private var videoRect = PositionItem(0, 0, 0, 0)

    /**
     * Any error while reading the position is swallowed, so pausing still works when the player
     * has no valid position or duration.
     */
    private fun pausePlayback(manual: Boolean) {
        // 保存播放位置
        try {
            source?.let {
                PlaybackMemory.savePosition(
                    it.getSource(),
                    exoPlayer.currentPosition,
                    exoPlayer.duration
                )
            }
        } catch (ignored: Throwable) {
        }
        // userPaused changes only when playback was actually requested. A system pause after a
        // user pause therefore keeps userPaused true, and onHostResume keeps it paused.
        if (exoPlayer.playWhenReady) {   // 正在播放才需要暂停
            userPaused = manual
            exoPlayer.playWhenReady = false
        }

        showLoading(false)
        updatePlayIcons(false)      // 更新按钮UI为播放状态
    }

    /**
     * Slides the view down into place: topMargin runs from minTop - height up to minTop. With
     * minTop 222 and height 675, fraction 0 gives -453, 0.5 gives -115 and 1 gives 222.
     */
    private fun applyOpenFrame(animator: ValueAnimator) {
        val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin =
            minTop + ((animator.animatedFraction - 1f) * layoutParams.height).toInt()
        rootView.layoutParams = layoutParams
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun exitFullscreen(){
        activity.exitPlayerFullscreen()
    }

    /**
     * Paired with addRootChild, so the analytics page span covers exactly the time the view is
     * attached.
     */
    private fun removeRootChild(view: View) {
        Analytics.instance.endPage("SitePlayer")
        container.removeView(view)
    }

    private fun syncSpeedLabel() {
        VideoDisplayHelper.syncSpeedLabel(binding, activity)
    }

    /**
     * Stretches the root view over the whole container. The inner control frame is then padded
     * away from the insets, according to the rotation side.
     */
    private fun switchToLandscape() {
        val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
        originalRect = PositionItem(
            layoutParams.marginStart,
            layoutParams.topMargin,
            layoutParams.width,
            layoutParams.height
        )
        layoutParams.topMargin = 0
        layoutParams.marginStart = 0
        layoutParams.width = MATCH_PARENT
        layoutParams.height = MATCH_PARENT
        rootView.layoutParams = layoutParams

        val seekLayoutParams = (binding.frameOne.layoutParams as ViewGroup.MarginLayoutParams)
        seekLayoutParams.topMargin = 0
        // With rotation 270 and a left inset, the frame starts 24 dp inside the inset. At density
        // 3, a 120 px inset gives 120 - 72 = 48.
        seekLayoutParams.marginStart = if(orientation == 270 && leftInset>0) leftInset - DensityUtils.dpToPx(binding.frameOne.context,24F) else 0
        // Rotation 90 pushes the right edge in by both insets, 270 by the right inset only, and
        // any other value by none.
        seekLayoutParams.marginEnd = when (orientation) {
            90 -> leftInset + rightInset
            270 -> rightInset
            else -> 0
        }
        seekLayoutParams.width = MATCH_PARENT
        seekLayoutParams.height = MATCH_PARENT
        binding.frameOne.layoutParams = seekLayoutParams

        val topLandscapeParams = binding.seekControl.seekContainer.layoutParams as ViewGroup.MarginLayoutParams
        topLandscapeParams.topMargin = DensityUtils.dpToPx(activity,64f)
        binding.seekControl.seekContainer.layoutParams = topLandscapeParams
    }

    /**
     * Puts the view back at its docked spot at full width with a 16:10 height. It also clears the
     * frame margins that switchToLandscape set.
     */
    private fun switchToPortrait() {
        val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = minTop
        layoutParams.marginStart = 0
        layoutParams.width = screenWidth
        layoutParams.height = screenWidth * 10 / 16
        rootView.layoutParams = layoutParams

        val seekLayoutParams = (binding.frameOne.layoutParams as ViewGroup.MarginLayoutParams)
        seekLayoutParams.topMargin = 0
        seekLayoutParams.marginStart = 0
        seekLayoutParams.marginEnd = 0
        seekLayoutParams.width = MATCH_PARENT
        seekLayoutParams.height = MATCH_PARENT
        binding.frameOne.layoutParams = seekLayoutParams


        val topPortraitParams = binding.seekControl.seekContainer.layoutParams as ViewGroup.MarginLayoutParams
        topPortraitParams.topMargin = DensityUtils.dpToPx(activity,36f)
        binding.seekControl.seekContainer.layoutParams = topPortraitParams
    }

    /**
     * Only openSite calls this, and only when playerState is 0.
     */
    private fun addRootChild(view: View, layoutParams: FrameLayout.LayoutParams) {
        Analytics.instance.startPage("SitePlayer")
        container.addView(view, layoutParams)
    }

    private fun showError(show: Boolean, message: String? = null) {
        VideoDisplayHelper.showError(binding, show, message)
    }

    /**
     * Cancels every worker tagged "SitePlayer", so a pending scheduleWorker request from the last
     * controller show is dropped.
     */
    private fun cancelWorkers() {
        WorkManager.getInstance(activity).cancelAllWorkByTag("SitePlayer")
    }

    private fun showLoading(show: Boolean) {
        VideoDisplayHelper.showLoading(binding, show)
    }

    private fun showSeekTime(current: Long, total: Long) {
        VideoDisplayHelper.showSeekTime(binding, current, total)
    }

    private fun applyCheckbox(box: CheckBox){
        VideoDisplayHelper.applySpeed(binding, activity, exoPlayer, box)
    }

    private fun setSpeedPanelVisible(visible: Boolean){
        VideoDisplayHelper.setSpeedPanelVisible(binding, visible)
    }

    private fun showSpeedHint(targetSpeed: Float) {
        VideoDisplayHelper.showSpeedHint(binding, activity, targetSpeed)
    }

    /**
     * Reverse of applyOpenFrame: topMargin runs from minTop to minTop - height. The state becomes
     * STATUS_CLOSE only on the final frame, so isPlayerActive stays true for the 200 ms of the
     * animation.
     */
    private fun applyCloseFrame(animator: ValueAnimator) {
        ((rootView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin =
                minTop - (animator.animatedFraction * it.height).toInt()
            rootView.layoutParams = it
        })
        // On the last frame the view is detached and the container hidden. A later openSite then
        // sees playerState 0 and adds the view again.
        if (animator.animatedFraction == 1f) {
            applyStatus(STATUS_CLOSE)
            rootView.let { removeRootChild(it) }
            container.visibility = View.GONE
        }
    }

    /**
     * Off Wi-Fi the user only gets a toast; playback still starts.
     */
    private fun resumePlayback() {
        val available = ConnectionMonitor.availableOnWifi()
        if (!available) {
            ToastUtils.showToastResource(activity, R.string.error_mobile_play)
        }
        userPaused = false
        with(exoPlayer) {
            // An ended stream is rewound to 0 first; otherwise setting playWhenReady would leave
            // it at the end.
            if (playbackState == Player.STATE_ENDED) {
                seekTo(0)
                playWhenReady = true
            } else {
                playWhenReady = true
            }
            updatePlayIcons(true)
        }
    }

    /**
     * Queues a one-off PlayerWorker that starts after 1 second. It is scheduled when the landscape
     * controls appear and is cancelled when they hide.
     */
    private fun scheduleWorker() {
        WorkManager.getInstance(activity).enqueue(
            OneTimeWorkRequestBuilder<PlayerWorker>()
                .setInitialDelay(1, TimeUnit.SECONDS)
                .addTag("SitePlayer")
                .build()
        )
    }

    /**
     * Gives the current ExoPlayer and root view to LgbPlayer, so they must no longer be touched
     * from here. Playback is paused and the listener detached before the handoff.
     */
    private fun startFloatingPlayback() {
        exoPlayer.playWhenReady = false
        playerListener?.let { exoPlayer.removeListener(it) }
        playerListener = null

        applyStatus(STATUS_CLOSE)
        rootView.let { removeRootChild(it) }
        // The !! throws if openSite has never set a source.
        LgbPlayer.getInstance().playVideo(
            pageUrl,
            exoPlayer,
            rootView,
            title,
            source!!,
            orientation
        )
        // 播放器交给悬浮窗后，重新创建本页的播放器与视图
        createPlayerViews()
        setupPlayerListeners()
        bindListeners()
    }

    private fun updatePlayIcons(isPlaying: Boolean){
        VideoDisplayHelper.updatePlayIcons(binding, playerState, isPlaying)
    }

    private fun updateStatusBar() {
        VideoDisplayHelper.updateStatusBar(binding, activity)
    }

    /**
     * With home style 0, a 72 px status bar and density 3: minTop = 150 + 72 = 222. On a 2400 px
     * screen with a 675 px rect, maxTop = 2400 - 675 - 144 = 1581.
     */
    private fun computeTopBounds() {
        minTop = if(MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) DensityUtils.dpToPx( activity,50f) + statusBarHeight else statusBarHeight
        maxTop =
            screenHeight - videoRect.height - (if(MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) DensityUtils.dpToPx(activity,48f) else DensityUtils.dpToPx(activity,104f))
    }

    /**
     * playerState is set here and by no other method, so every status change also re-runs the
     * helper layout for the current rotation and insets.
     */
    private fun applyStatus(status: Int) {
        binding.playerView.setViewStatus(status)
        playerState = status
        VideoDisplayHelper.applyLayoutForStatus(
            binding,
            activity,
            exoPlayer,
            status,
            orientation,
            leftInset,
            rightInset
        )
    }

    /**
     * Without overlay permission, a popup that back and outside touches cannot dismiss offers the
     * request; its second button does nothing. With permission, the handoff happens at once.
     */
    private fun requestOverlayAndPlay() {

        if (!Settings.canDrawOverlays(App.Companion.context)) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    FloatPermissionView(activity).setListeners(
                        {
                            activity.requestOverlayPermission(
                                REQUEST_CODE_OVERLAY_PERMISSION,
                                OverlayPermissionCallback(this)
                            )
                        },
                        {
                        }
                    )

                ).show()
        } else {
            startFloatingPlayback()
        }
    }

    /**
     * Holds the player strongly and starts the handoff only when the permission is granted; a
     * refusal leaves playback as it is.
     */
    private class OverlayPermissionCallback(private val player: SitePlayer) : BaseActivity.PermissionCallback {
        override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
            if (granted) player.startFloatingPlayback()
        }
    }

    private fun hideControlPanels() {
        VideoDisplayHelper.hideControlPanels(binding)
    }

    /**
     * The ExoPlayer takes audio focus itself and pauses when audio becomes noisy, for example when
     * headphones are unplugged.
     */
    private fun createPlayerViews(){
        exoPlayer = ExoPlayer.Builder(activity)
            .setAudioAttributes(
                // 为视频场景配置 AudioAttributes
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)      // 标记为媒体播放
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE) // 标记为电影/视频内容
                    .build(),
                true // 让 ExoPlayer 管理音频焦点 (推荐设为 true)
            )
            .setHandleAudioBecomingNoisy(true) // 处理耳机拔出等导致的音频中断
            .build()

        // Inflated without a parent, so the view has no layout params until addRootChild supplies
        // them.
        rootView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_video_display, null) as FrameLayout

        binding = LayoutVideoDisplayBinding.bind(rootView)
    }

    private fun bindListeners() {
        VideoDisplayHelper.bindListeners(binding, this, exoPlayer)

    }

    /**
     * Must run after createPlayerViews, because it binds the player to the view and registers the
     * listener that playerListener keeps.
     */
    private fun setupPlayerListeners() {
        binding.playerView.player = exoPlayer
        binding.playerView.setControllerVisibleListener { onControllerVisibility(it) }

        val listener = object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                updatePlayIcons(playWhenReady)
                updateNotification()
                // The screen stays on exactly while playback is requested.
                activity.setKeepScreenOn(playWhenReady)
            }

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_BUFFERING -> {
                        showLoading(true)
                        showError(false)
                    }

                    Player.STATE_READY -> {
                        midPlayback = true
                        showLoading(false)
                        showError(false)
                    }

                    Player.STATE_ENDED -> {
                        showLoading(false)
                        activity.setKeepScreenOn(false)
                        // A stream that played to the end forgets its saved position, so the next
                        // openSite starts from 0.
                        source?.let { PlaybackMemory.clearPosition(it.getSource()) }
                    }
                    Player.STATE_IDLE -> {
                        showLoading(false)
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                showLoading(false)
                showError(true, getErrorMessage(activity, error))
                // Error reports go out only when a source is set. They carry the page, the stream,
                // the error code name, and whether the failure came before or after the first
                // ready state.
                source?.let { EventBus.getDefault().post(PlayErrorEvent(pageUrl, it.getSource(), error.errorCodeName, if(midPlayback) "mid" else "start")) }
            }
        }
        playerListener = listener
        exoPlayer.addListener(listener)

        // The gesture state fields belong to this callback object, which is rebuilt on every
        // setupPlayerListeners call. onTap resets them at the start of each touch.
        binding.playerView.setTouchCallback(object : GestureCallback {
            private var startX = 0
            private var seekPos = 0L
            // 0 means no gesture yet, 1 a horizontal seek, 2 brightness and 3 volume. onDragStart
            // reads it to decide what to finish.
            private var gestureActive = 0
            private var longPressActive = false
            private var originalSpeed = 0f

            // Puts back the speed saved by boostSpeed and clears the flag, so the next touch is
            // handled normally.
            private fun restoreSpeed() {
                hideControlPanels()
                longPressActive = false
                exoPlayer.playbackParameters = PlaybackParameters(originalSpeed)
            }

            private fun boostSpeed() {
                longPressActive = true
                originalSpeed = exoPlayer.playbackParameters.speed
                // 长按加速到下一个整数档位，最高 6 倍
                val newSpeed = when {
                    originalSpeed < 3f -> 3f
                    originalSpeed < 4f -> 4f
                    originalSpeed < 5f -> 5f
                    originalSpeed < 6f -> 6f
                    else -> originalSpeed
                }
                exoPlayer.playbackParameters = PlaybackParameters(newSpeed)
                showSpeedHint(newSpeed)
            }
            // Finishes the gesture that onDrag recorded. If a speed boost is active, restoring the
            // speed is the only thing done.
            override fun onDragStart(fX: Int, fY: Int, startX: Int, startY: Int) {
                if (longPressActive) {
                    restoreSpeed()
                    return
                }

                when (playerState) {
                    STATUS_SMALL -> {
                        if (gestureActive == 1) {
                            hideControlPanels()
                            // When the duration is unknown, the ExoPlayer reports a negative
                            // value, the range is empty and no seek is made.
                            if (seekPos in 0..exoPlayer.duration) {
                                exoPlayer.seekTo(seekPos)
                            }
                        } else if (startY - fY > 50
                            && Settings.canDrawOverlays(App.Companion.context)
                        ) {
                            // Reached when startY is more than 50 px larger than fY and overlay
                            // permission is already granted. For example, startY 400 and fY 300
                            // differ by 100.
                            requestOverlayAndPlay()
                        }
                    }

                    STATUS_LANDSCAPE -> {
                        // While locked, a touch only toggles the lock control; seek, brightness
                        // and volume endings are ignored.
                        if (isFullscreen()){
                            binding.landscapeLockControl.container.visibility = if (binding.landscapeLockControl.container.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                        }else{
                            when (gestureActive) {
                                1 -> {
                                    hideControlPanels()
                                    if (seekPos in 0..exoPlayer.duration) {
                                        exoPlayer.seekTo(seekPos)
                                    }
                                }

                                2, 3 -> hideControlPanels()
                            }
                        }
                    }
                }
            }



            // dragDirection 0 is handled as a horizontal drag and 1 as a vertical drag. Other
            // values do nothing.
            override fun onDrag(
                fX: Int, fY: Int, sX: Int, sY: Int,
                dx: Int, dy: Int, dragDirection: Int, left: Boolean
            ) {
                when (playerState) {
                    STATUS_SMALL -> {
                        when (dragDirection) {
                            0 -> {
                                gestureActive = 1
                                when {
                                    dx < 0 -> {
                                        // Each event moves 1000 ms whatever the size of dx. From
                                        // 5000 ms, three left events give 2000 ms. The result is
                                        // clamped to 0..duration.
                                        seekPos = (seekPos - seekStep).coerceAtLeast(0)
                                            .coerceAtMost(exoPlayer.duration)
                                        showSeekTime(seekPos, exoPlayer.duration)
                                    }
                                    dx > 0 -> {
                                        seekPos = (seekPos + seekStep).coerceAtLeast(0)
                                            .coerceAtMost(exoPlayer.duration)
                                        showSeekTime(seekPos, exoPlayer.duration)
                                    }
                                }
                            }
                            // A vertical drag in small mode moves the view itself. topMargin is
                            // clamped between minTop and maxTop.
                            1 -> {
                                rootView.let {
                                    with((it.layoutParams as ViewGroup.MarginLayoutParams)) {
                                        topMargin = topMargin.plus(dy)
                                            .coerceAtLeast(minTop)
                                            .coerceAtMost(maxTop)
                                        // Within 5 px of minTop the view snaps to the docked
                                        // full-width 16:10 size. With minTop 222, a margin of 225
                                        // snaps back to 222.
                                        if(topMargin<=minTop+5){
                                            topMargin = minTop
                                            marginStart = 0
                                            width = screenWidth
                                            height = screenWidth * 10 / 16
                                        }
                                        // Lower than that, the view takes the width, height and
                                        // left of videoRect. With minTop 222, a margin of 230 uses
                                        // the rect size.
                                        if(topMargin>minTop+5){
                                            marginStart = videoRect.left
                                            width = videoRect.width
                                            height = videoRect.height
                                        }
                                        it.layoutParams = this
                                    }
                                }
                            }
                        }
                    }

                    STATUS_LANDSCAPE -> {
                        when (dragDirection) {
                            0 -> {
                                gestureActive = 1
                                when {
                                    dx < 0 -> {
                                        seekPos = (seekPos - seekStep).coerceAtLeast(0)
                                            .coerceAtMost(exoPlayer.duration)
                                        showSeekTime(seekPos, exoPlayer.duration)
                                    }

                                    dx > 0 -> {
                                        seekPos = (seekPos + seekStep).coerceAtLeast(0)
                                            .coerceAtMost(exoPlayer.duration)
                                        showSeekTime(seekPos, exoPlayer.duration)
                                    }
                                }
                            }

                            1 -> {
                                // The left half changes brightness by 0.02 per event and the right
                                // half changes volume by one step per event. Moving up raises
                                // either one.
                                if (left) {
                                    gestureActive = 2
                                    when {
                                        dy < 0 -> {
                                            showBrightness(0.02f)
                                        }

                                        dy > 0 -> {
                                            showBrightness(-0.02f)
                                        }
                                    }
                                } else {
                                    gestureActive = 3
                                    when {
                                        dy < 0 -> {
                                            changeVolume(1)
                                        }

                                        dy > 0 -> {
                                            changeVolume(-1)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Starts the speed boost in small and landscape modes. The next onDragStart sees
            // longPressActive and restores the speed.
            override fun onDragEnd() {
                when (playerState) {
                    STATUS_SMALL, STATUS_LANDSCAPE -> boostSpeed()
                    else -> Unit
                }
            }

            // Starts each gesture from the current playback position, so seek steps count from
            // where playback is now.
            override fun onTap(x: Int, y: Int) {
                startX = 0
                seekPos = exoPlayer.currentPosition
                gestureActive = 0
                longPressActive = false
            }
        })
    }
    /**
     * Only the panels of the current state follow the controller's visibility. In STATUS_BACK the
     * portrait and landscape panels stay hidden and the float panel is left as it was;
     * STATUS_CLOSE changes nothing.
     */
    private fun onControllerVisibility(visibility: Int) {
        when (playerState) {
            STATUS_SMALL -> {
                binding.portraitFloatControl.container.visibility = View.GONE
                binding.portraitControl.container.visibility = visibility
                binding.landscapeControl.container.visibility = View.GONE
            }

            STATUS_BACK -> {
                binding.portraitControl.container.visibility = View.GONE
                binding.landscapeControl.container.visibility = View.GONE
            }

            STATUS_LANDSCAPE -> {
                binding.portraitFloatControl.container.visibility = View.GONE
                binding.portraitControl.container.visibility = View.GONE
                // When locked, only the lock control follows the controller, so the landscape
                // panel stays hidden.
                if(isFullscreen()) {
                    // 全屏
                    binding.landscapeControl.container.visibility = View.GONE
                    binding.landscapeLockControl.container.visibility = visibility
                }else{
                    // 非全屏
                    binding.landscapeControl.container.visibility = visibility
                    binding.landscapeLockControl.container.visibility = visibility
                }
                // Showing the landscape controls refreshes the status bar and queues the worker.
                // Hiding them cancels the worker.
                if (visibility == View.VISIBLE) {
                    updateStatusBar()
                    scheduleWorker()
                } else cancelWorkers()
            }
        }

    }

    /**
     * Holds one of the STATUS_ values and is written only by applyStatus.
     */
    private var playerState = 0

    /**
     * True only after a user pause while playing. onHostResume skips the automatic resume while it
     * is set.
     */
    private var userPaused = false

    /**
     * The notification shows the paused variant whenever playback is not requested.
     */
    fun updateNotification() {
        if (!isPlayerActive()) return
        if (exoPlayer.playWhenReady) {
            showNotification(title, false)
        } else {
            showNotification(title, true)
        }
    }

    /**
     * Set through setLocked and returned by isFullscreen. It blocks rotation handling and limits
     * landscape gestures.
     */
    private var locked = false

    fun isPlayerActive(): Boolean = playerState > 0

    /**
     * percent is a step, such as 0.02 or -0.02. The local below holds the level the activity
     * returns after applying it.
     */
    fun showBrightness(percent: Float) {
        if (binding.seekControl.rootLayout.visibility != View.VISIBLE) {
            binding.seekControl.rootLayout.visibility = View.VISIBLE
            binding.seekControl.seekProgress.visibility = View.VISIBLE
        }

        val percent = activity.adjustScreenBrightness(percent)

        // A returned level of 0.45 shows as progress 45.
        val progress = (percent * 100).toInt()
        binding.seekControl.seekProgress.progress = progress
    }

    private fun changeVolume(volumeChange: Int) {
        VideoDisplayHelper.adjustVolume(
            binding,
            audioManager,
            minVolume,
            maxStreamVolume,
            volumeChange
        )
    }

    /**
     * bindListeners hands this object to VideoDisplayHelper. Each override below runs the local
     * action it calls: toggleMute opens the share sheet, refreshVolume pauses manually,
     * hideControls enters fullscreen, and resetAutoHide starts floating playback.
     */
    override fun setLocked(value: Boolean) {
        locked = value
    }

    override fun bindCheckBox(checkBox: CheckBox) {
        applyCheckbox(checkBox)
    }

    override fun isControlsVisible(): Boolean {
        return controlsVisible
    }

    override fun hideControls() {
        activity.enterPlayerFullscreen()
    }

    override fun setControlsVisible(show: Boolean) {
        setSpeedPanelVisible(show)
    }

    /**
     * Returns to the docked portrait state. The status is applied first, then the view is resized.
     */
    override fun showControls() {
        applyStatus(STATUS_SMALL)
        switchToPortrait()
    }

    override fun resetAutoHide() {
        requestOverlayAndPlay()
    }

    override fun isMuted(): Boolean {
        return muted
    }

    override fun toggleMute() {
        shareLink()
    }

    override fun isFullscreen(): Boolean {
        return locked
    }

    override fun toggleFullscreen() {
        exitFullscreen()
    }

    override fun refreshVolume() {
        pausePlayback(true)
    }

    override val context: Context
        get() = activity

    override val maxVolume: Int
        get() = maxStreamVolume

    /**
     * Shares shareUrl as plain text, which openSite sets to the page URL.
     */
    private fun shareLink() {
        ShareCompat.IntentBuilder(activity)
            .setText(shareUrl)
            .setType("text/plain")
            .setChooserTitle(R.string.share)
            .startChooser()
    }

    // --- 生命周期钩子 ---

    fun onHostPause() {
        // Nothing happens while closed. A playing stream continues through PlaybackService in the
        // background; otherwise the pause is recorded as not made by the user.
        if (playerState == STATUS_CLOSE) return
        if (exoPlayer.isPlaying) {
            PlaybackService.start(activity, title)
        } else {
            // 记录系统自动暂停，后续可按需恢复
            pausePlayback(false)
        }
    }

    fun onHostResume() {
        if (playerState == STATUS_CLOSE) return
        // If the floating player took over while the app was away, this page's player is closed
        // instead of resumed.
        if (LgbPlayer.getInstance().isActive())
            closePlayer()
        else {
            PlaybackService.stop(activity)

            // Any pause not made by the user is resumed here, including a player opened with play
            // false. The top bounds are also recomputed.
            if (!userPaused) {
                resumePlayback()
                computeTopBounds()
            }
        }
    }

    fun onOrientationChanged(newOrientation: Int) {
        // Rotation is ignored while closed, while locked, or when the angle has not changed.
        if (newOrientation == orientation || !isPlayerActive() || isFullscreen()) return
        orientation = newOrientation
        when (orientation) {
            90, 270 -> {
                switchToLandscape()
                applyStatus(STATUS_LANDSCAPE)
            }
            else -> {
                switchToPortrait()
                applyStatus(STATUS_SMALL)
            }
        }
    }

    /**
     * Switches to a new stream. The view is attached and laid out only when playerState is 0; an
     * open player keeps its layout and only the media changes.
     */
    fun openSite(
        pageUrl: String,
        title: String,
        source: SourceInfo,
        play: Boolean,
        orientation: Int
    ) {
        midPlayback = false
        // Saves the position of the video being replaced under its own source.
        try {
            PlaybackMemory.savePosition(
                this.source?.getSource() ?: "",
                exoPlayer.currentPosition,
                exoPlayer.duration
            )
        } catch (ignored: Throwable) {
        }
        this.pageUrl = pageUrl
        shareUrl = pageUrl
        this.source = source
        this.title = title
        this.orientation = orientation
        // Captured on every call. closePlayer restores the value from the most recent openSite.
        savedBrightness = activity.getScreenBrightness()
        container.visibility = View.VISIBLE
        when (playerState) {
            0 -> {
                // 首次初始化
                when (orientation) {
                    90, 270 -> {
                        // The constructor sizes are overwritten just below. In landscape the width
                        // is the screen height plus both insets.
                        val layoutParams = FrameLayout.LayoutParams(
                            screenHeight, screenWidth
                        )
                        layoutParams.topMargin = 0
                        layoutParams.marginStart = 0
                        layoutParams.width = screenHeight + leftInset + rightInset
                        layoutParams.height = screenWidth
                        addRootChild(rootView, layoutParams)

                        val seekLayoutParams = (binding.frameOne.layoutParams as ViewGroup.MarginLayoutParams)
                        seekLayoutParams.topMargin = 0
                        seekLayoutParams.marginStart = if (orientation == 270) leftInset else 0
                        seekLayoutParams.marginEnd = when (orientation) {
                            // The end margin here uses LgbPlayer's insets, while the start margin
                            // uses this object's leftInset.
                            90 -> LgbPlayer.getInsetLeft() + LgbPlayer.getInsetRight()
                            270 -> LgbPlayer.getInsetRight()
                            else -> 0
                        }
                        seekLayoutParams.width = MATCH_PARENT
                        seekLayoutParams.height = MATCH_PARENT
                        binding.frameOne.layoutParams = seekLayoutParams

                        val topLandscapeParams= binding.seekControl.seekContainer.layoutParams as ViewGroup.MarginLayoutParams
                        topLandscapeParams.topMargin = DensityUtils.dpToPx(activity,64f)
                        binding.seekControl.seekContainer.layoutParams = topLandscapeParams

                        applyStatus(STATUS_LANDSCAPE)
                    }

                    else -> {
                        // The constructor sizes are replaced by the docked full-width 16:10 size.
                        val layoutParams = FrameLayout.LayoutParams(
                            videoRect.width,
                            videoRect.height
                        )
                        layoutParams.topMargin = minTop
                        layoutParams.marginStart = 0
                        layoutParams.width = screenWidth
                        layoutParams.height = screenWidth * 10 / 16
                        addRootChild(rootView, layoutParams)

                        val seekLayoutParams = (binding.frameOne.layoutParams as ViewGroup.MarginLayoutParams)
                        seekLayoutParams.topMargin = 0
                        seekLayoutParams.marginStart = 0
                        seekLayoutParams.marginEnd = 0
                        seekLayoutParams.width = MATCH_PARENT
                        seekLayoutParams.height = MATCH_PARENT
                        binding.frameOne.layoutParams = seekLayoutParams

                        val topPortraitParams = binding.seekControl.seekContainer.layoutParams as ViewGroup.MarginLayoutParams
                        topPortraitParams.topMargin = DensityUtils.dpToPx(activity,36f)
                        binding.seekControl.seekContainer.layoutParams = topPortraitParams

                        applyStatus(STATUS_SMALL)
                        // ofInt(100) has one value, but the animator still runs its fraction from
                        // 0 to 1 over 200 ms, and applyOpenFrame reads only that fraction.
                        val animator = ValueAnimator.ofInt(100).apply {
                            duration = 200
                            interpolator = AccelerateDecelerateInterpolator()
                            addUpdateListener { applyOpenFrame(it) }
                        }
                        animator.start()
                    }
                }
            }

            else -> {
                // 切换源
            }
        }
        binding.portraitControl.firstText.text = title
        binding.landscapeControl.firstText.text = title

        // A new client is built for each call. The 60 s connect and read timeouts and the 600 s
        // write timeout apply to every media request of this source.
        val okClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .addNetworkInterceptor { chain ->
                try {
                    val request = chain.request()
                    val requestBuilder = request.newBuilder()
                    // Each request, redirects included, carries the WebView cookie of its own url. No
                    // cookie means no Cookie header is added.
                    val cookie = CookieManager.getInstance().getCookie(request.url.toString()) ?: ""
                    if (cookie.isNotEmpty()) {
                        requestBuilder.header("Cookie", cookie)
                    }
                    // The page that reported the video goes along as the referer.
                    if (source.getReferer().isNotEmpty()) {
                        requestBuilder.header("Referer", source.getReferer())
                    }
                    chain.proceed(requestBuilder.build())
                } catch (e: Exception) {
                    throw e
                }
            }
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .build()
        val dataSourceFactory = OkHttpDataSource.Factory(okClient)
        val mediaItem = MediaItem.fromUri(source.getSource())
        // The type comes from the URI, such as an .m3u8 path for HLS or .mpd for DASH. Anything
        // unrecognised is played as a progressive file.
        val mediaSource = when (Util.inferContentType(Uri.parse(source.getSource()))) {
            C.CONTENT_TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            C.CONTENT_TYPE_SS -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            C.CONTENT_TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            else -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        }

        exoPlayer.apply {
            setMediaSource(mediaSource)
            // The stored playback speed is applied to every new source.
            playbackParameters = PlaybackParameters(
                PlaybackMemory.getPlaybackSpeed()
            )
            prepare()
            playWhenReady = play
        }
        // The saved position is applied after prepare. Any value above 0 seeks and tells the user
        // playback resumes.
        val resumeFrom = PlaybackMemory.getPosition(source.getSource())
        if (resumeFrom > 0) {
            exoPlayer.seekTo(resumeFrom)
            ToastUtils.showToastResource(activity, R.string.message_resume)
        }
        syncSpeedLabel()

        MediaSessionManager.attachSession(activity, exoPlayer)

        // A source opened without play shows the paused notification.
        showNotification(title, !play)
    }

    /**
     * Does nothing while closed. A pause from here counts as made by the user.
     */
    fun togglePlayPause() {
        if (!isPlayerActive()) return
        if (exoPlayer.playWhenReady) {
            pausePlayback(true)
        } else {
            resumePlayback()
        }
    }

    /**
     * True for the open source even while paused; the string must match getSource exactly.
     */
    fun isPlayingSource(source: String): Boolean {
        return (playerState > 0 && this.source?.getSource() == source)
    }


    /**
     * Closes the player if it is still open, then saves the position, detaches the session and
     * releases the player.
     */
    fun release() {
        // Closing first starts the close animation. The position is still read from the stopped
        // player before release.
        if (playerState != STATUS_CLOSE) closePlayer()

        try {
            source?.let {
                PlaybackMemory.savePosition(
                    it.getSource(),
                    exoPlayer.currentPosition,
                    exoPlayer.duration
                )
            }
        } catch (ignored: Throwable) {
        }
        // After this the ExoPlayer cannot be used, and the instance keeps it until init builds a
        // new instance.
        MediaSessionManager.detachSession(exoPlayer)
        exoPlayer.release()
        cancelWorkers()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Expects "left,top,width,height" in dp and converts each part to px. At density 3, a width of
     * 360 becomes about 1080 px.
     */
    fun restorePosition(position: String) {
        // 获取视频位置
        val videoRectStr = position.split(",")
        minTop = if(MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) DensityUtils.dpToPx( activity,50f) + statusBarHeight else statusBarHeight
        videoRect = PositionItem(0, 0, 0, 0)
        // A string without exactly four parts, or with a part that is not a number, leaves the
        // zero rect. videoRect is assigned only after all four parts convert.
        if (videoRectStr.size == 4)
            try {
                videoRect = PositionItem(
                    DensityUtils.dpToPx( activity,videoRectStr[0].toFloat()),
                    DensityUtils.dpToPx( activity,videoRectStr[1].toFloat()),
                    DensityUtils.dpToPx( activity,videoRectStr[2].toFloat()),
                    DensityUtils.dpToPx( activity,videoRectStr[3].toFloat())
                )
            } catch (e: Exception) {
                Logger.log("获取视频位置失败")
            }
        // A missing or empty rect falls back to the docked spot: full width, 16:10, at minTop.
        if (videoRect.width < 1 || videoRect.height < 1)
            videoRect = PositionItem(0, minTop, screenWidth, screenWidth * 10 / 16)

        initialTop = videoRect.top
        // Same bound as computeTopBounds, based on the rect just resolved.
        maxTop = screenHeight - videoRect.height - (if(MMKV.defaultMMKV().getInt("home_style_default", 0) == 0) DensityUtils.dpToPx(activity,48f) else DensityUtils.dpToPx(activity,104f))

    }

    /**
     * Each call asks the activity for notification permission. The notification appears only from
     * the granted callback.
     */
    fun showNotification(title: String, isPaused: Boolean) {
        activity.requestNotificationPermission(
            REQUEST_CODE_NOTIFY_PERMISSION,
            object : BaseActivity.PermissionCallback {
                override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
                    if (granted) NotificationHelper.showMediaNotification(
                        activity,
                        title,
                        isPaused
                    )
                }
            }
        )
    }

    /**
     * The service, notification, session, keep-screen-on and brightness are reset even when
     * already closed. The rest runs only for an open player.
     */
    fun closePlayer() {
        PlaybackService.stop(activity)
        NotificationHelper.cancelMediaNotification(activity)
        MediaSessionManager.detachSession(exoPlayer)
        activity.setKeepScreenOn(false)
        activity.setScreenBrightness(savedBrightness)
        if (playerState==STATUS_CLOSE) return
        if (exoPlayer.playWhenReady) {
            exoPlayer.playWhenReady = false
        }
        exoPlayer.stop()
        NotificationHelper.cancelMediaNotification(activity)
        // The view is removed and playerState set to STATUS_CLOSE by applyCloseFrame on the last
        // frame, not here.
        val animator = ValueAnimator.ofInt(100).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { applyCloseFrame(it) }
        }
        animator.start()
    }

    override fun onClose() {
        closePlayer()
    }

    override fun onStart() {
        resumePlayback()
    }

    /**
     * Runs on the main thread. Losing Wi-Fi pauses as a user pause, so onHostResume does not
     * restart playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiChanged(event: WifiChangedEvent) {
        if (!isPlayerActive() || event.wifiEnabled) return
        pausePlayback(true)
        ToastUtils.showToastResource(activity, R.string.error_mobile_play)
    }

    /**
     * Must run once after init and before openSite. The EventBus check keeps a second call from
     * registering twice, which EventBus rejects with an exception.
     */
    fun initialize(){
        statusBarHeight = ScreenUtils.statusBarHeight(activity)
        createPlayerViews()
        setupPlayerListeners()
        bindListeners()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun statusBarEvent(event: UpdateStatusBarEvent){
        if (!isPlayerActive()) return
        // 3 is STATUS_LANDSCAPE: the status bar refresh and worker are wanted only in landscape
        // and cancelled in other states.
        if(playerState==3) {
            updateStatusBar()
            scheduleWorker()
        }
        else cancelWorkers()
    }

    /**
     * Reports the lock flag set through setLocked.
     */
    fun isFullscreenMode(): Boolean = isFullscreen()
}
