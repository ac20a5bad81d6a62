package com.solnevia.browser.widgets.imagelabel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import shape.PointerTool

/**
 * Shows a bitmap (fitted to the view) with labels drawn over it. In draw mode a drag makes a new
 * label from the LabelCreator; in edit mode a touch selects a label, and dragging it or one of
 * its handles moves or resizes it inside the view.
 */
class ImageLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface LabelCreator {
        fun createLabel(): PointerTool<*>?
    }

    interface LabelDrawListener {
        fun onLabelFinished(deselected: Boolean, label: PointerTool<*>?)
        fun onDragStart(down: PointF, label: PointerTool<*>?)
        fun onDragEnd(up: PointF, label: PointerTool<*>?)
    }

    interface LabelSelectListener {
        fun onLabelSelected(label: PointerTool<*>)
        fun onLabelDeselected(label: PointerTool<*>)
    }

    interface LabelUpdateListener {
        fun onLabelUpdated(label: PointerTool<*>)
        fun onLabelDeleted(label: PointerTool<*>)
    }

    interface ModeChangeListener {
        fun onModeChanged(from: Int, to: Int)
    }

    companion object {
        const val MODE_VIEW = 0
        const val MODE_DRAW = 1
        const val MODE_EDIT = 2

        fun modeName(mode: Int): String = when (mode) {
            MODE_VIEW -> "view"
            MODE_DRAW -> "draw"
            MODE_EDIT -> "edit"
            else -> "unknown"
        }
    }

    var labelCreator: LabelCreator? = null
    var labelDrawListener: LabelDrawListener? = null
    var labelSelectListener: LabelSelectListener? = null
    var labelUpdateListener: LabelUpdateListener? = null
    var modeChangeListener: ModeChangeListener? = null

    var mode = MODE_VIEW
        set(value) {
            if (field == value) return
            val from = field
            field = value
            if (value != MODE_EDIT) deselect()
            modeChangeListener?.onModeChanged(from, value)
        }

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    private val labels = mutableListOf<PointerTool<*>>()
    private var selected: PointerTool<*>? = null
    private var drawing: PointerTool<*>? = null
    private var editing = false
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val bitmapMatrix = Matrix()
    private val slop = 16 * resources.displayMetrics.density

    fun getLabelGroups(): List<List<PointerTool<*>>> = listOf(labels.toList())

    /**
     * Adds a label spanning the two corners and selects it.
     */
    fun addRectLabel(topLeft: PointF, bottomRight: PointF) {
        val label = labelCreator?.createLabel() ?: return
        label.begin(topLeft)
        label.updateEnd(bottomRight)
        if (!label.commit()) return
        labels.add(label)
        labelUpdateListener?.onLabelUpdated(label)
        select(label)
        invalidate()
    }

    fun addLabel(label: PointerTool<*>) {
        labels.add(label)
        invalidate()
    }

    fun removeSelectedLabel() {
        val label = selected ?: return
        deselect()
        labels.remove(label)
        labelUpdateListener?.onLabelDeleted(label)
        invalidate()
    }

    private fun select(label: PointerTool<*>) {
        if (selected === label) return
        deselect()
        selected = label
        label.canRedo()
        labelSelectListener?.onLabelSelected(label)
        invalidate()
    }

    private fun deselect() {
        val label = selected ?: return
        selected = null
        label.canUndo()
        labelSelectListener?.onLabelDeselected(label)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let {
            if (width > 0 && height > 0) {
                bitmapMatrix.setRectToRect(
                    RectF(0f, 0f, it.width.toFloat(), it.height.toFloat()),
                    RectF(0f, 0f, width.toFloat(), height.toFloat()),
                    Matrix.ScaleToFit.CENTER
                )
                canvas.drawBitmap(it, bitmapMatrix, bitmapPaint)
            }
        }
        labels.forEach { it.draw(canvas) }
        drawing?.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val point = PointF(event.x, event.y)
        return when (mode) {
            MODE_DRAW -> drawTouch(event, point)
            MODE_EDIT -> editTouch(event, point)
            else -> false
        }
    }

    private fun drawTouch(event: MotionEvent, point: PointF): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val label = labelCreator?.createLabel() ?: return false
                deselect()
                label.begin(point)
                drawing = label
                labelDrawListener?.onDragStart(point, label)
            }
            MotionEvent.ACTION_MOVE -> {
                drawing?.updateEnd(point)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val label = drawing ?: return true
                drawing = null
                label.updateEnd(point)
                labelDrawListener?.onDragEnd(point, label)
                if (label.commit()) {
                    labels.add(label)
                    labelUpdateListener?.onLabelUpdated(label)
                    labelDrawListener?.onLabelFinished(false, label)
                } else {
                    labelDrawListener?.onLabelFinished(true, null)
                }
                invalidate()
            }
        }
        return true
    }

    private fun editTouch(event: MotionEvent, point: PointF): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val current = selected
                val label = if (current != null &&
                    (current.hitHandleAt(point.x, point.y, slop, false) || current.hitTest(point.x, point.y, false))
                ) current else labels.lastOrNull { it.hitTest(point.x, point.y, false) }
                if (label == null) {
                    deselect()
                    return false
                }
                select(label)
                label.canUndo()
                editing = label.hitHandleAt(point.x, point.y, slop, true) || label.hitTest(point.x, point.y, true)
                labelDrawListener?.onDragStart(point, label)
            }
            MotionEvent.ACTION_MOVE -> {
                val label = selected ?: return true
                if (editing && label.dragWithin(point.x, point.y, width.toFloat(), height.toFloat())) {
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val label = selected ?: return true
                if (editing) {
                    editing = false
                    label.getCursor()
                    labelUpdateListener?.onLabelUpdated(label)
                }
                label.canRedo()
                labelDrawListener?.onDragEnd(point, label)
                invalidate()
            }
        }
        return true
    }
}
