/*
 * Returns the activity's default view-model factory each time it is invoked, reading it at call
 * time rather than at construction.
 */
package com.solnevia.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

internal class DefaultViewModelFactoryProvider3(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
