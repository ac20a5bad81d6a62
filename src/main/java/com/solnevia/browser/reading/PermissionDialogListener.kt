/*
 * Moves on to the catalog tab after a permission result, or shows a toast when the permission is
 * denied.
 */
package com.solnevia.browser.reading

import app.util3.ToastUtils
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity

/** 权限获准后继续后续操作，否则提示权限被拒绝。*/
internal class PermissionDialogListener(
    private val activity: ReadingActivity,
) : BaseActivity.PermissionCallback {
    /**
     * The request code is never checked, so a grant for any request opens the catalog tab.
     */
    override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
        if (granted) {
            activity.openCatalogTab()
            // Returning here keeps the denial toast from showing after a grant.
            return
        }
        ToastUtils.showToast(activity, R.string.permission_message_denied)
    }
}
