/*
 * Base for pointer tools that turn a gesture's start and end points into shape data of type DATA.
 * Calls run in the order begin, then updateEnd any number of times, then commit. begin is ignored
 * while a gesture is active, and updateEnd is ignored outside one. Subclasses hook onBegin and
 * onUpdate, judge the result in isValid and render in drawShape, which may receive null points.
 */
package shape

import android.graphics.Canvas
import android.graphics.PointF

abstract class PointerTool<DATA> {
    fun draw(canvas: Canvas) {
        drawShape(canvas, startPoint, endPoint)
    }

    private var startPoint: PointF? = null
    private var endPoint: PointF? = null
    private var active = false
    private var tag: Any? = null

    /**
     * Ends the gesture and returns isValid. A rejected shape loses both points, so later draws
     * pass nulls, while an accepted one keeps them.
     */
    fun commit(): Boolean {
        if (!active) return false
        return isValid().also { valid ->
            if (!valid) {
                startPoint = null
                endPoint = null
            }
            active = false
        }
    }

    protected open fun isValid(): Boolean {
        return true
    }

    fun updateEnd(pointF: PointF) {
        if (!active) return
        endPoint = pointF
        onUpdate(pointF)
    }

    open fun getCursor(): Int {
        return 1
    }

    open fun canUndo(): Boolean {
        return false
    }

    open fun canRedo(): Boolean {
        return false
    }

    open fun hitTest(x: Float, y: Float, forUpdate: Boolean): Boolean {
        return false
    }

    fun begin(pointF: PointF) {
        if (active) return
        startPoint = pointF
        active = true
        onBegin(pointF)
    }

    open fun hitHandleAt(x: Float, y: Float, slop: Float, forUpdate: Boolean): Boolean {
        return false
    }

    fun isActive(): Boolean {
        return active
    }

    open fun dragWithin(curX: Float, curY: Float, maxWidth: Float, maxHeight: Float): Boolean {
        return false
    }

    abstract fun isComplete(): Boolean
    abstract fun isEditing(): Boolean

    protected open fun onUpdate(pointF: PointF) {
    }

    protected open fun onBegin(pointF: PointF) {
    }

    abstract fun getBounds(startPointF: PointF?, endPointF: PointF?): DATA?

    protected abstract fun drawShape(canvas: Canvas, startPointF: PointF?, endPointF: PointF?)

    override fun toString(): String {
        return "${javaClass.simpleName}: ${getBounds(startPoint, endPoint)} ${tag}"
    }

    companion object
}
