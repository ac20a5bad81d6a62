/*
 * Holds the non-null Version returned by an update check.
 */
package com.solnevia.browser.network

data class UpdateCheckData(
    val version: Version
)
