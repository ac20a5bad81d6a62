/*
 * Resolves the ViewModelProvider.Factory when invoked: it asks ownerProducer for the owner each
 * time, uses that owner's default factory if it has one, and otherwise falls back to the
 * fragment's default factory.
 */
package com.solnevia.browser.page.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryResolver(
    private val ownerProducer: () -> Any,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
