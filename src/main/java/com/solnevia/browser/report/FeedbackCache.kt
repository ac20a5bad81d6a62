/*
 * Holds the state of up to four feedback screenshot slots in static lists shared by every caller:
 * the source image path, the output path that is shown, an upload URL and the rectangle labels
 * drawn on each shot. Screens fill a slot with setPath, the editor writes its output through
 * saveBitmap and its labels through addLabel, and removeShot moves later slots down so that used
 * slots stay packed at the front. clearAll deletes the cache folder and resets paths, output paths
 * and labels.
 */
package com.solnevia.browser.report

import android.graphics.Bitmap
import com.solnevia.browser.AppContext
import shape.RectCropTool
import java.io.File
import java.io.FileOutputStream

/**
 * 反馈界面缓存辅助类
 */
class FeedbackCache {
    companion object {
        /**
         * Resolved once, when the companion is first used, and every PNG written by saveBitmap
         * goes under this folder.
         */
        private val cacheDir = AppContext.instance.cacheDir?.absolutePath + File.separator + "feedback"
        private val paths = mutableListOf("", "", "", "")
        private val outputPaths = mutableListOf("", "", "", "")
        private val urls = mutableListOf("", "", "", "")
        /**
         * Keys 0 to 3 match the list indices, and removeShot moves these lists between keys
         * instead of copying their contents.
         */
        private val labelMap = mutableMapOf<Int, MutableList<RectCropTool>>(
            0 to ArrayList(),
            1 to ArrayList(),
            2 to ArrayList(),
            3 to ArrayList()
        )

        fun getCachePath(): String {
            return cacheDir
        }

        fun getOutputPathList(): List<String> {
            return outputPaths
        }

        fun getNonEmptyUrls(): List<String> {
            return urls.filter {
                it.isNotEmpty()
            }
        }

        /**
         * Removing index 1 from outputs [a, b, c, ""] gives [a, c, "", ""]: later entries move
         * down and an empty slot is appended, so each list keeps four entries. An index out of
         * range changes nothing.
         */
        fun removeShot(index: Int) {
            if (index >= 0 && index < paths.size) {
                paths.removeAt(index)
                paths.add("")
            }
            if (index >= 0 && index < outputPaths.size) {
                outputPaths.removeAt(index)
                outputPaths.add("")
            }
            if (index >= 0 && index < urls.size) {
                urls.removeAt(index)
                urls.add("")
            }
            if (index >= 0 && index < labelMap.size) {
                // Labels follow their shot: with index 1, key 1 takes the list of key 2 and key 2
                // takes the list of key 3, then key 3 gets a fresh empty list.
                for (i in index until labelMap.size - 1) {
                    labelMap[i] = labelMap[i + 1] ?: ArrayList()
                }
                labelMap[labelMap.size - 1] = ArrayList()
            }
        }

        fun getLabels(index: Int): MutableList<RectCropTool>? {
            return labelMap[index]
        }

        fun getShotPath(index: Int): String? {
            return if (index >= 0 && index < paths.size) {
                paths[index]
            } else {
                null
            }
        }

        fun getOutputPath(index: Int): String? {
            return if (index >= 0 && index < outputPaths.size) {
                outputPaths[index]
            } else {
                null
            }
        }

        fun addLabel(index: Int, label: RectCropTool) {
            labelMap[index]?.add(label)
        }

        fun clearAll() {
            val dir = File(getCachePath())
            if (dir.exists()) {
                dir.deleteRecursively()
            }
            paths.clear()
            paths.addAll(mutableListOf("", "", "", ""))
            outputPaths.clear()
            outputPaths.addAll(mutableListOf("", "", "", ""))
            labelMap[0]?.clear()
            labelMap[1]?.clear()
            labelMap[2]?.clear()
            labelMap[3]?.clear()
        }

        /**
         * With alsoOut the output path starts out equal to the source path, so the shot appears in
         * the grid before it has been edited.
         */
        fun setPath(index: Int, path: String, alsoOut: Boolean = false) {
            if (index >= 0 && index < paths.size) {
                paths[index] = path
            }
            if (alsoOut && index >= 0 && index < outputPaths.size) {
                outputPaths[index] = path
            }
        }

        /**
         * Writes the bitmap as a PNG named feedback-<index>.png in the cache folder, replacing any
         * earlier file, and points the slot's output path at it. A null bitmap or an index out of
         * range leaves both the file and the path untouched.
         */
        fun saveBitmap(index: Int, bitmap: Bitmap?) {
            if (bitmap != null && index >= 0 && index < outputPaths.size) {
                outputPaths[index] = getCachePath() + File.separator + "feedback-${index}.png"
                val outputDir = File(getCachePath())
                if (!outputDir.exists()) {
                    outputDir.mkdirs()
                }
                val outputFile = File(outputPaths[index])
                if (outputFile.exists()) {
                    outputFile.delete()
                }
                outputFile.createNewFile()
                val outputStream = FileOutputStream(outputFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
            }
        }

        fun setUrl(index: Int, url: String) {
            if (index >= 0 && index < urls.size) {
                urls[index] = url
            }
        }
    }
}
