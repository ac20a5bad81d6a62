/*
 * Request body combining an open id with a phone number and code.
 */
package com.solnevia.browser.network

data class MergeToPhoneRequest(
    val openId: String,
    val phone: String,
    val code: String
)
