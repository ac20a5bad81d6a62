/*
 * Declares insert, update and delete for entities typed only as Any. Insert and update use the
 * REPLACE conflict strategy.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface MutationDao : BaseDao<Any> {

    // ==================== Insert/Update/Delete ====================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun insert(entity: Any): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun update(entity: Any)

    @Delete
    override suspend fun delete(entity: Any)
}
