// Stand-in for HMS Scan Kit's scan type constants (Huawei Scan Kit, not served).
package com.huawei.hms.ml.scan

open class HmsScanBase {
    companion object {
        const val ALL_SCAN_TYPE = 0
        const val QRCODE_SCAN_TYPE = 1
    }
}
