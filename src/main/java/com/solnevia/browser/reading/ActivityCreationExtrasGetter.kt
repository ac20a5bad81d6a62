/*
 * A function object that hands out the CreationExtras used to build a ViewModel.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** 优先使用外部提供的 CreationExtras，没有时取 Activity 的默认值。*/
internal class ActivityCreationExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    /**
     * The producer runs on each call, and the activity defaults apply only when no producer was
     * given.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
