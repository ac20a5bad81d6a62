/*
 * Pairs a domain string with an integer allowed value.
 */
package com.solnevia.browser.network

data class CdnDomain(
    val domain: String,
    val allowed: Int
)
