package app.repository

import androidx.lifecycle.LiveData
import app.database.dao.ReadingDao
import com.solnevia.browser.database.entity.Reading

/**
 * Wrapper over ReadingDao; every query is scoped by the phone value.
 */
class ReadingRepository(private val dao: ReadingDao) {

    suspend fun insert(reading: Reading): Long = dao.insert(reading)

    suspend fun update(reading: Reading) = dao.update(reading)

    suspend fun delete(reading: Reading) = dao.delete(reading)

    suspend fun deleteById(id: Int) = dao.deleteById(id)

    suspend fun deleteByPhone(phone: String) = dao.deleteByPhone(phone)

    suspend fun deleteByUid(phone: String, uid: String) = dao.reassignPhone(phone, uid)

    suspend fun findByPhoneUrl(phone: String, url: String): Reading? = dao.findByUrl(phone, url)

    suspend fun countByPhone(phone: String): Int = dao.countAll(phone)

    suspend fun listPage(phone: String, offset: Int, count: Int): List<Reading> = dao.listPage(phone, offset, count)

    /**
     * "abc" becomes "%abc%"; only the most recent match is returned.
     */
    suspend fun findByKeyword(phone: String, keyword: String): Reading? = dao.findLatestMatch(phone, "%$keyword%")

    /**
     * Type 1 widens to types 1, 2 and 3. Other types are matched alone.
     */
    suspend fun listByKeywordAndType(phone: String, keyword: String, type: Int): List<Reading> =
        dao.searchByTypes(phone, "%$keyword%", if (type == 1) listOf(1, 2, 3) else listOf(type))

    /**
     * Sets the status on the rows with this url and returns how many changed.
     */
    suspend fun countByUrlStatus(phone: String, url: String, status: Int): Int = dao.updateStatus(phone, url, status)

    fun observePage(phone: String, offset: Int, count: Int): LiveData<List<Reading>> = dao.observePage(phone, offset, count)

    fun observeByUrl(phone: String, url: String): LiveData<Reading?> = dao.observeByUrl(phone, url)
}
