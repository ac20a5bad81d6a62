/*
 * Holds the bookshelf's edit-mode flag, false at start, on top of the DataViewModel base.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Application
import com.solnevia.browser.viewmodel.DataViewModel

class AllBookFragmentModel(application: Application) : DataViewModel(application) {

    private var isEditMode = false

    fun isEditMode(): Boolean {
        return isEditMode
    }

    fun setEditModeFlag(editMode: Boolean) {
        isEditMode = editMode
    }
}
