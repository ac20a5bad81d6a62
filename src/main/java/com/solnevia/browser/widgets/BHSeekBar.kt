package com.solnevia.browser.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import seekbar.SeekBarListener
import kotlin.math.roundToInt

/**
 * Horizontal seek bar with steps 0..max: a background bar, the part up to the thumb, a round
 * thumb and a start/end mark at each end.
 */
class BHSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val prospectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4285F4") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33000000") }
    private val startTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 12 * density }
    private val endTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 12 * density }

    private var listener: SeekBarListener? = null
    private var progress = 0

    var max = 4
        set(value) {
            field = value.coerceAtLeast(1)
            progress = progress.coerceIn(0, field)
            invalidate()
        }

    private val startText = "A"
    private val endText = "A"

    fun getProgress(): Int = progress

    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, max)
        invalidate()
    }

    fun setOnProgressChangedListener(listener: SeekBarListener?) {
        this.listener = listener
    }

    fun setThumbColor(@ColorRes color: Int) {
        thumbPaint.color = colorOf(color)
        invalidate()
    }

    fun setThumbShadowColor(@ColorRes color: Int) {
        thumbShadowPaint.color = colorOf(color)
        invalidate()
    }

    fun setProspectBarColor(@ColorRes color: Int) {
        prospectPaint.color = colorOf(color)
        invalidate()
    }

    fun setBackgroundBarColor(@ColorRes color: Int) {
        backgroundPaint.color = colorOf(color)
        invalidate()
    }

    fun setStartTextColor(@ColorRes color: Int) {
        startTextPaint.color = colorOf(color)
        invalidate()
    }

    fun setEndTextColor(@ColorRes color: Int) {
        endTextPaint.color = colorOf(color)
        invalidate()
    }

    private fun colorOf(@ColorRes color: Int): Int = ResourcesCompat.getColor(resources, color, null)

    private val thumbRadius get() = 10 * density
    private val barStart get() = paddingLeft + thumbRadius + 24 * density
    private val barEnd get() = width - paddingRight - thumbRadius - 24 * density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((thumbRadius * 3).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        val barHeight = 4 * density
        val start = barStart
        val end = barEnd
        if (end <= start) return
        val thumbX = start + (end - start) * progress / max
        canvas.drawRoundRect(start, cy - barHeight / 2, end, cy + barHeight / 2, barHeight, barHeight, backgroundPaint)
        canvas.drawRoundRect(start, cy - barHeight / 2, thumbX, cy + barHeight / 2, barHeight, barHeight, prospectPaint)
        canvas.drawText(startText, paddingLeft.toFloat(), cy + startTextPaint.textSize / 3, startTextPaint)
        val endWidth = endTextPaint.measureText(endText)
        canvas.drawText(endText, width - paddingRight - endWidth, cy + endTextPaint.textSize / 3, endTextPaint)
        canvas.drawCircle(thumbX, cy + density, thumbRadius, thumbShadowPaint)
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbPaint)
        if (thumbText.isNotEmpty()) {
            canvas.drawText(thumbText, thumbX - thumbTextPaint.measureText(thumbText) / 2, cy + thumbTextPaint.textSize / 3, thumbTextPaint)
        }
    }

    private fun progressAt(x: Float): Int {
        val span = barEnd - barStart
        if (span <= 0f) return progress
        return ((x - barStart) / span * max).roundToInt().coerceIn(0, max)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                val value = progressAt(event.x)
                if (value != progress) {
                    progress = value
                    invalidate()
                    listener?.onProgressChanged(value, true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                progress = progressAt(event.x)
                invalidate()
                listener?.onProgressFinished(progress, true)
            }
        }
        return true
    }

    private var thumbText = ""
    private val thumbTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 10 * density }

    /** The label drawn inside the thumb, e.g. the current level. */
    fun setThumbText(text: String) {
        thumbText = text
        invalidate()
    }

    fun setThumbTextColor(@ColorRes color: Int) {
        thumbTextPaint.color = colorOf(color)
        invalidate()
    }
}
