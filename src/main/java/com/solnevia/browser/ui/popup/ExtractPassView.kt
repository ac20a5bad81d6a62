/*
 * Bottom sheet that asks for a password and hands it to a caller. onCreate binds the layout and
 * shows the clear button only while the field has text. It also wires cancel and confirm: both
 * close the sheet, but only confirm reports the text, through the optional PasswordListener.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupExtractPassBinding
import com.lxj.xpopup.core.BottomPopupView

class ExtractPassView(context: Context, val callback: PasswordListener?) : BottomPopupView(context) {

    /**
     * Receives the field's text on confirm; an empty field is passed on as an empty string rather
     * than skipped.
     */
    interface PasswordListener {
        fun onPasswordEntered(password: String)
    }

    lateinit var binding: PopupExtractPassBinding

    override fun getImplLayoutId(): Int = R.layout.popup_extract_pass

    override fun onCreate() {
        super.onCreate()

        binding = PopupExtractPassBinding.bind(popupImplView)

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {

                if (s?.toString().isNullOrEmpty()) {
                    binding.rlClear.visibility = View.GONE
                } else {
                    binding.rlClear.visibility = View.VISIBLE
                }
            }
        })
        // Setting the text fires afterTextChanged, which hides this clear button again.
        binding.rlClear.setOnClickListener {
            binding.etName.setText("")

        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        binding.tvConfirm.setOnClickListener {
            callback?.onPasswordEntered(binding.etName.text.toString())
            dismiss()
        }
    }
}
