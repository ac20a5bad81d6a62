/*
 * Room queries over reading rows filtered by phone. They cover newest-first paging for display,
 * url lookups, keyword and multi-pattern url search, status updates, deletion and reassignment to
 * another phone. url is not treated as unique here: listByUrl returns every row for a url in id
 * order, and updateStatus changes every one of them.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.solnevia.browser.database.entity.Reading

@Dao
interface ReadingDao : BaseDao<Reading> {
    @Query("SELECT * FROM reading where phone = :phone ORDER BY time DESC LIMIT :offset, :size")
    fun observePage(phone: String, offset: Int, size: Int): LiveData<List<Reading>>

    @Query("select count(*) from reading where phone = :phone ")
    suspend fun countAll(phone: String): Int

    @Query("select * from reading where phone = :phone ORDER BY id asc LIMIT :offset, :size")
    suspend fun listPage(phone: String, offset: Int, size: Int): List<Reading>

    /**
     * LIMIT 1 without ORDER BY, so when several rows share the url, which one returns is not
     * fixed.
     */
    @Query("select * from reading where phone = :phone and url = :url limit 1")
    suspend fun findByUrl(phone: String, url: String): Reading?

    @Query("select * from reading where phone = :phone and url = :url limit 1")
    fun observeByUrl(phone: String, url: String): LiveData<Reading?>

    @Query("delete from reading where id =:id")
    suspend fun deleteById(id: Int)

    @Query("select * from reading where phone = :phone and (title like :keyword or url like :keyword) ORDER BY time DESC limit 1")
    suspend fun findLatestMatch(phone: String, keyword: String): Reading?

    @Query("select * from reading where phone = :phone and (title like :keyword or url like :keyword) and type in (:ids) ORDER BY time DESC")
    suspend fun searchByTypes(phone: String, keyword: String, ids: List<Int>): List<Reading>

    @Query("DELETE FROM reading where phone = :phone")
    suspend fun deleteByPhone(phone: String)

    @Query("update or replace reading set phone = :uid where phone = :phone")
    suspend fun reassignPhone(phone: String, uid: String)

    @Query("select * from reading where phone = :phone and (url like :like1 or url like :like2 or url like :like3) order by id asc")
    suspend fun listByUrls(phone: String, like1: String, like2: String, like3: String): List<Reading>

    /**
     * Returns the number of rows changed; 0 means no reading row has that phone and url.
     */
    @Query("update reading set status = :status where phone = :phone and url = :url")
    suspend fun updateStatus(phone: String, url: String, status: Int): Int

    @Query("select * from reading where phone = :phone and url = :url order by id asc")
    suspend fun listByUrl(phone: String, url: String): List<Reading>
}
