/*
 * Copies a fixed resolver host name to the clipboard as plain text under the shared label, then
 * shows the copy toast using the same context.
 */
package com.solnevia.browser.page.fragment

import android.content.ClipData
import android.content.Context
import app.util2.ClipboardHelper
import com.solnevia.browser.R
import app.util3.ToastUtils as ToastHelper

class CopyDnsAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        ClipboardHelper.instance.setClip(context, ClipData.newPlainText("网址", "dns.alidns.com"))
        ToastHelper.show(context, R.string.copy)
    }
}
