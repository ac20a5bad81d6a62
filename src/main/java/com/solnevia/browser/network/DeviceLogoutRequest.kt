package com.solnevia.browser.network

// 登出设备请求
data class DeviceLogoutRequest(
    val deviceId: String
)
