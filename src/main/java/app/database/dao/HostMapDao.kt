/*
 * Stores host_map rows, which callers can watch by origin through LiveData, and hands out stale
 * rows one at a time, oldest check_time first. A row is stale when the calendar date of check_time
 * falls before today minus three days, with "now" taken in UTC. On day 10 the cutoff is day 7, so
 * only rows dated day 6 or earlier qualify. A check_time that date() cannot parse never qualifies.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solnevia.browser.database.entity.HostMap

/**
 * HostMap DAO 接口
 * 包含 LiveData 响应式查询和 suspend 异步方法
 */
@Dao
interface HostMapDao : BaseDao<HostMap> {

    // ==================== Insert/Update/Delete ====================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun insert(entity: HostMap): Long

    /**
     * Update matches by primary key and inserts nothing when the row is missing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun update(entity: HostMap)

    @Delete
    override suspend fun delete(entity: HostMap)

// ==================== LiveData 响应式查询 ====================

    /**
     * 监听 HostMap 变化 - 按 origin 查询
     */
    @Query("select * from host_map where origin = :origin limit 1")
    fun observeByOrigin(origin: String): LiveData<HostMap?>

// ==================== 异步查询 ====================

    /**
     * 查询最旧的 host (超过3天未检查)
     */
    @Query("select * from host_map where date(check_time) < date('now', '-3 day') order by check_time asc limit 1")
    suspend fun getOldestHost(): HostMap?

    /**
     * 清空 host_map 表
     */
    @Query("DELETE FROM host_map")
    suspend fun deleteAll()
}
