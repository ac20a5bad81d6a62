/*
 * Room queries over chapter_history, filtered by phone. They cover the history list (newest time
 * first), keyword search, deletion, reassignment to another phone and lookup of the latest entry
 * for a book_url, either on one date or overall. They also support paging by id or after a time.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.solnevia.browser.database.entity.ChapterHistory

@Dao
interface ChapterHistoryDao : BaseDao<ChapterHistory> {
    @Query("select * from chapter_history where phone = :phone order by time desc")
    fun observeAll(phone: String): LiveData<List<ChapterHistory>>

    @Query("select * from chapter_history where phone = :phone order by time desc limit :offset, :size")
    fun observePage(phone: String, offset: Int, size: Int): LiveData<List<ChapterHistory>>

    @Query("select * from chapter_history where phone = :phone and (title like :keyword or url like :keyword) order by time desc")
    fun observeSearch(phone: String, keyword: String): LiveData<List<ChapterHistory>>

    @Query("DELETE FROM chapter_history where phone = :phone")
    suspend fun deleteByPhone(phone: String)

    @Query("update or replace chapter_history set phone = :uid where phone = :phone")
    suspend fun reassignPhone(phone: String, uid: String)

    @Query("DELETE FROM chapter_history where id = :id")
    suspend fun deleteById(id: Int)

    /**
     * Matches date by exact string equality and keeps only the row with the greatest time, or
     * emits null when none matches.
     */
    @Query("select * from chapter_history where phone = :phone and date = :date and book_url = :bookUrl order by time desc limit 1")
    fun observeLatest(phone: String, date: String, bookUrl: String): LiveData<ChapterHistory?>

    /**
     * This is a blocking query, neither suspend nor LiveData, so Room refuses it on the main
     * thread unless the database allows main-thread queries.
     */
    @Query("select * from chapter_history where phone = :phone and date = :date and book_url = :bookUrl order by time desc limit 1")
    fun findLatest(phone: String, date: String, bookUrl: String): ChapterHistory?

    @Query("select * from chapter_history where phone = :phone and book_url = :bookUrl order by time desc limit 1")
    fun observeLatestByUrl(phone: String, bookUrl: String): LiveData<ChapterHistory?>

    /**
     * Pages by descending id, unlike listPage in the book, chapter, history and reading DAOs,
     * which page by ascending id.
     */
    @Query("select * from chapter_history where phone = :phone order by id desc limit :offset, :size")
    suspend fun listPage(phone: String, offset: Int, size: Int): List<ChapterHistory>

    /**
     * Ascending time with a strict > resumes after a known time; a null time matches no rows.
     */
    @Query("select * from chapter_history where phone = :phone and time > :time order by time asc limit :offset, :size")
    suspend fun listAfter(phone: String, time: String?, offset: Int, size: Int): List<ChapterHistory>
}
