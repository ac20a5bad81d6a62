/*
 * Shows a bottom popup with one text field prefilled from url and a prompt chosen by whether url
 * is empty. A clear control is shown only while the field has text. The handler on cancelButton
 * submits the non-empty text to editNameListener.onNameEntered and then closes the popup. The
 * handler on confirmButton calls onCancel and then closes it. The listener can be set at any time
 * before a click, because each handler reads it when clicked and skips it when null.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import activitytrack.ActivityStack
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupEditSubscriptionBinding
import com.lxj.xpopup.core.BottomPopupView

class EditSubscriptionView(context: Context, val url: String = "") :
    BottomPopupView(context) {

    interface EditNameListener {
        fun onNameEntered(newName: String)
        fun onCancel()
    }

    var editNameListener: EditNameListener? = null
    private lateinit var binding: PopupEditSubscriptionBinding

    override fun getImplLayoutId(): Int {
        return R.layout.popup_edit_subscription
    }

    override fun Q() {
        super.Q()
        // The lateinit binding is first assigned here, and every handler below reads it.
        binding = PopupEditSubscriptionBinding.bind(popupImplView)

        binding.hintText.text = if (url.isEmpty()) {
            context.getString(2131887151)
        } else {
            context.getString(2131887152)
        }
        binding.etUrl.setText(url)
        // Puts the cursor after the prefilled text. For an empty url this is position 0.
        binding.etUrl.setSelection(url.length)

        // The watcher is registered after setText, so the prefilled url does not trigger it. The
        // clear control's starting visibility therefore comes from the layout.
        binding.etUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // INVISIBLE keeps the clear control's space in the layout, so the field does not
                // shift as text appears or disappears.
                binding.inputContainer.visibility = if (text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.inputContainer.setOnClickListener {
            binding.etUrl.setText("")
        }

        binding.cancelButton.setOnClickListener {
            val text = binding.etUrl.text.toString()
            // Empty input shows a toast and returns early, so the listener is not called and dismiss()
            // is skipped.
            if (text.isEmpty()) {
                ActivityStack.peek()?.let { activity ->
                    activity.runOnUiThread {
                        ToastCenter.show(
                            activity,
                            2131887150
                        )
                    }
                }
                return@setOnClickListener
            }
            editNameListener?.onNameEntered(text)
            dismiss()
        }

        binding.confirmButton.setOnClickListener {
            editNameListener?.onCancel()
            dismiss()
        }
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun withEditNameListener(editNameListener: EditNameListener): EditSubscriptionView {
        this.editNameListener = editNameListener
        return this
    }
}
