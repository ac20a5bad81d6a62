/*
 * Runs one replace pass while holding SyncManager's shared sync mutex. It builds collects,
 * bookmarks and readings, plus books and chapter bookmarks when single is false, then submits all
 * five lists. onResult gets 1 on success or 0 on any exception, on the main dispatcher after the
 * lock is released.
 */
package app.sync

import app.util2.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReplaceSingleLambda(
    private val single: Boolean,
    private val dbName: String,
    private val tableName: String,
    private val uId: String,
    private val tableId: String,
    private val catalogue: String,
    private val title: String,
    private val onResult: (Int) -> Unit
) {
    suspend fun run() {
        var successful = true
        val mutex = SyncManager.syncMutex
        // Held across every build and submit step so other holders of syncMutex cannot interleave
        // with this pass.
        mutex.lock(null)

        try {
            Analytics.getInstance().logMessage("REPLACING START, SINGLE: $single")
            val collects = SyncManager.replaceCollects(dbName, tableName, uId, tableId, catalogue, title, single)
            val bookmarks = SyncManager.replaceBookmarks(dbName, tableName, uId, tableId, catalogue, title, single)
            val readings = SyncManager.replaceReadings(dbName, tableName, uId, tableId, catalogue, title, single)

            // In single mode these lists stay empty, so their submit calls get nothing to send.
            val books = if (single) ArrayList() else {
                SyncManager.rewriteBooks(dbName, tableName, uId, tableId)
            }
            val chapterBookmarks = if (single) ArrayList() else {
                SyncManager.replaceChapterBookmarks(dbName, tableName, uId, tableId)
            }

            SyncManager.submitCollects(collects)
            SyncManager.submitBookmarks(bookmarks)
            SyncManager.submitReadings(readings)
            SyncManager.submitBooks(books)
            SyncManager.submitChapterBookmarks(chapterBookmarks)
        } catch (e: Exception) {
            // Steps after the failing one are skipped, and lists already submitted are not undone.
            successful = false
            e.printStackTrace()
        } finally {
            try {
                Analytics.getInstance().logMessage("REPLACING END")
            } finally {
                // The nested finally unlocks even if logging throws.
                mutex.unlock(null)
            }
        }
        withContext(Dispatchers.Main) {
            onResult(if (successful) 1 else 0)
        }
    }
}
