/*
 * Holds the result of multiWxLogin and mergeToPhoneAccount, adding openId to the usual login
 * fields.
 */
package com.solnevia.browser.network

data class MultiWxLoginResponse(
    val id: Int,
    val phone: String,
    val openId: String,
    val name: String,
    val avatar: String,
    val gender: Int,
    val birth: String,
    val token: String,
    val nonce: String
)
