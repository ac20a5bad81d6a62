/*
 * Keeps up to 100 reader search tags, newest first, each with the time it was last added. They are
 * saved to MMKV as a string set of "tag#####time" entries under "recent_reader_search_set". Each
 * change is followed by saveReaderSearches. Because the set keeps no order, loadReaderSearches
 * sorts entries newest first again with ReaderSearchComparator.
 */
package app.sync

import com.solnevia.browser.parcelable.RecentFile
import com.tencent.mmkv.MMKV

object ReaderSearchStore {

    val readerSearches: MutableList<RecentFile> = mutableListOf()

    fun addReaderSearch(taskTag: String) {
        val tempTasks = ArrayList<RecentFile>()
        readerSearches.forEach {
            if (it.tag == taskTag) {
                tempTasks.add(it)
            }
        }
        // Re-adding a tag moves it to the front with a new time instead of adding a duplicate.
        readerSearches.removeAll(tempTasks)
        readerSearches.add(0, RecentFile(tag = taskTag, time = System.currentTimeMillis()))
        // The list can only grow by one per call, so removing the single last (oldest) entry
        // brings it back to 100.
        if (readerSearches.size > 100) {
            readerSearches.removeAt(readerSearches.lastIndex)
        }
        saveReaderSearches()
    }

    fun clearReaderSearches() {
        readerSearches.clear()
        saveReaderSearches()
    }

    fun loadReaderSearches() {
        readerSearches.clear()
        val set = MMKV.defaultMMKV().getStringSet("recent_reader_search_set", mutableSetOf())
        set?.let {
            for (url in set) {
                val result = url!!.split("#####")
                // A tag containing "#####" splits into more than two parts, e.g. "a#####b#####9"
                // gives three, and the entry is skipped.
                if (result.isEmpty() || result.size != 2) {
                    continue
                }
                val t = result[0]
                val tt = result[1]
                try {
                    readerSearches.add(RecentFile(tag = t, time = tt.toLong()))
                } catch (e: Exception) {
                    continue
                }
            }
        }
        if (readerSearches.isNotEmpty() && readerSearches.size > 1) {
            readerSearches.sortWith(ReaderSearchComparator())
        }
    }

    fun delete(taskTag: String) {
        val tempTasks = ArrayList<RecentFile>()
        readerSearches.forEach {
            if (it.tag == taskTag) {
                tempTasks.add(it)
            }
        }
        readerSearches.removeAll(tempTasks)
        saveReaderSearches()
    }

    fun saveReaderSearches() {
        val set = mutableSetOf<String>()
        readerSearches.forEach {
            set.add("${it.tag}#####${it.time}")
        }
        MMKV.defaultMMKV().putStringSet("recent_reader_search_set", set)
    }

    class ReaderSearchComparator : Comparator<RecentFile> {
        override fun compare(e1: RecentFile, e2: RecentFile): Int {
            // The swapped arguments sort descending: entries with times 5 and 9 come out with 9
            // first.
            return e2.time.compareTo(e1.time)
        }
    }

}
