package app.util2

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.io.FileReader

class ProcessUtils {
  companion object {
    @Suppress("TooGenericExceptionCaught")
    fun getCurrentProcessName(context: Context): String {
      // From API 28 the platform reports the process name directly, so neither fallback runs.
      if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()

      // Try using the /proc/{pid}/cmdline file first.
      try {
        // An empty cmdline makes readLine return null, so trim throws and the ActivityManager
        // lookup runs instead.
        BufferedReader(FileReader("/proc/${android.os.Process.myPid()}/cmdline")).use { reader ->
          return reader.readLine().trim { it <= ' ' }
        }

        // If that doesn't work, fall back to using ActivityManager.
      } catch (e: Exception) {
        val mActivityManager =
          context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns an empty string when the process list is null or has no entry for this pid.
        return mActivityManager.runningAppProcesses?.firstOrNull {
          it.pid == android.os.Process.myPid()
        }?.processName.orEmpty()
      }
    }

    /**
     * True only when the calling process is in the foreground and carries the app's main process name; a null process list
     * gives false.
     */
    fun isMainProcess(context: Context): Boolean {
      val mActivityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val runningProcesses = mActivityManager.runningAppProcesses ?: return false
      for (processInfo in runningProcesses) {
        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          if (processInfo.pid == android.os.Process.myPid() &&
            processInfo.processName == context.applicationInfo.processName) return true
        }
      }
      return false
    }
  }
}
