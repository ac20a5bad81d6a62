/*
 * Wraps a list of items of any type T under the field list.
 */
package com.solnevia.browser.network

data class SubmitRequest<T>(

    val list: List<T>
)
