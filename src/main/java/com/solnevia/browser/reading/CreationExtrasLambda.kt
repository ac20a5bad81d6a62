/*
 * Supplies CreationExtras for ViewModel creation. It returns the given producer's result when a
 * producer exists, and otherwise the activity's default creation extras.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(private val creationExtras: (() -> CreationExtras)?,
                           private val activity: ComponentActivity): () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return creationExtras?.invoke() ?: activity.defaultViewModelCreationExtras
    }

}
