// Stand-in for HMS Scan Kit's ScanUtil (Huawei Scan Kit, not served): decodes a still image with
// zxing core.
package com.huawei.hms.hmsscankit

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase

object ScanUtil {

    @JvmStatic
    fun decodeWithBitmap(context: Context?, bitmap: Bitmap?, options: HmsScanAnalyzerOptions?): Array<HmsScan> {
        if (bitmap == null) return emptyArray()
        val types = options?.scanTypes ?: intArrayOf(HmsScanBase.ALL_SCAN_TYPE)
        val hints = HashMap<DecodeHintType, Any>()
        if (HmsScanBase.ALL_SCAN_TYPE !in types) {
            hints[DecodeHintType.POSSIBLE_FORMATS] = listOf(BarcodeFormat.QR_CODE)
        }
        if (options?.photoMode == true) {
            hints[DecodeHintType.TRY_HARDER] = true
        }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints)
            val type = if (result.barcodeFormat == BarcodeFormat.QR_CODE) HmsScanBase.QRCODE_SCAN_TYPE else HmsScanBase.ALL_SCAN_TYPE
            arrayOf(HmsScan(type, result.text ?: ""))
        } catch (e: ReaderException) {
            emptyArray()
        }
    }
}
