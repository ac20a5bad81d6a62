/*
 * Presents an update prompt showing the version name and a bulleted, scrollable list of release
 * notes, then reports the button choice to an optional UpdateCallback. When install is true, the
 * buttons get install and later labels and the divider is shown. Otherwise the layout's own labels
 * stay and the divider is hidden.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.text.method.ScrollingMovementMethod
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupUpdateBinding
import com.lxj.xpopup.core.CenterPopupView

class UpdateView(
    val install: Boolean,
    context: Context,
    val versionName: String,
    val versionDetail: String,
    val callback: UpdateCallback?): CenterPopupView(context) {

    lateinit var binding: PopupUpdateBinding

    override fun getImplLayoutId(): Int =  R.layout.popup_update

    override fun Q() {
        super.Q()
        binding = PopupUpdateBinding.bind(popupImplView)
        binding.version.text = versionName
        binding.message.movementMethod = ScrollingMovementMethod.getInstance()
        // Splits on the two-character sequence backslash-n, not on a real newline. "Faster\nFixes"
        // written with a literal backslash gives two items, while text without that sequence stays
        // one item.
        val nList = if (versionDetail.contains("\\n")) versionDetail.split("\\n") else
            listOf(versionDetail)
        val nStr = StringBuilder().apply {
            nList.forEach {
                // Each item is trimmed and prefixed with a bullet, so the example above becomes "·
                // Faster" and "· Fixes" on separate lines.
                append("· ${it.trim()}\n")
            }
        }.append("\n\n\n\n").toString()
        binding.message.text = nStr
        if (install) {
            binding.confirm.text = context.getString(R.string.go_install)
            binding.ignore.text = context.getString(R.string.by_later)
            binding.divider.visibility = VISIBLE
        } else {
            binding.divider.visibility = GONE
        }
        // dismiss() runs before the callback, and a null callback leaves only dismiss().
        binding.confirm.setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
        binding.ignore.setOnClickListener {
            dismiss()
            callback?.onCancel()
        }
    }
}
