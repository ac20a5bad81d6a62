/*
 * Room queries for the search history table, covering listing, lookup, insert, update and
 * deletion.
 */
package app.dao.support

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface SearchContentDao {
        /**
         * Only the 20 newest rows by time are exposed, as LiveData that emits again when the table
         * changes.
         */
        @Query("SELECT * FROM search_content ORDER BY time DESC LIMIT 20")
        fun getAll(): LiveData<List<SearchContent>>

        /**
         * Uses the caller's LIKE pattern as given; with no ORDER BY, which matching row comes back
         * is not fixed, and null means no match.
         */
        @Query("select * from search_content where content like :content limit 1")
        suspend fun findByContent(content: String): SearchContent?

        @Query("DELETE FROM search_content")
        suspend fun clearAll()

        @Delete
        suspend fun delete(searchContent: SearchContent)

        @Insert
        suspend fun insert(searchContent: SearchContent): Long

        @Update
        suspend fun update(searchContent: SearchContent)
}
