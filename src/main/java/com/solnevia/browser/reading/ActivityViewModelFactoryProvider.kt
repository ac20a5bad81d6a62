/*
 * Hands the activity's default ViewModelProvider.Factory to code that takes a factory supplier.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** 返回当前 Activity 的默认 ViewModelProvider.Factory。*/
internal class ActivityViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    /**
     * Nothing is cached here, so each call asks the activity again.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
