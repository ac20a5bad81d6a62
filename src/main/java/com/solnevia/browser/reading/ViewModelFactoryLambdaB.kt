/*
 * Supplies the activity's default ViewModel factory, read fresh each time it is invoked rather
 * than stored.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLambdaB(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
