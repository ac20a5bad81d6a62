package app.util3

import android.content.Context
import android.content.res.Resources
import android.view.View

fun View.dpToPx(dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to nearest, e.g. 10dp at density 2.75 gives 28px.
    return (dpValue * scale + 0.5f).toInt()
}

fun Context.dp2px(dpValue: Float): Int = DensityUtils.dpToPx(this, dpValue)

/**
 * Sets the bits of [flag] in this set of flags.
 */
fun Int.addFlag(flag: Int): Int = this or flag

/**
 * Clears the bits of [flag] in this set of flags.
 */
fun Int.removeFlag(flag: Int): Int = this and flag.inv()

/**
 * dp/px conversions. A null context (a fragment not attached yet) falls back to the system
 * display metrics.
 */
object DensityUtils {
    private fun metricsOf(context: Context?) =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    fun dpToPx(context: Context?, dpValue: Float): Int =
        (dpValue * metricsOf(context).density + 0.5f).toInt()

    fun dpToPx(context: Context?, dpValue: Int): Int = dpToPx(context, dpValue.toFloat())

    fun dpToPx(view: View, dpValue: Float): Int = view.dpToPx(dpValue)

    fun dp2px(context: Context?, dpValue: Float): Int = dpToPx(context, dpValue)

    fun dip2px(context: Context?, dpValue: Float): Int = dpToPx(context, dpValue)

    fun dip2px(view: View, dpValue: Float): Int = view.dpToPx(dpValue)

    fun dpToPxInt(context: Context?, dpValue: Float): Int = dpToPx(context, dpValue)

    fun toPx(context: Context?, dpValue: Float): Int = dpToPx(context, dpValue)

    fun dpToPxFloat(context: Context?, dpValue: Int): Float = dpValue * metricsOf(context).density

    fun toDp(context: Context?, pxValue: Int): Float = pxValue / metricsOf(context).density

    fun getScreenWidth(context: Context?): Int = metricsOf(context).widthPixels

    fun addFlag(flags: Int, flag: Int): Int = flags.addFlag(flag)

    fun removeFlag(flags: Int, flag: Int): Int = flags.removeFlag(flag)
}
