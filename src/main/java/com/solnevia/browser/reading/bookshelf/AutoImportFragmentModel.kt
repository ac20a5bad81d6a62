/*
 * Keeps the scan results, scanning flag and running FileScanner in a view model, so they outlive
 * AutoImportFragment's view.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Application
import com.solnevia.browser.parcelable.ScanFile
import com.solnevia.browser.viewmodel.DataViewModel

class AutoImportFragmentModel(application: Application) : DataViewModel(application) {
    // 扫描的本地数据
    val scannedFiles: MutableList<ScanFile> = mutableListOf()

    // 是否正在搜索本地数据
    var isScanning = false
    var scanner: FileScanner? = null
}
