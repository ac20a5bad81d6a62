/*
 * Room data access for the bookmark_temp table. It offers the generic insert, update and delete
 * plus one read that lists the rows with an empty phone, sorted by type ascending. Rows with equal
 * type come back in no defined order.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solnevia.browser.database.entity.BookmarkTemp

/**
 * BookmarkTemp DAO 接口
 * 使用 suspend 方法
 */
@Dao
interface BookmarkTempDao : BaseDao<BookmarkTemp> {

    // ==================== Insert/Update/Delete ====================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun insert(entity: BookmarkTemp): Long

    /**
     * Update touches only an existing row found by primary key and never inserts a missing one.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun update(entity: BookmarkTemp)

    @Delete
    override suspend fun delete(entity: BookmarkTemp)

// ==================== 查询方法 ====================

    /**
     * 获取访客的临时书签列表
     */
    @Query("select * from bookmark_temp where phone = '' order by type asc ")
    suspend fun getGuestTemps(): List<BookmarkTemp>
}
