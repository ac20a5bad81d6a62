/*
 * Each invoke calls ownerProducer afresh and returns the viewModelStore of the owner it yields.
 */
package com.solnevia.browser.page.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambdaAlt(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val viewModelStore = ownerProducer().viewModelStore
        return viewModelStore
    }
}
