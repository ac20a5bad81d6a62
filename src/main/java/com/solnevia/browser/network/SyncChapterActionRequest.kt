/*
 * Pairs an integer action code with a list of Chapter entities.
 */
package com.solnevia.browser.network

import com.solnevia.browser.database.entity.Chapter

data class SyncChapterActionRequest(
    val action: Int,
    val chapters: List<Chapter>
)
