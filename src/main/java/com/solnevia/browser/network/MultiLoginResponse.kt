/*
 * Holds the fields returned by password and SMS login, including token and nonce.
 */
package com.solnevia.browser.network

data class MultiLoginResponse(
    val id: Int,
    val phone: String,
    val name: String,
    val avatar: String,
    val gender: Int,
    val birth: String,
    val token: String,
    val nonce: String
)
