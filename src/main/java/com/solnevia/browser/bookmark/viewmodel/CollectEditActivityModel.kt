/*
 * Holds the editing state for one collect entry: the entity, if any, its title, URL and target
 * folder, and flags for creating, unsaved changes and saving.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.parcelable.Folder

class CollectEditActivityModel(application: Application) : AndroidViewModel(application) {

    var collect: Collect? = null
    var title: String = ""
    var url: String = ""
    var folder: Folder = Folder(0, 1, "", "", "")
    var creating: Boolean = false
    var dirty: Boolean = false
    var saving: Boolean = false

}
