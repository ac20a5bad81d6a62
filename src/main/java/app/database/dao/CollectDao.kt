/*
 * Room data access for the collect table, scoped per user by the phone column. Rows with an empty
 * phone are returned by the guest query and by keyword searches alongside the user's own rows.
 * Rows form a tree through level, father and self: callers locate a node by self, or by self and
 * father, then page the rows under a father by type ascending and newest time first. Room re-runs
 * LiveData methods after any change to the table, while suspend methods read once. Row 100 always
 * appears in observeVisible, and several user queries take only ids above 100.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solnevia.browser.database.entity.Collect

/**
 * Follows the bookmark DAO's pattern with a boundary of 100 instead of 101, plus queries of its
 * own. Here observeByUrl also narrows by level and emits only the first match.
 * getDisplayedCollects returns at most the 100 newest rows with display 1 and type above 0. A null
 * entry in the fathers or ids lists matches no row, because SQL equality with NULL is never true.
 * Keywords go to LIKE as given, so callers supply % wildcards, and a null keyword in
 * findLatestCollect finds nothing.
 */
@Dao
interface CollectDao : BaseDao<Collect> {

    // ==================== Insert/Update/Delete ====================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun insert(entity: Collect): Long

    /**
     * Update locates the row by primary key and leaves the table unchanged when none matches.
     * REPLACE makes a unique-key clash delete the other row instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun update(entity: Collect)

    /**
     * Delete uses only the entity's primary key, so a row that is already gone is simply not
     * affected.
     */
    @Delete
    override suspend fun delete(entity: Collect)

    /**
     * Rewrites phone on every matching row. For example, all rows of A become rows of B, so
     * countPhones falls by one when B already had rows. With "or replace", a row that the change
     * would make clash on a unique constraint is deleted, and the statement does not abort.
     */
    @Query("update or replace collect set phone = :uid where phone = :phone")
    suspend fun reassignPhone(phone: String, uid: String)

// ==================== LiveData 响应式查询 ====================

    /**
     * 监听 Collect 变化 - 根级别收藏 (type=0, id>=100)
     */
    @Query("select * from collect where type = 0 and ((id > 100 and phone = :phone) or id = 100) ")
    fun observeVisible(phone: String): LiveData<List<Collect>>

    /**
     * 监听 Collect 变化 - 访客模式收藏
     */
    @Query("select * from collect where type = 0 and id >= 100 and phone = '' ")
    fun observeGuestCollects(): LiveData<List<Collect>>

    /**
     * 监听 Collect 变化 - 按URL查询
     */
    @Query("select * from collect where phone = :phone and level = :level and url = :url limit 1")
    fun observeByUrl(phone: String, level: Int, url: String): LiveData<Collect?>

    /**
     * 监听 Collect 变化 - 按 self 查询
     */
    @Query("select * from collect where phone = :phone and level = :level and self = :self limit 1")
    fun observeBySelf(phone: String, level: Int, self: String): LiveData<Collect?>

    /**
     * 监听 Collect 变化 - 按 self 和 father 查询
     */
    @Query("select * from collect where phone = :phone and level = :level and father = :father and self = :self limit 1")
    fun observeBySelfAndFather(phone: String, level: Int, father: String, self: String): LiveData<Collect?>

    /**
     * 分页查询 - 按 father 分页
     */
    @Query("select * from collect where phone = :phone and level = :level and father = :father order by type asc, time desc limit :offset, :size")
    fun observePageByFather(phone: String, level: Int, father: String, offset: Int, size: Int): LiveData<List<Collect>>

// ==================== 异步查询 ====================

    /**
     * 按 self 异步查询
     */
    @Query("select * from collect where phone = :phone and level = :level and self = :self and type = 0 limit 1")
    suspend fun getRootBySelf(phone: String, level: Int, self: String): Collect?

    /**
     * 按 father 和 self 异步查询
     */
    @Query("select * from collect where phone = :phone and level = :level and father = :father and self = :self limit 1")
    suspend fun getBySelfAndFather(phone: String, level: Int, father: String, self: String): Collect?

    /**
     * 查询 level = 2 且 type = 0 的收藏
     */
    @Query("select * from collect where id > 100 and phone = :phone and level = 2 and type = 0 order by time desc")
    suspend fun getRootCollects(phone: String): List<Collect>

    /**
     * 分页查询 - 按 father 异步
     */
    @Query("select * from collect where phone = :phone and level = :level and father = :father order by type asc, time desc limit :offset, :size")
    suspend fun getPageByFather(phone: String, level: Int, father: String, offset: Int, size: Int): List<Collect>

    /**
     * 按 father 列表查询 - 异步
     */
    @Query("select * from collect where phone = :phone and level = :level and father in (:fathers) ")
    suspend fun getCollectsInFathers(phone: String, level: Int, fathers: List<String?>): List<Collect>

    /**
     * 按 father 列表查询 type > 0 的收藏 - 异步
     */
    @Query("select * from collect where id > 100 and phone = :phone and level = :level and type > 0 and father in (:ids)")
    suspend fun getActiveCollectsInFathers(phone: String, level: Int, ids: List<String?>): List<Collect>

    /**
     * 收藏详情
     */
    @Query("select * from collect where id = :id limit 1")
    suspend fun getById(id: Int?): Collect?

    /**
     * 收藏总数
     */
    @Query("select count(*) from collect where id > 100 and phone = :phone")
    suspend fun countCollects(phone: String): Int

    /**
     * 获取 Collect 按 id 升序分页
     */
    @Query("select * from collect where id > 100 and phone = :phone order by id asc limit :offset, :size")
    suspend fun getCollectPage(phone: String, offset: Int, size: Int): List<Collect>

    /**
     * 按URL查询 - 异步
     */
    @Query("select * from collect where phone = :phone and url = :url")
    suspend fun getByUrl(phone: String, url: String): List<Collect>

    /**
     * 按 URL 更新状态
     */
    @Query("update collect set status = :status where phone = :phone and url = :url")
    suspend fun updateStatus(phone: String, url: String, status: Int): Int

    /**
     * 查询显示中的收藏 (display = 1, type > 0)
     */
    @Query("select * from collect where id > 100 and phone = :phone and display = 1 and type > 0 order by time desc limit 100")
    suspend fun getDisplayedCollects(phone: String): List<Collect>

    /**
     * 收藏的用户数量
     */
    @Query("SELECT COUNT(DISTINCT phone) FROM collect WHERE phone <> ''")
    suspend fun countPhones(): Int

    /**
     * 根据URL进行搜索
     */
    @Query("select * from collect where phone = :phone and (url like :like1 or url like :like2 or url like :like3) order by id asc")
    suspend fun searchCollectsByUrls(phone: String, like1: String, like2: String, like3: String): List<Collect>

    /**
     * 根据类型进行搜索
     */
    @Query("select * from collect where type in (:ids) and (phone = :phone or phone = '') and (title like :keyword or url like :keyword)")
    suspend fun searchCollectsByTypes(phone: String, keyword: String, ids: List<Int>): List<Collect>

    /**
     * 按关键字查询最新的一条收藏 (type > 0)
     */
    @Query("select * from collect where type > 0 and (phone = :phone or phone = '') and (title like :keyword or url like :keyword) ORDER BY time DESC limit 1")
    suspend fun findLatestCollect(phone: String, keyword: String?): Collect?

    /**
     * 删除收藏
     */
    @Query("delete from collect where id =:id")
    suspend fun deleteById(id: Int)

    /**
     * 删除收藏
     */
    @Query("delete from collect where phone = :phone")
    suspend fun deleteByPhone(phone: String)
}
