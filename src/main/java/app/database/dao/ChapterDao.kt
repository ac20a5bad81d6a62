/*
 * Room queries over the chapter table, filtered by phone. They cover favourite chapters (fav = 1,
 * ordered by fav_time), lookup by url, grouping by book_url, paging by id, owner reassignment and
 * cleanup. Both list queries with named columns return '' as content, so the chapters they emit
 * carry no body text. Every other query loads full rows.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.solnevia.browser.database.entity.Chapter

@Dao
interface ChapterDao : BaseDao<Chapter> {

    /**
     * Offset paging: page 3 with size 20 passes offset 40 and size 20, which returns rows 41 to 60
     * by newest fav_time.
     */
    @Query("select * from chapter where phone = :phone and fav = 1 order by fav_time desc limit :offset, :size")
    fun observeFavPage(phone: String, offset: Int, size: Int): LiveData<List<Chapter>>

    @Query("select * from chapter where phone = :phone and fav = 1 and (title like :keyword or url like :keyword) order by fav_time desc")
    fun observeFavSearch(phone: String, keyword: String): LiveData<List<Chapter>>

    /**
     * Unlike searchFav, this has no fav filter, so chapters that are not favourites match too.
     */
    @Query("select * from chapter where phone = :phone and (url like :like1 or url like :like2 or url like :like3) order by fav_time desc")
    fun observeSearch(phone: String, like1: String, like2: String, like3: String): LiveData<List<Chapter>>

    @Query("select * from chapter where phone = :phone and fav = 1 and (url like :like1 or url like :like2 or url like :like3) order by fav_time desc")
    suspend fun searchFav(phone: String, like1: String, like2: String, like3: String): List<Chapter>

    @Query("select * from chapter where phone = :phone and book_url = :bookUrl and fav = 1 order by fav_time desc limit 1")
    fun observeFavByBook(phone: String, bookUrl: String): LiveData<Chapter?>

    @Query("DELETE FROM chapter where id = :id")
    suspend fun deleteById(id: Int)
    @Query("DELETE FROM chapter where phone = :phone")
    suspend fun deleteByPhone(phone: String)

    @Query("update or replace chapter set phone = :uid where phone = :phone")
    suspend fun reassignPhone(phone: String, uid: String)

    /**
     * Runs across every phone. It removes rows with a null or empty url, or with content longer
     * than maxLen characters, and returns how many were deleted.
     */
    @Query("DELETE FROM chapter WHERE url IS NULL OR url = '' OR length(content) > :maxLen")
    suspend fun deleteInvalid(maxLen: Int): Int

    @Query("select count(*) from chapter where phone = :phone and fav = 1 ")
    suspend fun countFav(phone: String): Int

    /**
     * The strict > with ascending fav_time lets a caller resume after the last fav_time it saw.
     * Rows that share exactly that time are skipped, and a null time returns nothing.
     */
    @Query("select * from chapter where phone = :phone and fav = 1 and fav_time > :time order by fav_time asc limit :offset, :size")
    suspend fun listFavAfter(phone: String, time: String?, offset: Int, size: Int): List<Chapter>

    @Query("select * from chapter where phone = :phone order by id asc limit :offset, :size")
    suspend fun listPage(phone: String, offset: Int, size: Int): List<Chapter>
    @Query("select * from chapter where url = :url and phone = :phone limit 1")
    fun observeByUrl(phone: String, url: String): LiveData<Chapter?>

    /**
     * The rows come back with empty content, in id order; observeFavByBookDesc returns the same
     * rows newest fav_time first.
     */
    @Query("select id, url, title, '' as content, prev_url, next_url, book_url, phone, fav, fav_time from chapter where phone = :phone and fav = 1 and book_url = :bookUrl order by id asc")
    fun listFavByBook(phone: String, bookUrl: String): LiveData<List<Chapter>>

    @Query("select id, url, title, '' as content, prev_url, next_url, book_url, phone, fav, fav_time from chapter where phone = :phone and fav = 1 and book_url = :bookUrl order by fav_time desc")
    fun observeFavByBookDesc(phone: String, bookUrl: String): LiveData<List<Chapter>>

    @Query("select * from chapter where phone = :phone and url = :url limit 1")
    suspend fun findByUrl(phone: String, url: String): Chapter?

    @Query("update chapter set book_url = :newBookUrl where phone = :phone and book_url = :oldBookUrl")
    suspend fun updateBookUrl(phone: String, oldBookUrl: String, newBookUrl: String)
}
