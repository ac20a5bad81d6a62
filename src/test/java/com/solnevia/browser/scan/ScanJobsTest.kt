package com.solnevia.browser.scan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.hms.ml.scan.HmsScan
import com.solnevia.browser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ScanJobsTest.GalleryImages::class])
class ScanJobsTest {

    /**
     * Robolectric's own MediaStore.Images.Media.getBitmap hands back a blank 100x100 bitmap whatever
     * the Uri; this one reads the picked image through the ContentResolver, as the gallery pick does.
     */
    @Implements(MediaStore.Images.Media::class)
    class GalleryImages {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(cr: android.content.ContentResolver, url: Uri): android.graphics.Bitmap? {
                val bytes = cr.openInputStream(url)!!.use { it.readBytes() }
                return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
        }
    }

    /** A PNG holding a QR code of [text], as a gallery image would. */
    private fun qrPng(text: String): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Test
    fun qrImagePickedFromTheGalleryIsDecodedAndItsLinkHandedBack() {
        // J10: the caller starts ScanActivity for a result; the user opens the gallery and picks a QR image.
        val app = RuntimeEnvironment.getApplication()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup().get()
        scan.findViewById<android.view.View>(R.id.iv_photo).performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.data)

        // MediaStore.getBitmap (GalleryImages above) reads the picked file through the ContentResolver.
        val image = java.io.File(app.cacheDir, "qr.png").apply { writeBytes(qrPng("https://example.org/page?q=1")) }
        val picked = Uri.fromFile(image)
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        @Suppress("DEPRECATION")
        val result = shadowOf(scan).resultIntent.getParcelableExtra<HmsScan>("SCAN_RESULT")!!
        assertEquals("https://example.org/page?q=1", result.linkUrl!!.linkValue)
    }
}
