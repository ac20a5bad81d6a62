/*
 * Room queries over the book table, each filtered to one phone value. LiveData methods re-emit
 * when the table changes, while suspend methods return one snapshot. Rows come back newest id
 * first for browsing, oldest id first in pages, and by ascending update_time for reads after a
 * timestamp. observeBooks reads type 2 and observeShelf reads types 0 and 1, each newest
 * create_time first.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.solnevia.browser.database.entity.Book

@Dao
interface BookDao : BaseDao<Book> {
    @Query("select * from book where phone = :phone ORDER BY id DESC")
    fun observeAll(phone: String): LiveData<List<Book>>

    /**
     * keyword is used as a LIKE pattern exactly as passed, so without % wildcards it matches only
     * a whole title or url.
     */
    @Query("select * from book where phone = :phone and (title like :keyword or url like :keyword) ORDER BY id DESC")
    fun observeSearch(phone: String, keyword: String): LiveData<List<Book>>

    /**
     * A row matches if its url fits any of the three LIKE patterns; passing the same pattern twice
     * changes nothing.
     */
    @Query("select * from book where phone = :phone and (url like :like1 or url like :like2 or url like :like3) ORDER BY id DESC")
    fun observeByUrls(phone: String, like1: String, like2: String, like3: String): LiveData<List<Book>>

    @Query("select * from book where phone = :phone and (url like :like1 or url like :like2 or url like :like3) ORDER BY id DESC")
    suspend fun listByUrls(phone: String, like1: String, like2: String, like3: String): List<Book>

    @Query("DELETE FROM book where id = :id")
    suspend fun deleteById(id: Int)

    /**
     * When several rows share the url, the lowest type wins; for example, rows of type 0 and 2
     * return the type 0 row.
     */
    @Query("select * from book where url = :bookUrl and phone = :phone ORDER BY type ASC limit 1")
    fun observeByUrl(phone: String, bookUrl: String): LiveData<Book?>

    @Query("select * from book where url = :bookUrl and phone = :phone ORDER BY type ASC limit 1")
    suspend fun findByUrl(phone: String, bookUrl: String): Book?
    @Query("DELETE FROM book where phone = :phone")
    suspend fun deleteByPhone(phone: String)

    /**
     * UPDATE OR REPLACE: if moving a row to uid breaks a unique constraint, SQLite deletes the row
     * already holding that value and keeps the moved one.
     */
    @Query("update or replace book set phone = :uid where phone = :phone")
    suspend fun reassignPhone(phone: String, uid: String)

    @Query("select count(*) from book where phone = :phone ")
    suspend fun countAll(phone: String): Int

    /**
     * LIMIT offset, size skips offset rows, then takes size rows. The comparison uses the time
     * string, and a null time makes it null, so no rows return.
     */
    @Query("select * from book where phone = :phone and update_time > :time order by update_time asc limit :offset, :size")
    suspend fun listAfter(phone: String, time: String?, offset: Int, size: Int): List<Book>

    @Query("select * from book where phone = :phone order by id asc limit :offset, :size")
    suspend fun listPage(phone: String, offset: Int, size: Int): List<Book>
    @Query("select * from book where phone = :phone and type = 2 order by create_time desc")
    fun observeBooks(phone: String): LiveData<List<Book>>

    @Query("select * from book where phone = :phone and type in (0, 1) order by create_time desc")
    fun observeShelf(phone: String): LiveData<List<Book>>
}
