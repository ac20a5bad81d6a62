package com.solnevia.browser.database

import app.repository.BookRepository
import app.repository.BookmarkRepository
import app.repository.ChapterHistoryRepository
import app.repository.ChapterRepository
import app.repository.CollectRepository
import app.repository.HistoryRepository
import app.repository.ReadingRepository

/**
 * Moves a user's rows from the old phone key to the user id, table by table.
 */
class UserDataCleaner(
    private val collectDao: CollectRepository,
    private val bookmarkDao: BookmarkRepository,
    private val readingDao: ReadingRepository,
    private val historyDao: HistoryRepository,
    private val bookDao: BookRepository,
    private val chapterDao: ChapterRepository,
    private val chapterHistoryDao: ChapterHistoryRepository
) {

    /**
     * Each table is rewritten with "update or replace", so a row that clashes with one already
     * stored under uid replaces it. A failure stops the tables after it.
     */
    suspend fun deleteUserData(phone: String, uid: String) {
        collectDao.deleteByUid(phone, uid)
        bookmarkDao.remove(phone, uid)
        readingDao.deleteByUid(phone, uid)
        historyDao.deleteByUid(phone, uid)
        bookDao.setUserId(phone, uid)
        chapterDao.deleteByUid(phone, uid)
        chapterHistoryDao.deleteByUid(phone, uid)
    }
}
