/*
 * Forwards reads, writes and observations of history records to HistoryDao, with most methods
 * scoped by a phone string. Only the keyword lookups add work here, turning the keyword into a
 * %keyword% substring pattern.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.database.dao.HistoryDao
import com.solnevia.browser.database.entity.History

class HistoryRepository(private val dao: HistoryDao) {

    suspend fun deleteByPhone(phone: String) = dao.deleteByPhone(phone)

    suspend fun deleteById(id: Int) = dao.deleteById(id)

    /**
     * Returns one matching record or null. Keyword "ab" becomes the pattern "%ab%".
     */
    suspend fun findByKeyword(phone: String, keyword: String): History? {
        val pattern = "%$keyword%"
        return dao.findLatestMatching(phone, pattern)
    }

    /**
     * Looks up by the date and url pair within the phone, returning null if the DAO finds nothing.
     */
    suspend fun findByDateUrl(phone: String, date: String, url: String): History? {
        return dao.findByDateAndUrl(phone, date, url)
    }

    suspend fun countByPhone(phone: String): Int {
        return dao.countByPhone(phone)
    }

    suspend fun listPage(phone: String, offset: Int, count: Int): List<History> {
        return dao.listPage(phone, offset, count)
    }

    suspend fun listPageBefore(phone: String, cursor: String, offset: Int, count: Int): List<History> {
        return dao.listAfterTime(phone, cursor, offset, count)
    }

    suspend fun countAll(): Int {
        return dao.countPhones()
    }

    fun observePage(phone: String, offset: Int, count: Int): LiveData<List<History>> {
        return dao.observePage(phone, offset, count)
    }

    fun observeByDateUrl(phone: String, date: String, url: String): LiveData<History?> {
        return dao.observeByDateAndUrl(phone, date, url)
    }

    /**
     * Type 1 expands to the types 1, 2 and 3 so one call covers all three. Any other type, such as
     * 3, filters on just [3].
     */
    suspend fun listByKeywordAndType(phone: String, keyword: String, type: Int): List<History> {
        val pattern = "%$keyword%"
        return dao.searchByTypes(
            phone, pattern, when (type) {
                1 -> listOf(1, 2, 3)
                else -> listOf(type)
            }
        )
    }

    suspend fun deleteByUid(phone: String, uid: String) = dao.reassignPhone(phone, uid)

    suspend fun update(history: History) = dao.update(history)

    suspend fun delete(history: History) = dao.delete(history)

    suspend fun insert(history: History): Long {
        return dao.insert(history)
    }

}
