/*
 * Handles the update dialog's buttons, and both buttons clear App.isUpdating. Confirm fills the
 * download model with the version's file, size, package and version text, then asks for storage
 * permission with request code 10010, whose grant starts the download.
 */
package com.solnevia.browser

import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.network.Version
import androidx.lifecycle.ViewModelProvider
import com.solnevia.browser.ui.popup.UpdateCallback

internal class UpdateDialogListener(
    private val activity: MainActivity, private val version: Version
) : UpdateCallback {

    override fun onConfirm() {
        // Cleared first, so the flag is already reset if the download setup below throws.
        App.isUpdating = false
        val iDownload = ViewModelProvider(activity)[MainActivityModel::class.java]
        iDownload.downloadInfo.new(
            version.fileUrl, "", "",
            version.fileName,
            DownloadUtils.formatSize(version.fileSize),
            AppContext.instance.packageName,
            version.versionName,
            version.versionDetail
        )
        activity.requestPermission(10010, activity)
    }

    override fun onCancel() {
        App.isUpdating = false
    }

}
