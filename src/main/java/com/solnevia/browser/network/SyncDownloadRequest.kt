/*
 * Wraps a single phone string as the whole request body.
 */
package com.solnevia.browser.network

data class SyncDownloadRequest(
    val phone: String
)
