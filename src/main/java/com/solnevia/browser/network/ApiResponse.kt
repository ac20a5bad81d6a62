/*
 * A generic envelope for every AdApi response, holding code, message and typed data.
 */
package com.solnevia.browser.network

data class ApiResponse<T>(
    val code: Int,
    val msg: String,
    val data: T,
)
