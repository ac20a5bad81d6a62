package com.solnevia.browser.network

import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading

/**
 * 同步上传请求
 */
data class SyncUploadRequest(
    val phone: String,
    val type: Int,
    val bookmarks: List<Bookmark>,
    val readings: List<Reading>,
    val histories: List<History>
)
