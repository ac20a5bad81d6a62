package com.solnevia.browser.network

/**
 * 修改用户信息--请求
 */
data class UpdUserInfoRequest(
    val phone: String,
    val name: String,
    val gender: Int,
    val birth: String
)
