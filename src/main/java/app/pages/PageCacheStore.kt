/*
 * Reads the saved lists of normal and private pages from a shared JSON file cache and turns them
 * into Page objects with Gson. initCache must run before either getter; until then the lateinit
 * cache throws on access. A missing key gives an empty list, and any entry that fails to parse is
 * skipped.
 */
package app.pages

import android.content.Context
import app.util2.JsonFileCache
import com.google.gson.Gson
import com.solnevia.browser.parcelable.Page

object PageCacheStore {
    private val gson = Gson()
    private lateinit var cache: JsonFileCache

    fun getNormalCachePages(): MutableList<Page> {
        val array = cache.getJsonArray("normal_cache_pages")
        if (array == null) return ArrayList()

        val pages = ArrayList<Page>()
        // Each array element is read as a JSON string and parsed on its own, so a bad entry drops
        // only itself: three entries with a malformed second one give a list of two.
        for (i in 0 until array.length()) {
            try {
                pages.add(gson.fromJson(array.getString(i), Page::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return pages
    }

    fun getPrivateCachePages(): List<Page> {
        val array = cache.getJsonArray("private_cache_pages")
        if (array == null) return ArrayList()

        val pages = ArrayList<Page>()
        for (i in 0 until array.length()) {
            try {
                pages.add(gson.fromJson(array.getString(i), Page::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return pages
    }

    /**
     * Binds to the default cache for this context; calling again replaces the reference.
     */
    fun initCache(context: Context) {
        cache = JsonFileCache.getDefault(context)
    }
}
