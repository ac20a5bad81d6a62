/*
 * Holds the three string fields that VersionApi.update decodes a version response into.
 */
package com.solnevia.browser.network.version

data class Update(
    val version: String,
    val url: String,
    val updates: String
)
