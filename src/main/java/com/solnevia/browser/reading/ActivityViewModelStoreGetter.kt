/*
 * Lets callers fetch the activity's ViewModelStore through a function type.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** 提供当前 Activity 的 `ViewModelStore`。*/
internal class ActivityViewModelStoreGetter(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    /**
     * The store is read on each call rather than held from construction.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
