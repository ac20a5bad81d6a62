/*
 * A vertical seek bar view that draws a background track, a progress track running from the top
 * down to the thumb, optional start and end labels, and a bitmap thumb. Its central state is
 * thumbPosition, the thumb centre's y pixel. Touch handling writes it, getPercent clamps it and
 * turns it into the fraction kept in percent, and onMeasure turns percent back into a position
 * once the height is known. During a drag it reports progress as percent times max to a
 * SeekBarListener, unless notifyListener is off. Styling is read once from the FastSeekBar
 * attributes in init, and the colour setters take resource ids and redraw.
 */
package com.solnevia.browser.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import seekbar.SeekBarListener

class BHFastSeekBar @SuppressLint("Recycle", "ResourceAsColor", "CustomViewStyleable") constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    /**
     * Y coordinate of the thumb centre in view pixels. Both drawThumb and getPercent clamp it into
     * the inset travel range and write the clamped value back.
     */
    private var thumbPosition = 0f
    private var seekListener: SeekBarListener? = null
    private var touching = false
    /**
     * When true, dispatchTouchEvent consumes every event without moving the thumb or calling the
     * listener.
     */
    private var enabled = false
    private var viewWidth = 0
    private var viewHeight = 0F
    /**
     * Gates both listener callbacks; the thumb still follows touches and redraws when it is false.
     */
    private var notifyListener = true
    private var thumbText = ""
    private var thumbTextSize = spToPx(14f)

    private val thumbTextPaint = Paint()
    private val progressPaint = Paint()
    private val backgroundPaint = Paint()
    private val shadowPaint = Paint()
    private var stepCount = 32
    private val linePaint = Paint()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val startTextPaint = Paint()
    private val endTextPaint = Paint()

    private var startText = ""
    private var startTextSize = spToPx(12f)

    private var endText = ""
    private var endTextSize = spToPx(12f)

    private var progressColor = 0
    private var backgroundColor = 0
    private var thumbColor = 0
    private var thumbLineColor = 0
    private var thumbShadowColor = 0
    private var thumbTextColor = 0
    private var startTextColor = 0
    private var endTextColor = 0
    private var thumbBitmap: Bitmap? = null

    private var progressWidth = 0
    private var progressShadowWidth = 0
    private var backgroundWidth = 0
    private var backgroundShadowWidth = 0
    private var topPadding = 0
    private var thumbWidth = 0
    private var thumbHeight = 0

    /**
     * init clamps the attribute value into 0..10000, while setMaxProgress stores its argument as
     * given. A value of 0 makes touches only redraw, with no callbacks.
     */
    private var max = 0

    private var progress = 0

    /**
     * Fraction from 0 to 1 of the thumb along its travel range. onMeasure reads it to place the
     * thumb after sizing, so values set before layout are kept.
     */
    private var percent = 0f

    private var startTextY = 0
    private var endTextY = 0

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        progressColor = Color.parseColor("#ebebeb")
        backgroundColor = Color.parseColor("#f5f5f5")
        thumbColor = Color.parseColor("#ffffff")
        thumbLineColor = Color.parseColor("#b6b8b9")
        thumbShadowColor = Color.parseColor("#33787878")
        thumbTextColor = Color.parseColor("#2c2e30")
        startTextColor = Color.parseColor("#2c2e30")
        endTextColor = Color.parseColor("#2c2e30")

        // The drawable is rasterized once into an ARGB_8888 bitmap at its intrinsic size, and
        // drawThumb later scales it into the thumb rectangle. If the lookup returns null,
        // thumbBitmap stays null and no thumb is drawn.
        ResourcesCompat.getDrawable(resources, R.drawable.fast_seek_bar_icon_update, null)?.let {
            val bitmap = Bitmap.createBitmap(
                it.intrinsicWidth,
                it.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            thumbBitmap = bitmap
            val canvas = Canvas(bitmap)
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
        }


        // Attributes are read by index from the FastSeekBar styleable. Colours fall back to the
        // defaults set above and sizes to the pixel defaults given here. The array is recycled
        // once all reads are done.
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FastSeekBar)
        thumbText = obtainStyledAttributes.getString(23) ?: ""
        thumbTextSize = obtainStyledAttributes.getDimensionPixelOffset(25, 14)
        thumbTextColor = obtainStyledAttributes.getColor(24, thumbTextColor)

        progressWidth = obtainStyledAttributes.getDimensionPixelOffset(11, 10)
        progressColor = obtainStyledAttributes.getColor(10, progressColor)
        progressShadowWidth = obtainStyledAttributes.getDimensionPixelOffset(12, 5)
        backgroundWidth = obtainStyledAttributes.getDimensionPixelOffset(1, 10)
        backgroundColor = obtainStyledAttributes.getColor(0, backgroundColor)
        backgroundShadowWidth = obtainStyledAttributes.getDimensionPixelOffset(2, 0)

        thumbColor = obtainStyledAttributes.getColor(18, thumbColor)
        thumbLineColor = obtainStyledAttributes.getColor(20, thumbLineColor)
        thumbShadowColor = obtainStyledAttributes.getColor(22, thumbShadowColor)
        topPadding = obtainStyledAttributes.getDimensionPixelOffset(21, 0)
        // A zero thumb size is replaced in onMeasure by 16dp, capped to the view's width or
        // height.
        thumbWidth = obtainStyledAttributes.getDimensionPixelOffset(27, 0)
        thumbHeight = obtainStyledAttributes.getDimensionPixelOffset(19, 0)

        stepCount = obtainStyledAttributes.getInt(26, -1)

        // Clamps max into 0..10000, so an attribute of 20000 gives 10000 and -5 gives 0.
        with(obtainStyledAttributes.getInt(7, 1)) {
            max = when {
                this < 0 -> 0
                this > 10000 -> 10000
                else -> this
            }
        }
        notifyListener = obtainStyledAttributes.getBoolean(8, true)

        // progress is stored raw, but percent uses it clamped into 0..max. For example, max 100
        // and progress 150 give percent 1.0, and max 0 gives 0 instead of dividing by zero.
        with(obtainStyledAttributes.getInt(9, 0)) {
            progress = this
            percent = if (max == 0) 0f else when {
                this < 0 -> 0
                this > max -> max
                else -> this
            }.toFloat() / max
        }
        startText = obtainStyledAttributes.getString(14) ?: ""
        startTextColor = obtainStyledAttributes.getColor(15, startTextColor)
        startTextSize = obtainStyledAttributes.getDimensionPixelSize(17, startTextSize)
        startTextY = obtainStyledAttributes.getDimensionPixelOffset(16, 0)

        endText = obtainStyledAttributes.getString(3) ?: ""
        endTextColor = obtainStyledAttributes.getColor(4, endTextColor)
        endTextSize = obtainStyledAttributes.getDimensionPixelSize(6, endTextSize)
        endTextY = obtainStyledAttributes.getDimensionPixelOffset(5, 0)
        obtainStyledAttributes.recycle()
    }

    /**
     * 为 true 时忽略触摸事件
     * @return Boolean
     */
    private fun isEnable(): Boolean {
        return enabled
    }

    /**
     * 画垂直方向背面轨道
     * @param canvas Canvas
     */
    @SuppressLint("ResourceAsColor")
    private fun drawBackgroundBar(canvas: Canvas) {
        // The track is skipped when its width is not positive, and it widens by the shadow width
        // while touching. Both ends are inset by half the stroke so the round caps stay inside the
        // view. For example, width 10 and height 400 draw y 5 to 391, so the caps reach 0 and 396.
        if (backgroundWidth > 0) {
            val center = (viewWidth / 2).toFloat()
            val width = if (touching) {
                backgroundWidth + backgroundShadowWidth
            } else {
                backgroundWidth
            }.toFloat()
            backgroundPaint.run {
                color = backgroundColor
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = width
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.BEVEL
                isAntiAlias = true
            }
            val path = Path().apply {
                moveTo(center, width / 2)
                lineTo(center, viewHeight - width / 2 - 4)
            }
            canvas.drawPath(path, backgroundPaint)
        }
    }

    /**
     * Both labels share the x position of the view centre plus textHeight / 3.3. The start label
     * is left-aligned with its baseline at startTextY. The end label is right-aligned with its
     * baseline endTextY above the bottom. For example, a textHeight of 33 in a 60px-wide view
     * gives x 40.
     */
    private fun drawTexts(canvas: Canvas) {
        if (startText.isNotEmpty()) {
            startTextPaint.textSize = startTextSize.toFloat()
            startTextPaint.color = startTextColor
            startTextPaint.style = Paint.Style.FILL
            startTextPaint.strokeCap = Paint.Cap.BUTT
            startTextPaint.textAlign = Paint.Align.LEFT
            startTextPaint.strokeJoin = Paint.Join.BEVEL
            startTextPaint.isAntiAlias = true
            startTextPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            val fm = startTextPaint.getFontMetrics()
            // Text height is descent minus ascent from the font metrics, rounded up to a whole
            // pixel.
            val textHeight = Math.ceil((fm.descent - fm.ascent).toDouble()).toInt()
            val baseline = viewWidth / 2 + (textHeight / 3.3)
            val startX = baseline.toFloat()
            canvas.drawText(startText, startX, startTextY.toFloat(), startTextPaint)
        }

        if (endText.isNotEmpty()) {
            endTextPaint.textSize = endTextSize.toFloat()
            endTextPaint.color = endTextColor
            endTextPaint.style = Paint.Style.FILL
            endTextPaint.strokeCap = Paint.Cap.BUTT
            endTextPaint.textAlign = Paint.Align.RIGHT
            endTextPaint.strokeJoin = Paint.Join.BEVEL
            endTextPaint.isAntiAlias = true
            endTextPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            val fm = endTextPaint.getFontMetrics()
            val textHeight = Math.ceil((fm.descent - fm.ascent).toDouble()).toInt()
            val baseline = viewWidth / 2 + (textHeight / 3.3)
            val endX = baseline.toFloat()
            canvas.drawText(endText, endX, viewHeight - endTextY, endTextPaint)
        }
    }

    /**
     * 画拖动的滑块
     * @param canvas Canvas
     */
    @SuppressLint("ResourceAsColor")
    private fun drawThumb(canvas: Canvas) {
        // Clamps thumbPosition into the same range getPercent uses, so drawing also corrects
        // out-of-range positions. The rectangle is centred horizontally and sized thumbWidth by
        // thumbHeight. With height 400, topPadding 0 and thumbHeight 16, the centre stays between
        // 14 and 386.
        val dst = RectF()
        val rx = thumbWidth / 2.toFloat()
        val ry = thumbHeight / 2.toFloat()
        dst.left = viewWidth / 2 - rx
        dst.right = viewWidth / 2 + rx
        val minPosition = topPadding + 6f + ry
        val maxPosition = viewHeight - topPadding - 6f - ry
        when {
            thumbPosition < minPosition -> thumbPosition = minPosition
            thumbPosition > maxPosition -> thumbPosition = maxPosition
        }
        dst.top = thumbPosition - ry
        dst.bottom = thumbPosition + ry

        thumbBitmap?.let {
            val src = Rect(0, 0, it.width, it.height)
            bitmapPaint.isFilterBitmap = true
            bitmapPaint.isDither = true
            canvas.drawBitmap(it, src, dst, bitmapPaint)
        }
    }

    /**
     * 画垂直方向的前景轨道
     * @param canvas Canvas
     */
    @SuppressLint("ResourceAsColor")
    private fun drawProgressBar(canvas: Canvas) {
        // The integer halving rounds the stroke down to an even width, so progressWidth 11 gives
        // circleRadius 5 and stroke 10. The line runs from circleRadius down to 4px above the end
        // point. Near the top the end is fixed at topPadding + circleRadius + 6. Otherwise it is
        // the thumb position, capped at viewHeight - topPadding - circleRadius - 3.
        if (progressWidth > 0) {
            val centerX = (viewWidth / 2).toFloat()
            val circleRadius = if (touching) {
                progressWidth + progressShadowWidth
            } else {
                progressWidth
            } / 2
            progressPaint.run {
                color = progressColor
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = circleRadius * 2f
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.BEVEL
                isAntiAlias = true
            }

            val radius: Float
            if (thumbPosition < topPadding + circleRadius + 3f) {
                radius = topPadding + circleRadius + 6.toFloat()
            } else {
                radius = Math.min(
                        thumbPosition,
                        viewHeight - topPadding - circleRadius - 3.toFloat()
                    )
            }
            val prospectPath = Path().apply {
                moveTo(centerX, circleRadius.toFloat())
                lineTo(centerX, radius - 4)
            }
            canvas.drawPath(prospectPath, progressPaint)
        }
    }

    /**
     * applyDimension returns a float, which toInt truncates, so fractional pixels are dropped.
     */
    private fun spToPx(sp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        this.resources.displayMetrics
    ).toInt()

    fun setOnSeekListener(listener: SeekBarListener) {
        seekListener = listener
    }

    fun dpToPx(dp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        this.resources.displayMetrics
    ).toInt()

    /**
     * Overriding dispatch makes the view consume every event, and only the vertical coordinate
     * drives the thumb. ACTION_DOWN sets touching, which widens both tracks, and moves the thumb
     * without a callback. MOVE and UP/CANCEL clamp through getPercent and report (percent *
     * max).toInt(), so percent 0.5 with max 100 reports 50. MOVE reports through
     * onProgressChanged, and UP/CANCEL clears touching and reports through onProgressFinished.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (isEnable()) {
            return true
        }
        val y = event.y
        event.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                thumbPosition = y
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                thumbPosition = y
                if (max == 0) {
                    invalidate()
                } else {
                    val percent = getPercent()
                    invalidate()
                    if (notifyListener) {
                        seekListener?.onProgressChanged((percent * max).toInt(), true)
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                thumbPosition = y
                if (max == 0) {
                    invalidate()
                } else {
                    val percent = getPercent()
                    invalidate()
                    if (notifyListener) {
                        seekListener?.onProgressFinished((percent * max).toInt(), true)
                    }
                }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Returns 0 without clamping when the view is unmeasured or the position is exactly 0.
     * Otherwise it clamps thumbPosition in place and stores the result in percent. With height
     * 400, topPadding 0 and thumbHeight 16, the range is 14..386, so a position of 200 gives 186 /
     * 372 = 0.5.
     */
    fun getPercent(): Float {
        if (viewHeight == 0f || thumbPosition == 0f) {
            return 0f
        }
        val thumbHeight = thumbHeight / 2.0f
        val minPosition = topPadding + 6f + thumbHeight
        val maxPositon = viewHeight - topPadding - 6f - thumbHeight
        when {
            thumbPosition < minPosition -> thumbPosition = minPosition
        }
        when {
            thumbPosition > maxPositon -> thumbPosition = maxPositon
        }
        percent = (thumbPosition - minPosition) / (maxPositon - minPosition)
        return percent
    }

    /**
     * The position is first spread over the padded height, then getPercent re-clamps it and
     * recomputes percent from the inset range. The stored value can therefore differ slightly from
     * the argument. Before layout, viewHeight is 0, so getPercent returns early and the argument
     * survives for onMeasure.
     */
    fun setPercentWithText(percent: Float, txt: String) {
        thumbPosition = topPadding + percent * (viewHeight - topPadding * 2)
        this.thumbText = txt
        this.percent = percent
        getPercent()
        invalidate()
    }

    /**
     * The fraction is progress over the new max, so max 200 with progress 50 gives 0.25.
     */
    fun setMaxProgress(max: Int, progress: Int) {
        this.max = max
        val percent = 1.0f * progress / max
        setPercent(percent)
    }

    /**
     * The order sets stacking: the progress track covers the background, and the thumb is drawn
     * last on top of everything.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackgroundBar(canvas)
        drawProgressBar(canvas)
        drawTexts(canvas)
        drawThumb(canvas)
    }

    /**
     * Width comes from the spec size and height from the measured height. Default thumb sizes are
     * filled in here, before the travel range is computed from them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (thumbWidth == 0) {
            thumbWidth = dpToPx(16f).coerceAtMost(viewWidth)
        }
        viewHeight = measuredHeight.toFloat()
        if (thumbHeight == 0) {
            thumbHeight = dpToPx(16f).coerceAtMost(measuredHeight)
        }

        // The stored percent is mapped onto the same inset range that getPercent uses, so percent
        // 0.5 at height 400 gives 200.
        val minPosition = topPadding + 6f + thumbHeight / 2f
        val maxPosition = viewHeight - topPadding - 6f - thumbHeight / 2f
        thumbPosition = minPosition + percent * (maxPosition - minPosition)
    }

    /**
     * Takes a colour resource id rather than a colour value and resolves it with the current theme
     * set to null.
     */
    fun setBackgroundBarColor(color: Int) {
        backgroundColor = ResourcesCompat.getColor(resources, color, null)
        invalidate()
    }

    /**
     * Only changes touch handling, so no redraw is requested.
     */
    fun setEnable(enable: Boolean) {
        this.enabled = enable
    }

    fun setEndTextColor(color: Int) {
        this.endTextColor = ResourcesCompat.getColor(resources, color, null)
        invalidate()
    }

    fun setPercent(percent: Float) {
        setPercentWithText(percent, thumbText)
    }

    /**
     * Converts against the current max; for example, progress 30 with max 120 gives 0.25.
     */
    fun setProgress(progress: Int) {
        val percent = 1.0f * progress / max
        setPercent(percent)
    }

    fun setProspectBarColor(color: Int) {
        this.progressColor = ResourcesCompat.getColor(resources, color, null)
        invalidate()
    }

    fun setStartTextColor(color: Int) {
        this.startTextColor = ResourcesCompat.getColor(resources, color, null)
        invalidate()
    }

    fun setThumbColor(color: Int) {
        this.thumbColor = ResourcesCompat.getColor(resources, color, null)
        invalidate()
    }

    fun setThumbLineColor(color: Int) {
        thumbLineColor = ResourcesCompat.getColor(resources, color, null)
        invalidate()
    }

    fun setThumbShadowColor(color: Int) {
        thumbShadowColor = ResourcesCompat.getColor(resources, color, null)
        invalidate()
    }

    /**
     * Stores the text and requests a redraw; setPercent also passes this stored text through
     * setPercentWithText.
     */
    fun setThumbText(txt: String) {
        this.thumbText = txt
        invalidate()
    }

    fun setThumbTextColor(color: Int) {
        this.thumbTextColor = ResourcesCompat.getColor(resources, color, null)
        invalidate()
    }

    companion object
}
