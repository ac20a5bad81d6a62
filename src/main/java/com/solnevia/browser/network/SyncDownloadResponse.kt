/*
 * Bundles a phone string with lists of six entity kinds: bookmarks, readings, histories, books,
 * chapters and chapter histories.
 */
package com.solnevia.browser.network

import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading

/**
 * Every list is nullable, so readers must handle null separately from empty.
 */
data class SyncDownloadResponse(
    val phone: String,
    val bookmarks: List<Bookmark>?,
    val readings: List<Reading>?,
    val histories: List<History>?,
    val books: List<Book>?,
    val chapters: List<Chapter>?,
    val chapterHistories: List<ChapterHistory>?
)
