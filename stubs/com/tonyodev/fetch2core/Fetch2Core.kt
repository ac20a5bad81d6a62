// Stand-in for Fetch2Core (com.tonyodev.fetch2core, not served): extras, download block and callback
// types, under the names the app calls them.
package com.tonyodev.fetch2core

import java.io.Serializable

/** Key-value extras carried with a download; g = getString. */
open class Extras(protected val data: MutableMap<String, String> = mutableMapOf()) : Serializable {
    fun g(key: String, defaultValue: String): String = data[key] ?: defaultValue

    fun getString(key: String, defaultValue: String): String = g(key, defaultValue)

    fun copy(): s_2 = s_2(data.toMutableMap())

    fun map(): Map<String, String> = data.toMap()
}

/** Mutable extras; k = putString. */
class s_2(data: MutableMap<String, String> = mutableMapOf()) : Extras(data) {
    fun k(key: String, value: String) {
        data[key] = value
    }

    fun putString(key: String, value: String) = k(key, value)
}

typealias MutableExtras = s_2

/** A downloaded range of a file. */
class c_2(val downloadId: Int, val blockPosition: Int, val downloadedBytes: Long)

fun interface Func<R> {
    fun a(result: R)
}
