/*
 * Carries a phone number and a Turnstile token for an SMS request.
 */
package com.solnevia.browser.network

data class SmsRequest (

    val phone: String, // 手机号

    val turnstileToken: String // Turnstile验证码

)
