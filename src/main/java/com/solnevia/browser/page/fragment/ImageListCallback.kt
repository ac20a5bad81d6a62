/*
 * Receives the collected image URLs. A non-empty list is first saved into ImageStore under the
 * given folder, and then the image viewer is launched from the activity. An empty list only shows
 * the no-picture toast through the fragment.
 */
package com.solnevia.browser.page.fragment

import androidx.fragment.app.FragmentActivity
import com.solnevia.browser.R
import com.solnevia.browser.page.image.ImageViewerActivity
import app.util3.ToastUtils as ToastHelper
import app.pages.SearchState

class ImageListCallback(private val folder: String, private val activity: FragmentActivity, private val fragment: WebFragment) :
    (MutableList<String>) -> Unit {
    override fun invoke(urls: MutableList<String>) {
        if (urls.isNotEmpty()) {
            SearchState.saveSearch(urls, folder)
            ImageViewerActivity.startActivity(activity)
        } else {
            ToastHelper.show(fragment, R.string.no_picture)
        }
    }
}
