/*
 * Contract for a player control overlay: control visibility and auto-hide, locking, mute and
 * volume, fullscreen toggling, and start and close hooks.
 */
package app.video.player

import android.content.Context
import android.widget.CheckBox

interface PlayerOverlay {
    val context: Context

    fun showControls()
    fun hideControls()

    fun isControlsVisible(): Boolean
    fun setControlsVisible(show: Boolean)

    fun resetAutoHide()

    fun bindCheckBox(checkbox: CheckBox)
    fun setLocked(locked: Boolean)

    val maxVolume: Int

    fun isMuted(): Boolean
    fun toggleMute()

    fun isFullscreen(): Boolean
    fun toggleFullscreen()

    fun onStart()
    fun onClose()

    fun refreshVolume()
}
