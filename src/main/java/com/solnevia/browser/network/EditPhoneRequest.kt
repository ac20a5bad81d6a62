package com.solnevia.browser.network

// 修改手机号请求
data class EditPhoneRequest(
    val newPhone: String,
    val code: String
)
