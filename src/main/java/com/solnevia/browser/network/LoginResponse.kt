package com.solnevia.browser.network

/**
 * 登录响应
 */
data class LoginResponse(
    val id: Int,
    val phone: String,
    val name: String,
    val avatar: String,
    val gender: Int,
    val birth: String,
    val token: String
)
