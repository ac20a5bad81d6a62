/*
 * A domain name paired with an integer allowed value.
 */
package com.solnevia.browser.network

data class AdDomain(
    val domain: String,
    val allowed: Int,
)
