/*
 * Inserts, clears and searches known sites through KnownSiteDao. Searches wrap the keyword as
 * %keyword% for a substring match and are not scoped by phone.
 */
package app.repository

import app.database.dao.KnownSiteDao
import com.solnevia.browser.database.entity.KnownSite

class KnownSiteRepository(private val dao: KnownSiteDao) {

    suspend fun deleteAll() = dao.deleteAll()

    suspend fun listByKeyword(keyword: String): List<KnownSite> {
        val pattern = "%$keyword%"
        return dao.searchKnownSites(pattern)
    }

    suspend fun insert(site: KnownSite): Long {
        return dao.insert(site)
    }

}
