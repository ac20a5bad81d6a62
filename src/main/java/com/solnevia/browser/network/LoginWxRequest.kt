/*
 * Request body pairing a numeric user id with a code string.
 */
package com.solnevia.browser.network

data class LoginWxRequest(
    val userId: Int,
    val code: String
)
