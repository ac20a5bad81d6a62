package com.solnevia.browser.network

// 上报频率请求
data class FrequencyReportRequest(
    val frequency: Int
)
