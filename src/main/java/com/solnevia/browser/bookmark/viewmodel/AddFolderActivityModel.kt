/*
 * Holds the add-folder screen's state in an AndroidViewModel, so the editing flag, folder name and
 * folder choices survive configuration changes.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.solnevia.browser.parcelable.Folder

class AddFolderActivityModel(application: Application) : AndroidViewModel(application) {

    var isEditing: Boolean = false
    var folderName: String = ""

    /**
     * Both folders start as a default Folder instance, so they are never null before the screen
     * assigns them.
     */
    var parentFolder: Folder = Folder(0, 1, "", "", "")
    var targetFolder: Folder = Folder(0, 1, "", "", "")
    private var pathList: MutableList<String> = ArrayList()
    private var minDepth: Int = 2
    private var maxDepth: Int = 2

}
