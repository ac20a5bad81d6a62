/*
 * Walks external storage breadth-first on its own thread, level by level, and reports each
 * non-hidden .epub or .txt file to the callback. run() seeds the directory list with the storage
 * root and lists each directory through the isScannable filter. It collects subdirectories into
 * the next level, then swaps levels. Scanning stops on cancel(), after 12 levels or after 5000
 * files, and each level keeps at most 20000 directories. All callbacks run on the scanning thread;
 * if cancel() comes before run(), neither onScanStarted nor onScanFinished is called.
 */
package com.solnevia.browser.reading.bookshelf

import android.os.Environment
import com.solnevia.browser.parcelable.ScanFile
import java.io.File

/**
 * 文件扫描器 - 检测 .epub/.txt，广度优先
 */
class FileScanner(
    private var callback: ScanCallback
) : Thread() {

    interface ScanCallback {
        fun onScanStarted()
        fun onFileFound(file: ScanFile)
        fun onScanFinished()
    }

    /**
     * Directories of the level now being listed; cleared and refilled once per pass of the outer
     * loop.
     */
    private val pendingDirs = ArrayList<File>()

    /**
     * Volatile so a cancel() from another thread is seen by the checks inside run().
     */
    @Volatile
    private var cancelled = false

    companion object {
        private const val MAX_FILES = 5000
        private const val MAX_DIRS_PER_LEVEL = 20000
        private const val MAX_DEPTH = 12

        /**
         * Matching is case-sensitive, so "BOOK.EPUB" is skipped, while every non-hidden directory
         * passes.
         */
        private fun isScannable(file: File): Boolean {
            if (file.isHidden) return false
            if (file.isDirectory) return true
            val ext = file.extension
            return ext == "epub" || ext == "txt"
        }
    }

    fun cancel() {
        cancelled = true
    }

    override fun run() {
        if (cancelled) return
        callback.onScanStarted()
        pendingDirs.clear()
        pendingDirs.add(Environment.getExternalStorageDirectory())
        var depth = 0
        var foundCount = 0
        while (!cancelled
            && pendingDirs.isNotEmpty()
            && depth < MAX_DEPTH
            && foundCount < MAX_FILES
        ) {
            val nextLevel = ArrayList<File>()
            for (dir in pendingDirs) {
                if (cancelled || foundCount >= MAX_FILES) break
                // Once the next level is full, no further directories of this level are listed.
                if (nextLevel.size >= MAX_DIRS_PER_LEVEL) break
                val children = try {
                    dir.listFiles { file -> isScannable(file!!) }
                } catch (e: Exception) {
                    // Errors while listing are treated like an unreadable directory, which is then
                    // skipped.
                    null
                }
                if (children == null) continue
                for (node in children) {
                    if (cancelled) break
                    if (node.isDirectory) {
                        if (nextLevel.size < MAX_DIRS_PER_LEVEL) {
                            nextLevel.add(node)
                        }
                    } else if (!cancelled && foundCount < MAX_FILES) {
                        // Counted before the callback so the 5000 limit holds across directories.
                        foundCount++
                        callback.onFileFound(
                            ScanFile(
                                1,
                                0,
                                node.name,
                                node.path,
                                node.length(),
                                node.lastModified(),
                                node.extension,
                            )
                        )
                    }
                }
            }
            pendingDirs.clear()
            if (!cancelled && nextLevel.isNotEmpty()) {
                pendingDirs.addAll(nextLevel)
            }
            // Passes run for depth 0 to 11, so files up to twelve path levels below the storage
            // root can be reported.
            depth++
        }
        // Reached after any stop, including a cancel in the middle of a scan.
        callback.onScanFinished()
    }
}
