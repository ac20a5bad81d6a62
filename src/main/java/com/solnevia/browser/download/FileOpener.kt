package com.solnevia.browser.download

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.util3.ToastUtils
import com.solnevia.browser.R
import java.io.File

/** Opens a downloaded file in another app through the app's FileProvider. */
object FileOpener {
    fun open(context: Context, path: String) {
        val file = File(path)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, DownloadUtils.getMimeType(file.name))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showToastResource(context, R.string.toast0371)
        }
    }
}
