/*
 * Returns the activity's ViewModelStore each time it is invoked, read at call time rather than
 * stored.
 */
package com.solnevia.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class ViewModelStoreProvider3(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
