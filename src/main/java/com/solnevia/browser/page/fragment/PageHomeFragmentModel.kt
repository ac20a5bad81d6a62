/*
 * View model that keeps a collect repository, built from the app database only on first access,
 * plus private folder, resource and backup lists.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.solnevia.browser.parcelable.CollectItem

class PageHomeFragmentModel(application: Application) : AndroidViewModel(application) {
    private val repository by lazy(CollectDaoProvider(application))

    private val folders: MutableList<CollectItem> = mutableListOf()

    private val resources: MutableList<CollectItem> = mutableListOf()

    private val resBackup: MutableList<Triple<CollectItem, Int, Int>> = mutableListOf()

}
