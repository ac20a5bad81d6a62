/*
 * Wraps the lookup of ViewModel creation extras in a function type for callers that expect a
 * lambda.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** 返回当前 ViewModel 的创建参数，没有外部提供时取 Activity 的默认值。*/
internal class ActivityCreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    /**
     * The elvis fallback only triggers on a null producer, because the producer's result cannot be
     * null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
