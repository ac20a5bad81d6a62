/*
 * Runs the account deletion screen. Confirm opens a CancellationConfirmView only once the
 * agreement checkbox is ticked. That popup's confirm action shows a wait indicator and calls
 * viewModel.reload(). The outcome arrives through viewModel.result: on code 0 it finishes with
 * result 11045, and otherwise it shows a failure toast. Back through onBackPressed finishes with
 * RESULT_CANCELED.
 */
package com.solnevia.browser.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityCancellationBinding
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.popup.CancellationConfirmView
import com.solnevia.browser.ui.popup.ToastCenter
import app.util2.TextSpanBuilder
import com.lxj.xpopup.XPopup

class CancellationActivity : BaseActivity() {
    private val viewModel: CancellationActivityModel by viewModels()

    private lateinit var binding: ActivityCancellationBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityCancellationBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.delete_account)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }
        val text = getString(R.string.read_and_agree)
        val span = getString(R.string.cancellation_agreement)
        val spanText = TextSpanBuilder(this, text)
        // The agreement phrase becomes clickable only if it appears in the sentence; otherwise the
        // text is shown with no link.
        if (spanText.contains(span)) {
            spanText.markFirst(span).applyClick(this, binding.tvProtocol) {
                HtmlActivity.start(this,
                    getString(R.string.cancellation_agreement_title),
                    "https://browser.example/cancellation_agreement"
                )
            }
        }
        binding.tvProtocol.text = spanText
        // A tap anywhere on the agreement row toggles the checkbox through performClick, so it
        // behaves like a direct tap.
        binding.agreementLayout.setOnClickListener {
            binding.checkbox.performClick()
        }
        binding.confirm.setOnClickListener {
            if (binding.checkbox.isChecked) {
                XPopup.Builder(this)
                    .offsetY(-resources.getDimension(R.dimen.item_divider_width).toInt())
                    .asCustom(CancellationConfirmView(this).setListeners({
                        // The wait indicator shown here is hidden again in the result observer, on
                        // success and failure alike.
                        showWaitDefaults(true)
                        viewModel.reload()
                    },{}))
                    .show()
            } else {
                ToastCenter.showByText(this, "请阅读并同意账号注销协议")
            }
        }
        viewModel.result.observe(this) { result ->
            showWaitDefaults(false)
            // A failed Result gives null from getOrNull, so request errors and non-zero codes both
            // reach the failure toast.
            if (result.getOrNull()?.code == 0) {
                setResult(11045)
                finish()
                ToastCenter.showByText(this, "已提交注销，账号进入1个月冷静期，期间重新登录可撤销")
            } else {
                ToastCenter.showByText(this, "注销失败")
            }
        }
    }

    override fun onBackPressed() {
        // Overridden without calling super, so this replaces the default back handling; the
        // toolbar back button also routes here.
        setResult(RESULT_CANCELED)
        finish()
    }
}
