/*
 * Drives the views of a video player overlay: it connects taps on the bound layout to a
 * PlayerOverlay host, switches between portrait, floating and landscape control sets, and shows
 * speed, seek, volume, error, loading and status-bar information. bindListeners must run first. It
 * gives every speed checkbox an integer tag from 0 to 9, and applySpeed and getSpeedCheckBox rely
 * on that tag. It also sets the volume bar's maximum to the host's maximum volume. The selected
 * speed is stored in PlaybackMemory by applySpeed and read back by syncSpeedLabel. The hint
 * methods share the seek panel: each one reveals the panel together with its own child, and
 * hideControlPanels hides them all again.
 */
package app.video.player

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.annotation.OptIn
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import app.util2.DateUtils
import app.util3.DensityUtils
import com.solnevia.browser.R
import com.solnevia.browser.databinding.LayoutVideoDisplayBinding
import com.solnevia.browser.network.monitor.ConnectionMonitor
import java.util.Formatter
import java.util.Locale

/**
 * Handles the view-update logic for the video player overlay.
 */
@OptIn(UnstableApi::class)
object VideoDisplayHelper {

    // ─── Click handlers ─────────────────────────────────────────────────

    private fun onCloseTopClick(host: PlayerOverlay) {
        host.onClose()
    }

    private fun onStopTopClick(host: PlayerOverlay) {
        host.toggleMute()
    }

    private fun onFloatClick(host: PlayerOverlay) {
        host.resetAutoHide()
    }

    /**
     * The error panel is hidden and the loading panel is shown before prepare() is called on the
     * existing player, so the retry starts from a loading state rather than leaving the old error
     * visible.
     */
    private fun onRetryPlayClick(binding: LayoutVideoDisplayBinding, exoPlayer: ExoPlayer) {
        showError(binding, false)
        showLoading(binding, true)
        exoPlayer.prepare()
    }

    /**
     * Hides the player's built-in controller and the portrait control set, then reports the
     * overlay's controls as visible to the host.
     */
    private fun onControlsToggleClick(binding: LayoutVideoDisplayBinding, host: PlayerOverlay) {
        binding.playerView.hideController()
        binding.portraitControl.container.visibility = View.GONE
        host.setControlsVisible(true)
    }

    private fun onBackClick(host: PlayerOverlay) {
        host.hideControls()
    }

    private fun onResumeClick(host: PlayerOverlay) {
        host.onStart()
    }

    private fun onRefreshClick(host: PlayerOverlay) {
        host.refreshVolume()
    }

    private fun onCloseClick(host: PlayerOverlay) {
        host.onClose()
    }

    private fun onMoreClick(host: PlayerOverlay) {
        host.showControls()
    }

    private fun onStartClick(host: PlayerOverlay) {
        host.onStart()
    }

    private fun onPauseClick(host: PlayerOverlay) {
        host.refreshVolume()
    }

    private fun onRetryClick(host: PlayerOverlay) {
        host.setControlsVisible(false)
        host.toggleFullscreen()
    }

    private fun onStopClick(host: PlayerOverlay) {
        host.toggleMute()
    }

    private fun onFullscreenClick(host: PlayerOverlay) {
        host.resetAutoHide()
    }

    /**
     * Like the portrait toggle, but for landscape. The lock control container is hidden only when
     * the host already reports its controls as visible. Otherwise it stays as it was.
     */
    private fun onPanelLockClick(binding: LayoutVideoDisplayBinding, host: PlayerOverlay) {
        binding.playerView.hideController()
        binding.landscapeControl.container.visibility = View.GONE
        if (host.isControlsVisible()) {
            binding.landscapeLockControl.container.visibility = View.GONE
        }
        host.setControlsVisible(true)
    }

    private fun onRestartClick(host: PlayerOverlay) {
        host.setControlsVisible(false)
        host.toggleFullscreen()
    }

    private fun onPlayClick(host: PlayerOverlay) {
        host.onStart()
    }

    private fun onNextClick(host: PlayerOverlay) {
        host.refreshVolume()
    }

    /**
     * The negation of isFullscreen() is passed to setLocked. isFullscreen() is then read again
     * after that call, and that later value chooses the lock icon, the view's lock status and
     * controller auto-show. When it is true, the controller is also hidden at once.
     */
    private fun onLockToggleClick(binding: LayoutVideoDisplayBinding, host: PlayerOverlay) {
        host.setLocked(!host.isFullscreen())
        binding.playerView.setLockStatus(host.isFullscreen())
        if (host.isFullscreen()) {
            binding.landscapeLockControl.lockButton.setImageResource(R.drawable.ic_player_lock_on)
            binding.playerView.setControllerAutoShow(false)
            binding.playerView.hideController()
        } else {
            binding.landscapeLockControl.lockButton.setImageResource(R.drawable.ic_player_lock_off)
            binding.playerView.setControllerAutoShow(true)
        }
    }

    private fun onDismissClick(host: PlayerOverlay) {
        host.setControlsVisible(false)
    }

    /**
     * The cast holds only because bindListeners registers this handler on the ten speed checkboxes
     * and nothing else.
     */
    private fun onSpeedOptionClick(host: PlayerOverlay, view: View) {
        host.bindCheckBox(view as CheckBox)
    }

    /**
     * Applies the speed chosen by a checkbox tap, using the integer tag set in bindListeners. A
     * checkbox with no Int tag makes the cast throw. A tag outside 0 to 9 falls to the else branch
     * of each when.
     */
    fun applySpeed(
        binding: LayoutVideoDisplayBinding,
        context: Context,
        exoPlayer: ExoPlayer,
        checkbox: CheckBox
    ) {
        // After the tap has toggled the box, it is checked only if it was unchecked beforehand.
        // Only then are the speed and labels changed. For example, tag 4 unchecks every option,
        // plays at 1.5f, stores 1.5f in PlaybackMemory and shows the speed15 label in all three
        // places.
        if (checkbox.isChecked) {
            clearSpeedChecks(binding)
            val speed = when (checkbox.tag as Int) {
                0 -> 0.5f
                1 -> 0.75f
                2 -> 1.0f
                3 -> 1.25f
                4 -> 1.5f
                5 -> 2.0f
                6 -> 3.0f
                7 -> 4.0f
                8 -> 5.0f
                9 -> 6.0f
                else -> 1.25f
            }
            exoPlayer.playbackParameters = PlaybackParameters(speed)
            PlaybackMemory.setPlaybackSpeed(speed)
            val labelName = context.getString(
                when (checkbox.tag as Int) {
                    0 -> R.string.speed05
                    1 -> R.string.speed075
                    2 -> R.string.speed10
                    3 -> R.string.speed125
                    4 -> R.string.speed15
                    5 -> R.string.speed20
                    6 -> R.string.speed30
                    7 -> R.string.speed40
                    8 -> R.string.speed50
                    9 -> R.string.speed60
                    else -> R.string.speed10
                }
            )
            binding.portraitControl.secondText.text = labelName
            binding.landscapeControl.secondText.text = labelName
            binding.speedControl.speedLabel.text = labelName
        }
        // clearSpeedChecks also unchecked this box, so it is checked again here. If the tap had
        // unchecked an already selected option, the block above is skipped and the box is simply
        // re-checked, so one option always stays selected.
        checkbox.isChecked = true
        setSpeedPanelVisible(binding, false)
    }

    /**
     * Unchecks all ten options so the caller can then check exactly one.
     */
    fun clearSpeedChecks(binding: LayoutVideoDisplayBinding) {
        binding.speedControl.speedOption1.isChecked = false
        binding.speedControl.speedOption2.isChecked = false
        binding.speedControl.speedOption3.isChecked = false
        binding.speedControl.speedOption4.isChecked = false
        binding.speedControl.speedOption5.isChecked = false
        binding.speedControl.speedOption6.isChecked = false
        binding.speedControl.speedOption7.isChecked = false
        binding.speedControl.speedOption8.isChecked = false
        binding.speedControl.speedOption9.isChecked = false
        binding.speedControl.speedOption10.isChecked = false
    }

    /**
     * Hides the seek panel root and each of its children. Each hint method makes its own child
     * visible only when the root was hidden, so the next hint starts with just its own child
     * showing.
     */
    fun hideControlPanels(binding: LayoutVideoDisplayBinding) {
        binding.seekControl.totalTimeText.visibility = View.GONE
        binding.seekControl.currentTimeText.visibility = View.GONE
        binding.seekControl.seekProgress.visibility = View.GONE
        binding.seekControl.bufferProgress.visibility = View.GONE
        binding.seekControl.rootLayout.visibility = View.GONE
    }

    /**
     * Rebuilds the speed panel from the stored speed rather than from the player. A stored value
     * with no exact match, such as 1.1f, maps to index 2, so the speed10 label and the third
     * checkbox are used.
     */
    fun syncSpeedLabel(
        binding: LayoutVideoDisplayBinding,
        context: Context
    ) {
        clearSpeedChecks(binding)
        val speedTag = getSpeedIndex(PlaybackMemory.getPlaybackSpeed())
        val labelRes = getSpeedLabelRes(speedTag)
        val labelName = context.getString(labelRes)
        binding.speedControl.speedLabel.text = labelName
        binding.portraitControl.secondText.text = labelName
        binding.landscapeControl.secondText.text = labelName
        val checkbox = getSpeedCheckBox(binding, speedTag)
        checkbox.isChecked = true
        setSpeedPanelVisible(binding, false)
    }

    /**
     * volume is a change relative to the current music stream level, not an absolute level. With a
     * current level of 7, a change of -3 and a range of 0 to 15, the result is 4. A level of 14
     * with a change of +5 gives 19, which is capped at 15.
     */
    fun adjustVolume(
        binding: LayoutVideoDisplayBinding,
        audioManager: AudioManager,
        minVolume: Int,
        maxVolume: Int,
        volume: Int
    ) {
        if (binding.seekControl.rootLayout.visibility != View.VISIBLE) {
            binding.seekControl.rootLayout.visibility = View.VISIBLE
            binding.seekControl.bufferProgress.visibility = View.VISIBLE
        }
        val currentVolume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + volume)
            .coerceAtLeast(minVolume).coerceAtMost(maxVolume)
        // The volume bar's maximum is set to host.maxVolume in bindListeners, so the clamped
        // stream level can be written straight in as progress.
        binding.seekControl.bufferProgress.progress = currentVolume
        // Flags 0 sets the level without asking the system to show its own volume UI or play a
        // sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
    }

    fun showError(
        binding: LayoutVideoDisplayBinding,
        show: Boolean,
        message: String? = null
    ) {
        // The message text is replaced only when showing with a non-null message. Otherwise the
        // previous text stays, ready for the next time the panel is shown.
        if (show && message != null) {
            binding.errorControl.messageText.text = message
        }
        binding.errorControl.container.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showLoading(
        binding: LayoutVideoDisplayBinding,
        loading: Boolean
    ) {
        binding.loadingControl.container.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Both times are in milliseconds. For example, 65,000 and 3,725,000 are shown as "1:05 /
     * 1:02:05".
     */
    fun showSeekTime(
        binding: LayoutVideoDisplayBinding,
        seekPos: Long,
        duration: Long
    ) {
        if (binding.seekControl.rootLayout.visibility != View.VISIBLE) {
            binding.seekControl.rootLayout.visibility = View.VISIBLE
            binding.seekControl.currentTimeText.visibility = View.VISIBLE
        }
        val sb = StringBuilder()
        val formatter = Formatter(sb, Locale.getDefault())
        // getStringForTime clears the shared builder before each use and returns a new String, so
        // pos survives the second call that reuses sb.
        val pos = Util.getStringForTime(sb, formatter, seekPos)
        val dur = Util.getStringForTime(sb, formatter, duration)
        val timeText = "$pos / $dur"
        binding.seekControl.currentTimeText.text = timeText
    }

    fun setSpeedPanelVisible(binding: LayoutVideoDisplayBinding, show: Boolean) {
        binding.speedControl.rootLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Reveals the panel's total-time text and writes the speed into it through the speed_hint
     * format string.
     */
    fun showSpeedHint(
        binding: LayoutVideoDisplayBinding,
        context: Context,
        speed: Float
    ) {
        if (binding.seekControl.rootLayout.visibility != View.VISIBLE) {
            binding.seekControl.rootLayout.visibility = View.VISIBLE
            binding.seekControl.totalTimeText.visibility = View.VISIBLE
        }
        val text = context.getString(R.string.speed_hint, speed)
        binding.seekControl.totalTimeText.text = text
    }

    /**
     * Maps the 0 to 9 tag to its checkbox in the same order bindListeners assigns tags. Any other
     * tag returns the third option, the 1.0 speed entry.
     */
    fun getSpeedCheckBox(binding: LayoutVideoDisplayBinding, tag: Int): CheckBox {
        return when (tag) {
            0 -> binding.speedControl.speedOption1
            1 -> binding.speedControl.speedOption2
            2 -> binding.speedControl.speedOption3
            3 -> binding.speedControl.speedOption4
            4 -> binding.speedControl.speedOption5
            5 -> binding.speedControl.speedOption6
            6 -> binding.speedControl.speedOption7
            7 -> binding.speedControl.speedOption8
            8 -> binding.speedControl.speedOption9
            9 -> binding.speedControl.speedOption10
            else -> binding.speedControl.speedOption3
        }
    }

    /**
     * Same index order as the speed table in applySpeed. Unknown tags give the speed10 label.
     */
    fun getSpeedLabelRes(tag: Int): Int {
        return when (tag) {
            0 -> R.string.speed05
            1 -> R.string.speed075
            2 -> R.string.speed10
            3 -> R.string.speed125
            4 -> R.string.speed15
            5 -> R.string.speed20
            6 -> R.string.speed30
            7 -> R.string.speed40
            8 -> R.string.speed50
            9 -> R.string.speed60
            else -> R.string.speed10
        }
    }

    /**
     * The inverse of the speed table. Matching is exact float equality, so only the ten listed
     * rates find their own index, and any other value gives 2.
     */
    fun getSpeedIndex(speed: Float): Int {
        return when (speed) {
            0.5f -> 0
            0.75f -> 1
            1.0f -> 2
            1.25f -> 3
            1.5f -> 4
            2.0f -> 5
            3.0f -> 6
            4.0f -> 7
            5.0f -> 8
            6.0f -> 9
            else -> 2
        }
    }

    // viewStatus: 1 = portrait, 2 = floating, 3 = landscape
    fun updatePlayIcons(
        binding: LayoutVideoDisplayBinding,
        viewStatus: Int,
        isPlaying: Boolean
    ) {
        // Playing shows the sixth button (third in the floating set) and hides the seventh
        // (fourth). Paused does the reverse. A viewStatus other than 1, 2 or 3 changes nothing.
        if (isPlaying) {
            when (viewStatus) {
                1 -> {
                    binding.portraitControl.seventhButton.visibility = View.GONE
                    binding.portraitControl.sixthButton.visibility = View.VISIBLE
                }

                2 -> {
                    binding.portraitFloatControl.fourthButton.visibility = View.GONE
                    binding.portraitFloatControl.thirdButton.visibility = View.VISIBLE
                }

                3 -> {
                    binding.landscapeControl.seventhButton.visibility = View.GONE
                    binding.landscapeControl.sixthButton.visibility = View.VISIBLE
                }
            }
        } else {
            when (viewStatus) {
                1 -> {
                    binding.portraitControl.seventhButton.visibility = View.VISIBLE
                    binding.portraitControl.sixthButton.visibility = View.GONE
                }

                2 -> {
                    binding.portraitFloatControl.fourthButton.visibility = View.VISIBLE
                    binding.portraitFloatControl.thirdButton.visibility = View.GONE
                }

                3 -> {
                    binding.landscapeControl.seventhButton.visibility = View.VISIBLE
                    binding.landscapeControl.sixthButton.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Refreshes the landscape status row: network icon, download speed, clock and battery bar
     * width.
     */
    fun updateStatusBar(binding: LayoutVideoDisplayBinding, context: Context) {
        val monitor = ConnectionMonitor
        val level = monitor.getSignalStrength()
        // On Wi-Fi, signal levels 0–1, 2–3 and 4 or more share three icons. On mobile, levels 0–1,
        // 2, 3 and 4 or more use four icons.
        if (monitor.availableOnWifi()) {
            binding.landscapeControl.firstImage.setImageResource(
                when (level) {
                    0, 1 -> R.drawable.ic_wifi_0_max_18
                    2, 3 -> R.drawable.ic_wifi_1_max_18
                    else -> R.drawable.ic_wifi_2_max_18
                }
            )
        } else {
            binding.landscapeControl.firstImage.setImageResource(
                when (level) {
                    0, 1 -> R.drawable.ic_mobile_signal_0_max_18
                    2 -> R.drawable.ic_mobile_signal_1_max_18
                    3 -> R.drawable.ic_mobile_signal_2_max_18
                    else -> R.drawable.ic_mobile_signal_3_max_18
                }
            )
        }
        binding.landscapeControl.fourthText.text = monitor.getDownloadSpeedByUid()
        binding.landscapeControl.thirdText.text = DateUtils.currentTime()
        val battery = monitor.getBatteryPercent()
        val batteryView = binding.landscapeControl.secondImage
        val params = batteryView.layoutParams as ViewGroup.MarginLayoutParams
        // The battery bar is a 20dp width scaled by percent. The multiplication comes before the
        // integer division so small fractions are not lost: if dpToPx(20f) returns 60, a battery
        // of 45 gives 60 * 45 / 100 = 27 px.
        params.width = DensityUtils.dpToPx(context, 20f) * battery / 100
        // The params object is assigned back so the view picks up the new width.
        batteryView.layoutParams = params
    }

    /**
     * status 2 is floating, 3 is landscape and any other value takes the portrait branch. Each
     * branch sets the visibility of all four control containers, so no control set from the
     * previous status stays shown.
     */
    fun applyLayoutForStatus(
        binding: LayoutVideoDisplayBinding,
        context: Context,
        exoPlayer: ExoPlayer,
        status: Int,
        orientation: Int,
        notchWidth: Int,
        navWidth: Int
    ) {
        when (status) {
            2 -> {
                binding.portraitFloatControl.container.visibility = View.VISIBLE
                binding.portraitControl.container.visibility = View.GONE
                binding.landscapeControl.container.visibility = View.GONE
                binding.landscapeLockControl.container.visibility = View.GONE
                binding.playerView.setControllerAutoShow(false)
                binding.playerView.hideController()
            }
            3 -> {
                binding.portraitFloatControl.container.visibility = View.GONE
                binding.portraitControl.container.visibility = View.GONE
                binding.landscapeControl.container.visibility = View.VISIBLE
                binding.landscapeLockControl.container.visibility = View.VISIBLE
                binding.playerView.setControllerAutoShow(true)
                binding.playerView.showController()

                // findViewById returns null if the player's controller layout has no view with
                // this id, and ?.let then skips the margin changes.
                val controllerRoot = binding.playerView.findViewById<RelativeLayout>(androidx.media3.ui.R.id.exo_controller_placeholder)
                controllerRoot?.let {
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    lp.bottomMargin = DensityUtils.dpToPx(context, 16f)
                    var ml: Int
                    val mr: Int
                    // orientation is the display rotation in degrees
                    when (orientation) {
                        90 -> {
                            ml = 0; mr = notchWidth + navWidth
                        }
                        270 -> {
                            ml = 0; mr = navWidth
                            if (notchWidth > 0) {
                                ml = notchWidth - DensityUtils.dpToPx(context, 24f)
                            }
                        }
                        else -> { ml = 0; mr = 0 }
                    }
                    lp.marginStart = ml
                    lp.marginEnd = mr
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = lp
                }

                // In landscape the prev button is widened to 58dp and rewind gets a 16dp end
                // margin. The portrait branch sets these to 10dp and 12dp.
                val prevButton = binding.playerView.findViewById<ImageButton>(androidx.media3.ui.R.id.exo_prev)
                prevButton?.let {
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    lp.width = DensityUtils.dpToPx(context, 58f)
                    it.layoutParams = lp
                }

                val rewButton = binding.playerView.findViewById<ImageButton>(androidx.media3.ui.R.id.exo_rew)
                rewButton?.let {
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    lp.marginEnd = DensityUtils.dpToPx(context, 16f)
                    it.layoutParams = lp
                }
            }
            else -> {
                binding.portraitFloatControl.container.visibility = View.GONE
                binding.portraitControl.container.visibility = View.VISIBLE
                binding.landscapeControl.container.visibility = View.GONE
                binding.landscapeLockControl.container.visibility = View.GONE
                binding.playerView.setControllerAutoShow(true)
                binding.playerView.showController()

                // Portrait clears the side insets set by the landscape branch and uses a 12dp
                // bottom margin instead of 16dp.
                val controllerRoot = binding.playerView.findViewById<RelativeLayout>(androidx.media3.ui.R.id.exo_controller_placeholder)
                controllerRoot?.let {
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    lp.bottomMargin = DensityUtils.dpToPx(context, 12f)
                    lp.marginStart = 0
                    lp.marginEnd = 0
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = lp
                }

                val prevButton = binding.playerView.findViewById<ImageButton>(androidx.media3.ui.R.id.exo_prev)
                prevButton?.let {
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    lp.width = DensityUtils.dpToPx(context, 10f)
                    it.layoutParams = lp
                }

                val rewButton = binding.playerView.findViewById<ImageButton>(androidx.media3.ui.R.id.exo_rew)
                rewButton?.let {
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    lp.marginEnd = DensityUtils.dpToPx(context, 12f)
                    it.layoutParams = lp
                }
            }
        }
        // Called last, so the play and pause buttons in the container that was just made visible
        // match the player's current state.
        updatePlayIcons(binding, status, exoPlayer.isPlaying)
    }

    // ─── Listener binding ────────────────────────────────────────────────

    fun bindListeners(
        binding: LayoutVideoDisplayBinding,
        host: PlayerOverlay,
        exoPlayer: ExoPlayer
    ) {
        // Sets up click handling and starting values once per binding. It must run before
        // applySpeed, getSpeedCheckBox or adjustVolume depend on the tags and maximums it sets.
        val context = host.context
        binding.portraitControl.secondButton.visibility = View.VISIBLE
        binding.portraitControl.secondButton.setOnClickListener { onCloseTopClick(host) }
        binding.portraitControl.fifthButton.setOnClickListener { onStopTopClick(host) }

        // isMuted() is read only here, at bind time. When it is false the fourth button is hidden
        // and gets no listener, and this does not change if the host's state changes later.
        if (host.isMuted()) {
            binding.portraitControl.fourthButton.setOnClickListener { onFloatClick(host) }
        } else {
            binding.portraitControl.fourthButton.visibility = View.GONE
        }

        binding.errorControl.retryText.setOnClickListener { onRetryPlayClick(binding, exoPlayer) }

        // The labels start at the speed100 text. syncSpeedLabel or applySpeed later replaces it
        // with the stored or chosen speed.
        binding.speedControl.speedLabel.text = context.getString(R.string.speed100)
        binding.portraitControl.secondText.text = context.getString(R.string.speed100)
        binding.portraitControl.secondText.setOnClickListener { onControlsToggleClick(binding, host) }

        binding.portraitControl.firstButton.setOnClickListener { onBackClick(host) }
        binding.portraitControl.seventhButton.setOnClickListener { onResumeClick(host) }
        binding.portraitControl.sixthButton.setOnClickListener { onRefreshClick(host) }

        binding.portraitFloatControl.firstButton.setOnClickListener { onCloseClick(host) }
        binding.portraitFloatControl.secondButton.setOnClickListener { onMoreClick(host) }
        binding.portraitFloatControl.fourthButton.setOnClickListener { onStartClick(host) }
        binding.portraitFloatControl.thirdButton.setOnClickListener { onPauseClick(host) }

        binding.landscapeControl.thirdButton.setOnClickListener { onRetryClick(host) }
        binding.landscapeControl.fifthButton.setOnClickListener { onStopClick(host) }

        if (host.isMuted()) {
            binding.landscapeControl.fourthButton.setOnClickListener { onFullscreenClick(host) }
        } else {
            binding.landscapeControl.fourthButton.visibility = View.GONE
        }

        binding.landscapeControl.secondText.text = context.getString(R.string.speed100)
        binding.landscapeControl.secondText.setOnClickListener { onPanelLockClick(binding, host) }

        binding.landscapeControl.firstButton.setOnClickListener { onRestartClick(host) }
        binding.landscapeControl.seventhButton.setOnClickListener { onPlayClick(host) }
        binding.landscapeControl.sixthButton.setOnClickListener { onNextClick(host) }
        binding.landscapeLockControl.lockButton.setOnClickListener { onLockToggleClick(binding, host) }

        binding.speedControl.speedPanel.setOnClickListener { onDismissClick(host) }

        val checkBoxes = arrayOf(
            binding.speedControl.speedOption1,
            binding.speedControl.speedOption2,
            binding.speedControl.speedOption3,
            binding.speedControl.speedOption4,
            binding.speedControl.speedOption5,
            binding.speedControl.speedOption6,
            binding.speedControl.speedOption7,
            binding.speedControl.speedOption8,
            binding.speedControl.speedOption9,
            binding.speedControl.speedOption10
        )
        // Each tag equals the array position, 0 to 9. This is the index used by the speed tables,
        // getSpeedCheckBox and getSpeedIndex.
        checkBoxes.forEachIndexed { index, checkBox ->
            checkBox.tag = index
            checkBox.setOnClickListener { onSpeedOptionClick(host, it) }
        }

        host.setControlsVisible(false)

        // Seek progress is on a 0 to 100 scale. The volume bar uses the host's maximum volume,
        // matching the clamp in adjustVolume.
        binding.seekControl.seekProgress.max = 100
        binding.seekControl.bufferProgress.max = host.maxVolume
    }
}
