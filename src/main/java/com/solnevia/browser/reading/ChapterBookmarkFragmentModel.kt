/*
 * Plain view-model state for a chapter bookmark screen: a mutable chapter list, a fixed limit of
 * 100, and loading, refreshing, editing and select-all flags that callers set.
 */
package com.solnevia.browser.reading

import android.app.Application

import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.viewmodel.DataViewModel

class ChapterBookmarkFragmentModel(application: Application) : DataViewModel(application) {
  val chapters: MutableList<Chapter> = mutableListOf()
  val chapterLimit: Int = 100

  var isLoading: Boolean = false

  var isRefreshing: Boolean = false

  var isEditing: Boolean = false

  var isSelectingAll: Boolean = false
}
