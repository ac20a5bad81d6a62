/*
 * Puts a fixed host name on the clipboard as plain text, the same way CopyDnsAction does, then
 * shows the copy toast with the given context.
 */
package com.solnevia.browser.page.fragment

import android.content.ClipData
import android.content.Context
import app.util2.ClipboardHelper
import com.solnevia.browser.R
import app.util3.ToastUtils as ToastHelper

class CopyDotPubAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        ClipboardHelper.instance.setClip(context, ClipData.newPlainText("网址", "dot.pub"))
        ToastHelper.show(context, R.string.copy)
    }
}
