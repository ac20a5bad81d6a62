package app.util2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.core.view.WindowCompat
import app.util3.DensityUtils

/**
 * Screen and status bar sizes. Sizes are in px unless the name says dp.
 */
object ScreenUtils {
    /**
     * The system's status bar height, or 0 when the system does not define one.
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    fun statusBarHeight(context: Context) = getStatusBarHeight(context)

    fun screenWidthPx(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun screenWidth(context: Context) = screenWidthPx(context)

    fun width(context: Context) = screenWidthPx(context)

    fun screenHeightPx(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun screenHeight(context: Context) = screenHeightPx(context)

    fun height(context: Context) = screenHeightPx(context)

    fun getScreenHeight(context: Context) = screenHeightPx(context)

    fun screenWidthDp(context: Context): Float =
        screenWidthPx(context) / context.resources.displayMetrics.density

    /**
     * The screen width in dp, as [screenWidthDp].
     */
    fun getScreenWidth(context: Context) = screenWidthDp(context)

    fun pxToDp(context: Context, pxValue: Int): Int =
        (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(context: Context, pxValue: Int) = pxToDp(context, pxValue)

    fun scaledHeight(context: Context, pxValue: Int) = pxToDp(context, pxValue)

    fun dpToPx(context: Context, dpValue: Float) = DensityUtils.dpToPx(context, dpValue)

    /**
     * [dark] true gives dark status bar icons, for a light background; false gives light icons.
     */
    fun setStatusBarMode(dark: Boolean, activity: Activity) {
        val window = activity.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = dark
    }
}
