/*
 * Holds an Intent until permission request 10060 is granted, then passes it to ReadingActivity.handleNewIntent.
 * Other request codes, or a denial, drop the Intent without action.
 */
package com.solnevia.browser.reading

import android.content.Intent
import com.solnevia.browser.base.BaseActivity

/**
 * 阅读页-权限申请回调（携带 Intent）
 */
class ReadingIntentPermissionListener(
    private val activity: ReadingActivity,
    private val intent: Intent
) : BaseActivity.ActivityCallback {

    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        if (requestCode == 10060 && granted) {
            ReadingActivity.handleNewIntent(activity, intent)
        }
    }
}
