package com.solnevia.browser.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.util2.Analytics
import app.util2.DateUtils
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.parcelable.UserNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CloudViewModel(
    app: Application
) : BaseViewModel(app) {

    // Uploads the local books page by page (20 per page) until a short page is read.
    private suspend fun syncBooks(loginUser: UserNew, syncAt: String) {
        var offset = 0
        var add_count: Int
        var needSync = true
        try {
            while(needSync) {
                val lst = getBookDao().getBooksSince(loginUser.id.toString(), syncAt, offset, 20)
                if( lst.isNotEmpty() ) {
                    add_count = lst.size
                    // Offset advances by the rows actually read, so successive queries start at 0,
                    // 20, 40 and so on.
                    offset += add_count
                    val dlst = lst.map{ it ->
                        DBook( it.type, it.title, it.url, it.cover, it.author, it.path, it.lastTitle, 0,DateUtils.getCurrentDate().toInt() , it.updateTime, it.createTime)
                    }
                    submitBooks(dlst)
                }else{
                    // The list is empty here, so add_count is 0 and the loop ends.
                    add_count = lst.size
                }
                // A full page of exactly 20 rows costs one more query that comes back empty before
                // the loop ends; only a page shorter than 20 stops it.
                if( add_count < 20 ) {
                    needSync = false
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Uploads the local chapter bookmarks page by page (20 per page) until a short page is read.
    private suspend fun syncChapters(loginUser: UserNew, syncAt: String) {
        var offset = 0
        var add_count: Int
        var needSync = true
        try {
            while (needSync) {
                val lst = getChapterDao().listPageBefore(loginUser.id.toString(), syncAt, offset, 20)

                if (lst.isNotEmpty()) {
                    offset += lst.size
                    add_count = lst.size
                    val dlst = lst.map { it ->
                        DChapterBookmark( it.title, it.url, it.bookUrl, 0, DateUtils.getCurrentDate().toInt(),it.favTime)
                    }
                    submitChapterBookmarks(dlst)
                }else{
                    add_count = lst.size
                }
                if( add_count < 20) {
                    needSync = false
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Uploads the local chapter history page by page (20 per page) until a short page is read.
    private suspend fun syncChapterHistory(loginUser: UserNew, syncAt: String) {
        var offset = 0
        var add_count: Int
        var needSync = true
        try {
            while(needSync ) {
                val lst = getChapterHistoryDao().listPageBefore(loginUser.id.toString(), syncAt, offset, 20)
                if( lst.isNotEmpty() ) {
                    add_count = lst.size
                    offset += add_count
                    // Unlike books and bookmarks, the day value comes from each entry's own date
                    // rather than the current date.
                    val dlst = lst.map{ it ->
                        DChapterHistory( it.title, it.url, it.bookUrl, 0, DateUtils.toDayInt(it.date), it.time)
                    }
                    submitChapterHistories(dlst)
                }else{
                    add_count = lst.size
                }
                if( add_count < 20 ) {
                    needSync = false
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface SyncProgressListener {
        fun onBookAdded()

        fun onBookUpdated()

        fun onBookmarkAdded()

        fun onBookmarkUpdated()

        fun end()

        fun onBookRemoved()

        fun onBookmarkRemoved()

        fun onConflict()

        fun onHistorySynced()

        fun start()

        fun onComplete()

    }

    fun startSync(callback: SyncProgressListener, flagBook: Boolean, flagBooked: Boolean,
        flagHistory: Boolean, flagBookmark: Boolean ) {

        // All sync work runs on IO, and viewModelScope cancels it when the view model is cleared.
        viewModelScope.launch( Dispatchers.IO) {
            // 开始同步
            Analytics.getInstance().logMessage("CLDSYNC - sync begin")

            // 切换 主线程
            withContext( Dispatchers.Main ) {
                callback.start()
            }
            // 执行同步
            try {
                invokeSync( callback, flagBook, flagBooked, flagHistory, flagBookmark )
            }catch (e: Exception) {
                e.printStackTrace()
            }
            Analytics.getInstance().logMessage("CLDSYNC - sync end")
        }// end launch
    }

    var isSyncing = false
        private set

}
