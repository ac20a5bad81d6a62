/*
 * Decides what an update check does with the existing download task for a version, and reports
 * through the callback whether it acted. With no task, the update dialog is shown unless one is
 * already marked as updating. A completed task hands the downloaded file to the installer.
 */
package com.solnevia.browser

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.solnevia.browser.download.ApkInstaller
import com.solnevia.browser.download.DownloadItem
import com.solnevia.browser.network.Version
import com.solnevia.browser.ui.popup.UpdateView
import downloader.DownloadStatus
import downloader.DownloadTask

internal class CheckUpdateLambda(
    private val callback: (Boolean) -> Unit,
    private val activity: MainActivity,
    private val version: Version
) : (DownloadTask?) -> Unit {
    override fun invoke(task: DownloadTask?) {
        if (task == null) {
            // App.isUpdating blocks a second dialog until UpdateDialogListener clears it on
            // confirm or cancel.
            if (App.isUpdating) {
                callback(false)
                return
            }
            App.isUpdating = true
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(
                    UpdateView(
                        false,
                        activity,
                        version.versionName,
                        version.versionDetail,
                        UpdateDialogListener(activity, version)
                    )
                )
                .show()
            callback(true)
            return
        }
        // Any status other than COMPLETED, such as an unfinished download, reports false and opens
        // nothing.
        if (task.status != DownloadStatus.COMPLETED) {
            callback(false)
        } else {
            ApkInstaller.install(activity, DownloadItem.from(task).file)
            callback(true)
        }
    }
}
