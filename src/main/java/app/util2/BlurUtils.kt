/*
 * Makes a darkened, blurred copy of the part of a source bitmap that lies under a destination
 * view. createBlurredBitmap crops by the difference between the two views' screen positions and
 * tints the crop. It then shrinks the crop by downscaleFactor and runs blurBitmap on it twice. Any
 * failure on the way yields null instead of an exception.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import app.util3.getScreenLocation
import kotlin.math.roundToInt

class BlurUtils {
  companion object {
    /**
     * Each side is multiplied by this factor. For example, a 500x300 crop becomes 200x120 before
     * blurring, so the fixed radius spreads over more of the picture.
     */
    var downscaleFactor = 0.4f
      private set
    var blurRadius = 25F
      private set

    @Suppress("DEPRECATION")
    private fun blurBitmap(context: Context, bitmap: Bitmap): Bitmap {
      val rs = RenderScript.create(context)
      val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
      val inputData = Allocation.createFromBitmap(rs, bitmap)
      val outputData = Allocation.createFromBitmap(rs, out)
      val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
      // ScriptIntrinsicBlur accepts radii up to 25, so 25F is its strongest setting.
      blur.setRadius(blurRadius)
      blur.setInput(inputData)
      blur.forEach(outputData)
      outputData.copyTo(out)
      // The input bitmap is recycled here, so the caller must not use it after this call. In the
      // double pass, this frees the first blur's result.
      rs.destroy(); bitmap.recycle()
      return out
    }

    /**
     * Get the location of this src view on the screen
     * Create Bitmap from the dest view's area
     * Set transparent black mask
     * Scale the bitmap down
     * Blur the bitmap twice
     * Recycle the original bitmap, because we don't need it anymore
     */
    fun createBlurredBitmap(
      srcBitmap: Bitmap,
      srcView: View,
      destView: View,
      scrollY: Int = 0,
    ): Bitmap? {
      return try {
        val coordinatesSrc = srcView.getScreenLocation()
        val coordinatesDest = destView.getScreenLocation()
        // Example: destView at (100, 400) and srcView at (0, 150) give x=100 and y=250. scrollY is
        // then added to y.
        val x = coordinatesDest[0] - coordinatesSrc[0]
        val y = coordinatesDest[1] - coordinatesSrc[1]

        val createBitmap = try {
          // A crop that falls outside srcBitmap throws, and the exception becomes null here.
          Bitmap.createBitmap(srcBitmap, x, y + scrollY, destView.width, destView.height)
        } catch (eD: Exception) {
          null
        }
        if (createBitmap != null) {
          val bitmap = createBitmap
          val canvas = Canvas(bitmap)
          // Alpha 32 out of 255 lays a light black veil over the crop before it is scaled.
          canvas.drawARGB(32, 0, 0, 0)
          val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * downscaleFactor).roundToInt(),
            (bitmap.height * downscaleFactor).roundToInt(),
            false
          ); val bitmap1 = blurBitmap(destView.context, scaledBitmap)
          val newBitmap = blurBitmap(destView.context, bitmap1)
          // The crop is recycled here and the scaled copy inside blurBitmap, but srcBitmap itself
          // is never recycled.
          bitmap.recycle(); newBitmap
        } else null
      } catch (e: Exception) {
        null
      }
    }
  }
}
