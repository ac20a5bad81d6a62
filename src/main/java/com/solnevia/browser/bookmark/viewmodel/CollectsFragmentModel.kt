/*
 * Holds the selection, paging and navigation state of the bookmark list, and deletes the selected
 * bookmarks together with everything beneath them. clearCollects is the entry point: it sets a
 * guard flag, then on the IO dispatcher loadCollects gathers descendants level by level through
 * collectDescendants. removeCollects then deletes each row through collectDao and sends deletion
 * records through submitCollects in batches of 20. When the work ends, failed or not, the flag is
 * cleared and the callback runs on the main thread; the other fields are plain mutable state for
 * the screen to read and write.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.viewmodel.DataViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.Analytics
import app.util2.DateUtils
import java.util.Stack

/**
 * 收藏业务模型视图。
 */
class CollectsFragmentModel(application: Application) : DataViewModel(application) {

    val folderStack = Stack<Folder>()
    val selectedIds: MutableList<Int> = ArrayList()
    var isSelectMode = false
    val selectedCollects: MutableList<Collect> = ArrayList()
    val selectedBookmarks: MutableList<Collect> = ArrayList() // selected sites
    val selectedFolders: MutableList<Collect> = ArrayList()
    val collects: MutableList<Collect> = ArrayList()
    val childCollects: MutableList<Collect> = ArrayList()
    val cachedCollects: MutableList<Collect> = ArrayList()
    val allCollects: MutableList<Collect> = ArrayList()
    var lastModified: Long = 0
    val pageSize = 1000
    var isLoading = false
    var hasMore = false // 是否加载完成
    var isSyncing = false   // 是否同步中
    var isRefreshing = false // 是否刷新中
    var currentCollect: Collect? = null
    var isMoving = false

    // 文件夹层级
    var pageLevel = 0

    // 收藏夹是否清除中
    private var isRemoving  = false

    // 收集并移除所有收藏
    private suspend fun loadCollects(phone: String) {
        // Any exception from the walk or the deletions is printed and swallowed here, so
        // clearCollects always reaches its completion step.
        try {
            // 收集所有收藏
            val allCollects = collectDescendants(phone, selectedCollects)
            // 移除收藏
            removeCollects(allCollects)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 加载目录下所有子收藏
    private suspend fun collectDescendants(phone: String, selectedCollects: List<Collect>): List<Collect> {
        // 全部结果
        val result = mutableListOf<Collect>()
        // 逐层收藏结果
        val levelCollects = mutableListOf<Collect>()

        // 加入现有收藏结果
        result.addAll(selectedCollects)

        // 拷贝子收藏结果
        levelCollects.addAll(selectedCollects)

        // 收集当前层级唯一标识列表
        val levelSelfs = mutableListOf<String>()
        // This is a breadth-first walk: each pass asks the DAO for next-level children of this
        // level's type 0 entries. For example, two selected type 0 entries at level 1 lead to one
        // query for level 2 with their two self values; the level used is taken from the first
        // entry in the list.
        while (true) {
            // 清空层级标识
            levelSelfs.clear()
            // 收集类型为 0 的收藏标识
            for (collect in levelCollects) {
                if (collect.type == 0) {
                    levelSelfs.add(collect.self)
                }
            }
            // 如果没有标识，则不需要再处理
            if (levelSelfs.isEmpty()) {
                break
            }
            // 获取子收藏列表
            val childCollects = collectDao.listChildrenByFathers(phone, levelCollects[0].level + 1, levelSelfs)
            // 如果没有子收藏，则不需要再处理
            if (childCollects.isEmpty()) {
                break
            }
            // 加入结果
            result.addAll(childCollects)
            // 清空待处理子收藏结构
            levelCollects.clear()
            // 拷贝子收藏到层级结构中
            levelCollects.addAll(childCollects)
            // 下一级
        }
        // 返回结果
        return result
    }

    // 清除收藏
    private suspend fun removeCollects(collectsToRemove: List<Collect>) {
        // 日志记录
        Analytics.getInstance().logMessage("RMV ${collectsToRemove.size} collects")

        // Each deletion record copies the removed row's fields and adds the constant 1 and the
        // current date and time as its last three arguments.
        val dcollects = mutableListOf<DCollect>()

        // Every entry is deleted locally, but only entries with an id above 100 also get a
        // deletion record to submit.
        for (collect in collectsToRemove) {
            // 只记录 id 大于 100 的收藏
            if (collect.id > 100) {
                // 记录待提交的删除数据
                dcollects.add(
                    DCollect(
                    collect.self,
                    collect.father,
                    collect.level,
                    collect.type,
                    collect.display,
                    collect.title,
                    collect.url,
                    1,
                    DateUtils.getCurrentDate().toInt(),
                    DateUtils.getCurrentTime()
                    ))
            }

            // 删除收藏
            collectDao.delete(collect)
        }

        var goon = true
        // Records are sent 20 at a time, and a batch shorter than 20 ends the loop, so 45 records
        // go out as 20, 20 and 5.
        while (goon) {
            // 取前 20 条记录（不足 20 条取全部）
            val enoughList = dcollects.subList(0, minOf(20, dcollects.size)).toList()
            // 不足 20 条则结束
            if (enoughList.size < 20) {
                goon = false
            }

            // 提交删除收藏
            submitCollects(enoughList)

            // 剔除已处理的记录
            dcollects.removeAll(enoughList)
        }
    }

    // 移除选中的收藏（含子项）
    fun clearCollects(phone: String, callback: (Int) -> Unit) {
        // 如果正在清理，或没有收藏，则直接返回
        if (isRemoving || selectedCollects.isEmpty())
            // Returning early here means the callback is not invoked.
            return

        // 清除中
        isRemoving = true

        // 异步处理收藏
        viewModelScope.launch(Dispatchers.IO) {

            // 日志记录
            Analytics.getInstance().logMessage("RMV - begin")

            try {
                // 剔除所有收藏
                loadCollects(phone)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 日志记录
            Analytics.getInstance().logMessage("RMV - end")

            // 转向 UI 线程
            withContext(Dispatchers.Main) {

                // 清除标志
                isRemoving = false

                // 回调处理（完成）
                callback(0)
            }
        }
    }
}
