/*
 * Passes the shared counter's value, read at call time rather than construction time, to the
 * progress callback.
 */
package com.solnevia.browser.viewmodel

import kotlin.jvm.internal.Ref

internal class ProgressReportAction(
    private val callback: (Int) -> Unit,
    private val count: Ref.IntRef
) {
    operator fun invoke() {
        callback.invoke(count.element)
    }
}
