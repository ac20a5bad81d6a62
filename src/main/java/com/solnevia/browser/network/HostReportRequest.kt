package com.solnevia.browser.network

// 向后端上报接管路径
data class HostReportRequest(
    val originHost: String,
    val destHost: String,
    val path: String
)
