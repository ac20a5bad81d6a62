/*
 * Forwards a one-off read of BookmarkTemp rows to the DAO's getGuestTemps query.
 */
package app.repository

import com.solnevia.browser.database.entity.BookmarkTemp

import app.database.dao.BookmarkTempDao

class BookmarkTempRepository(private val dao: BookmarkTempDao) {
    suspend fun getBookmarkTemps0c(): List<BookmarkTemp> = dao.getGuestTemps()

}
