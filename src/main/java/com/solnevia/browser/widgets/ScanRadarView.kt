package com.solnevia.browser.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The scan frame: corner marks and a line sweeping down the frame while the view is shown.
 */
class ScanRadarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF4285F4")
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private var lineY = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return
        val corner = minOf(w, h) / 8f
        canvas.drawLine(0f, 0f, corner, 0f, paint)
        canvas.drawLine(0f, 0f, 0f, corner, paint)
        canvas.drawLine(w, 0f, w - corner, 0f, paint)
        canvas.drawLine(w, 0f, w, corner, paint)
        canvas.drawLine(0f, h, corner, h, paint)
        canvas.drawLine(0f, h, 0f, h - corner, paint)
        canvas.drawLine(w, h, w - corner, h, paint)
        canvas.drawLine(w, h, w, h - corner, paint)
        canvas.drawLine(0f, lineY, w, lineY, paint)
        lineY += h / 60f
        if (lineY > h) lineY = 0f
        if (isShown) postInvalidateDelayed(16L)
    }
}
