/*
 * Keeps up to 100 recent local search tags, newest first, with the time each was last added. They
 * are saved to MMKV under "recent_local_search_set" as "tag#####time" strings. Every add, delete
 * and clear rewrites the whole set. loadRecentFiles rebuilds the list and sorts it by time,
 * because the stored set has no order.
 */
package app.sync

import com.solnevia.browser.parcelable.RecentFile
import com.tencent.mmkv.MMKV

object RecentFileStore {

    val recentFiles: MutableList<RecentFile> = mutableListOf()

    fun addRecentFile(taskTag: String) {
        val tempTasks = ArrayList<RecentFile>()
        recentFiles.forEach {
            if (it.tag == taskTag) {
                tempTasks.add(it)
            }
        }
        // Removing earlier entries for the tag keeps one entry per tag, now at the front with the
        // current time.
        recentFiles.removeAll(tempTasks)
        recentFiles.add(0, RecentFile(tag = taskTag, time = System.currentTimeMillis()))
        // Only the oldest entry is trimmed, which is enough because each call adds one.
        if (recentFiles.size > 100) {
            recentFiles.removeAt(recentFiles.lastIndex)
        }
        saveRecentFiles()
    }

    fun clearRecentFiles() {
        recentFiles.clear()
        saveRecentFiles()
    }

    fun loadRecentFiles() {
        recentFiles.clear()
        val set = MMKV.defaultMMKV().getStringSet("recent_local_search_set", mutableSetOf())
        set?.let {
            for (url in set) {
                val result = url!!.split("#####")
                // Entries that do not split into exactly tag and time are ignored, including tags
                // that contain "#####".
                if (result.isEmpty() || result.size != 2) {
                    continue
                }
                val t = result[0]
                val tt = result[1]
                try {
                    recentFiles.add(RecentFile(tag = t, time = tt.toLong()))
                } catch (e: Exception) {
                    // A time like "abc" fails toLong and the entry is skipped instead of aborting
                    // the load.
                    continue
                }
            }
        }
        if (recentFiles.isNotEmpty() && recentFiles.size > 1) {
            recentFiles.sortWith(RecentFileComparator())
        }
    }

    fun delete(taskTag: String) {
        val tempTasks = ArrayList<RecentFile>()
        recentFiles.forEach {
            if (it.tag == taskTag) {
                tempTasks.add(it)
            }
        }
        recentFiles.removeAll(tempTasks)
        saveRecentFiles()
    }

    fun saveRecentFiles() {
        val set = mutableSetOf<String>()
        recentFiles.forEach {
            set.add("${it.tag}#####${it.time}")
        }
        MMKV.defaultMMKV().putStringSet("recent_local_search_set", set)
    }

    class RecentFileComparator : Comparator<RecentFile> {
        override fun compare(e1: RecentFile, e2: RecentFile): Int {
            // Newer times sort first: 300 before 200.
            return e2.time.compareTo(e1.time)
        }
    }

}
