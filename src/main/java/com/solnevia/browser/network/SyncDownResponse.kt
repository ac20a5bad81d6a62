/*
 * Generic result holding a total count and one list of T items.
 */
package com.solnevia.browser.network

data class SyncDownResponse<T>(
    val total: Long,
    val list: List<T>
)
