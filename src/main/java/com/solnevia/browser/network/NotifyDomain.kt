/*
 * Pairs a domain string with an integer hide value.
 */
package com.solnevia.browser.network

data class NotifyDomain(
    val domain: String,
    val hide: Int
)
