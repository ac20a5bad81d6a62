package com.solnevia.browser.network

/**
 * 验证码登录--请求: the phone number and the SMS code sent to it.
 */
data class SmsLoginRequest(
    val phone: String,
    val code: String
)
