package com.solnevia.browser.settings

import android.app.Application
import com.solnevia.browser.viewmodel.DataViewModel

class ClearDataActivityModel(application: Application): DataViewModel(application) {

    /**
     * Last page number loaded. It is reset to 0 before each paging run.
     */
    var page = 0
    /**
     * Rows fetched per page while uploading before deletion.
     */
    val pageSize = 100

}
