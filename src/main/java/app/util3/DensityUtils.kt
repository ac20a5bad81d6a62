package app.util3

import android.view.View

fun View.dpToPx(dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to nearest, e.g. 10dp at density 2.75 gives 28px.
    return (dpValue * scale + 0.5f).toInt()
}
