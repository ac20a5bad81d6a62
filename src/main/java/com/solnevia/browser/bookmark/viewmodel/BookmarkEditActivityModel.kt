/*
 * Keeps the bookmark edit screen's state in an AndroidViewModel: new-or-changed flags, validity of
 * title and URL, their current text and the parent folder.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.parcelable.Folder

class BookmarkEditActivityModel(application: Application) : AndroidViewModel(application) {

    var isNew: Boolean = false
    var isChanged: Boolean = false

    var isTitleValid: Boolean = false
    var isUrlValid: Boolean = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var bookmark: Bookmark

    var title: String = ""
    var url: String = ""

    var parentFolder: Folder = Folder(0, 1, "", "", "")

}
