/*
 * Supplies the activity's ViewModelStore, reading it anew on every call.
 */
package com.solnevia.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
