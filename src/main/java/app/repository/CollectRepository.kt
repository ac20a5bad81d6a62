/*
 * Gives callers access to stored collect entries through CollectDao, scoped by phone and often by
 * a level plus father and self strings. Most methods forward their arguments unchanged. The
 * repository itself only builds substring and URL-prefix patterns, widens a type filter, and picks
 * a guest query when the phone is empty.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.database.dao.CollectDao
import com.solnevia.browser.database.entity.Collect

class CollectRepository(private val dao: CollectDao) {

    suspend fun countByPhone(phone: String): Int = dao.countCollects(phone)

    suspend fun deleteByPhone(phone: String) = dao.deleteByPhone(phone)

    suspend fun deleteById(id: Int) = dao.deleteById(id)

    /**
     * Type 1 widens to the list 1, 2, 3, while any other value filters on itself alone, so type 2
     * gives [2]. The keyword becomes %keyword% for a substring match.
     */
    suspend fun listByKeywordAndType(phone: String, keyword: String, type: Int): List<Collect> {
        val pattern = "%$keyword%"
        return dao.searchCollectsByTypes(
            phone, pattern, when (type) {
                1 -> listOf(1, 2, 3)
                else -> listOf(type)
            }
        )
    }

    /**
     * Wraps the keyword as %keyword% and returns at most one entry, or null when the DAO finds
     * none.
     */
    suspend fun findByKeyword(phone: String, keyword: String): Collect? {
        val pattern = "%$keyword%"
        return dao.findLatestCollect(phone, pattern)
    }

    suspend fun countByUrlStatus(phone: String, url: String, status: Int): Int {
        return dao.updateStatus(phone, url, status)
    }

    fun observeBySelf(phone: String, level: Int, self: String): LiveData<Collect?> {
        return dao.observeBySelf(phone, level, self)
    }

    /**
     * The id is nullable and is handed to the DAO unchanged, with no null check here.
     */
    suspend fun findById(id: Int?): Collect? {
        return dao.getById(id)
    }

    suspend fun listChildren(phone: String, level: Int, father: String, offset: Int, count: Int): List<Collect> {
        return dao.getPageByFather(phone, level, father, offset, count)
    }

    suspend fun listPage(phone: String, offset: Int, count: Int): List<Collect> {
        return dao.getCollectPage(phone, offset, count)
    }

    fun observeChildren(phone: String, childLevel: Int, father: String, offset: Int, count: Int): LiveData<List<Collect>> {
        return dao.observePageByFather(phone, childLevel, father, offset, count)
    }

    /**
     * An empty phone string switches to the guest query, which takes no phone. Any other value
     * observes that phone's entries through observeVisible.
     */
    fun observeByPhone(phone: String): LiveData<List<Collect>> {
        return when (phone.isEmpty()) {
            true -> dao.observeGuestCollects()
            false -> dao.observeVisible(phone)
        }
    }

    suspend fun listByPhoneOrdered(phone: String): List<Collect> {
        return dao.getDisplayedCollects(phone)
    }

    suspend fun deleteByUid(phone: String, uid: String) = dao.reassignPhone(phone, uid)

    suspend fun listByUrl(phone: String, url: String): List<Collect> {
        return dao.getByUrl(phone, url)
    }

    suspend fun listByHost(phone: String, host: String): List<Collect> {
        val https = "https://$host%"
        val http = "http://$host%"
        return dao.searchCollectsByUrls(phone, https, http, "$host%")
    }

    fun observeByLevelUrl(phone: String, level: Int, url: String): LiveData<Collect?> {
        return dao.observeByUrl(phone, level, url)
    }

    suspend fun findByFatherSelf(phone: String, level: Int, father: String, self: String): Collect? {
        return dao.getBySelfAndFather(phone, level, father, self)
    }

    suspend fun findBySelf(phone: String, level: Int, self: String): Collect? {
        return dao.getRootBySelf(phone, level, self)
    }

    suspend fun listAllByPhone(phone: String): List<Collect> {
        return dao.getRootCollects(phone)
    }

    /**
     * The ids list may hold nulls and is forwarded as is, along with phone and level.
     */
    suspend fun listByIds(phone: String, level: Int, ids: List<String?>): List<Collect> {
        return dao.getActiveCollectsInFathers(phone, level, ids)
    }

    fun observeByFatherSelf(phone: String, level: Int, father: String, self: String): LiveData<Collect?> {
        return dao.observeBySelfAndFather(phone, level, father, self)
    }

    suspend fun update(collect: Collect) = dao.update(collect)

    suspend fun insert(collect: Collect): Long {
        return dao.insert(collect)
    }

    suspend fun countAll(): Int {
        return dao.countPhones()
    }

    suspend fun listChildrenByFathers(phone: String, childLevel: Int, fathers: List<String?>): List<Collect> {
        return dao.getCollectsInFathers(phone, childLevel, fathers)
    }

    suspend fun delete(collect: Collect) = dao.delete(collect)
}
