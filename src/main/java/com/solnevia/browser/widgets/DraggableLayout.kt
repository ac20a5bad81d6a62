/*
 * Makes a CardView draggable inside a RelativeLayout parent, keeping a 20 dp margin from every
 * edge. A press cancels any pending hide, and moves shift the margins by raw deltas. On release,
 * touch slop and the long-press timeout sort the gesture into click, long click or drag. With
 * autoHide on, a drag or show() starts a 3 second timer that hides the card and then calls the
 * HideCallback. hide() hides at once and drops the timer.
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
import androidx.cardview.widget.CardView
import app.util3.DensityUtils

class DraggableLayout(context: Context, attrs: AttributeSet?) :
    CardView(context, attrs) {
    interface HideCallback {
        fun onHide()
    }

    private var lastRawX = 0f
    private var lastRawY = 0f
    private var downX = 0f
    private var downY = 0f
    private var downTime: Long = 0
    private var hideTimer: CountDownTimer? = null
    private val touchSlop: Int

    private var autoHide = false
    private var hideCallback: HideCallback? = null

    private fun cancelTimer() {
        // Unlike startHideTimer, this ignores autoHide, so hide() and a new press always stop a
        // pending timer.
        if (hideTimer == null) return
        hideTimer?.cancel()
        hideTimer = null
    }

    private fun startHideTimer() {
        if (!autoHide) return
        cancelTimer()
        // Only onFinish acts: it hides the view first, then notifies the callback.
        hideTimer = object : CountDownTimer(default_timeout, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                visibility = INVISIBLE
                hideCallback?.onHide()
            }
        }.also { it.start() }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                cancelTimer()
                // Raw coordinates are tracked because the card moves under the finger.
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
                val moveX = event.rawX - downX
                val moveY = event.rawY - downY
                // Moves shorter than the touch slop, measured as straight-line distance, count as
                // taps. Those held past the long-press timeout become long clicks.
                if (moveX * moveX + moveY * moveY < touchSlop * touchSlop) {
                    if (event.eventTime - downTime < ViewConfiguration.getLongPressTimeout()) {
                        performClick()
                    } else {
                        performLongClick()
                    }
                } else {
                    startHideTimer()
                }
            }
            else -> {}
        }
        return true
    }

    private fun moveBy(dx: Int, dy: Int) {
        val parentWidth = (parent as ViewGroup).width
        val parentHeight = (parent as ViewGroup).height
        // Margins stay between the padding and the parent size minus card size minus padding. A
        // 1080 px parent, a 300 px card and 60 px of padding allow left margins from 60 to 720.
        val padding = DensityUtils.dpToPx(context, 20f)
        val maxX = parentWidth - width - padding
        val maxY = parentHeight - height - padding
        val layoutParams = layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin =
            (layoutParams.leftMargin + dx).coerceAtLeast(padding).coerceAtMost(maxX)
        layoutParams.topMargin =
            (layoutParams.topMargin + dy).coerceAtLeast(padding).coerceAtMost(maxY)
        setLayoutParams(layoutParams)
    }

    fun hide() {
        visibility = INVISIBLE
        cancelTimer()
    }

    fun setAutoHide(enable: Boolean, callback: HideCallback?) {
        if (!enable) cancelTimer()
        autoHide = enable
        // The callback is replaced in either case, so passing null clears it.
        hideCallback = callback
    }

    fun show() {
        // Showing restarts the countdown, so each show gives the card the full timeout when
        // autoHide is on.
        visibility = VISIBLE
        startHideTimer()
    }

    companion object {
        private const val default_timeout: Long = 3000
    }

    init {
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }
}
