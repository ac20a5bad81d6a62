package com.solnevia.browser.base.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Delivers only the next value to [observer], then stops observing. */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    val wrapper = object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            // Removed only after delivery; a value the LiveData already holds is delivered at once
            // and counts.
            removeObserver(this)
        }
    }
    observe(lifecycleOwner, wrapper)
}
