/*
 * Implements a rectangle crop selector on top of PointerTool. begin and updateEnd stretch cropRect
 * from the press point. Afterwards hitHandleAt or hitTest picks a corner, an edge or the whole
 * rectangle as activeHandle, and dragWithin moves that part, clamped to a maxWidth by maxHeight
 * area. cropRect can be inverted while dragged, so isValid, getBounds, getCursor and drawShape
 * sort it or a copy first. getCursor ends an edit, and canRedo and canUndo enter and leave the
 * HANDLE_CROP state.
 */
package shape

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF

import androidx.annotation.CheckResult

class RectCropTool : PointerTool<FloatArray>() {
    /**
     * -1 means no handle; 0 to 8 is a move or resize grab; HANDLE_CROP is the crop state.
     */
    private var activeHandle = -1
    /**
     * Pointer position last applied to a move drag; dragWithin measures new movement from here.
     */
    private var anchorX = 0f
    private var anchorY = 0f
    private val tempRect = RectF()
    /**
     * Selection in view coordinates; its fields follow the raw drag, so left may exceed right
     * until sort is called.
     */
    private val cropRect = RectF()
    /**
     * Shape of the grabbed handle: the sorted selection for a move or crop, a square of half-size
     * slop for a corner, or a line for an edge.
     */
    private val dragRect = RectF()
    private val borderPaint = Paint().apply {
        isAntiAlias = true
        color = Color.RED
    }

    private val overlayPaint = Paint().apply {
        isAntiAlias = true
        color = Color.YELLOW
        alpha = 51
    }

    init {
        borderPaint.apply {
            isAntiAlias = true
            color = Color.RED
            style = Paint.Style.STROKE
        }

        overlayPaint.apply {
            color = Color.YELLOW
            alpha = 51
        }
    }

    /**
     * Returns clamp(rawX) minus clamp(lastX), where clamp limits a value to 0..maxWidth, so a
     * coordinate starting inside the range stays inside. With maxWidth 100: lastX 90 and rawX 130
     * give 10, lastX -20 and rawX 40 give 40, and both below 0 give 0.
     */
    private fun clampDeltaX(rawX: Float, lastX: Float, maxWidth: Float): Float {
        val delta = rawX - lastX
        if (delta == 0f) return 0f

        if ((lastX <= 0f && rawX <= 0f) || (lastX >= maxWidth && rawX >= maxWidth)) return 0f
        if ((lastX > 0f && rawX > 0f) && (lastX < maxWidth && rawX < maxWidth)) return delta
        if (lastX <= 0f && rawX >= maxWidth) return maxWidth
        if (lastX >= maxWidth && rawX <= 0f) return -maxWidth
        if (lastX <= 0f && rawX > 0f) return rawX
        if (rawX <= 0f && lastX > 0f) return -lastX
        if (rawX < maxWidth && lastX >= maxWidth) return rawX - maxWidth

        return maxWidth - lastX
    }

    /**
     * Same clamp as clampDeltaX, on 0..maxHeight.
     */
    private fun clampDeltaY(rawY: Float, lastY: Float, maxHeight: Float): Float {
        val delta = rawY - lastY
        if (delta == 0f) return 0f

        if ((lastY <= 0f && rawY <= 0f) || (lastY >= maxHeight && rawY >= maxHeight)) return 0f
        if (lastY > 0f && rawY > 0f && (lastY < maxHeight && rawY < maxHeight)) return delta
        if (lastY <= 0f && rawY >= maxHeight) return maxHeight
        if (lastY >= maxHeight && rawY <= 0f) return -maxHeight
        if (lastY <= 0f && rawY > 0f) return rawY
        if (rawY <= 0f && lastY > 0f) return -lastY
        if (rawY < maxHeight && lastY >= maxHeight) return rawY - maxHeight

        return maxHeight - lastY
    }

    /**
     * Sorts cropRect in place, so a selection dragged up or left becomes normal; a tap with no
     * movement has zero size and is rejected.
     */
    override fun isValid(): Boolean {
        cropRect.sort()
        return cropRect.width() > 0 && cropRect.height() > 0
    }

    /**
     * The anchor is recorded even when forUpdate is false, but activeHandle changes only when it
     * is true.
     */
    override fun hitTest(x: Float, y: Float, forUpdate: Boolean): Boolean {
        dragRect.set(cropRect)
        dragRect.sort()
        if (dragRect.contains(x, y)) {
            if (forUpdate) {
                activeHandle = HANDLE_MOVE_RECT
            }
            anchorX = x
            anchorY = y
            return true
        }
        return false
    }

    override fun isComplete(): Boolean {
        return activeHandle == HANDLE_CROP
    }

    override fun isEditing(): Boolean {
        // Covers HANDLE_MOVE_RECT and the eight resize codes, excluding -1 and HANDLE_CROP.
        return activeHandle in 0..8
    }

    override fun drawShape(canvas: Canvas, startPointF: PointF?, endPointF: PointF?) {
        // Before the first updateEnd only the start point exists, drawn as a dot.
        if (startPointF == null || endPointF == null) {
            if (startPointF != null) {
                canvas.drawPoint(startPointF.x, startPointF.y, borderPaint)
            }
            return
        }
        tempRect.set(cropRect)
        tempRect.sort()
        when (activeHandle) {
            HANDLE_MOVE_RECT -> {
                overlayPaint.style = Paint.Style.STROKE
                canvas.drawRect(dragRect, overlayPaint)
            }
            HANDLE_RESIZE_CORNER_TL, HANDLE_RESIZE_CORNER_TR,
            HANDLE_RESIZE_CORNER_BR, HANDLE_RESIZE_CORNER_BL -> {
                overlayPaint.style = Paint.Style.FILL
                canvas.drawOval(dragRect, overlayPaint)
            }
            // Edge grabs leave dragRect as a line, so its top or left is the edge position; these
            // lines keep whatever overlay style was last set.
            HANDLE_RESIZE_EDGE_TOP, HANDLE_RESIZE_EDGE_BOTTOM -> {
                canvas.drawLine(
                    dragRect.left, dragRect.top,
                    dragRect.right, dragRect.top,
                    overlayPaint
                )
            }
            HANDLE_RESIZE_EDGE_LEFT, HANDLE_RESIZE_EDGE_RIGHT -> {
                canvas.drawLine(
                    dragRect.left, dragRect.top,
                    dragRect.left, dragRect.bottom,
                    overlayPaint
                )
            }
            HANDLE_CROP -> {
                overlayPaint.style = Paint.Style.FILL
                canvas.drawRect(dragRect, overlayPaint)
            }
        }
        canvas.drawRect(tempRect, borderPaint)
    }

    /**
     * Only the far corner follows the pointer, so the rectangle inverts when the drag crosses the
     * start point.
     */
    override fun onUpdate(pointF: PointF) {
        cropRect.right = pointF.x
        cropRect.bottom = pointF.y
    }

    override fun onBegin(pointF: PointF) {
        cropRect.left = pointF.x
        cropRect.top = pointF.y
        cropRect.right = pointF.x
        cropRect.bottom = pointF.y
    }

    /**
     * Corners are tested before edges, so a corner wins where zones overlap. Example: rect 10..110
     * by 20..80 with slop 8; (15, 25) lies in the TL square 2..18 by 12..28, while (50, 24) misses
     * every corner and hits the top band 10..110 by 12..28.
     */
    override fun hitHandleAt(x: Float, y: Float, slop: Float, forUpdate: Boolean): Boolean {
        dragRect.set(cropRect)
        dragRect.sort()

        val left = dragRect.left
        val right = dragRect.right
        val top = dragRect.top
        val bottom = dragRect.bottom

        // corners are hit within a square of half-size slop around each corner point
        dragRect.set(left, top, left, top)
        dragRect.inset(-slop, -slop)
        if (dragRect.contains(x, y)) {
            if (forUpdate) activeHandle = HANDLE_RESIZE_CORNER_TL
            return true
        }

        dragRect.set(right, top, right, top)
        dragRect.inset(-slop, -slop)
        if (dragRect.contains(x, y)) {
            if (forUpdate) activeHandle = HANDLE_RESIZE_CORNER_TR
            return true
        }

        dragRect.set(right, bottom, right, bottom)
        dragRect.inset(-slop, -slop)
        if (dragRect.contains(x, y)) {
            if (forUpdate) activeHandle = HANDLE_RESIZE_CORNER_BR
            return true
        }

        dragRect.set(left, bottom, left, bottom)
        dragRect.inset(-slop, -slop)
        if (dragRect.contains(x, y)) {
            if (forUpdate) activeHandle = HANDLE_RESIZE_CORNER_BL
            return true
        }

        dragRect.set(left, top, right, top)
        dragRect.inset(0f, -slop)
        if (dragRect.contains(x, y)) {
            // Shrinks back to the edge line that drawShape paints.
            dragRect.inset(0f, slop)
            if (forUpdate) activeHandle = HANDLE_RESIZE_EDGE_TOP
            return true
        }
        dragRect.set(right, top, right, bottom)
        dragRect.inset(-slop, 0f)
        if (dragRect.contains(x, y)) {
            dragRect.inset(slop, 0f)
            if (forUpdate) activeHandle = HANDLE_RESIZE_EDGE_RIGHT
            return true
        }
        dragRect.set(left, bottom, right, bottom)
        dragRect.inset(0f, -slop)
        if (dragRect.contains(x, y)) {
            dragRect.inset(0f, slop)
            if (forUpdate) activeHandle = HANDLE_RESIZE_EDGE_BOTTOM
            return true
        }
        dragRect.set(left, top, left, bottom)
        dragRect.inset(-slop, 0f)
        if (dragRect.contains(x, y)) {
            dragRect.inset(slop, 0f)
            if (forUpdate) activeHandle = HANDLE_RESIZE_EDGE_LEFT
            return true
        }
        return false
    }

    override fun canUndo(): Boolean {
        if (isComplete()) {
            activeHandle = -1
            return true
        }
        return false
    }

    /**
     * Enters HANDLE_CROP with dragRect covering the sorted selection, which drawShape then fills.
     */
    override fun canRedo(): Boolean {
        if (activeHandle == HANDLE_CROP) return false
        activeHandle = HANDLE_CROP
        dragRect.set(cropRect)
        dragRect.sort()
        return true
    }

    fun setOverlayColor(value: Int) {
        overlayPaint.color = value
    }

    fun setStrokeWidth(value: Float) {
        borderPaint.strokeWidth = value
        // Overlay lines are 1.5 times the border width, so 4 gives 6.
        overlayPaint.strokeWidth = 1.5f * value
    }

    /**
     * Ends a move or resize edit by clearing the handle and returns 0 for positive area or 2
     * otherwise. Outside an edit it returns 1 and changes nothing.
     */
    @CheckResult
    override fun getCursor(): Int {
        if (isEditing()) {
            activeHandle = -1
            cropRect.sort()
            return if (isValid()) 0 else 2
        }
        return 1
    }

    override fun dragWithin(curX: Float, curY: Float, maxWidth: Float, maxHeight: Float): Boolean {
        // Picks where the grabbed handle now sits, so the clamped delta moves it to the pointer.
        // An axis the handle does not move falls back to curX, giving delta 0. With no grab, both
        // axes do, and dragWithin returns false.
        val lastX = when (activeHandle) {
            HANDLE_MOVE_RECT -> anchorX
            HANDLE_RESIZE_CORNER_BL, HANDLE_RESIZE_EDGE_LEFT -> cropRect.left
            HANDLE_RESIZE_CORNER_BR, HANDLE_RESIZE_CORNER_TR,
            HANDLE_RESIZE_EDGE_RIGHT -> cropRect.right
            HANDLE_RESIZE_CORNER_TL -> cropRect.left
            else -> curX
        }
        val lastY = when (activeHandle) {
            HANDLE_MOVE_RECT -> anchorY
            HANDLE_RESIZE_CORNER_TL, HANDLE_RESIZE_EDGE_TOP -> cropRect.top
            HANDLE_RESIZE_CORNER_TR -> cropRect.top
            HANDLE_RESIZE_CORNER_BR, HANDLE_RESIZE_CORNER_BL, HANDLE_RESIZE_EDGE_BOTTOM -> cropRect.bottom
            else -> curY
        }

        val offsetX = clampDeltaX(curX, lastX, maxWidth)
        val offsetY = clampDeltaY(curY, lastY, maxHeight)

        if (offsetX == 0f && offsetY == 0f) {
            return false
        }
        // maintain outside bounds inside
        tempRect.set(cropRect)
        when (activeHandle) {
            HANDLE_MOVE_RECT -> {
                // Moves a sorted copy and pulls it back inside the area; only left and top are
                // read afterwards. Example in width 100: 10..60 moved by +50 becomes 60..110, so
                // left = 100 - 50 = 50 and the applied offset is 40.
                tempRect.sort()
                tempRect.offset(offsetX, offsetY)

                if (tempRect.left < 0) {
                    tempRect.left = 0f
                } else if (tempRect.right > maxWidth) {
                    tempRect.left = maxWidth - tempRect.width()
                }
                if (tempRect.top < 0) {
                    tempRect.top = 0f
                } else if (tempRect.bottom > maxHeight) {
                    tempRect.top = maxHeight - tempRect.height()
                }

                val offsetX = tempRect.left - cropRect.left
                val offsetY = tempRect.top - cropRect.top
                if (offsetX == 0f && offsetY == 0f) {
                    return false
                }
                // The anchor advances only by the applied offset, so once the rectangle meets the
                // border, pointer motion further out has no effect until the pointer comes back
                // past the anchor.
                anchorX += offsetX
                anchorY += offsetY
                cropRect.offset(offsetX, offsetY)
                dragRect.offset(offsetX, offsetY)
            }
            // Each corner adds the clamped deltas to its two fields, so left 5 dragged to -20
            // moves by -5 and stops at 0; the corner square follows.
            HANDLE_RESIZE_CORNER_TL -> {
                cropRect.left += offsetX
                cropRect.top += offsetY
                dragRect.offset(offsetX, offsetY)
            }
            HANDLE_RESIZE_CORNER_TR -> {
                cropRect.right += offsetX
                cropRect.top += offsetY
                dragRect.offset(offsetX, offsetY)
            }
            HANDLE_RESIZE_CORNER_BR -> {
                cropRect.right += offsetX
                cropRect.bottom += offsetY
                dragRect.offset(offsetX, offsetY)
            }
            HANDLE_RESIZE_CORNER_BL -> {
                cropRect.left += offsetX
                cropRect.bottom += offsetY
                dragRect.offset(offsetX, offsetY)
            }
            HANDLE_RESIZE_EDGE_TOP -> {
                if (offsetY == 0f) {
                    return false
                }
                cropRect.top += offsetY
                dragRect.offset(0f, offsetY)
            }
            HANDLE_RESIZE_EDGE_RIGHT -> {
                if (offsetX == 0f) {
                    return false
                }
                cropRect.right += offsetX
                dragRect.offset(offsetX, 0f)
            }
            HANDLE_RESIZE_EDGE_BOTTOM -> {
                if (offsetY == 0f) {
                    return false
                }
                cropRect.bottom += offsetY
                dragRect.offset(0f, offsetY)
            }
            HANDLE_RESIZE_EDGE_LEFT -> {
                if (offsetX == 0f) {
                    return false
                }
                cropRect.left += offsetX
                dragRect.offset(offsetX, 0f)
            }
        }
        return true
    }

    /**
     * Code 0 is a move, 1 to 4 are corners, 5 to 8 are edges and 9 is the crop state; isEditing
     * relies on 0 to 8 being exactly the move and resize codes.
     */
    companion object {
        private const val HANDLE_RESIZE_CORNER_TL = 1
        private const val HANDLE_RESIZE_CORNER_TR = 2
        private const val HANDLE_RESIZE_CORNER_BR = 3
        private const val HANDLE_RESIZE_CORNER_BL = 4

        private const val HANDLE_RESIZE_EDGE_TOP = 5
        private const val HANDLE_RESIZE_EDGE_RIGHT = 6
        private const val HANDLE_RESIZE_EDGE_BOTTOM = 7
        private const val HANDLE_RESIZE_EDGE_LEFT = 8

        private const val HANDLE_MOVE_RECT = 0
        private const val HANDLE_CROP = 9
    }

    /**
     * The points are checked only for null; the result is the sorted cropRect as left, top, right,
     * bottom.
     */
    override fun getBounds(startPointF: PointF?, endPointF: PointF?): FloatArray? {
        if (startPointF == null || endPointF == null) return null
        tempRect.set(cropRect)
        tempRect.sort()
        return floatArrayOf(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom)
    }
}
