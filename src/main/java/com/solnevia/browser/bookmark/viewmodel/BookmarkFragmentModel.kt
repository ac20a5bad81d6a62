/*
 * Keeps the bookmark list screen's state and deletes the selected bookmarks together with their
 * descendants. removeBookmarksByPhone starts a coroutine that runs collectAndRemoveBookmarks,
 * which gathers descendants level by level and hands them to removeBookmarks for local deletion
 * and batched upload. selectedBookmarks must be filled before the call, and isRemoving ignores
 * repeat calls until the run ends.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.viewmodel.DataViewModel

import java.util.Stack

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.util2.Analytics
import app.util2.DateUtils

class BookmarkFragmentModel(application: Application) : DataViewModel(application) {

    var lastTime: Long = 0

    // 状态变量
    var isSelectionMode = false
    var isMultiSelect = false
    var isSearching = false
    var isLoading = false
    var currentBookmark: Bookmark? = null
    var isFiltering: Boolean = false
    var sortOrder: Int = 0

    val folderStack = Stack<Folder>()

    // 选择模式相关
    var positions: MutableList<Int> = mutableListOf()
    var selectedBookmarks: MutableList<Bookmark> = mutableListOf()
    // Selected rows split by whether they may be deleted
    val removableBookmarks: MutableList<Bookmark> = mutableListOf()
    val undeletableBookmarks: MutableList<Bookmark> = mutableListOf()

    private var isRemoving: Boolean = false
    var pendingBookmarks: MutableList<Bookmark> = mutableListOf()

    var childBookmarks: MutableList<Bookmark> = mutableListOf()

    var allBookmarks: MutableList<Bookmark> = mutableListOf()

    var pageSize = 1000


    /** 删除选中的书签（含子项）
     * @param callback delete complete callback
     */
    fun removeBookmarksByPhone(phone: String, callback: (Int) -> Unit) {
        // Returns without invoking callback when a removal is already running or nothing is
        // selected.
        if (isRemoving || selectedBookmarks.isEmpty()) return
        isRemoving = true
        viewModelScope.launch(Dispatchers.IO) {
            Analytics.getInstance().logMessage("RMV - begin")
            try {
                collectAndRemoveBookmarks(phone)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Analytics.getInstance().logMessage("RMV - end")
            // The flag is cleared and callback runs on the main thread even if removal threw,
            // since exceptions are caught above; callback always receives 0.
            withContext(Dispatchers.Main) {
                isRemoving = false
                callback(0)
            }
        }
    }

    /**
     * 递归收集所有子书签并删除
     */
    private suspend fun collectAndRemoveBookmarks(phone: String) {
        try {
            // 1. 收集所有需要删除的书签（包括子项）
            val bookmarksToDelete = collectDescendants(phone, selectedBookmarks)
            // 2. 执行删除
            removeBookmarks(bookmarksToDelete)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 递归收集所有后代书签
     */
    private suspend fun collectDescendants(userId: String, selectedBookmarks: List<Bookmark>): List<Bookmark> {
        val result = mutableListOf<Bookmark>()
        result.addAll(selectedBookmarks) // 添加自身（选中的书签）

        // 队列用于广度优先搜索
        val queue = mutableListOf<Bookmark>()
        queue.addAll(selectedBookmarks)

        while (queue.isNotEmpty()) {
            // 获取当前所有书签的ID
            val currentIds = queue.filter { it.type == 0 }.map { it.self }
            if (currentIds.isEmpty()) break
            // The next level comes from the first queued entry: a selected entry at level 2 makes
            // the query ask for level 3.
            val length = queue[0].level + 1
            // 查询直接子项
            val children = bookmarkDao.bookmarksInPIds(userId, length, currentIds)
            // The walk stops when a level has no expandable ids or the query returns nothing.
            if (children.isEmpty()) break
            result.addAll(children) // 添加所有子项
            queue.clear()
            queue.addAll(children)
        }
        return result
    }

    /**
     * 批量删除书签
     */
    private suspend fun removeBookmarks(bookmarksToDelete: List<Bookmark>) {
        Analytics.getInstance().logMessage("RMV " + bookmarksToDelete.size + " bookmarks")
        // 1. 生成删除记录并从数据库删除
        val bookmarksToSubmit = mutableListOf<DBookmark>()
        // Each entry becomes an upload record stamped with the current date and time and is
        // deleted locally before any upload starts.
        bookmarksToDelete.forEach { bookmark ->
            bookmarksToSubmit.add(DBookmark(bookmark.self, bookmark.father, bookmark.level, bookmark.type, bookmark.title, bookmark.url,
                1, DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime()))
            bookmarkDao.delete(bookmark)
        }
        // 2. 提交到服务器
        do {
            // Uploads go in chunks of 20, so 45 records are sent as 20, 20 and 5; an empty list
            // still makes one call with an empty batch.
            val bookmarksToSubmitBatch = bookmarksToSubmit.subList(0, minOf(20, bookmarksToSubmit.size))
            // Computed before the batch is removed, because the sizes after removal no longer show
            // whether more records remain.
            val isNext = bookmarksToSubmit.size > bookmarksToSubmitBatch.size
            submitBookmarks(bookmarksToSubmitBatch)
            bookmarksToSubmit.removeAll(bookmarksToSubmitBatch)
        } while (isNext)
    }
}
