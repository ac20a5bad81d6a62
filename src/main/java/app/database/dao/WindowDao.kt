/*
 * Holds the saved window list. replaceAllWindows deletes every row, then inserts the given list
 * inside one transaction, so a failed insert rolls back to the old rows. An empty list leaves the
 * table empty.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.solnevia.browser.database.entity.Window

@Dao
interface WindowDao : BaseDao<Window> {
    @Query("delete from window")
    suspend fun deleteAll()

    @Transaction
    suspend fun replaceAllWindows(windows: List<Window>) {
        deleteAll()
        if (windows.isEmpty()) return
        insertAll(windows)
    }

    /**
     * This is a blocking query, not suspend, so Room refuses it on the main thread unless the
     * database allows main-thread queries.
     */
    @Query("select * from window where uuid = :uuid")
    fun findByUuid(uuid: String): Window?

    @Query("select * from window limit :offset, :size")
    suspend fun listPage(offset: Int, size: Int): List<Window>

    @Query("delete from window where uuid = :uuid")
    suspend fun deleteByUuid(uuid: String)
}
