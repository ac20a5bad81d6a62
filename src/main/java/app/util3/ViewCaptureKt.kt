package app.util3

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.annotation.RequiresApi

/**
 * Returns null for a view with no width or height, because a bitmap cannot be created with a zero
 * size.
 */
fun View.createViewBitmap(): Bitmap? {
    if (this.width <= 0 || this.height <= 0) return null

    return Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888).apply { // Usa ARGB para suportar transparência
        val canvas = Canvas(this)
        // Shifts by the scroll offset so the visible part of the view lands at the bitmap's
        // origin.
        canvas.translate(-this@createViewBitmap.scrollX.toFloat(), -this@createViewBitmap.scrollY.toFloat())
        this@createViewBitmap.draw(canvas)
    }
}

fun View.getScreenLocation(): IntArray {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return location
}

/**
 * Função mestre que encapsula a complexidade da captura.
 * Ela escolhe a melhor estratégia com base na versão do Android.
 *
 * @param activity A Activity para ter acesso à janela (necessário para a API 26+).
 * @param callback A função a ser chamada com o Bitmap resultante (ou null se falhar).
 */
fun View.captureView(activity: Activity, callback: (Bitmap?) -> Unit) {
    // PixelCopy from a window needs API 26. Older versions draw the view instead, and both paths
    // report through the same callback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Para Android 8.0+ (API 26 ou superior), usamos o PixelCopy.
        captureWithPixelCopy(activity) { bitmap ->
            callback(bitmap)
        }
    } else {
        // Para versões mais antigas, usamos o método de fallback.
        captureScaledBitmap { bitmap ->
            callback(bitmap)
        }
    }
}


/**
 * Método de FALLBACK para versões antigas do Android (< 8.0).
 * Cria a imagem em baixa resolução desenhando a View num Canvas.
 */
fun View.captureScaledBitmap(callback: (Bitmap?) -> Unit) {
    if (this.width <= 0 || this.height <= 0) {
        callback(null)
        return
    }

    val originalBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(originalBitmap)
    canvas.translate(-this@captureScaledBitmap.scrollX.toFloat(), -this@captureScaledBitmap.scrollY.toFloat())
    this@captureScaledBitmap.draw(canvas)

    // Usa a área inteira da View; a matriz reduz a largura e altura para metade
    val newWidth = this@captureScaledBitmap.width
    val newHeight = this@captureScaledBitmap.height
    // The whole view area is scaled by half, so a 1080x1920 view gives a 540x960 bitmap.
    val matrix = Matrix().apply { postScale(0.5f, 0.5f) }
    val scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, newWidth, newHeight, matrix, true)

    callback(scaledBitmap)
}


@RequiresApi(Build.VERSION_CODES.O)
fun View.captureWithPixelCopy(activity: Activity, callback: (Bitmap?) -> Unit) {
    val window = activity.window ?: return
    try {
        val destBitmap = Bitmap.createBitmap(this@captureWithPixelCopy.width, this@captureWithPixelCopy.height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        // PixelCopy takes the source rectangle in window coordinates, not screen coordinates.
        this@captureWithPixelCopy.getLocationInWindow(location)
        val sourceRect = Rect(location[0], location[1], location[0] + this@captureWithPixelCopy.width, location[1] + this@captureWithPixelCopy.height)

        // The result arrives later on the main thread through the handler below, not during this
        // call.
        PixelCopy.request(
            window,
            sourceRect,
            destBitmap,
            { copyResult ->
                // Redimensionamento após a captura
                if (copyResult == PixelCopy.SUCCESS) {
                    // Área de origem; a matriz reduz para metade do tamanho
                    val newWidth = this@captureWithPixelCopy.width.coerceAtMost(destBitmap.width) // Garante que não tentemos um tamanho maior que o bitmap
                    // The crop is clamped to destBitmap's size so it never reaches past its edges.
                    val newHeight = this@captureWithPixelCopy.height.coerceAtMost(destBitmap.height)
                    val matrix = Matrix().apply { postScale(0.5f, 0.5f) } // Escala para 50%
                    val scaledBitmap = Bitmap.createBitmap(destBitmap, 0, 0, newWidth, newHeight, matrix, true)

                    callback(scaledBitmap)
                } else {
                    callback(null)
                }
                // Libera a memória do bitmap original de alta resolução
                destBitmap.recycle()
            },
            Handler(Looper.getMainLooper())
        )
    } catch (e: IllegalArgumentException) {
        // createBitmap throws this for a zero width or height. The caller still receives null.
        callback(null)
    }
}

@JvmName("captureViewOf")
fun captureView(view: View, activity: Activity, callback: (Bitmap?) -> Unit) =
    view.captureView(activity, callback)

object ViewBitmapUtil {
    fun capture(view: View, activity: Activity, callback: (Bitmap?) -> Unit) =
        view.captureView(activity, callback)
}
