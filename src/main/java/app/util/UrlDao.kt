package app.util

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface UrlDao {
    /**
     * The keyword is used as the LIKE pattern unchanged, so callers add their own % wildcards.
     */
    @Query("select * from local_url where url like :keyword or title like :keyword")
    suspend fun query(keyword: String): List<UrlEntity>

    @Insert
    suspend fun insert(entity: UrlEntity)

    @Update
    suspend fun update(entity: UrlEntity)

    @Delete
    suspend fun delete(entity: UrlEntity)
}
