/*
 * Holds list state for the extracted-files screen and deletes chosen files off the main thread,
 * calling back on the main thread once every item has been processed.
 */
package com.solnevia.browser.download

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.parcelable.ScanFile
import java.io.File
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.deleteRecursively

class ExtractedFilesActivityModel : ViewModel() {
    val pathStack = Stack<String>()
    val files: MutableList<ScanFile> = ArrayList()      // 保存获取的文件列表
    var loading = false
    /**
     * 删除列表中的文件，完成后在主线程回调
     */
    fun deleteFiles(list: List<ScanFile>, callback: () -> Unit) {
        // Paths that no longer exist are skipped, and delete results are ignored. If the ViewModel
        // is cleared first, the scope is cancelled and the callback may not run.
        viewModelScope.launch(Dispatchers.IO) {
            list.forEach {
                val file = File(it.path)
                if (file.exists()) {
                    if (file.isDirectory) {
                        file.deleteRecursively()
                    } else {
                        file.delete()
                    }
                }
            }
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }
}
