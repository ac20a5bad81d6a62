/*
 * Sends the given unresolvable-record report once; any Exception is swallowed, and nothing is
 * returned or emitted.
 */
package com.solnevia.browser.network

/**
 * 描述:上报无法解析的记录
 */
internal class ReportUnresolvableCoroutine(private val request: UnresolvableReportRequest) {
    suspend fun execute() {
        try {
            BrowserNetwork.reportUnresolvable(request)
        } catch (e: Exception) {
            // 上报失败时忽略
        }
    }
}
