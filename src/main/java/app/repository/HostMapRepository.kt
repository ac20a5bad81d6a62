/*
 * A thin wrapper over HostMapDao that stores and updates host mappings, observes one by origin,
 * returns the first through getOldestHost and clears them all, holding no state of its own.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.database.dao.HostMapDao
import com.solnevia.browser.database.entity.HostMap

class HostMapRepository(private val dao: HostMapDao) {

    suspend fun deleteAll() = dao.deleteAll()

    suspend fun findFirst(): HostMap? {
        return dao.getOldestHost()
    }

    fun observeByOrigin(origin: String): LiveData<HostMap?> {
        return dao.observeByOrigin(origin)
    }

    suspend fun insert(host: HostMap): Long {
        return dao.insert(host)
    }

    suspend fun update(host: HostMap) = dao.update(host)

}
