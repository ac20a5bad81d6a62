/*
 * Keeps the ten most recently added task tags, newest first, saved to MMKV under "recent_task_set"
 * as "tag#####time" strings. The init block loads and sorts them the first time the object is
 * used, so no separate load call is needed. addRecentTask and delete each rewrite the stored set.
 */
package app.sync

import com.solnevia.browser.parcelable.RecentFile
import com.tencent.mmkv.MMKV

object RecentTaskStore {

    private val recentTasks: MutableList<RecentFile> = mutableListOf()

    init {
        MMKV.defaultMMKV().getStringSet("recent_task_set", null)?.forEach {
            // Splitting on the last "#####" keeps separators inside a tag: "a#####b#####123" gives
            // tag "a#####b" and time 123. A missing or non-numeric time skips the entry.
            val time = it.substringAfterLast("#####").toLongOrNull() ?: return@forEach
            recentTasks.add(RecentFile(tag = it.substringBeforeLast("#####"), time = time))
        }
        recentTasks.sortByDescending { it.time }
    }

    fun addRecentTask(taskTag: String) {
        val tempTasks = ArrayList<RecentFile>()
        recentTasks.forEach {
            if (it.tag == taskTag) {
                tempTasks.add(it)
            }
        }
        recentTasks.removeAll(tempTasks)
        recentTasks.add(0, RecentFile(tag = taskTag, time = System.currentTimeMillis()))
        // The cap is 10, so the 11th add drops the oldest tag.
        if (recentTasks.size > 10) {
            recentTasks.removeAt(recentTasks.lastIndex)
        }
        saveRecentTasks()
    }

    fun saveRecentTasks() {
        val set = mutableSetOf<String>()
        recentTasks.forEach {
            set.add("${it.tag}#####${it.time}")
        }
        MMKV.defaultMMKV().putStringSet("recent_task_set", set)
    }

    fun delete(taskTag: String) {
        val tempTasks = ArrayList<RecentFile>()
        recentTasks.forEach {
            if (it.tag == taskTag) {
                tempTasks.add(it)
            }
        }
        recentTasks.removeAll(tempTasks)
        saveRecentTasks()
    }

}
