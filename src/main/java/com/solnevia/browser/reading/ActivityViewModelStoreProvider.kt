/*
 * Turns access to the activity's ViewModelStore into a function that can be passed around.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** 从 [ComponentActivity] 取持有 ViewModelStore 的常规方式。*/
internal class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    /**
     * The store is fetched from the activity each time invoke runs.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
