/*
 * Deletes the contents of the app's cache, code cache, WebView GPU cache and posters directories
 * while keeping the directories themselves, and raises a flag that consumeClearingFlag reads once.
 */
package app.cache

import android.content.Context
import java.io.File

/**
 * 清理缓存目录
 */
object CacheCleaner {
    @Volatile private var clearing: Boolean = false
    
    /**
     * Returns true once after each clearAppCaches call and resets the flag, so an immediate second
     * call returns false.
     */
    fun consumeClearingFlag(): Boolean {
        val v = clearing
        clearing = false
        return v
    }
    
    fun clearAppCaches(context: Context) {
        clearing = true
        // Each area has its own runCatching, so a failure in one still lets the later deletions
        // run; the two WebView GPU caches share one block.
        runCatching { deleteContents(context.cacheDir) }
        runCatching { deleteContents(context.codeCacheDir) }
        runCatching {
            val webViewDir = File(context.dataDir, "app_webview")
            deleteContents(File(webViewDir, "Default/GPUCache"))
            deleteContents(File(webViewDir, "GPUCache"))
        }
        runCatching { deleteContents(File(context.filesDir, "posters")) }
    }

    fun isDatabaseReady(): Boolean = BootTracker.getConsecutiveFailCount() >= 3
    
    private fun deleteContents(dir: File) {
        // A missing directory returns early, and a null listing deletes nothing.
        if (!dir.exists()) return
        dir.listFiles()?.forEach { child ->
            child.deleteRecursively()
        }
    }
}
