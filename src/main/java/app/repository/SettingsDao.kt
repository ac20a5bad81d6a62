package app.repository

import androidx.lifecycle.LiveData
import app.database.dao.SiteSettingsDao
import com.solnevia.browser.database.entity.SiteSettings

/**
 * Wrapper over SiteSettingsDao: the per-site settings, one row per host.
 */
class SettingsDao(private val dao: SiteSettingsDao) {

    suspend fun insert(settings: SiteSettings): Long = dao.insert(settings)

    suspend fun update(settings: SiteSettings) = dao.update(settings)

    fun observeByHost(host: String): LiveData<SiteSettings?> = dao.observeByHost(host)

    fun observeAll(): LiveData<List<SiteSettings>> = dao.getAll()

    /** Sites whose PC mode equals enable. */
    fun observeByEnabled(enable: Boolean): LiveData<List<SiteSettings>> = dao.observePcMode(enable)

    /** Sites whose cookie setting equals enable. */
    fun observeByDisabled(enable: Boolean): LiveData<List<SiteSettings>> = dao.observeCookieEnabled(enable)

    /** Sites whose JavaScript setting equals enable. */
    fun observeByFilter(enable: Boolean): LiveData<List<SiteSettings>> = dao.observeJavaScript(enable)

    /** Sites whose never-save-password setting equals enable. */
    fun observeByOption(enable: Boolean): LiveData<List<SiteSettings>> = dao.observeNeverPassword(enable)
}
