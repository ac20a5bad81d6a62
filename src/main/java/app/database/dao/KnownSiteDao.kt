/*
 * Searches known_site with no phone filter, matching a LIKE keyword against title, url, syllables
 * or tags in id order. It can also empty the table.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.solnevia.browser.database.entity.KnownSite

@Dao
interface KnownSiteDao : BaseDao<KnownSite> {
    @Query("select * from known_site where title like :keyword or url like :keyword or syllables like :keyword or tags like :keyword ORDER BY id ASC")
    suspend fun searchKnownSites(keyword: String): List<KnownSite>

    @Query("DELETE FROM known_site")
    suspend fun deleteAll()
}
