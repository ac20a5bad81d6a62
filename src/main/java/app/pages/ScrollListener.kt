/*
 * Callback for scroll deltas and fling velocity, each with h, sr and sy values.
 */
package app.pages

interface ScrollListener {
    fun onScroll(dx: Int, dy: Int, h: Int, sr: Int, sy: Int)
    fun onFling(velocityY: Int, maxV: Int, h: Int, sr: Int, sy: Int)
}
