/*
 * Draws a vertical seek bar: a full-length background track, a filled "prospect" track from the
 * top down to the thumb, optional start and end labels, and a rounded thumb with a shadow and
 * text. The thumb is kept as a y pixel position. getPercent turns that position into a 0..1
 * fraction inside a padded range, and onMeasure turns the stored fraction back into a position, so
 * the fraction survives size changes. Touches move the thumb directly. While autoRefresh is on,
 * the listener gets max times the fraction, truncated, during moves and on release. Drawing and
 * touch math read the sizes cached in onMeasure, so they need a measure pass first.
 */
package com.solnevia.browser.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import seekbar.SeekBarListener
import kotlin.math.ceil
import kotlin.math.min

class BHVerticalSeekBar : View {
    companion object {
    }

    /**
     * Y coordinate of the thumb centre in view pixels. drawThumb and getPercent both clamp it in
     * place, so a draw or a percent query can change it.
     */
    private var thumbPosition = 0f

    private var listener: SeekBarListener? = null

    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While it is set, both tracks are
     * drawn wider by their padding values.
     */
    private var touching = false
    private var locked = false

    /**
     * Cached in onMeasure and read instead of the View's own size. Height is a Float so the
     * position math needs no conversions.
     */
    private var width = 0
    private var height = 0f
    /**
     * When false, touches still move the thumb, but no listener method is called.
     */
    private var autoRefresh = true

    private var thumbText = ""
    private var thumbTextSize = spToPx(14f)
    private var basePaint = Paint()
    private var prospectPaint = Paint()
    private var backgroundPaint = Paint()
    private var thumbPaint = Paint()
    /**
     * drawThumb compares this with 32, and only that value gives round stroke ends. The
     * constructor replaces it with the attribute value, whose default is -1.
     */
    private var thumbCap = 32
    private var thumbShadowPaint = Paint()
    private var thumbTextPaint = Paint()

    private var startTextPaint = Paint()
    private var endTextPaint = Paint()
    private var startText = ""
    private var startTextSize = spToPx(12f)
    private var endText = ""
    private var endTextSize = spToPx(12f)

    private var prospectBarWidth = 0
    private var prospectColor = 0
    private var prospectPadding = 0
    private var backgroundBarWidth = 0
    private var backgroundColor = 0
    private var backgroundPadding = 0
    private var thumbColor = 0
    private var barOffset = 0
    private var thumbWidth = 0
    private var thumbHeight = 0
    private var thumbLineColor = 0
    private var thumbShadowColor = 0
    private var thumbTextColor = 0
    private var startTextColor = 0
    private var endTextColor = 0
    private var progress = 0
    /**
     * Fraction of the track, 0..1, that onMeasure uses to rebuild thumbPosition. getPercent
     * overwrites it from the current position.
     */
    private var percent = 0f
    /**
     * The constructor clamps this to 0..10000. Zero makes touch handling skip every listener call.
     */
    private var max = 0
    private var startTextY = 0
    private var endTextY = 0

    @SuppressLint("Recycle", "ResourceAsColor", "CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Software rendering is set up front for the BlurMaskFilter shadow that drawThumb paints.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Built-in colours, used when the matching attribute is absent.
        prospectColor = Color.parseColor("#ebebeb")
        backgroundColor = Color.parseColor("#f5f5f5")
        thumbColor = Color.parseColor("#ffffff")
        thumbLineColor = Color.parseColor("#b6b8b9")
        thumbShadowColor = Color.parseColor("#33787878")
        thumbTextColor = Color.parseColor("#2c2e30")
        startTextColor = Color.parseColor("#2c2e30")
        endTextColor = Color.parseColor("#2c2e30")

        // Attributes are read by index from the styleable array. Each falls back to the value set
        // above or to a literal pixel default, and the array is recycled at the end.
        val array = context.obtainStyledAttributes(attrs, R.styleable.d2)
        thumbText = array.getString(23) ?: ""
        // The default here is raw pixels, not sp, and it replaces the spToPx(14f) initial value.
        thumbTextSize = array.getDimensionPixelOffset(25, 14)
        thumbTextColor = array.getColor(24, thumbTextColor)
        prospectBarWidth = array.getDimensionPixelOffset(11, 10)
        prospectColor = array.getColor(10, prospectColor)
        prospectPadding = array.getDimensionPixelOffset(12, 5)
        backgroundBarWidth = array.getDimensionPixelOffset(1, 10)
        backgroundColor = array.getColor(0, backgroundColor)
        backgroundPadding = array.getDimensionPixelOffset(2, 0)
        thumbColor = array.getColor(18, thumbColor)
        thumbLineColor = array.getColor(20, thumbLineColor)
        thumbShadowColor = array.getColor(22, thumbShadowColor)
        barOffset = array.getDimensionPixelOffset(21, 0)
        thumbWidth = array.getDimensionPixelOffset(27, 0)
        thumbHeight = array.getDimensionPixelOffset(19, 0)
        thumbCap = array.getInt(26, -1)

        // 最大值（最小值0）
        max = array.getInt(7, 1).let {
            when {
                it < 0 -> 0
                it > 10000 -> 10000
                else -> it
            }
        }
        // 是否自动刷新（既时返回进度）
        autoRefresh = array.getBoolean(8, true)
        // 进度，百分比
        progress = array.getInt(9, 0)
        // Only the fraction uses the clamped value; the progress field keeps the raw attribute.
        // With max 200, progress 50 gives percent 0.25 and progress 300 gives 1.0.
        val clampedProgress = progress.let {
            when {
                it < 0 -> 0
                it > max -> max
                else -> it
            }
        }
        percent = if (max > 0) 1F * clampedProgress / max else 0F
        startText = array.getString(14) ?: ""
        startTextColor = array.getColor(15, startTextColor)
        // Label sizes use getDimensionPixelSize, which rounds. The other dimensions use
        // getDimensionPixelOffset, which truncates.
        startTextSize = array.getDimensionPixelSize(17, startTextSize)
        startTextY = array.getDimensionPixelOffset(16, 0)

        endText = array.getString(3) ?: ""
        endTextColor = array.getColor(4, endTextColor)
        endTextSize = array.getDimensionPixelSize(6, endTextSize)
        endTextY = array.getDimensionPixelOffset(5, 0)
        array.recycle()
    }

    /**
     * 当前控件是否被锁
     * @return true:锁定，false:未锁定
     */
    private fun isLocked(): Boolean {
        return locked
    }

    @SuppressLint("ResourceAsColor")
    private fun drawBackground(canvas: Canvas) {

        if (backgroundBarWidth > 0) {
            // x is read before the local width below shadows the field, so it is the view's
            // horizontal centre.
            val x = (width / 2).toFloat()
            var width = backgroundBarWidth
            if (touching) width += backgroundPadding
            val barWidth = width.toFloat()
            backgroundPaint.apply {
                color = backgroundColor
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = barWidth
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.BEVEL
                isAntiAlias = true
            }

            val p = Path()
            // A round cap sticks out by half the stroke width, so both ends are inset by barWidth
            // / 2 to keep the caps inside the view. The bottom end loses a further 4 px.
            p.moveTo(x, barWidth / 2)
            p.lineTo(x, height - barWidth / 2 - 4)
            canvas.drawPath(p, backgroundPaint)
        }

    }

    private fun drawText(canvas: Canvas) {
        if (startText.isNotEmpty()) {
            startTextPaint.apply {
                textSize = startTextSize.toFloat()
                color = startTextColor
                style = Paint.Style.FILL
                strokeCap = Paint.Cap.BUTT
                textAlign = Paint.Align.LEFT
                strokeJoin = Paint.Join.BEVEL
                isAntiAlias = true
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            }
            val fontAscent = startTextPaint.fontMetrics
            // The label sits right of the centre line by the font's full height divided by 3.3, so
            // a 33 px tall font shifts it 10 px. Its baseline is startTextY from the top.
            val fontTotalHeight = ceil(fontAscent.descent.toDouble() - fontAscent.ascent).toInt()
            val baseText = 3.3
            val x = (width / 2).toFloat() + (fontTotalHeight / baseText).toFloat()
            canvas.drawText(startText, x, startTextY.toFloat(), startTextPaint)
        }
        if (endText.isNotEmpty()) {
            endTextPaint.apply {
                textSize = endTextSize.toFloat()
                color = endTextColor
                style = Paint.Style.FILL
                strokeCap = Paint.Cap.BUTT
                textAlign = Paint.Align.RIGHT
                strokeJoin = Paint.Join.BEVEL
                isAntiAlias = true
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            }
            val fontAscent = endTextPaint.fontMetrics
            val fontTotalHeight2 = ceil(fontAscent.descent.toDouble() - fontAscent.ascent).toInt()
            val baseText2 = 3.3
            val x = (width / 2).toFloat() + (fontTotalHeight2 / baseText2).toFloat()
            // The end label is right-aligned at an x found the same way from its own font, with
            // its baseline endTextY above the bottom edge.
            canvas.drawText(endText, x, height - endTextY, endTextPaint)
        }
    }

    /**
     *  绘制滑动块
     */
    @SuppressLint("ResourceAsColor")
    private fun drawThumb(canvas: Canvas) {
        // The corner radius is half the width on both axes, so a thumb as tall as it is wide is
        // drawn as a circle.
        val rectF = RectF()
        val radiusW: Float = thumbWidth / 2F
        val radiusH: Float = thumbHeight / 2F
        rectF.left = width / 2 - radiusW
        rectF.right = width / 2 + radiusW
        val minPadding: Float = barOffset.toFloat() + radiusH + 6f
        val maxPadding: Float = height - barOffset.toFloat() - radiusH - 6f
        // Keeps the thumb barOffset plus 6 px away from each end, clamped by half its height. The
        // result is written back to thumbPosition, on the same range getPercent uses.
        if (thumbPosition < minPadding) {
            thumbPosition = minPadding
        } else if (thumbPosition > maxPadding) {
            thumbPosition = maxPadding
        }
        rectF.top = thumbPosition - radiusH
        rectF.bottom = thumbPosition + radiusH
        thumbShadowPaint.color = thumbShadowColor
        thumbShadowPaint.style = Paint.Style.FILL
        // OUTER blur paints only outside the shape, so the shadow rings the thumb without
        // darkening it.
        thumbShadowPaint.maskFilter = BlurMaskFilter(6f, BlurMaskFilter.Blur.OUTER)
        canvas.drawRoundRect(rectF, radiusW, radiusW, thumbShadowPaint)
        thumbPaint.color = thumbColor
        thumbPaint.style = Paint.Style.FILL_AND_STROKE
        thumbPaint.strokeWidth = 2F
        thumbPaint.strokeCap =
            if (thumbCap == 32) Paint.Cap.ROUND else Paint.Cap.SQUARE
        thumbPaint.strokeJoin = Paint.Join.BEVEL
        thumbPaint.isAntiAlias = true
        thumbPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        canvas.drawRoundRect(rectF, radiusW, radiusW, thumbPaint)
        // The thumb text is centred on the thumb.
        if (thumbText.isNotEmpty()) {
            thumbTextPaint.apply {
                textSize = thumbTextSize.toFloat()
                color = thumbTextColor
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            // The baseline is a third of the text size below the thumb centre, so 42 px text sits
            // 14 px lower.
            canvas.drawText(thumbText, width / 2F, thumbPosition + thumbTextSize / 3F, thumbTextPaint)
        }
    }

    /**
     *  绘制进度条
     */
    @SuppressLint("ResourceAsColor")
    private fun drawProspect(canvas: Canvas) {
        if (prospectBarWidth > 0) {
            val x = (width / 2).toFloat()
            // The local width shadows the field after x is read. Integer halving makes the stroke
            // even, so a width of 11 draws a 10 px stroke.
            var width = prospectBarWidth
            if (touching) width += prospectPadding
            val radius = (width / 2).toFloat()
            prospectPaint.apply {
                color = prospectColor
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = radius * 2
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.BEVEL
                isAntiAlias = true
            }
            // Positions near the top are pushed to barOffset + radius + 6 so the rounded bar stays
            // visible. With barOffset 0 and radius 5, a thumb at 2 ends the bar at 11 before the 4
            // px trim.
            val position = thumbPosition.let {
                if (it < barOffset + radius + 3F) {
                    barOffset + radius + 6F
                } else {
                    min(it, (height - barOffset - radius - 3F))
                }
            }
            val p = Path()
            p.moveTo(x, radius)
            p.lineTo(x, position - 4)
            canvas.drawPath(p, prospectPaint)
        }

    }

    /**
     * Truncates toward zero. It runs from field initializers, after the View superclass is built,
     * so resources are available.
     */
    private fun spToPx(sp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics
        ).toInt()
    }

    /**
     * 监听事件
     */
    fun setOnChangeListener(listener: SeekBarListener) {
        this.listener = listener
    }

    /**
     * 转换单位
     * 把dp转换成px
     */
    fun dpToPx(dpValue: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.displayMetrics
        ).toInt()
    }

    /**
     * Handling events here replaces the View's own dispatch, so neither an OnTouchListener nor
     * onTouchEvent runs. Returning true for each event keeps the gesture in this view, and a
     * locked bar consumes events without moving.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (isLocked()) {
            return true
        }
        val y = event.y
        when (event.action) {
            // A press only places the thumb; the first progress value is reported on the first
            // move.
            MotionEvent.ACTION_DOWN -> {
                touching = true
                thumbPosition = y
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                thumbPosition = y
                if (max == 0) {
                    invalidate()
                    return true
                }
                // getPercent clamps thumbPosition before the redraw. With max 100 and a fraction
                // of 0.456 the listener gets 45, since toInt truncates.
                val percent = getPercent()
                invalidate()
                if (autoRefresh)
                    listener?.onProgressChanged(((max.toFloat() * percent)).toInt(), true)
            }
            // Cancel is handled like release, so the listener also gets a final value when the
            // gesture is cancelled.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                thumbPosition = y
                if (max == 0) {
                    invalidate()
                    return true
                }
                val percent = getPercent()
                invalidate()
                if (autoRefresh)
                    listener?.onProgressFinished(((max.toFloat() * percent)).toInt(), true)
            }
        }
        return true
    }

    /**
     * Returns 0 without clamping when the view is unmeasured or the thumb sits exactly at 0.
     * Otherwise it clamps the thumb into barOffset + h/2 + 6 .. height - barOffset - h/2 - 6 and
     * measures along that range. Height 400, barOffset 0 and thumbHeight 40 give 26..374, so a
     * thumb at 200 yields 174 / 348 = 0.5.
     */
    fun getPercent(): Float {
        if (height == 0F || thumbPosition == 0F) return 0F
        val radius: Float = thumbHeight / 2F
        val minPadding = barOffset.toFloat() + radius + 6f
        val maxPadding = (height - barOffset.toFloat() - radius) - 6f
        if (thumbPosition < minPadding) {
            thumbPosition = minPadding
        }
        if (thumbPosition > maxPadding) {
            thumbPosition = maxPadding
        }
        percent = (thumbPosition - minPadding) / (maxPadding - minPadding)
        return percent
    }

    /**
     * 更新滑动块位置
     * @param percent 滑动块位置的百分比
     * @param thumbText 滑动块文本
     */
    fun updatePercent(percent: Float, thumbText: String) {
        // The position is laid on the track inset by barOffset only. getPercent then clamps it and
        // replaces percent with the fraction measured on its padded range.
        thumbPosition = barOffset + (percent * (height - barOffset * 2F))
        this.thumbText = thumbText
        this.percent = percent
        getPercent()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Later draws cover earlier ones, so the thumb ends up above both tracks and the labels.
        drawBackground(canvas)
        drawProspect(canvas)
        drawText(canvas)
        drawThumb(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width comes from the spec size, not from the measured width.
        width = MeasureSpec.getSize(widthMeasureSpec)
        // The default is 16 dp capped at the view's size. It is set only while the value is still
        // 0, so an attribute size or the first default stays across later passes.
        if (thumbWidth == 0) thumbWidth = dpToPx(16f).coerceAtMost(width)
        height = measuredHeight.toFloat()
        if (thumbHeight == 0) thumbHeight = dpToPx(16f).coerceAtMost(measuredHeight)
        // Each measure pass rebuilds the thumb from percent on the same inset range that getPercent
        // uses, so height 400 with percent 0.5 puts the thumb at 200.
        val minPadding = barOffset.toFloat() + thumbHeight / 2F + 6f
        val maxPadding = height - barOffset.toFloat() - thumbHeight / 2F - 6f
        thumbPosition = minPadding + percent * (maxPadding - minPadding)
    }

    /**
     * 设置背景色(未进度条颜色)
     */
    fun setBackgroundBarColor(@ColorRes colorResId: Int) {
        // Resolves the colour resource without a theme and redraws. The other colour setters below
        // follow the same pattern.
        backgroundColor = ResourcesCompat.getColor(resources, colorResId, null)
        invalidate()
    }

    /**
     * 设置是否锁定（锁定后忽略触摸）
     */
    fun setEnable(f: Boolean) {
        locked = f;
    }

    /**
     * 下面文字颜色
     */
    fun setEndTextColor(@ColorRes colorResId: Int) {
        endTextColor = ResourcesCompat.getColor(resources, colorResId, null)
        invalidate()
    }

    /**
     *  更新进度，百分比
     *
     *  @param percent 百分比
     */
    fun setPercent(percent: Float) {
        updatePercent(percent, thumbText)
    }

    /**
     *  更新滑块位置
     *  @param prog 绝对进度
     */
    fun setProgress(prog: Int) {
        // Turns absolute progress into a fraction of max: with max 200, prog 50 gives 0.25.
        setPercent(prog * 1f / max)
    }

    /**
     * 设置当前进度条进度的颜色
     */
    fun setProspectBarColor(@ColorRes colorResId: Int) {
        prospectColor = ResourcesCompat.getColor(resources, colorResId, null)
        invalidate()
    }

    /**
     * 上面文字颜色
     */
    fun setStartTextColor(@ColorRes colorResId: Int) {
        startTextColor = ResourcesCompat.getColor(resources, colorResId, null)
        invalidate()
    }

    /**
     * 滑块颜色
     */
    fun setThumbColor(@ColorRes colorResId: Int) {
        thumbColor = ResourcesCompat.getColor(resources, colorResId, null)
        invalidate()
    }

    /**
     * 滑块分割线颜色
     */
    fun setThumbLineColor(@ColorRes colorResId: Int) {
        thumbLineColor = ResourcesCompat.getColor(resources, colorResId, null)
        invalidate()
    }

    /**
     * 滑块阴影色
     */
    fun setThumbShadowColor(@ColorRes colorResId: Int) {
        thumbShadowColor = ResourcesCompat.getColor(resources, colorResId, null)
        invalidate()
    }

    /**
     * 更新滑块文字
     * @param text 滑块文字
     */
    fun setThumbText(text: String) {
        thumbText = text
        invalidate()
    }

    /**
     * 滑块文字颜色
     * @param colorResId 颜色资源ID
     */
    fun setThumbTextColor(@ColorRes colorResId: Int) {
        thumbTextColor = ResourcesCompat.getColor(resources, colorResId, null)
        invalidate()
    }

}
