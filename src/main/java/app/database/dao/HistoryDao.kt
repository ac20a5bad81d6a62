/*
 * Room queries over history rows, filtered by phone and matched by date and url. They cover
 * newest-first paged browsing, the latest visit to a url on a given date, keyword search
 * (optionally limited to type ids), counts, deletion, reassignment to another phone and paging by
 * id or after a time.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.solnevia.browser.database.entity.History

@Dao
interface HistoryDao : BaseDao<History> {
    @Query("SELECT * FROM history where phone = :phone ORDER BY time DESC limit :offset, :size")
    fun observePage(phone: String, offset: Int, size: Int): LiveData<List<History>>

    /**
     * Counts distinct non-empty phone values across the whole table; for example, rows with phone
     * a, a, b and an empty phone give 2.
     */
    @Query("SELECT COUNT(DISTINCT phone) FROM history WHERE phone <> ''")
    suspend fun countPhones(): Int

    @Query("select * from history where phone = :phone and date = :date and url = :url ORDER BY time DESC limit 1")
    suspend fun findByDateAndUrl(phone: String, date: String, url: String): History?

    @Query("select * from history where phone = :phone and date = :date and url = :url ORDER BY time DESC limit 1")
    fun observeByDateAndUrl(phone: String, date: String, url: String): LiveData<History?>

    @Query("delete from history where id =:id")
    suspend fun deleteById(id: Int)

    /**
     * Returns only the most recent match by time, or null if nothing matches the LIKE pattern.
     */
    @Query("select * from history where phone = :phone and (title like :keyword or url like :keyword) ORDER BY time DESC limit 1")
    suspend fun findLatestMatching(phone: String, keyword: String): History?

    @Query("select * from history where phone = :phone and (title like :keyword or url like :keyword) and type in (:ids) ORDER BY time DESC")
    suspend fun searchByTypes(phone: String, keyword: String, ids: List<Int>): List<History>

    @Query("DELETE FROM history where phone = :phone")
    suspend fun deleteByPhone(phone: String)

    @Query("update or replace history set phone = :uid where phone = :phone")
    suspend fun reassignPhone(phone: String, uid: String)

    @Query("select count(*) from history where phone = :phone")
    suspend fun countByPhone(phone: String): Int

    /**
     * Ascending time with a strict > lets paging resume after a known time; rows equal to it are
     * skipped, and a null time returns nothing.
     */
    @Query("select * from history where phone = :phone and time > :time ORDER BY time ASC limit :offset, :size")
    suspend fun listAfterTime(phone: String, time: String?, offset: Int, size: Int): List<History>

    @Query("select * from history where phone = :phone order by id asc limit :offset, :size")
    suspend fun listPage(phone: String, offset: Int, size: Int): List<History>
}
