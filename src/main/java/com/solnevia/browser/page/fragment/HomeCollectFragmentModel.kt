/*
 * Assembles a list of CollectItem rows for one phone from the local collect DAO, and deletes
 * single entries. loadCollects runs its queries on the IO dispatcher. It puts group rows first,
 * each with a child count and up to nine child previews, then appends the remaining rows and hands
 * the whole list to a callback on Main. A loading flag, which setLoading can also change, blocks
 * overlapping loads until that callback step runs.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.util2.DateUtils
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.parcelable.CollectItem
import com.solnevia.browser.parcelable.Site
import com.solnevia.browser.viewmodel.DataViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeCollectFragmentModel(application: Application) : DataViewModel(application) {
    
    // 数据列表
    val items = mutableListOf<CollectItem>()
    
    // 加载状态
    private var loading = false
    /**
     * Readable by anyone but written only here; it is stamped when a load starts, not when its
     * results arrive.
     */
    var lastLoadTime: Long = 0
        private set
    
    private var selectedIndex = -1
    
    private var batchSize = 50
    private var cachedCollects: List<Collect> = mutableListOf()
    private var pendingCollects: List<Collect> = mutableListOf()
    
    fun loadCollects(phone: String, callback: (List<CollectItem>) -> Unit) {
        // A call made while a load is in flight returns at once and its callback is never invoked,
        // so the flag must be cleared on Main below or through setLoading before another load can
        // start.
        if (loading) return
        loading = true
        lastLoadTime = System.currentTimeMillis()
        
        viewModelScope.launch(Dispatchers.IO) {
            val newItems = mutableListOf<CollectItem>()
            val groupIds = mutableListOf<String>()
            val repo = collectDao
            
            // Query group collections
            val groups = repo.listAllByPhone(phone)
            if (groups.isNotEmpty()) {
                groups.forEach { collect ->
                    val item = CollectItem(
                        id = collect.id,
                        type = collect.type,
                        display = collect.display,
                        level = collect.level,
                        father = collect.father,
                        self = collect.self,
                        title = collect.title,
                        host = collect.domain,
                        url = collect.url,
                        time = DateUtils.parseSecond(collect.time).time,
                        childHostList = mutableListOf(),
                        childCount = 0
                    )
                    newItems.add(item)
                    // Each group's self value is kept so that child rows can be matched to it
                    // through their father field below.
                    groupIds.add(item.self)
                }
            }
            
            // Query the children of the groups and count them, keeping at most 9 previews per group
            if (groupIds.isNotEmpty()) {
                // This query runs only when at least one group was found.
                val childCollects = repo.listByIds(phone, 3, groupIds)
                // Every child is compared with every group, so the work grows with groups times
                // children.
                newItems.forEach { groupItem ->
                    childCollects.forEach { childCollect ->
                        if (childCollect.father == groupItem.self) {
                            groupItem.childCount += 1
                            // The count keeps rising past nine while the previews stop, so a group
                            // matched by 12 children ends with childCount 12 and 9 Site entries.
                            // The cast on the next line succeeds because childHostList was created
                            // with mutableListOf().
                            if (groupItem.childHostList.size < 9) {
                                (groupItem.childHostList as MutableList<Site>).add(Site(0, childCollect.title, "", childCollect.url, ""))
                            }
                        }
                    }
                }
            }
            
            // Query the remaining collections
            val otherCollects = repo.listByPhoneOrdered(phone)
            // These rows are added after all group rows, so groups always come first in the
            // result.
            if (otherCollects.isNotEmpty()) {
                otherCollects.forEach { collect ->
                    newItems.add(
                        CollectItem(
                            id = collect.id,
                            type = collect.type,
                            display = collect.display,
                            level = collect.level,
                            father = collect.father,
                            self = collect.self,
                            title = collect.title,
                            host = collect.domain,
                            url = collect.url,
                            time = DateUtils.parseSecond(collect.time).time,
                            childHostList = mutableListOf(),
                            childCount = 0
                        )
                    )
                }
            }
            
            // Clearing the flag and running the callback both happen on the main thread, after all
            // three queries have finished.
            withContext(Dispatchers.Main) {
                loading = false
                callback(newItems)
            }
        }
    }
    
    /**
     * Deletes [item]'s row and submits its removal, as the collect screens do for ids above 100;
     * [done] runs on Main once the row is gone.
     */
    fun removeCollect(item: CollectItem, done: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            collectDao.deleteById(item.id)
            // The submission is built from the item's own fields plus the current date and time,
            // and it runs only after the local delete.
            submitCollects(listOf(DCollect(item.self, item.father, item.level, item.type, item.display, item.title,
                item.url, 1, DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime())))
            // done waits for both the delete and the submission to return.
            withContext(Dispatchers.Main) { done() }
        }
    }

    /**
     * Sets the load guard directly, for example to allow a new load while the flag is still set.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }
}
