package app.repository

import app.database.dao.WindowDao
import com.solnevia.browser.database.entity.Window

/**
 * Wrapper over WindowDao: the saved tab windows, one Window row per page with the page as JSON.
 */
class ChapterBookmarkDao(private val dao: WindowDao) {

    /**
     * offset and limit page through the rows in table order; an empty list means no more rows.
     */
    suspend fun getWindows(offset: Int, limit: Int): List<Window> = dao.listPage(offset, limit)

    /**
     * Clears the table and writes the given windows in one transaction.
     */
    suspend fun replaceAll(windows: List<Window>) = dao.replaceAllWindows(windows)

    suspend fun insert(window: Window): Long = dao.insert(window)

    suspend fun update(window: Window) = dao.update(window)

    suspend fun deleteWindow(uuid: String) = dao.deleteByUuid(uuid)

    fun findByUuid(uuid: String): Window? = dao.findByUuid(uuid)
}
