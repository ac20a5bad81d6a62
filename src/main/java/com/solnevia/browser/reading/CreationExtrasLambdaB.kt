/*
 * Produces CreationExtras on demand. A non-null producer is called first, and a null producer
 * falls back to the activity's default creation extras.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambdaB(private val creationExtras: (() -> CreationExtras)?,
                           private val activity: ComponentActivity): () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return creationExtras?.invoke() ?: activity.defaultViewModelCreationExtras
    }

}
