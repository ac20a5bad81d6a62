/*
 * Downloads files over HTTP with one shared OkHttp client, names them so they don't overwrite
 * existing files, and records finished or queued downloads through DownloadController. The generic
 * download path works in a fixed order: it reads the response's content type and picks a folder
 * from it, then streams the body to a unique file and publishes it to MediaStore. It then writes a
 * history record, adds the tag to recent tasks and bumps a per-category new-file counter kept in
 * MMKV. M3U8 downloads skip the HTTP step: they write a history record and hand the URL to the
 * lazily created DownloadService. Poster and icon fetches save into app-private folders and return
 * the path through a PathCallback, while the remaining helpers classify names by extension and
 * format sizes and speeds for display.
 */
package com.solnevia.browser.download

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.solnevia.browser.R
import com.solnevia.browser.ui.popup.ToastCenter
import com.solnevia.browser.settings.user_agent.UserAgentOption
import com.tencent.mmkv.MMKV
import listener.DownloadListener
import listener.PathCallback
import downloader.DownloadService
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.Locale
import app.download.CompletedDownload
import app.sync.RecentTaskStore
import activitytrack.ActivityStack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.util3.Md5Utils
import app.util3.UrlUtils
import task.DownloadTaskInfo

object DownloadUtils {

    /**
     * One client serves every request in this object; all calls are enqueued, so every callback
     * below runs on an OkHttp worker thread, not the main thread.
     */
    private val httpClient: OkHttpClient = OkHttpClient()
    /**
     * Created on the first getService() call, which only startM3u8Download makes.
     */
    private val serviceLazy: DownloadService by lazy {
        createService()
    }

    private fun getService(): DownloadService {
        return serviceLazy
    }

    /**
     * The try wraps the whole loop, so an exception on one folder skips the folders after it;
     * paths that don't exist are passed over without error.
     */
    private fun deleteFiles(folderList: List<String>) {
        try {
            for (folderPath in folderList) {
                val folder = File(folderPath)
                if (folder.exists()) {
                    folder.deleteRecursively()
                }
            }
        } catch (e: Exception) {
            // nothing
        }
    }

    private fun createService(): DownloadService {
        return DownloadService.getInstance()
    }

    /**
     * Goes to DownloadService.getInstance() directly rather than through serviceLazy.
     */
    private fun removeTask(url: String) {
        DownloadService.getInstance().remove(url)
    }

    /**
     * Replaces both path separators and the NUL character with underscores so a page title can't
     * add directory levels, e.g. "a/b\c" becomes "a_b_c".
     */
    private fun toFileNameComponent(text: String): String {
        return text.replace('/', '_').replace('\\', '_').replace('\u0000', '_')
    }

    /**
     * Matches only the top-level prefix, so "video/mp4" goes to the video folder and
     * "application/pdf" to the base folder.
     */
    private fun selectFolderForMimeType(mimeType: String): String {
        return when {
            mimeType.startsWith("video") -> DownloadDirectories.getVideoDir()
            mimeType.startsWith("audio") -> DownloadDirectories.getAudioDir()
            mimeType.startsWith("image") -> DownloadDirectories.getImageDir()
            else -> DownloadDirectories.getBaseDir()
        }
    }

    /**
     * Tries the exact header name, then the lowercase one. Any value not starting with "image",
     * including a missing header, yields "image/jpeg", so in download() both the folder and the
     * MediaStore entry are always image ones.
     */
    private fun readContentType(response: Response): String {
        var contentType = response.header("Content-Type") ?: ""
        if (TextUtils.isEmpty(contentType)) {
            contentType = response.header("content-type") ?: ""
        }
        if (contentType.startsWith("image")) {
            // 如果结尾为image开头，直接返回
            return contentType
        }
        return "image/jpeg"
    }

    /**
     * 获取文件类型
     * @param fileName 文件名字
     * @return 1, 视频
     *
     * 2 文本，
     *
     * 3 音频
     *
     * 4 文档
     *
     * 5 应用
     *
     * 6 压缩文件
     *
     * 0 图片文件
     *
     * 7 未知文件
     */
    fun getFileCategory(fileName: String): Int {

        // The extension is the text after the last dot, lowercased; a name without a dot gives ""
        // and so category 7.
        val fileExtension = if (fileName.contains(".")) {
            fileName.substringAfterLast(".").lowercase(Locale.ROOT)
        } else ""
        // Extensions longer than four characters become their first three letters plus '~', e.g.
        // "torrent" becomes "tor~", which no branch lists, so they fall to 7.
        return when (if (fileExtension.length > 4) fileExtension.substring(0, 3) + '~' else fileExtension) {
            "mp4", "flv", "avi", "wmv", "rm", "rmvb", "3gp", "3g2", "mpeg", "webm", "m3u8" -> 1
            "txt", "htm", "html", "xml", "mht", "epub", "pdf", "rtf", "log", "ogx" -> 2
            "mp3", "wav", "aac", "weba", "oga" -> 3
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "csv" -> 4
            "apk", "aab" -> 5
            "zip", "rar", "7z", "tar" -> 6
            "jpg", "png", "gif", "jpeg", "svg", "bmp", "webp", "tif", "tiff", "ico" -> 0
            else -> 7
        }
    }

    /**
     * Looks only at the last path segment, so the query string plays no part; a null segment gives
     * "" and false. For example ".../setup.apk" is true and ".../clip.mp4" is false, since only
     * the listed extensions match.
     */
    fun isDownloadable(uri: Uri): Boolean {
        val fileExtension = uri.lastPathSegment?.lowercase(Locale.ROOT) ?: ""
        val ext = if (fileExtension.contains(".")) {
            fileExtension.substringAfterLast(".").lowercase(Locale.ROOT)
        } else ""
        return when (ext) {
            "flv", "avi", "wmv", "rm", "rmvb", "3g2", "mpeg",
            "txt", "mht", "epub", "pdf", "rtf", "log", "ogx",
            "wav", "aac", "weba", "oga",
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "csv",
            "apk", "aab", "exe", "dmg", "ipa",
            "zip", "rar", "7z", "tar",
            "bmp", "tif", "tiff" -> true
            else -> false
        }
    }

    /**
     * Runs on a new plain thread and returns at once; the caller gets no notice of completion or
     * failure.
     */
    fun deleteFoldersAsync(folders: List<String>) {
        Thread { deleteFiles(folders) }.start()
    }

    /**
     * Keeps one counter per category from getFileCategory under "file_new_" plus the category;
     * clear resets it to 0, otherwise it adds one, so two image saves from zero leave "file_new_0"
     * at 2.
     */
    fun updateNewFileCount(type: Int, clear: Boolean) {
        val count = MMKV.defaultMMKV().getInt("file_new_" + type, 0)
        val newVal = if (!clear) count + 1 else 0
        MMKV.defaultMMKV().putInt("file_new_" + type, newVal)
    }

    /**
     * Returns name unchanged when nothing in the folder matches, or when listFiles returns null
     * because path is not a readable directory.
     */
    fun uniqueFileName(path: String, name: String): String {
        val folder = File(path)
        val matchedFiles = folder.listFiles(object : FilenameFilter {
            override fun accept(dir: File?, it: String): Boolean {
                // A prefix and suffix test only; for a name without a dot both substring calls
                // return the whole name, so it matches files that start and end with that name.
                return it.startsWith(name.substringBeforeLast(".")) &&
                        it.endsWith(name.substringAfterLast("."))
            }
        })
        if (matchedFiles.isNullOrEmpty()) {
            return name
        }
        // The match count is only a starting value; the loops below raise it until the name is
        // free.
        var count = matchedFiles.size
        if (name.lastIndexOf(".") == -1) {
            // Dotless names get the suffix appended, e.g. "readme" with only "readme" present
            // gives "readme-1".
            while (File(folder, "$name-$count").exists()) count++
            return "$name-$count"
        }
        // The suffix starts at the number of files that share the prefix and extension and grows
        // until no file has that name: "a.jpg" next to "a.jpg" and "a-1.jpg" gives "a-2.jpg".
        while (File(folder, "${name.substringBeforeLast(".")}-$count.${name.substringAfterLast(".")}").exists()) count++
        return "${name.substringBeforeLast(".")}-${count}.${
            name.substringAfterLast(".")
        }"
    }

    /**
     * An empty or non-HTTP URL only shows a toast and never calls callback; otherwise the result
     * arrives through callback on an OkHttp thread.
     */
    fun download(context: Context, url: String, callback: DownloadListener?) {
        if (url.isEmpty() || !UrlUtils.isHttpScheme(url)) {
            // The toast is posted to the UI thread of the activity on top of ActivityStack; with
            // no activity there, nothing is shown.
            ActivityStack.peek()?.let {
                it.runOnUiThread { ->
                    ToastCenter.showByResId(
                        it,
                        R.string.download_error
                    )
                }
            }
            return
        }
        // The tag is the MD5 of the URL; if a record with it already exists, the URL plus the
        // current millis is hashed instead, so a repeat download of one URL gets its own record.
        var tag = Md5Utils.md5(url)
        DownloadController.getInstance().checkExistsByTag(tag) { exists ->
            if (exists) {
                tag = Md5Utils.md5(url + "-" + System.currentTimeMillis())
            }
            val request = Request.Builder().url(url).build()
            // A val copy of the tag for the callback object below.
            val localTag = tag
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    callback?.onFailure()
                }

                override fun onResponse(call: Call, response: Response) {
                    val mimeType = readContentType(response)
                    val filePath = selectFolderForMimeType(mimeType)

                    // 创建目标文件夹
                    val folderPathFile = File(filePath)
                    // 如果文件夹不存在，则创建文件夹
                    if (!folderPathFile.exists()) {
                        // mkdir creates only the last directory level; if it fails, opening the
                        // file stream throws and the catch reports failure.
                        folderPathFile.mkdir()
                    }
                    val path = filePath
                    // 指定下载的目录和文件名
                    var extractFileName = URLUtil.guessFileName(url, null, mimeType)
                    if (extractFileName.isEmpty()) {
                        extractFileName = "${Md5Utils.md5(url)}.jpg"
                    }
                    // Keeps a file of the same name already in the folder from being overwritten.
                    val fileNameParam = uniqueFileName(path, extractFileName)
                    var inputStream: InputStream? = null
                    var out: FileOutputStream? = null
                    try {
                        // 获取响应流
                        val body = response.body!!
                        inputStream = body.byteStream()
                        response.body!!.contentLength()
                        // 保存文件
                        val downloadedFile = File(path, fileNameParam)
                        val fos = FileOutputStream(downloadedFile)
                        out = fos
                        // Copies in 2 KB chunks until read returns -1.
                        val bytes = ByteArray(2048)
                        var len: Int
                        while (inputStream.read(bytes).also { len = it } != -1) {
                            fos.write(bytes, 0, len)
                        }
                        fos.flush()
                        // 复制到系统文件夹
                        try {
                            // Any exception while publishing to MediaStore is caught and dropped,
                            // so the history record below is still written.
                            val contentValues = ContentValues()
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileNameParam)
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                            // From Q on, the entry goes under Pictures by relative path and the
                            // bytes are copied into it; before Q, DATA points the entry at the
                            // file just written.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                contentValues.put(
                                    MediaStore.MediaColumns.RELATIVE_PATH,
                                    Environment.DIRECTORY_PICTURES
                                )
                            } else {
                                contentValues.put(
                                    MediaStore.MediaColumns.DATA,
                                    downloadedFile.absolutePath
                                )
                            }
                            val uri = context.contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues
                            )
                            if (uri != null) {
                                // Before Q the entry already points at the downloaded file, so no copy is made.
                                val outputStream = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.contentResolver.openOutputStream(uri) else null
                                outputStream?.use { os ->
                                    FileInputStream(downloadedFile).use { fis ->
                                        val buffer = ByteArray(4096)
                                        var read: Int
                                        while (fis.read(buffer).also { read = it } != -1) {
                                            os.write(buffer, 0, read)
                                        }
                                    }
                                }
                                // Scans the content URI's path with no mime types and no
                                // completion listener.
                                MediaScannerConnection.scanFile(
                                    context, arrayOf(
                                        uri.path
                                    ), null, null
                                )
                            }
                        } catch (_: Exception) {
                        }
                        // 记录到数据库
                        val downloadHistory = CompletedDownload()
                        downloadHistory.url = url
                        downloadHistory.path = downloadedFile.path
                        // Status 0 here; startM3u8Download writes 1 for records it passes to the
                        // service.
                        downloadHistory.status = 0
                        // Size is taken from the written file, not from the response headers.
                        downloadHistory.size = downloadedFile.length()
                        downloadHistory.headers = emptyMap()
                        downloadHistory.tag = localTag
                        downloadHistory.createTime = Date().time
                        // 加入到数据库
                        DownloadController.getInstance().enqueueRequest(downloadHistory)
                        RecentTaskStore.addRecentTask(localTag)
                        // Category comes from the saved name; a "-n" suffix from uniqueFileName
                        // leaves the extension, and so the category, unchanged.
                        val fileCategory = getFileCategory(downloadedFile.name)
                        updateNewFileCount(fileCategory, false)
                        callback?.onSuccess()
                    } catch (e: Exception) {
                        // Any exception, including a null body hitting the !! above, reports
                        // failure; a partly written file is left in place.
                        callback?.onFailure()
                    } finally {
                        // Each close has its own try so a failing close can't skip the ones after
                        // it.
                        try {
                            inputStream?.close()
                        } catch (_: IOException) {
                        }
                        try {
                            out?.close()
                        } catch (_: IOException) {
                        }
                        try {
                            response.close()
                        } catch (_: Exception) {
                        }
                    }
                }
            })
        }
    }

    /**
     * Fetches nothing itself: it writes a history record and passes the URL, name and tag to
     * DownloadService with Referer and User-Agent headers.
     */
    fun startM3u8Download(
        url: String,
        title: String,
        referer: String,
        shouldStart: Boolean = true
    ) {
        // 创建目标文件夹
        val folderPathFile = File(DownloadDirectories.getVideoDir())
        // 如果文件夹不存在，则创建文件夹
        if (!folderPathFile.exists()) {
            folderPathFile.mkdir()
        }
        // The title is cleaned of separators, given ".m3u8" and made unique in the video folder;
        // the task gets that name without its extension.
        val fileName = uniqueFileName(
            folderPathFile.absolutePath,
            toFileNameComponent(title) + ".m3u8"
        )
        val name = fileName.substringBeforeLast(".")
        // The tag is the MD5 of the URL alone, so a later call with the same URL finds the record
        // and returns without doing anything.
        val tag = Md5Utils.md5(url)
        DownloadController.getInstance().checkExistsByTag(tag) { exists ->
            if (exists) {
                // 如果已经存在，啥事不干
                return@checkExistsByTag
            }
            val downloadHistory = CompletedDownload()
            downloadHistory.url = url
            downloadHistory.path = folderPathFile.absolutePath + File.separator + fileName
            // Status 1 and size 0, since no bytes have been fetched when the record is written.
            downloadHistory.status = 1
            downloadHistory.size = 0L
            downloadHistory.headers = emptyMap()
            downloadHistory.tag = tag
            downloadHistory.createTime = Date().time
            // 加入到数据库
            DownloadController.getInstance().enqueueRequest(downloadHistory)

            // 开启下载
            getService().startTask(
                DownloadTaskInfo(
                    url, "", name, tag
                ),
                mapOf(
                    "Referer" to referer,
                    "User-Agent" to UserAgentOption.getCurrentUserAgent()
                )
            )
            // With shouldStart false the task is still started, then removed after one second via
            // the top activity's handler; with no activity or handler there, it is not removed.
            if (!shouldStart) {
                // 不用马上开始下载，则在这里暂停一下
                ActivityStack.peek()?.handler?.postDelayed({
                    removeTask(url)
                }, 1000)
            }
        }
    }

    /**
     * The request URL is first passed through ServerOverride.url; the body is saved under filesDir
     * and its path handed to onSuccess.
     */
    fun downloadPoster(context: Context, url: String, callback: PathCallback?) {
        val request = Request.Builder().url(com.solnevia.browser.network.ServerOverride.url(url)).build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailure()
            }

            override fun onResponse(call: Call, response: Response) {
                val folderPathFile = context.filesDir
                // 指定下载的目录和文件名
                val fileNameParam = "home_poster_${System.currentTimeMillis()}.jpg"
                val downloadedFile = File(folderPathFile, fileNameParam)
                if (downloadedFile.exists()) {
                    downloadedFile.createNewFile()
                }
                val path = downloadedFile.path
                var inputStream: InputStream? = null
                var out: FileOutputStream? = null
                try {
                    // 获取响应流
                    val body = response.body!!
                    inputStream = body.byteStream()
                    // 保存文件
                    val fos = FileOutputStream(downloadedFile)
                    out = fos
                    val bytes = ByteArray(2048)
                    var len: Int
                    while (inputStream.read(bytes).also { len = it } != -1) {
                        fos.write(bytes, 0, len)
                    }
                    fos.flush()
                    callback?.onSuccess(path)
                } catch (e: Exception) {
                    callback?.onFailure()
                } finally {
                    try {
                        inputStream?.close()
                    } catch (_: IOException) {
                    }
                    try {
                        out?.close()
                    } catch (_: IOException) {
                    }
                    try {
                        response.close()
                    } catch (_: Exception) {
                    }
                }
            }
        })
    }

    /**
     * name is used as the file name under cacheDir/icons, so fetching the same name again
     * truncates and replaces the earlier icon.
     */
    fun downloadIcon(context: Context, name: String, url: String, callback: PathCallback?) {
        val request = Request.Builder().url(url).build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailure()
            }

            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                var out: FileOutputStream? = null
                try {
                    // The icons folder is not created here; if it is missing, opening the stream
                    // throws and onFailure is called.
                    val folderPathFile = File(
                        context.cacheDir?.absolutePath
                                + File.separator + "icons"
                    )
                    // 指定下载的目录和文件名
                    val downloadedFile = File(folderPathFile, name)
                    if (downloadedFile.exists()) {
                        downloadedFile.createNewFile()
                    }
                    val path = downloadedFile.path
                    val bytes = ByteArray(2048)
                    var len: Int
                    // 获取响应流
                    val body = response.body!!
                    inputStream = body.byteStream()
                    val fos = FileOutputStream(downloadedFile)
                    out = fos
                    while (inputStream.read(bytes).also { len = it } != -1) {
                        fos.write(bytes, 0, len)
                    }
                    fos.flush()
                    callback?.onSuccess(path)
                } catch (e: Exception) {
                    callback?.onFailure()
                } finally {
                    try {
                        inputStream?.close()
                    } catch (_: IOException) {
                    }
                    try {
                        out?.close()
                    } catch (_: IOException) {
                    }
                    try {
                        response.close()
                    } catch (_: Exception) {
                    }
                }
            }
        })
    }


    /**
     * Uses 1024-based units with one decimal in the default locale, e.g. 1536 gives "1.5KB"; zero
     * or negative gives "未知大小".
     */
    fun formatSize(size: Long): String {
        return when {
            size < 1 -> "未知大小"
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> "%1.1fKB".format(Locale.getDefault(), size / 1024f)
            // 1024 * 1024 * 1024 is 1073741824, which fits in Int, so the constant does not
            // overflow before the Long comparison.
            size < 1024 * 1024 * 1024 -> "%1.1fMB".format(
                Locale.getDefault(),
                size / (1024f * 1024f)
            )
            else -> "%1.1fGB".format(
                Locale.getDefault(),
                size / (1024f * 1024f * 1024f)
            )
        }
    }

    /**
     * Same thresholds as formatSize but with no unknown case: 0 gives "0B/S" and 2097152 gives
     * "2.0MB/S".
     */
    fun formatSpeed(speed: Long): String {
        return when {
            speed < 1024 -> "${speed}B/S"
            speed < 1024 * 1024 -> "%1.1fKB/S".format(Locale.getDefault(), speed / 1024f)
            speed < 1024 * 1024 * 1024 -> "%1.1fMB/S".format(
                Locale.getDefault(),
                speed / (1024f * 1024f)
            )
            else -> "%1.1fGB/S".format(
                Locale.getDefault(),
                speed / (1024f * 1024f * 1024f)
            )
        }
    }

    /**
     * 获取文件的MimeType
     * @param fileName 文件名
     * @return MimeType
     */
    fun getMimeType(fileName: String): String {
        val ext = UrlUtils.getFileExtension(fileName)
        if (ext.isEmpty()) {
            return "*/*"
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
    }

    /**
     * Takes the text after the last slash, then for .apk, .txt and .epub cuts whatever follows the
     * first occurrence of that extension, e.g. ".../app.apk?v=2" gives "app.apk".
     */
    fun extractFileName(url: String): String {
        var fileName = url.substring(url.lastIndexOf("/") + 1)
        if (fileName.contains(".apk")) {
            val extLen = 4
            val fileNameLen = fileName.length - 1
            val extIndex = fileName.indexOf(".apk")
            // extIndex + extLen - 1 is the index of the extension's last character, so the cut
            // happens only when characters follow it; for "a.txt", 1 + 3 = 4 is not below 4, and
            // the name stays as it is.
            if (extIndex + extLen - 1 < fileNameLen) {
                fileName = fileName.substring(0, extIndex + extLen)
            }
        }
        if (fileName.contains(".txt")) {
            val extLen = 4
            val fileNameLen = fileName.length - 1
            val extIndex = fileName.indexOf(".txt")
            if (extIndex + extLen - 1 < fileNameLen) {
                fileName = fileName.substring(0, extIndex + extLen)
            }
        }
        if (fileName.contains(".epub")) {
            val extLen = 5
            val fileNameLen = fileName.length - 1
            val extIndex = fileName.indexOf(".epub")
            if (extIndex + extLen - 1 < fileNameLen) {
                fileName = fileName.substring(0, extIndex + extLen)
            }
        }
        return fileName
    }


}
