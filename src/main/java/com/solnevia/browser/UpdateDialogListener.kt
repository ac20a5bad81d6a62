/*
 * Handles the update dialog's buttons, and both buttons clear App.isUpdating. Confirm fills the
 * download model with the version's file, size, package and version text, then starts the install.
 */
package com.solnevia.browser

import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.network.Version
import com.solnevia.browser.ui.popup.PopupCallback

internal class UpdateDialogListener(
    private val activity: MainActivity, private val version: Version
) : PopupCallback {

    override fun onConfirm() {
        // Cleared first, so the flag is already reset if the download setup below throws.
        App.isUpdating = false
        val iDownload = MainActivity.getModel(activity)
        iDownload.downloadInfo.init(
            version.fileUrl, "", "",
            version.fileName,
            DownloadUtils.formatSize(version.fileSize),
            AppContext.packageName,
            version.versionName,
            version.versionDetail
        )
        activity.startInstall(10010, activity)
    }

    override fun onCancel() {
        App.isUpdating = false
    }

}
