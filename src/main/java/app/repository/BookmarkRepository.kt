/*
 * Forwards bookmark storage calls, keyed by a phone value, to the DAO, as LiveData for observed
 * results and suspend calls for one-off reads and writes. Bookmarks are addressed by id, URL, a
 * level with father and self keys, or pages of offset and size. A few methods choose the DAO query
 * from their input or turn a keyword or host into match patterns first.
 */
package app.repository

import androidx.lifecycle.LiveData

import com.solnevia.browser.database.entity.Bookmark

import app.database.dao.BookmarkDao

class BookmarkRepository(private val dao: BookmarkDao) {

    suspend fun insert(bookmark: Bookmark): Long = dao.insert(bookmark)
    suspend fun delete(bookmark: Bookmark) = dao.delete(bookmark)
    suspend fun update(bookmark: Bookmark) = dao.update(bookmark)
    /**
     * A non-empty phone goes to observeVisible with that phone; an empty one goes to
     * observeGuestBookmarks, which takes no phone argument.
     */
    fun getBookmarks(phone: String): LiveData<List<Bookmark>> =
        if (phone.isNotEmpty())
            dao.observeVisible(phone)
        else dao.observeGuestBookmarks()

    fun getBookmarksByUrl(phone: String, url: String): LiveData<List<Bookmark>> =
        dao.observeByUrl(phone, url)

    suspend fun getBookmarksByUrlOnce(phone: String, url: String): List<Bookmark> =
        dao.getByUrl(phone, url)

    suspend fun remove(phone: String, uid: String) = dao.reassignPhone(phone, uid)

    /**
     * The id may be null and is handed to the DAO unchanged.
     */
    suspend fun getBookmarkById(id: Int?): Bookmark? = dao.getById(id)

    suspend fun count0Bookmark(): Int = dao.countPhones()

    suspend fun countBookmark(phone: String): Int = dao.countBookmarks(phone)

    suspend fun searchBookmarksOnce(phone: String, keyword: String, type: Int): List<Bookmark> {
        // Type 1 expands to the list [1, 2, 3]; any other type, say 4, is searched alone as [4].
        // The keyword is wrapped as "%keyword%".
        val lt = if (type == 1) listOf<Int>(1, 2,   3) else listOf(type)
        return dao.searchBookmarksByTypes(phone, "%$keyword%", lt)
    }

    suspend fun deleteBookmarks(phone: String) = dao.deleteByPhone(phone)

    suspend fun deleteBookmarkById(id: Int) = dao.deleteById(id)

    suspend fun bookmarkOnce(phone: String, offset: Int, size: Int): List<Bookmark> =
        dao.getPageById(phone, offset, size)

    suspend fun getBookmarks(phone: String, level: Int, father: String, offset: Int, size: Int): List<Bookmark>  =
        dao.getPageByFather(phone, level, father, offset, size)
    fun getClickBookmarks(phone: String, childLevel: Int, father: String, offset: Int,  size: Int): LiveData<List<Bookmark>>  =
        dao.observePageByFather(phone, childLevel, father, offset, size)

    fun getBookmark(phone: String, level: Int, father: String, self: String): LiveData<Bookmark?> =
        dao.observeBySelfAndFather(phone, level, father, self)

    suspend fun getBookmarkOnce(phone: String, level: Int, father: String, self: String): Bookmark? =
        dao.getBySelfAndFather(phone, level, father, self)

    suspend fun getSpecifiedBookmarkOnce(phone: String, level: Int, self: String): Bookmark? =
        dao.getRootBySelf(phone, level, self)

    fun getSpecifiedBookmark(phone: String, level: Int, self: String): LiveData<Bookmark?> =
        dao.observeBySelf(phone, level, self)

    suspend fun updateFlashStatus(phone: String, url: String, status: Int): Int  =
        dao.updateStatus(phone, url, status)

    /**
     * The keyword is wrapped as "%keyword%" before the lookup rather than passed through exactly.
     */
    suspend fun getBookmarkByUuid(phone: String, keyword: String): Bookmark?  =
        dao.findLatestBookmark(phone, "%$keyword%")

    suspend fun getBookmarksByHost(phone: String, host: String): List<Bookmark> =
        dao.searchBookmarksByUrls(phone, "https://$host%", "http://$host%", "$host%")

    suspend fun bookmarksInPIds(phone: String, childLevel: Int, fathers: List<String>): List<Bookmark>  =
        dao.getBookmarksInFathers(phone, childLevel, fathers)

}
