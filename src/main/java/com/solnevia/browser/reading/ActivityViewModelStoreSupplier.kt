/*
 * Exposes the activity's ViewModelStore as a zero-argument function.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** 提供 ComponentActivity 自带的 ViewModelStore。*/
internal class ActivityViewModelStoreSupplier(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    /**
     * Nothing is cached here, so the activity is asked on every call.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
