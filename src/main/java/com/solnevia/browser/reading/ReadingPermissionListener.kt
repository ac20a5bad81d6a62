/*
 * Opens the import panel (local books) in the reading activity once permission request 10060 is granted. Any other
 * request code, or a denial, does nothing.
 */
package com.solnevia.browser.reading

import com.solnevia.browser.base.BaseActivity

/**
 * 阅读页-权限申请回调
 */
class ReadingPermissionListener(
    private val activity: ReadingActivity
) : BaseActivity.ActivityCallback {

    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        if (requestCode == 10060 && granted) {
            activity.openCatalogTab()
        }
    }
}
