/*
 * Scales only the blue channel to 80 percent, truncating (blue 200 becomes 160), and keeps alpha,
 * red and green.
 */
package app.util2

import android.graphics.Color

class ColorUtils {
  companion object {
    fun darkenColor(colorInt: Int, dark: Boolean): Int {
      val a = Color.alpha(colorInt)
      val r = Color.red(colorInt)
      val g = Color.green(colorInt)

      return Color.argb(a, r, g, (Color.blue(colorInt) * 0.8f).toInt())
    }
  }
}
