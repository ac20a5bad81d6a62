package com.solnevia.browser.network

// 获取个人信息响应
data class GetUserInfoResponse(
    val id: Int,
    val phone: String,
    val name: String,
    val gender: Int,
    val birth: String,
    val avatar: String
)
