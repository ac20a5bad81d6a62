/*
 * Pairs an integer action code with a list of ChapterHistory entities.
 */
package com.solnevia.browser.network

import com.solnevia.browser.database.entity.ChapterHistory

data class SyncChapterHistoryActionRequest(
    val action: Int,
    val histories: List<ChapterHistory>
)
