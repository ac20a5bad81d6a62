package com.solnevia.browser.download

/** Download folders for the start-up code. */
object DownloadConfig {
    /** Creates the download folders. */
    fun init() = DownloadDirectories.createDirectories()

    /** The folder the video downloader keeps its m3u8 tasks in (each task's folder is removed once converted). */
    fun getDownloadPath(): String = DownloadDirectories.getBaseDir() + java.io.File.separator + "m3u8"
}
