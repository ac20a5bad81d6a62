package task

/** A video (m3u8) download request: url, cover, the file name without extension and the tag. */
data class DownloadTaskInfo(val url: String, val cover: String, val name: String, val tag: String)
