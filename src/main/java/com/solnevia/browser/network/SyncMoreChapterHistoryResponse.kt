package com.solnevia.browser.network

import com.solnevia.browser.database.entity.ChapterHistory

/**
 * 同步更多章节阅读记录--返回
 */
data class SyncMoreChapterHistoryResponse(
    val histories: List<ChapterHistory>
)
