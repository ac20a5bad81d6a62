/*
 * Pixel helpers for laying out indicator items along a row.
 */
package indicator

import android.content.res.Resources

object IndicatorUtils {
    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, which becomes
        // 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getRadius(maxDiameter: Float): Float {
        return maxDiameter / 2
    }

    fun getCenterX(indicatorOptions: IndicatorOptions, maxDiameter: Float, index: Int): Float {
        val margin = indicatorOptions.itemGap
        val itemWidth = indicatorOptions.itemWidth
        // The first center sits one radius in, and each later one adds gap plus width, e.g.
        // diameter 8, gap 4, width 8, index 2 gives 4 + 24 = 28.
        return maxDiameter / 2 + (margin + itemWidth) * index
    }
}
