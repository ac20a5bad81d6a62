/*
 * Holds folder tree screen state: a mode starting as "select", an editing flag, the folder list
 * and a current folder built from default values.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.viewmodel.DataViewModel

/**
 * 文件夹树业务模型视图。
 */
class FolderTreeActivityModel(application: Application) : DataViewModel(application) {
    var mode: String = "select"
    var isEditing = false
    val folders: MutableList<Folder> = ArrayList()
    var currentFolder: Folder = Folder(0, 1, "", "", "")
}
