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

/** Hands every value of [liveData] to [block] while [owner] is active. */
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) {
    liveData.observe(owner) { block(it) }
}

fun <T> observeData(liveData: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) = observe(liveData, owner, block)

fun <T> observeResult(liveData: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) = observe(liveData, owner, block)

fun <T> observeWith(liveData: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) = observe(liveData, owner, block)

@JvmName("observeWithOwner")
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) = observe(this, owner, block)

@JvmName("observeDataOwner")
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, block: (T) -> Unit) = observe(this, owner, block)

fun <T> LiveData<T>.observeLiveData(owner: LifecycleOwner, block: (T) -> Unit) = observe(this, owner, block)

fun <T> LiveData<T>.subscribe(owner: LifecycleOwner, block: (T) -> Unit) = observe(this, owner, block)

/** Like observeOnce: only the next value reaches [block]. */
fun <T> LiveData<T>.observeSingle(owner: LifecycleOwner, block: (T) -> Unit) = observeOnce(owner, Observer { block(it) })

/** The MMKV key under which a site's geolocation choice is kept. */
fun String.geoPermissionKey(): String = "geo_permission_$this"
