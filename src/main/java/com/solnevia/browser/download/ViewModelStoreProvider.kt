/*
 * Returns the produced owner's view model store; the owner must implement ViewModelStoreOwner or
 * the cast throws.
 */
package com.solnevia.browser.download

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> Any
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
