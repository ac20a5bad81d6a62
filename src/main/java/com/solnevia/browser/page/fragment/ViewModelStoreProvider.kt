/*
 * Returns the ViewModelStore of whichever owner the producer yields at the moment of each call.
 */
package com.solnevia.browser.page.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
