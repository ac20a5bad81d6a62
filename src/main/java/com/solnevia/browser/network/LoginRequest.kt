/*
 * Body for LoginApi.login, where a single token string is the entire request.
 */
package com.solnevia.browser.network

data class LoginRequest(
    val token: String
)
