/*
 * Passes a held Intent back to the activity once a permission is granted.
 */
package com.solnevia.browser.reading

import android.content.Intent

import com.solnevia.browser.base.BaseActivity

/** 请求码 10060 的权限获准后继续处理传入的 Intent。*/
internal class PermissionIntentListener(
    private val activity: ReadingActivity,
    private val intent: Intent,
) : BaseActivity.PermissionCallback {
    /**
     * Other request codes and denials are dropped here without any action.
     */
    override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
        if (requestCode == 10060 && granted) {
            // The intent captured at construction is the one passed back.
            ReadingActivity.handleNewIntent(activity, intent)
        }
    }
}
