/*
 * Holds a timestamp, an after value, and a page index and size.
 */
package com.solnevia.browser.network

data class SyncDownRequest(
    val timestamp: Long,
    val after: Int,
    val pageIndex: Int,
    val pageSize: Int
)
