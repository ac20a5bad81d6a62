/*
 * Holds the browsing state in a ViewModel so it outlives the view: the directory stack, its
 * breadcrumb labels and the latest scan results.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Application
import com.solnevia.browser.parcelable.ScanFile
import com.solnevia.browser.viewmodel.DataViewModel
import java.util.Stack

/**
 * 手动导入 ViewModel
 *
 * 记录当前浏览的路径和扫描的文件列表
 */
class ManualImportFragmentModel(application: Application) : DataViewModel(application) {
	val pathStack = Stack<String>()
	val pathLabels: MutableList<String> = ArrayList()
	val scanFiles: MutableList<ScanFile> = ArrayList()
}
