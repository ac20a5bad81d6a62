/*
 * Bottom sheet shown before leaving the browser for a link another app would handle. The caller
 * must assign uri before onCreate runs, since it is lateinit and read at once to build the
 * message. The first button opens the link in an external app and the second declines. With the
 * checkbox ticked, either choice is stored in MMKV under a key built from the address.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupInterceptBinding
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mmkv.MMKV
import app.util3.md5
import java.util.Objects
import listener.CancelListener
import listener.ConfirmListener
import logging.logTag
import scheme.SchemeNames

class InterceptView(context: Context) : BottomPopupView(context) {

    var cancelListener: CancelListener? = null
    var confirmListener: ConfirmListener? = null
    lateinit var binding: PopupInterceptBinding
    lateinit var uri: Uri

    override fun getImplLayoutId(): Int = R.layout.popup_intercept

    override fun onCreate() {
        super.onCreate()
        binding = PopupInterceptBinding.bind(popupImplView)

        SchemeNames.apply {
            // A known scheme shows its readable name after the message; any other shows the
            // message and the full URI on two lines.
            if (map().containsKey(uri.scheme)) {
                binding.messageText.text =
                    "%s%s".format(context.getString(R.string.main_popup_intercept_msg), this.map()[uri.scheme])
            } else {
                binding.messageText.text = """
                    %s
                    %s
                """.trimIndent().format(context.getString(R.string.main_popup_intercept_msg), uri.toString())
            }
        }

        binding.firstButton.setOnClickListener {
            // Remember the choice for this address without its query part
            if (binding.interceptCheckBox.isChecked) {
                MMKV.defaultMMKV().putInt(
                    uri.toString().split("?")[0].md5(), 1
                )
            }
            confirmListener?.onConfirm()

            try {
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    // NEW_TASK lets the activity start from a context that is not an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                logTag()
                Objects.toString(uri)
                logTag()
                e.toString()
                // When no app can open the URI, the failure is logged and the sheet still closes.
                android.util.Log.w("InterceptView", "No activity could open $uri", e)
            }
            dismiss()
        }
        binding.secondButton.setOnClickListener {
            if (binding.interceptCheckBox.isChecked) {
                MMKV.defaultMMKV().putInt(
                    uri.toString().split("?")[0].md5(), 0
                )
            }
            cancelListener?.onCancel()
            dismiss()
        }
    }

}
