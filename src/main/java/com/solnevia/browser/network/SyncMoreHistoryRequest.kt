package com.solnevia.browser.network

/**
 * 同步更多历史记录--请求
 */
data class SyncMoreHistoryRequest(
    val startTime: String
)
