/*
 * Wraps the host activity's default factory as a lambda for ViewModel lookup.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** 返回宿主 Activity 默认的 ViewModel 创建工厂。*/
internal class ActivityViewModelFactoryGetter2(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    /**
     * The property is read at each invoke rather than captured at construction.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
