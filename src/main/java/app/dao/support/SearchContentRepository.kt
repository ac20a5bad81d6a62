/*
 * Passes every call straight through to SearchContentDao; only findByContent changes its argument
 * before the query.
 */
package app.dao.support

class SearchContentRepository(private val dao: SearchContentDao) {

    suspend fun clearAll() = dao.clearAll()

    fun getAll() = dao.getAll()

    // Prefix match on the stored content
    suspend fun findByContent(content: String) = dao.findByContent("$content%")

    suspend fun delete(searchContent: SearchContent) = dao.delete(searchContent)

    suspend fun insert(searchContent: SearchContent) = dao.insert(searchContent)

    suspend fun update(searchContent: SearchContent) = dao.update(searchContent)
}
