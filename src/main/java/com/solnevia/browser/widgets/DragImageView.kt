/*
 * Lets the user drag an image view around a RelativeLayout parent by changing its margins, keeping
 * it inside the parent. onTouchEvent records the press and moves the view by each raw-coordinate
 * delta. On release, a short move counts as a click or long click and a longer one as a drag.
 * Optional down and up images are swapped in on press and release. After a drag, an optional timer
 * hides the view 3 seconds later unless a new press cancels it.
 */
package com.solnevia.browser.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView

class DragImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context!!, attrs, defStyleAttr
) {

    /**
     * Raw screen coordinates, because the view itself moves and coordinates relative to it would
     * shift under the finger.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var downX = 0f
    private var downY = 0f
    private var downTime: Long = 0
    private var downImageResId: Int? = null
    private var upImageResId: Int? = null
    private var hideTimer: CountDownTimer? = null
    private val touchSlop: Int
    private var autoHide = false

    private fun cancelTimer() {
        // Does nothing while autoHide is off, which is why setAutoHide cancels before it clears
        // the flag.
        if (!autoHide) {
            return
        }
        if (hideTimer != null) hideTimer!!.cancel()
        hideTimer = null
    }

    private fun startAutoHideTimer() {
        if (!autoHide) {
            return
        }
        cancelTimer()
        // Runs 3000 ms with 1000 ms ticks. The ticks do nothing; only the finish hides the view.
        hideTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                visibility = INVISIBLE
            }
        }
        hideTimer!!.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                cancelTimer()
                if (downImageResId != null) {
                    setImageResource(downImageResId!!)
                }
                lastRawX = event.rawX
                lastRawY = event.rawY
                downX = lastRawX
                downY = lastRawY
                downTime = event.downTime
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastRawX
                val dy = event.rawY - lastRawY
                moveBy(dx.toInt(), dy.toInt())
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                if (upImageResId != null) {
                    setImageResource(upImageResId!!)
                }
                val moveX = event.rawX - downX
                val moveY = event.rawY - downY
                // Comparing squared distances avoids a square root. With a slop of 8, a 5 by 5 px
                // move gives 50 < 64 and counts as a tap.
                if (moveX * moveX + moveY * moveY < touchSlop * touchSlop) {
                    // Presses shorter than the long-press timeout click; longer ones long-click.
                    if (event.eventTime - downTime < ViewConfiguration.getLongPressTimeout()) {
                        performClick()
                    } else {
                        performLongClick()
                    }
                } else {
                    startAutoHideTimer()
                }
            }
            else -> {}
        }
        return true
    }

    private fun moveBy(dx: Int, dy: Int) {
        // Clamps the margins to 0 .. parent size minus view size so the view stays inside the
        // parent. The layout params must be RelativeLayout's, or the cast throws.
        val parentWidth = (parent as ViewGroup).width
        val parentHeight = (parent as ViewGroup).height
        val maxX = parentWidth - width
        val maxY = parentHeight - height
        val layoutParams = layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = (layoutParams.leftMargin + dx).coerceAtLeast(0).coerceAtMost(maxX)
        layoutParams.topMargin = (layoutParams.topMargin + dy).coerceAtLeast(0).coerceAtMost(maxY)
        setLayoutParams(layoutParams)
    }

    fun setAutoHide(autoHide: Boolean) {
        // Cancelling first, while the old flag may still be true, lets cancelTimer act.
        if (!autoHide) cancelTimer()
        this.autoHide = autoHide
    }

    fun setAutoHideCallback(callback: AutoHideCallback?) {}

    interface AutoHideCallback

    init {
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }
}
