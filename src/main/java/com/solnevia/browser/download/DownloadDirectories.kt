/*
 * Builds the folder paths for downloaded files and creates them on disk. getBaseDir picks the
 * root, and the video, audio, image and unzip getters each append one fixed folder name to it, so
 * all five paths move together when the root changes. createDirectories depends on that shared
 * root being created before the folders below it.
 */
package com.solnevia.browser.download

import android.os.Build
import android.os.Environment
import com.solnevia.browser.App
import java.io.File

class DownloadDirectories {

  companion object DownloadDirectoriesCompanion {

    /**
     * Uses mkdir rather than mkdirs, so only the last path segment is made; that is why the root
     * is handled first. The result of mkdir is not checked.
     */
    fun createDirectories() {
      File(DownloadDirectories.getBaseDir()).run {
        if (!exists()) {
          mkdir()
        }
      }
      File(DownloadDirectories.getVideoDir()).run {
        if (!exists()) {
          mkdir()
        }
      }
      File(DownloadDirectories.getAudioDir()).run {
        if (!exists()) {
          mkdir()
        }
      }
      File(DownloadDirectories.getImageDir()).run {
        if (!exists()) {
          mkdir()
        }
      }
      File(DownloadDirectories.getUnzipDir()).run {
        if (!exists()) {
          mkdir()
        }
      }
    }

    /**
     * 返回视频文件存储目录
     */
    fun getVideoDir(): String {
      // With a root of /x this returns /x/video, and the root is worked out again on every call.
      return DownloadDirectories.getBaseDir() + File.separator + "video"
    }

    /**
     * 返回音频文件存储目录
     */
    fun getAudioDir(): String {
      return DownloadDirectories.getBaseDir() + File.separator + "audio"
    }

    /**
     * 返回图片文件存储目录
     */
    fun getImageDir(): String {
      return DownloadDirectories.getBaseDir() + File.separator + "image"
    }

    /**
     * 返回解压缩文件存储目录
     */
    fun getUnzipDir(): String {
      return DownloadDirectories.getBaseDir() + File.separator + "unzip"
    }

    /**
     * 返回App根目录存储路径
     */
    fun getBaseDir(): String {
      // From Android R on, the app-specific external files dir is used. When it is null, or on
      // older versions, a com.solnevia.browser folder under the public Downloads directory is used.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val dir = App.getInstance().getExternalFilesDir(null)
        if (dir != null) {
          return dir.path
        }
      }

      return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path +
        File.separator + "com.solnevia.browser"
    }

  }

}
