/*
 * Keeps the active page and the normal page list in memory and persists them through the window
 * repository and MMKV. init runs migrateLegacy and parseWindows on the IO dispatcher, turns saving
 * on only if both finish without throwing, then reports back on the main thread. saveIfNeeded
 * throttles through the last_save_time key and hands off to savePageTask, which rewrites the
 * active page's JSON into its existing Window row; saveWindowsTask writes every normal page
 * instead. Both tasks share one mutex and copy pages under the lock monitor, so they persist
 * snapshots and never the live objects. Screenshots are kept as files under db/screenshot.
 */
package app.pages

import android.graphics.Bitmap
import android.os.Build
import com.google.gson.Gson
import com.solnevia.browser.database.entity.Window
import com.solnevia.browser.parcelable.Page
import com.solnevia.browser.parcelable.PageSite
import com.tencent.mmkv.MMKV
import data.WindowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.util.Comparator

object PageManager {
    private val mainScope by lazy {
        MainScope()
    }
    private val gson = Gson()
    private val repository by lazy { WindowRepository(get()) }
    private val mutex = Mutex()

    private val lock = Any()
    /**
     * While false, saveIfNeeded returns at once, so nothing is written before init has loaded the
     * pages.
     */
    private var saving = false

    private val screenDir = appContext.filesDir.absolutePath + "/db/screenshot/"

    lateinit var activePage: Page
    private val normalPages = mutableListOf<Page>()


    //初始化上一次的页面
    fun init(callback: (Int) -> Unit) {
        mainScope.launch(Dispatchers.IO) {
            try {
                migrateLegacy()
                parseWindows()

                // Reached only when both steps succeed; an exception leaves saving false, so later
                // save requests are ignored.
                saving = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The callback gets 0 whether or not loading succeeded.
            withContext(Dispatchers.Main) {
                callback.invoke(0)
            }
        }
    }

    fun savePageLater() {
        mainScope.launch {
            // Waits 800 ms, then goes through the throttled path, so requests made close together
            // collapse into a few saves.
            delay(800L)
            saveIfNeeded()
        }
    }

    /**
     * Deep copy by JSON round trip, so the result shares no mutable state with the original;
     * fields Gson skips are not carried over.
     */
    private fun copyPageOf(page: Page): Page {
        val json = gson.toJson(page)
        return gson.fromJson(json, Page::class.java)
    }

    fun saveIfNeeded() {
        if (!saving) {
            return
        }
        val now = System.currentTimeMillis()
        // Example: last save at 1000 ms and now 1300 ms gives 300 < 500, so the check is retried
        // about 500 ms later and passes unless another save has stamped the key in between.
        if (now - MMKV.defaultMMKV().getLong("last_save_time", 0L) < 500L) {
            mainScope.launch {
                delay(500L)
                saveIfNeeded()
            }
            return
        } else {
            // Stamped before the IO task starts, so another call within 500 ms is deferred instead
            // of racing this save.
            MMKV.defaultMMKV().putLong("last_save_time", now)
        }

        mainScope.launch(Dispatchers.IO) {
            savePageTask()
        }
    }

    fun saveNonPrivateWindows() {
        mainScope.launch(Dispatchers.IO) {
            saveWindowsTask()
        }
    }

    private suspend fun saveWindowsTask() {
        try {
            mutex.withLock {
                MMKV.defaultMMKV().putBoolean(
                    "window_mode",
                    isIncognito
                )
                // The list is copied under the same monitor as activePage, so it is never iterated
                // while being changed.
                val pages = synchronized(lock) {
                    normalPages.map { copyPageOf(it) }
                }
                pages.mapNotNull {
                    try {
                        // Each page becomes a Window keyed by its uuid with the full JSON; a page
                        // that fails to serialize is dropped rather than failing the whole batch.
                        Window(0, it.uuid, gson.toJson(it))
                    } catch (e: Exception) {
                        e.toString()
                        null
                    }
                }.toMutableList().also {
                    repository.saveAll(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Orders PageSite entries by ascending index.
     */
    class PageSiteIndexAscComparator<T> : Comparator<PageSite> {
        override fun compare(o: PageSite, o1: PageSite): Int {
            return compareValues(o.index, o1.index)
        }
    }

    @Suppress("unused")
    class EntryValueComparator<T> : Comparator<Map.Entry<T, Long>> {
        override fun compare(o: Map.Entry<T, Long>, o1: Map.Entry<T, Long>): Int {
            return compareValues(o.value, o1.value)
        }
    }

    @Suppress("unused")
    class PageSiteIndexComparator<T> : Comparator<PageSite> {
        override fun compare(o: PageSite, o1: PageSite): Int {
            return compareValues(o.index, o1.index)
        }
    }


    private suspend fun savePageTask() {
        try {
            mutex.withLock {
                MMKV.defaultMMKV().putLong("last_save_time", System.currentTimeMillis())
                val currentPage = synchronized(lock) { copyPageOf(activePage) }
                // Private pages are never persisted.
                if (currentPage.private) {
                    return@withLock
                }

                //存储当前页面
                repository.findByUuid(currentPage.uuid)?.also {
                    it.setData(gson.toJson(currentPage))
                    repository.update(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Writes the page screenshot as <uuid>_crop.webp, replacing any earlier one
    fun saveScreenFile(uuid: String, bitmap: Bitmap) {
        mainScope.launch(Dispatchers.IO) {
            try {
                val dir = File(screenDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File(dir, uuid + "_crop.webp")
                // Removes an earlier screenshot so the new one starts from an empty file.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                // API 30 and above use WEBP_LOSSY, older versions use WEBP, both at quality 90.
                FileOutputStream(file).use { stream ->
                    bitmap.compress(
                        if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP,
                        90,
                        stream
                    )
                    stream.flush()
                    stream.close()
                }
            } catch (e: Exception) {
                Logger.log("WindowMan - save screen file failed \n $e")
            }
        }
    }

    // Deletes both the webp and the png screenshot of the page
    fun removeScreenFile(uuid: String) {
        mainScope.launch(Dispatchers.IO) {
            try {
                val dir = File(screenDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val webpFile = File(dir, uuid + "_crop.webp")
                if (webpFile.exists()) {
                    webpFile.delete()
                }
                // The png name is deleted too, so a screenshot saved in that format is also
                // removed.
                val pngFile = File(dir, uuid + "_crop.png")
                if (pngFile.exists()) {
                    pngFile.delete()
                }
            } catch (e: Exception) {
                Logger.log("WindowMan - remove screen file failed \n $e")
            }
        }
    }

}
