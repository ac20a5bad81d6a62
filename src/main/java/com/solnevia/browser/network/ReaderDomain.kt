/*
 * Pairs a domain name with its integer allowed value.
 */
package com.solnevia.browser.network

data class ReaderDomain(
    val domain: String,
    val allowed: Int,
)
