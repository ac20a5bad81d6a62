/*
 * Bottom sheet for renaming, prefilled with name, that reports the result to an EditNameListener.
 * The Q() override fills the field and shows a clear control only while the text is non-empty. An
 * empty name brings up a toast on the top activity instead of closing the popup. Cancel calls
 * onCancel before dismiss().
 */
package com.solnevia.browser.ui.popup

import activitytrack.ActivityStack
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.PopupEditNameBinding
import com.lxj.xpopup.core.BottomPopupView

class EditNameView(context: Context, val name: String) :
    BottomPopupView(context) {
    private lateinit var binding: PopupEditNameBinding
    var editNameListener: EditNameListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_edit_name
    }

    override fun Q() {
        super.Q()
        binding = PopupEditNameBinding.bind(popupImplView)
        binding.etName.setText(name)
        // Places the cursor after the last character, for example at index 5 for a five-character
        // name.
        binding.etName.setSelection(name.length)
        binding.etName.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // The watcher is added after setText(name), so the prefill does not trigger it,
                // and the first visibility comes from the layout. INVISIBLE keeps the control's
                // space in the layout.
                binding.inputContainer.visibility = if (text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
        binding.inputContainer.setOnClickListener { v: View? ->
            binding.etName.setText("")
        }
        binding.confirmButton.setOnClickListener { v: View? ->
            val newName: String = binding.etName.getText().toString()
            if (newName.isEmpty()) {
                // 名称为空，显示提示
                val topActivity = ActivityStack.peek()
                if (topActivity != null) {
                    topActivity.runOnUiThread { showEmptyNameToast(topActivity) }
                }
            } else {
                // 名称不为空，调用回调并关闭弹窗
                editNameListener?.onNameConfirmed(newName)
                dismiss()
            }
        }
        binding.cancelButton.setOnClickListener { v: View? ->
            editNameListener?.onCancel()
            dismiss()
        }
    }

    fun setListener(editNameListener: EditNameListener): EditNameView {
        this.editNameListener = editNameListener
        return this
    }

    private fun showEmptyNameToast(topActivity: BaseActivity) {
        ToastCenter.showByResId(topActivity, R.string.toast_name_empty)
    }

    interface EditNameListener {
        fun onNameConfirmed(newName: String?)
        fun onCancel()
    }
}
