/*
 * Room data access for per-site settings in site_settings, whose reads all return LiveData that
 * Room re-runs whenever the table changes. A caller watches one host, or the list of rows where a
 * given flag equals the passed Boolean, ordered by id. Room stores each Boolean as 0 or 1, so
 * passing false returns the rows whose flag is off.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solnevia.browser.database.entity.SiteSettings

/**
 * SiteSettings DAO 接口
 * 包含 LiveData 响应式查询和 suspend 异步方法
 */
@Dao
interface SiteSettingsDao : BaseDao<SiteSettings> {

    // ==================== Insert/Update/Delete ====================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun insert(entity: SiteSettings): Long

    /**
     * Update changes only an existing row found by primary key. REPLACE lets a unique-key clash
     * remove the other row, such as a second row for the same host if host carries a unique index.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun update(entity: SiteSettings)

    @Delete
    override suspend fun delete(entity: SiteSettings)

// ==================== LiveData 响应式查询 ====================

    /**
     * 获取所有 SiteSettings 的 LiveData
     */
    @Query("select * from site_settings order by id asc")
    fun getAll(): LiveData<List<SiteSettings>>

    /**
     * 监听特定域名的变化
     */
    @Query("select * from site_settings where host = :host limit 1")
    fun observeByHost(host: String): LiveData<SiteSettings?>

    /**
     * 监听 JavaScript 开启/关闭的变化
     */
    @Query("select * from site_settings where java_script = :enable order by id asc")
    fun observeJavaScript(enable: Boolean): LiveData<List<SiteSettings>>

    /**
     * 监听 Cookie 开启/关闭的变化
     */
    @Query("select * from site_settings where cookie = :enable order by id asc")
    fun observeCookieEnabled(enable: Boolean): LiveData<List<SiteSettings>>

    /**
     * 监听 PC 模式开启/关闭的变化
     */
    @Query("select * from site_settings where pc_mode = :enable order by id asc")
    fun observePcMode(enable: Boolean): LiveData<List<SiteSettings>>

    /**
     * 监听密码保存开启/关闭的变化
     */
    @Query("select * from site_settings where never_password = :enable order by id asc")
    fun observeNeverPassword(enable: Boolean): LiveData<List<SiteSettings>>
}
