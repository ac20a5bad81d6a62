package com.solnevia.browser

import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.network.Version
import com.solnevia.browser.ui.popup.UpdateCallback

class DownloadConfirmCallback(private val activity: MainActivity, private val version: Version) : UpdateCallback {
    /**
     * Confirm and cancel both clear the update-dialog flag. Confirm also passes the version's
     * details to initialize, then asks for permission with request code 10010.
     */
    override fun onConfirm() {
        App.setUpdateDialogShowing(false)
        activity.getMainModelOf().checkVersion().initialize(
            version.fileUrl,"","",version.fileName, 
            DownloadUtils.formatSize(version.fileSize), AppContext.instance.packageName,
            version.versionName, version.versionDetail
        )
        activity.requestImagesOrStoragePermission(10010, activity)
    }
    
    override fun onCancel() {
        App.setUpdateDialogShowing(false)
    }
}
