/*
 * Shows a bottom popup where the user edits a page's title and URL and ticks any of three targets.
 * R binds the layout, fills both fields from the constructor values, picks between a cached icon
 * bitmap and a text badge, and attaches the focus, text and click listeners. The three checkboxes
 * share one rule, checked by updateSaveButton after each toggle and again in onConfirmClick: at
 * least one must be ticked. Confirming with both fields non-empty posts an AddToEvent on the
 * default EventBus and then dismisses the popup. The event carries the edited text, the
 * constructor type and the ticked targets.
 */
package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.solnevia.browser.R
import activitytrack.ActivityStack
import com.solnevia.browser.base.AddToEvent
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.PopupAddBookmarkBinding
import app.util2.ImageCache as ThumbnailHelper
import com.lxj.xpopup.core.BottomPopupView
import org.greenrobot.eventbus.EventBus

/**
 * 添加书签弹窗
 */
@SuppressLint("ViewConstructor")
class AddToPopupView(
    val url: String,
    val title: String,
    val type: Int
): BottomPopupView(ActivityStack.peek()) {
    /**
     * True when ThumbnailHelper returned a bitmap for url. While false, the text badge in tvIcon
     * is rebuilt on every title edit.
     */
    private var iconLoaded = false
    
    /**
     * Bound in R from popupImplView. Every other member reads it, so none may run before R.
     */
    lateinit var binding: PopupAddBookmarkBinding

    override fun getImplLayoutId(): Int = R.layout.popup_add_bookmark

    /**
     * Calls the base R before binding, then fills the fields, chooses the icon, attaches the
     * listeners and sets the initial checkbox state.
     */
    override fun R() {
        super.R()
        binding = PopupAddBookmarkBinding.bind(popupImplView)
        
        // 图标
        val iconBitmap = ThumbnailHelper.getIconBitmap(url)
        // With no cached bitmap, a text badge built from title and url is shown over a fallback
        // icon resource for url.
        if (iconBitmap == null) {
            iconLoaded = false
            binding.tvIcon.isVisible = true
            binding.tvIcon.text = ThumbnailHelper.getTitleString(title, url)
            binding.ivIcon.setImageResource(ThumbnailHelper.getIconRes(url))
        } else {
            iconLoaded = true
            // isInvisible hides the badge but keeps its layout space.
            binding.tvIcon.isInvisible = true
            binding.ivIcon.setImageBitmap(iconBitmap)
        }

        // The watchers are attached after this, so the initial text fires none of them. The clear
        // buttons keep their layout state until a focus change or an edit.
        binding.etTitle.setText(title)
        binding.etUrl.setText(url)

        binding.etTitle.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onTitleFocusChange(v, hasFocus)
        }

        binding.etUrl.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onUrlFocusChange(v, hasFocus)
        }

        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The badge text uses the edited title but the constructor url, and only changes when
            // no bitmap was found.
            override fun afterTextChanged(s: Editable?) {
                val title = s.toString()
                binding.ivClearTitle.isInvisible = title.isEmpty()
                if (!iconLoaded) {
                    binding.tvIcon.text = ThumbnailHelper.getTitleString(title, url)
                }
            }
        })

        binding.etUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This local url shadows the property only inside this watcher. Only the clear
                // button reacts to it.
                val url = s.toString()
                binding.ivClearUrl.isInvisible = url.isEmpty()
            }
        })

        binding.ivClearTitle.setOnClickListener { clearTitle(it) }
        binding.ivClearUrl.setOnClickListener { clearUrl(it) }

        binding.llBookmark.setOnClickListener { toggleBookmark(it) }
        binding.llDesktop.setOnClickListener { toggleDesktop(it) }
        binding.llHomepage.setOnClickListener { toggleHomepage(it) }

        binding.btnClose.setOnClickListener { onCloseClick(it) }
        binding.btnConfirm.setOnClickListener { onConfirmClick(it) }

        // The bookmark box starts ticked, so the confirm button starts active. This runs after
        // setOnClickListener, which makes the button clickable again.
        binding.cbBookmark.isChecked = true
        updateSaveButton()
        // Both fields are re-enabled 300 ms after R. Until then they keep the enabled state the
        // layout gave them.
        binding.etTitle.postDelayed({ enableInputs() }, 300)
    }

    private fun updateSaveButton() {
        // The button is active when any box is ticked. Otherwise it is unclickable and dimmed to
        // 30% opacity.
        if (binding.cbHomepage.isChecked || binding.cbBookmark.isChecked || binding.cbDesktop.isChecked) {
            binding.btnConfirm.isClickable = true
            binding.btnConfirm.alpha = 1f
        } else {
            binding.btnConfirm.isClickable = false
            binding.btnConfirm.alpha = 0.3f
        }
    }

    /**
     * On focus, the caret moves to the end and the clear button shows only for non-empty text. On
     * focus loss, the clear button is always hidden.
     */
    private fun onTitleFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val title = binding.etTitle.text.toString()
            binding.etTitle.setSelection(title.length)
            binding.ivClearTitle.isInvisible = title.isEmpty()
        } else {
            binding.ivClearTitle.isInvisible = true
        }
    }

    /**
     * Applies the same rule as onTitleFocusChange to the URL field.
     */
    private fun onUrlFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val url = binding.etUrl.text.toString()
            binding.etUrl.setSelection(url.length)
            binding.ivClearUrl.isInvisible = url.isEmpty()
        } else {
            binding.ivClearUrl.isInvisible = true
        }
    }

    /**
     * Each toggle flips its checkbox from a row click and rechecks the confirm button.
     */
    private fun toggleBookmark(view: View) {
        binding.cbBookmark.isChecked = !binding.cbBookmark.isChecked
        updateSaveButton()
    }

    private fun toggleDesktop(view: View) {
        binding.cbDesktop.isChecked = !binding.cbDesktop.isChecked
        updateSaveButton()
    }

    private fun toggleHomepage(view: View) {
        binding.cbHomepage.isChecked = !binding.cbHomepage.isChecked
        updateSaveButton()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * In the posted event, addToReadings is always false. addToBookmarks follows cbBookmark,
     * addToCollects follows cbHomepage and addToHome follows cbDesktop.
     */
    private fun onConfirmClick(view: View) {
        // 检查输入
        if (binding.etTitle.text.isEmpty() || binding.etUrl.text.isEmpty()) {
            // If either field is empty, nothing is posted. A toast is shown on the peeked
            // activity's UI thread, or nothing at all if peek yields null.
            ActivityStack.peek()?.apply { runOnUiThread { showSavedToast(this) } }
            return
        }

        // 至少选中一项
        if (!binding.cbHomepage.isChecked && !binding.cbBookmark.isChecked && !binding.cbDesktop.isChecked) return

        // 发送事件
        EventBus.getDefault().post(AddToEvent(
            binding.etTitle.text.toString(),
            binding.etUrl.text.toString(),
            type,
            addToReadings = false,
            addToBookmarks = binding.cbBookmark.isChecked,
            addToCollects = binding.cbHomepage.isChecked,
            addToHome = binding.cbDesktop.isChecked
        ))

        dismiss()
    }

    private fun showSavedToast(activity: BaseActivity) {
        // Shows a toast through ToastCenter with a fixed resource id.
        ToastCenter.show(activity, 2131887117)
    }

    private fun enableInputs() {
        binding.etTitle.isEnabled = true
        binding.etUrl.isEnabled = true
    }

    private fun clearTitle(view: View) {
        // The empty text fires the title watcher. It hides the clear button and, when there is no
        // bitmap, refreshes the badge.
        binding.etTitle.setText("")
    }

    private fun clearUrl(view: View) {
        // The empty text fires the URL watcher, which hides its clear button.
        binding.etUrl.setText("")
    }
}
