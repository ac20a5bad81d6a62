package com.solnevia.browser

import androidx.lifecycle.ViewModelProvider
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.network.Version
import com.solnevia.browser.ui.popup.UpdateCallback

class DownloadConfirmCallback(private val activity: MainActivity, private val version: Version) : UpdateCallback {
    /**
     * Confirm and cancel both clear the update-dialog flag. Confirm also passes the version's
     * details to the download model, then asks for permission with request code 10010.
     */
    override fun onConfirm() {
        App.setUpdateDialogShowing(false)
        ViewModelProvider(activity)[MainActivityModel::class.java].downloadInfo.new(
            version.fileUrl,"","",version.fileName, 
            DownloadUtils.formatSize(version.fileSize), AppContext.instance.packageName,
            version.versionName, version.versionDetail
        )
        activity.requestImagesOrStoragePermission(10010, activity.asPermissionCallback())
    }
    
    override fun onCancel() {
        App.setUpdateDialogShowing(false)
    }
}
