/*
 * Holds the search screen's recent files in an AndroidViewModel so the list survives configuration
 * changes.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.solnevia.browser.parcelable.RecentFile

// 搜索界面
class BookmarkSearchActivityModel(application: Application) : AndroidViewModel(application) {

    var recentFiles: MutableList<RecentFile> = mutableListOf()

}
