/*
 * Wraps ChapterDao so callers can read, observe and change stored chapters per phone, mostly as
 * direct pass-throughs. The repository adds logic in three places: host lookups build URL prefix
 * patterns, insert rejects blank URLs and caps content length, and trimContent passes the same
 * MAX_CHAPTER_SIZE cap to the DAO.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.database.dao.ChapterDao
import com.solnevia.browser.database.entity.Chapter

class ChapterRepository(private val dao: ChapterDao) {

    companion object {
        /**
         * Upper bound, in characters, on stored chapter content, shared by insert and trimContent.
         */
        private const val MAX_CHAPTER_SIZE = 500000
    }

    suspend fun deleteByPhone(phone: String) = dao.deleteByPhone(phone)

    suspend fun deleteById(id: Int) = dao.deleteById(id)

    fun observeSearch(phone: String, keyword: String): LiveData<List<Chapter>> {
        val pattern = "%$keyword%"
        return dao.observeFavSearch(phone, pattern)
    }

    fun observeByBookUrlSorted(phone: String, bookUrl: String): LiveData<List<Chapter>> {
        return dao.listFavByBook(phone, bookUrl)
    }

    suspend fun findByUrl(phone: String, url: String): Chapter? {
        return dao.findByUrl(phone, url)
    }

    suspend fun countByPhone(phone: String): Int {
        return dao.countFav(phone)
    }

    fun observePage(phone: String, offset: Int, count: Int): LiveData<List<Chapter>> {
        return dao.observeFavPage(phone, offset, count)
    }

    suspend fun listByHost(phone: String, host: String): List<Chapter> {
        val https = "https://$host%"
        val http = "http://$host%"
        return dao.searchFav(phone, https, http, "$host%")
    }

    fun observeByBookUrlAll(phone: String, bookUrl: String): LiveData<List<Chapter>> {
        return dao.observeFavByBookDesc(phone, bookUrl)
    }

    fun observeByHost(phone: String, host: String): LiveData<List<Chapter>> {
        val https = "https://$host%"
        val http = "http://$host%"
        return dao.observeSearch(phone, https, http, "$host%")
    }

    suspend fun listPage(phone: String, offset: Int, count: Int): List<Chapter> {
        return dao.listPage(phone, offset, count)
    }

    suspend fun listPageBefore(phone: String, cursor: String, offset: Int, count: Int): List<Chapter> {
        return dao.listFavAfter(phone, cursor, offset, count)
    }

    suspend fun replaceBookUrl(phone: String, oldUrl: String, newUrl: String) {
        dao.updateBookUrl(phone, oldUrl, newUrl)
    }

    suspend fun deleteByUid(phone: String, uid: String) = dao.reassignPhone(phone, uid)

    suspend fun update(chapter: Chapter) = dao.update(chapter)

    fun observeLatestByBookUrl(phone: String, bookUrl: String): LiveData<Chapter?> {
        return dao.observeFavByBook(phone, bookUrl)
    }

    /**
     * A blank URL returns 0 and writes nothing. Content longer than MAX_CHAPTER_SIZE is cut to its
     * first 500000 characters before the insert, and the cut is written into the caller's own
     * object, so a 600000-character chapter comes back holding 500000.
     */
    suspend fun insert(chapter: Chapter): Long {
        if (chapter.url.isBlank()) {
            return 0
        }
        return if (chapter.content.length > MAX_CHAPTER_SIZE) {
            val trimmed = chapter.content.substring(0, MAX_CHAPTER_SIZE)
            chapter.content = trimmed
            dao.insert(chapter)
        } else {
            dao.insert(chapter)
        }
    }

    fun observeByUrl(phone: String, url: String): LiveData<Chapter?> {
        return dao.observeByUrl(phone, url)
    }

    suspend fun trimContent(): Int {
        return dao.deleteInvalid(MAX_CHAPTER_SIZE)
    }

}
