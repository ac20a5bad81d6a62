// Stand-in for the jeffmony video downloader's VideoTaskItem (com.jeffmony.downloader, not served):
// one m3u8 task, under the short names the app calls (h = downloaded size, u = total size,
// p = percent, r = speed, k = local playlist path).
package l3

class e(val url: String, var groupName: String = "", var saveDir: String = "") {
    var downloadSize = 0L
    var totalSize = 0L
    var percent = 0f
    var speed = 0f
    var filePath = ""
    var finished = false
    var paused = false

    fun h(): Long = downloadSize
    fun u(): Long = totalSize
    fun p(): Float = percent
    fun r(): Float = speed
    fun k(): String = filePath
    fun isFinished() = finished
    fun isManuallyPaused() = paused
    fun key() = url
}
