// Stand-in for HMS Scan Kit's analyzer options (Huawei Scan Kit, not served).
package com.huawei.hms.ml.scan

class HmsScanAnalyzerOptions private constructor(val scanTypes: IntArray, val photoMode: Boolean) {

    class Creator {
        private var scanTypes = intArrayOf(HmsScanBase.ALL_SCAN_TYPE)
        private var photoMode = false

        fun setHmsScanTypes(type: Int, vararg more: Int): Creator {
            scanTypes = intArrayOf(type, *more)
            return this
        }

        fun setPhotoMode(photoMode: Boolean): Creator {
            this.photoMode = photoMode
            return this
        }

        fun create(): HmsScanAnalyzerOptions = HmsScanAnalyzerOptions(scanTypes, photoMode)
    }
}
