/*
 * Yields CreationExtras for building a ViewModel. It uses the supplied producer if one was given,
 * else the activity's default creation extras.
 */
package com.solnevia.browser.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambdaC(private val creationExtras: (() -> CreationExtras)?,
                            private val activity: ComponentActivity): () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return creationExtras?.invoke() ?: activity.defaultViewModelCreationExtras
    }

}
