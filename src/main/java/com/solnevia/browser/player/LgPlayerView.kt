/*
 * Extends the media3 PlayerView to turn raw touches into GestureCallback calls: onTap on every
 * press, onDrag once a finger moves more than 10 pixels, and onDragStart when the gesture ends. A
 * GestureDetector sees each event and flags long presses, which block dragging for the rest of
 * that gesture and report onDragEnd. Lock state, view status and the callback are set from
 * outside. While locked, the view consumes touches itself instead of passing them to PlayerView.
 */
package com.solnevia.browser.player

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.media3.ui.PlayerView
import app.video.player.GestureCallback
import kotlin.math.abs

class LgPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {
    private val gestureDetector: GestureDetector
    private var locked = false
    private var lastX = 0
    private var lastY = 0
    private var scrolling = false
    private var downX = 0
    private var downY = 0
    private var touchCallback: GestureCallback? = null
    /**
     * True when the press began left of the view's horizontal middle; it is passed with every
     * drag.
     */
    private var leftSide = false
    private var viewStatus = 1 // 2 always hands up/cancel to the touch callback
    private var scrollDirection = -1 // 0: horizontal, 1: vertical
    private var longPressed = false

    fun setControllerVisibleListener(listener: PlayerView.ControllerVisibilityListener?) {
        super.setControllerVisibilityListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector must receive every event, the down included, or it cannot time a long
        // press.
        gestureDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
                // Example: with width 1080, a press at rawX 400 gives 400 < 540, so leftSide is
                // true.
                leftSide = downX < width / 2
                scrolling = false
                scrollDirection = -1
                longPressed = false
                lastX = downX
                lastY = downY
                touchCallback?.onTap(lastX, lastY)
                return if (locked) true else super.onTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A locked, long-pressed or dragging gesture, or any gesture while viewStatus is
                // 2, reports its start and end points here. When unlocked it returns false, so
                // PlayerView's own handling of the release is skipped.
                return if (locked || longPressed || scrolling || viewStatus == 2) {
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    touchCallback?.onDragStart(downX, downY, lastX, lastY)
                    locked
                } else {
                    super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX.toInt()
                val newY = event.rawY.toInt()
                // The difference is taken from the last reported point, not from the press. lastX
                // and lastY only move once a drag is reported, so until then the threshold is
                // measured from the press.
                val diffX = newX - lastX
                val diffY = newY - lastY
                val absX = abs(diffX)
                val absY = abs(diffY)
                val movedEnough = absX > 10 || absY > 10
                if (locked) {
                    return true
                } else {
                    if (!scrolling && !longPressed && movedEnough) {
                        scrolling = true
                        // Example: a press at (100,100) then a move to (105,115) gives absX 5 and
                        // absY 15. That passes the 10-pixel test, and since 5 is not greater than
                        // 15 the direction is 1, vertical.
                        scrollDirection = if (absX > absY) 0 else 1
                    }
                    if (!longPressed && scrolling) {
                        lastX = newX
                        lastY = newY
                        touchCallback?.onDrag(
                            downX,
                            downY,
                            newX,
                            newY,
                            diffX,
                            diffY,
                            scrollDirection,
                            leftSide
                        )
                    }
                    // Moves that are not locked return false, so a down that was handled by
                    // PlayerView does not make this view claim the rest of the stream.
                    return false
                }
            }
        }
        return false
    }

    fun setLockStatus(status: Boolean) {
        locked = status
    }

    fun setTouchCallback(callback: GestureCallback) {
        touchCallback = callback
    }

    fun setViewStatus(status: Int) {
        viewStatus = status
    }

    init {
        gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown lets the detector keep tracking the gesture, which it
                // needs in order to report onLongPress.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    // A long press only counts if no drag has started, and it is reported once per
                    // gesture.
                    if (!scrolling && !longPressed) {
                        longPressed = true
                        touchCallback?.onDragEnd()
                    }
                }
            }
        )
    }
}
