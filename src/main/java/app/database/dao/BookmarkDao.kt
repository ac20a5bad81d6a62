/*
 * Room data access for the bookmark table, with each user query scoped by the phone column and the
 * guest query returning rows whose phone is empty. Rows form a tree through level, father and
 * self. A caller finds a node by self, then pages the rows under a father, ordered by type
 * ascending and then newest time first. With offset 20 and size 10, a page holds rows 21 to 30.
 * LiveData methods are re-run by Room whenever the table changes, while suspend methods read once.
 * Row 101 always appears in observeVisible, but the count and id-ordered page skip ids up to 101.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solnevia.browser.database.entity.Bookmark

/**
 * Bookmark DAO 接口
 * 包含 LiveData 响应式查询和 suspend 异步方法
 */
@Dao
interface BookmarkDao : BaseDao<Bookmark> {

    // ==================== Insert/Update/Delete ====================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun insert(entity: Bookmark): Long

    /**
     * Update finds the row by primary key and changes nothing when no row matches, so a new
     * bookmark must go through insert. Insert with REPLACE deletes any row holding the same key,
     * writes the new one and returns its row id. With REPLACE on update, a unique-constraint clash
     * removes the other row instead of failing the statement.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun update(entity: Bookmark)

    /**
     * Delete matches only the primary key of the given entity, so its other fields may be out of
     * date. deleteById does the same by id alone. deleteByPhone clears every row of one phone
     * value, including the empty-phone rows when given an empty string.
     */
    @Delete
    override suspend fun delete(entity: Bookmark)

    /**
     * Rewrites phone on every row of one user to another value. For example, all rows of A become
     * rows of B, after which countPhones falls by one if B already had rows. Because of "or
     * replace", a row that would break a unique constraint after the change is deleted, and the
     * statement does not abort. Nothing is returned, so callers cannot tell how many rows moved.
     * The search methods below pass keywords to LIKE unchanged, so callers add their own %
     * wildcards, and a null keyword in findLatestBookmark matches no row.
     */
    @Query("update or replace bookmark set phone = :uid where phone = :phone")
    suspend fun reassignPhone(phone: String, uid: String)

// ==================== LiveData 响应式查询 ====================

    /**
     * 监听 Bookmark 变化 - 根级别书签 (type=0, id>=101)
     */
    @Query("select * from bookmark where type = 0 and ((id > 101 and phone = :phone) or id = 101) ")
    fun observeVisible(phone: String): LiveData<List<Bookmark>>

    /**
     * 监听 Bookmark 变化 - 访客模式书签
     */
    @Query("select * from bookmark where type = 0 and phone = '' ")
    fun observeGuestBookmarks(): LiveData<List<Bookmark>>

    /**
     * 监听 Bookmark 变化 - 按URL查询
     */
    @Query("select * from bookmark where phone = :phone and url = :url")
    fun observeByUrl(phone: String, url: String): LiveData<List<Bookmark>>

    /**
     * 监听 Bookmark 变化 - 按 self 查询
     */
    @Query("select * from bookmark where phone = :phone and level = :level and self = :self limit 1")
    fun observeBySelf(phone: String, level: Int, self: String): LiveData<Bookmark?>

    /**
     * 监听 Bookmark 变化 - 按 self 和 father 查询
     */
    @Query("select * from bookmark where phone = :phone and level = :level and father = :father and self = :self limit 1")
    fun observeBySelfAndFather(phone: String, level: Int, father: String, self: String): LiveData<Bookmark?>

    /**
     * 分页查询 - 按 father 分页
     */
    @Query("select * from bookmark where phone = :phone and level = :level and father = :father order by type asc, time desc limit :offset, :size")
    fun observePageByFather(phone: String, level: Int, father: String, offset: Int, size: Int): LiveData<List<Bookmark>>

// ==================== 异步查询 ====================

    /**
     * 按 self 异步查询
     */
    @Query("select * from bookmark where phone = :phone and level = :level and self = :self and type = 0 limit 1")
    suspend fun getRootBySelf(phone: String, level: Int, self: String): Bookmark?

    /**
     * 按 father 和 self 异步查询
     */
    @Query("select * from bookmark where phone = :phone and level = :level and father = :father and self = :self limit 1")
    suspend fun getBySelfAndFather(phone: String, level: Int, father: String, self: String): Bookmark?

    /**
     * 分页查询 - 按 father 异步
     */
    @Query("select * from bookmark where phone = :phone and level = :level and father = :father order by type asc, time desc limit :offset, :size")
    suspend fun getPageByFather(phone: String, level: Int, father: String, offset: Int, size: Int): List<Bookmark>

    /**
     * 按 father 列表查询 - 异步
     */
    @Query("select * from bookmark where phone = :phone and level = :level and father in (:fathers) ")
    suspend fun getBookmarksInFathers(phone: String, level: Int, fathers: List<String>): List<Bookmark>

    /**
     * 书签详情
     */
    @Query("select * from bookmark where id = :id limit 1")
    fun getById(id: Int?): Bookmark?

    /**
     * 书签总数
     */
    @Query("select count(*) from bookmark where id > 101 and phone = :phone")
    suspend fun countBookmarks(phone: String): Int

    /**
     * 获取 Bookmark 按 id 升序分页
     */
    @Query("select * from bookmark where id > 101 and phone = :phone order by id asc limit :offset, :size")
    suspend fun getPageById(phone: String, offset: Int, size: Int): List<Bookmark>

    /**
     * 按URL查询 - 异步
     */
    @Query("select * from bookmark where phone = :phone and url = :url")
    suspend fun getByUrl(phone: String, url: String): List<Bookmark>

    /**
     * 按 URL 更新状态
     */
    @Query("update bookmark set status = :status where phone = :phone and url = :url")
    suspend fun updateStatus(phone: String, url: String, status: Int): Int

    /**
     * 书签的用户数量
     */
    @Query("SELECT COUNT(DISTINCT phone) FROM bookmark WHERE phone <> ''")
    suspend fun countPhones(): Int

    /**
     * 根据URL进行搜索
     */
    @Query("select * from bookmark where phone = :phone and (url like :like1 or url like :like2 or url like :like3) order by id asc")
    suspend fun searchBookmarksByUrls(phone: String, like1: String, like2: String, like3: String): List<Bookmark>

    /**
     * 根据类型进行搜索
     */
    @Query("select * from bookmark where type in (:ids) and (phone = :phone or phone = '') and (title like :keyword or url like :keyword)")
    suspend fun searchBookmarksByTypes(phone: String, keyword: String, ids: List<Int>): List<Bookmark>

    /**
     * 按关键字查询最新的一条书签 (type > 0)
     */
    @Query("select * from bookmark where type > 0 and (phone = :phone or phone = '') and (title like :keyword or url like :keyword) ORDER BY time DESC limit 1")
    suspend fun findLatestBookmark(phone: String, keyword: String?): Bookmark?

    /**
     * 删除书签
     */
    @Query("delete from bookmark where id =:id")
    suspend fun deleteById(id: Int)

    /**
     * 删除书签
     */
    @Query("delete from bookmark where phone = :phone")
    suspend fun deleteByPhone(phone: String)
}
