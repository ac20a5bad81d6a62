package com.solnevia.browser.network

import com.solnevia.browser.database.entity.History

/**
 * 同步更多历史记录--返回
 */
data class SyncMoreHistoryResponse(
    val histories: List<History>?
)
