/*
 * Centered first-launch dialog whose message embeds the privacy statement and user agreement
 * titles as tappable links. onCreate builds the styled message, then wires confirm and cancel.
 * Every link and button reports to the required OptionListener, and the buttons close the dialog
 * after reporting.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupFirstBootBinding
import com.lxj.xpopup.core.CenterPopupView
import app.util2.TextSpanBuilder

class FirstBootPopupView(context: Context, val callback: OptionListener) :
    CenterPopupView(context) {

    lateinit var binding: PopupFirstBootBinding

    override fun getImplLayoutId(): Int = R.layout.popup_first_boot

    override fun onCreate() {
        super.onCreate()
        binding = PopupFirstBootBinding.bind(popupImplView)

        val msg = context.getString(R.string.popup_firstBoot_tips)
        val privacyPolicy = context.getString(R.string.settings_about_privacyStatement)
        val useAgreement = context.getString(R.string.settings_about_userAgreement)

        // Make the policy names inside the message clickable
        TextSpanBuilder(context, msg).apply {
            // A title is linked only when the message contains it, so a translation that words it
            // differently leaves it as plain text. The privacy statement maps to onTertiary and
            // the agreement to onSecondary.
            if (contains(privacyPolicy)) {
                markFirst(privacyPolicy).applyClick(context, binding.tvMessage) {
                    callback.onTertiary()
                }
            }
            if (contains(useAgreement)) {
                markFirst(useAgreement).applyClick(context, binding.tvMessage) {
                    callback.onSecondary()
                }
            }
        }.also {
            binding.tvMessage.text = it
        }

        binding.tvConfirm.setOnClickListener {
            callback.onPrimary()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            callback.onCancel()
            dismiss()
        }
    }
}
