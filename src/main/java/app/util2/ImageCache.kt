/*
 * Saves site icons as files under IconCache.iconDir, each named by a cache key, and finds them
 * again by URL. When no icon exists, it supplies a placeholder drawable and an initial letter.
 * loadCachedBitmap tries three file names per URL in a fixed order. The getter-style functions at
 * the end all forward to the four helpers above them.
 */
package app.util2

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import activitytrack.ErrorReporter
import app.sync.IconCache
import app.util3.Md5Utils
import app.util3.UrlUtils
import com.solnevia.browser.R
import java.io.File
import java.io.FileOutputStream

class ImageCache {
    companion object {
        /**
         * Creates the icon directory if it is missing, even though this is only a lookup. Any
         * exception gives false.
         */
        fun isCached(cacheKey: String): Boolean {
            return try {
                val dir = File(IconCache.iconDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val iconFile = File(dir.path + File.separator + cacheKey)
                return iconFile.exists()
            } catch (e: Exception) {
                false
            }
        }

        fun loadCachedBitmap(url: String): Bitmap? {
            // The candidates are tried in order: md5 of the host, then the bare host, then md5 of
            // the full URL. A file that exists but fails to decode falls through to the next name.
            val cachedHeadFilePath = IconCache.iconDir + File.separator + Md5Utils.md5(UrlUtils.getHost2(url))
            val cachedHeadFilePathBefore = IconCache.iconDir + File.separator + UrlUtils.getHost2(url)
            val cachedHeadFilePathRaw = IconCache.iconDir + File.separator + Md5Utils.md5(url)
            val thumbFile = File(cachedHeadFilePath)
            var thumb: Bitmap? = null
            if (thumbFile.exists()) {
                thumb = BitmapFactory.decodeFile(IconCache.iconDir + File.separator + Md5Utils.md5(UrlUtils.getHost2(url)))
            }
            if (thumb == null && File(cachedHeadFilePathBefore).exists()) {
                thumb = BitmapFactory.decodeFile(IconCache.iconDir + File.separator + UrlUtils.getHost2(url))
            }
            if (thumb == null) {
                // cached by the md5 of the raw url
                if (File(cachedHeadFilePathRaw).exists()) {
                    thumb = BitmapFactory.decodeFile(IconCache.iconDir + File.separator + Md5Utils.md5(url))
                }
            }
            return thumb
        }

        private val placeholderIds = listOf(
            R.drawable.rect_webnotes_icon_cover_placeholder_01_rounded,
            R.drawable.rect_webnotes_icon_cover_placeholder_02_rounded,
            R.drawable.rect_webnotes_icon_cover_placeholder_03_rounded,
            R.drawable.rect_webnotes_icon_cover_placeholder_04_rounded,
            R.drawable.rect_webnotes_icon_cover_placeholder_05_rounded,
            R.drawable.rect_webnotes_icon_cover_placeholder_06_rounded,
            R.drawable.rect_webnotes_icon_cover_placeholder_07_rounded,
            R.drawable.rect_webnotes_icon_cover_placeholder_08_rounded
        )
        fun getPlaceholderId(url: String): Int {
            // The URL length modulo 8 picks one of the eight placeholders. For example, length 19
            // gives index 3, the _04 drawable, and an empty URL gives index 0.
            return placeholderIds[url.length % 8]
        }
        fun initialLetter(title: String, url: String): String {
            return when {
                // Takes the first UTF-16 unit of the title, or of the URL when the title is empty.
                // "N/A" is returned only when both are empty.
                title.isNotEmpty() -> title.substring(0, 1)
                url.isNotEmpty() -> url.substring(0, 1)
                else -> "N/A"
            }
        }

        /**
         * Save icon to local cache
         */
        fun saveBitmap(resources: Resources, cacheKey: String, bitmap: Bitmap) {
            try {
                val dir = File(IconCache.iconDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val faviconFile = File(dir.path + File.separator + cacheKey)
                // Any old file is deleted and a new one created, so saving under an existing key
                // overwrites it. PNG is lossless, so quality 100 changes nothing.
                if (faviconFile.exists()) {
                    faviconFile.delete()
                }
                faviconFile.createNewFile()
                FileOutputStream(faviconFile).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                }
            } catch (e: Exception) {
                // Failures go to ErrorReporter.report with the companion object as argument and
                // are not rethrown.
                ErrorReporter.report(this)
                e.toString()
            }
        }

        // The other names callers use for the helpers above.
        val thumbnailLoader: Companion
            get() = this

        fun getThumbnail(url: String) = loadCachedBitmap(url)

        fun getIconBitmap(url: String) = loadCachedBitmap(url)

        fun bitmapFor(url: String) = loadCachedBitmap(url)

        fun getPlaceholderIcon(url: String) = getPlaceholderId(url)

        fun getIconRes(url: String) = getPlaceholderId(url)

        fun iconResFor(url: String) = getPlaceholderId(url)

        fun getInitial(title: String, url: String) = initialLetter(title, url)

        fun getTitleString(title: String, url: String) = initialLetter(title, url)

        fun titleFor(title: String, url: String) = initialLetter(title, url)
    }
}
