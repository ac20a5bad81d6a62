/*
 * Exposes chapter-history records to callers as one-to-one pass-throughs to ChapterHistoryDao,
 * with suspend methods for one-shot reads and writes and LiveData methods for observed queries.
 * Nearly every query is scoped by a phone string, so records for different phones stay apart, and
 * only observeSearch adds logic of its own.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.database.dao.ChapterHistoryDao
import com.solnevia.browser.database.entity.ChapterHistory

class ChapterHistoryRepository(private val dao: ChapterHistoryDao) {

    suspend fun deleteByPhone(phone: String) = dao.deleteByPhone(phone)

    suspend fun deleteById(id: Int) = dao.deleteById(id)

    suspend fun findByPhoneDateUrl(phone: String, date: String, bookUrl: String): ChapterHistory? = dao.findLatest(phone, date, bookUrl)

    suspend fun delete(history: ChapterHistory) = dao.delete(history)

    suspend fun listPage(phone: String, offset: Int, count: Int): List<ChapterHistory> = dao.listPage(phone, offset, count)

    suspend fun listPageBefore(phone: String, cursor: String, offset: Int, count: Int): List<ChapterHistory> = dao.listAfter(phone, cursor, offset, count)

    fun observeByPhoneDateUrl(phone: String, date: String, bookUrl: String): LiveData<ChapterHistory?> = dao.observeLatest(phone, date, bookUrl)

    fun observeByBookUrl(phone: String, bookUrl: String): LiveData<ChapterHistory?> = dao.observeLatestByUrl(phone, bookUrl)

    fun observePage(phone: String, offset: Int, count: Int): LiveData<List<ChapterHistory>> = dao.observePage(phone, offset, count)

    /**
     * An empty keyword skips the pattern and observes every record for the phone. Otherwise the
     * keyword is wrapped as %keyword% for a substring match, so "ch" becomes "%ch%". The pattern
     * is built before the check but goes unused on the empty path.
     */
    fun observeSearch(phone: String, keyword: String): LiveData<List<ChapterHistory>> {
        val pattern = "%$keyword%";
        if (keyword.isEmpty()) {
            return dao.observeAll(phone)
        } else {
            return dao.observeSearch(phone, pattern)
        }
    }

    suspend fun insert(history: ChapterHistory): Long = dao.insert(history)

    suspend fun deleteByUid(phone: String, uid: String) = dao.reassignPhone(phone, uid)

    suspend fun update(history: ChapterHistory) = dao.update(history)

}
