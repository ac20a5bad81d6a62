/*
 * Callback contract for drag start, drag updates with deltas and direction, drag end, and taps,
 * all in integer coordinates.
 */
package app.video.player

interface GestureCallback {
    fun onDragStart(oX: Int, oY: Int, x: Int, y: Int)
    fun onDrag(
        oX: Int,
        oY: Int,
        x: Int,
        y: Int,
        dx: Int,
        dy: Int,
        direction: Int,
        left: Boolean
    )

    fun onDragEnd()
    fun onTap(x: Int, y: Int)
}
