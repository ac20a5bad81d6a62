/*
 * Resolves a ViewModelProvider.Factory when it is invoked, calling ownerProducer again on each
 * invocation.
 */
package com.solnevia.browser.page.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryLambda(
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        // The owner's default factory wins when the owner implements
        // HasDefaultViewModelProviderFactory; otherwise the fragment's default factory is used.
        val factory =
            (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null)
                ?: fragment.defaultViewModelProviderFactory
        return factory
    }
}
