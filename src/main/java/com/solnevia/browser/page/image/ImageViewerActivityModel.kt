/*
 * Holds the viewer's url list, selected index and selected url so they outlive activity
 * recreation.
 */
package com.solnevia.browser.page.image

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ImageViewerActivityModel(application: Application) :

    AndroidViewModel(application) {

    var currentUrl: String = ""

    val urls: MutableList<String> = mutableListOf()

    var position: Int = 0
}
