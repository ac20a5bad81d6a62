package com.solnevia.browser.reading

import com.solnevia.browser.base.BaseActivity

/** 请求码 10060 的权限获准后通知 ReadingActivity。*/
internal class StoragePermissionListener(
    private val activity: ReadingActivity,
) : BaseActivity.PermissionCallback {
    override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
        // Other request codes and denials are ignored; a grant opens the import panel (local books).
        if (requestCode == 10060 && granted) {
            activity.openCatalogTab()
        }
    }
}
