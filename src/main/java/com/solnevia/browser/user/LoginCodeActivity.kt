/*
 * Collects a four-digit SMS login code typed one digit per box, then sends it for verification and
 * hands the signed-in user back to the caller. Each box's TextWatcher sends its text to
 * onCodeInput. That method rebuilds viewModel.loginToken and moves to the next or previous box
 * through setStep. The observer on viewModel.countdown turns that step number into input focus. A
 * self-rescheduling message 1000 calls viewModel.tick once a second and keeps the resend label
 * disabled until tick returns 0. The loginResult and smsResult observers close the loop, either
 * finishing with a result or resetting the boxes and showing a toast.
 */
package com.solnevia.browser.user

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnKeyListener
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityLoginCodeBinding
import com.solnevia.browser.parcelable.User
import com.solnevia.browser.ui.popup.ToastCenter
import logging.Logger as AppLog
import logging.LogTagProvider
import app.util3.ToastUtils as ToastUtil

class LoginCodeActivity : BaseActivity() {
    /**
     * Holds the shared state for this screen: phone, loginToken, the timing flag that gates
     * resend, and the LiveData for countdown, login and SMS results.
     */
    private val viewModel: LoginCodeActivityModel by viewModels()
    private lateinit var binding: ActivityLoginCodeBinding

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityLoginCodeBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        AppLog.log(LogTagProvider.tagOf(this), "initViews")

        binding.toolbar.toolbar.apply {
            this.setNavigationIcon(R.drawable.ic_back)
            this.setNavigationContentDescription("back")
            this.setNavigationOnClickListener {
                onBackPressed()
            }
        }

        // Without a "phone" extra, viewModel.phone keeps whatever default the model gives it, and
        // the hint text is left unset.
        intent.getStringExtra("phone")?.let {
            viewModel.phone = it
            binding.hintText.text = String.format(getString(R.string.login_send_to), it)
        }
        //点击第一个input，输入编码后，有值的时候自动跳转到第二个input
        binding.firstCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // This also fires when clearCodes empties a box, so clearing can trigger onCodeInput
            // with an empty value.
            override fun afterTextChanged(editable: Editable?) {
                onCodeInput(1, editable.toString())
            }
        })
        binding.secondCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                onCodeInput(2, editable.toString())
            }
        })
        //监听删除按键，第二个input如果被删除了
        binding.secondCodeInput.setOnKeyListener(OnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_UP && binding.secondCodeInput.getText().length == 0) {
                // Pressing delete in an already empty box changes no text, so no watcher runs.
                // This key listener clears the previous box and steps focus back to it.
                binding.firstCodeInput.getText().clear()
                setStep(1)
            }
            // Returning false leaves the key event unconsumed, so the normal delete handling still
            // runs.
            false
        })
        binding.thirdCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                onCodeInput(3, s.toString())
            }
        })
        // Works the same way for the third box: delete in an empty third box clears the second and
        // moves focus there.
        binding.thirdCodeInput.setOnKeyListener(OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP && binding.thirdCodeInput.text.isEmpty()) {
                binding.secondCodeInput.text.clear()
                setStep(2)
            }
            false
        })
        binding.fourthCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                onCodeInput(4, s.toString())
            }
        })
        // Works the same way for the fourth box, stepping back to the third.
        binding.fourthCodeInput.setOnKeyListener(OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP && binding.fourthCodeInput.text.isEmpty()) {
                binding.thirdCodeInput.text.clear()
                setStep(3)

            }
            false
        })
        // countdown is used here as the index of the focused box, from 1 to 4, not as the resend
        // timer; every setStep call ends up here.
        viewModel.countdown.observe(this) {
            requestCodeFocus(it)
        }
        viewModel.loginResult.observe(this) {
            showLoading(false)
            val result = it.getOrNull()
            // Success needs a non-null result with a non-empty phone. The user fields are copied
            // into a User extra, and the screen closes with result code 10042. Any other outcome
            // wipes the four boxes and returns focus to the first.
            if (result != null && result.phone.isNotEmpty()) {
                AppLog.log(LogTagProvider.tagOf(this), "登录成功: ${result.id}")
                val intent = Intent()
                intent.putExtra("user", User(
                    result.id,
                    result.phone,
                    result.name,
                    result.avatar,
                    result.gender,
                    result.birth,
                    result.token,
                    result.nonce
                ))
                setResult(10042, intent)
                finish()
            } else {
                AppLog.log(LogTagProvider.tagOf(this), "验证码登录失败，请重试")
                clearCodes()
                setStep(1)
                ToastCenter.show(this, 2131886827)
            }
        }
        binding.titleText.setOnClickListener {
            //重新发送
            if (viewModel.timing) {
                showLoading(true)
                val staticKey = getString(R.string.st_k)
                // The nonce is the current Unix time in whole seconds. The signature string is
                // "static:", the nonce, ":", then the sign output for the key and that nonce.
                val nonce = System.currentTimeMillis() / 1000
                val keyHash = sign(staticKey, nonce.toString())
                val signature = "static:$nonce:$keyHash"
                viewModel.sendSms(viewModel.phone, signature)
                // Restarts the once-per-second tick loop for the new countdown.
                handler.sendEmptyMessage(1000)
            }
        }
        // Starts the countdown as soon as the screen is set up, so resend is locked at first.
        handler.sendEmptyMessage(1000)
        viewModel.smsResult.observe(this) {
            showLoading(false)
            val result = it.getOrNull()
            if (result != null) {
                if (result.code == 0) {
                    //短信已发送
                    ToastUtil.show(this@LoginCodeActivity, R.string.tips_sms)
                } else {
                    ToastUtil.showText(this@LoginCodeActivity, result.msg)
                }
            } else {
                //短信发送失败
                ToastUtil.show(this@LoginCodeActivity, R.string.fail_sms)
            }
        }
        // Clearing can fire watchers that step focus backwards, so setStep(1) comes afterwards to
        // leave focus on the first box.
        clearCodes()
        setStep(1)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed(), which sets result code 0 for the caller.
        setResult(0)
        finish()
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == 1000) {
            // While tick returns a nonzero value, the label shows that value in gray and the
            // message is re-posted after 1000 ms. If tick returns, say, 2, then 1, then 0, the
            // label reads the count twice, then switches to the normal text and the loop stops.
            val remaining = viewModel.tick()
            if (remaining == 0) {
                //可以点击直接发送
                binding.titleText.setTextColor(
                    ResourcesCompat.getColorStateList(
                        resources,
                        R.color.c_434549,
                        null
                    )
                )
                binding.titleText.text = getString(R.string.btn_sms_normal)
                viewModel.timing = true
            } else {
                binding.titleText.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.c_979797,
                        null
                    )
                )
                binding.titleText.text = getString(R.string.btn_sms_count, remaining)
                viewModel.timing = false
                handler.sendEmptyMessageDelayed(1000, 1000)
            }
        }
    }

    /**
     * The token is always rebuilt from all four boxes, not just the one that changed. For example,
     * boxes "1", "2", "", "" give "12". A non-empty value advances one box. A non-empty value in
     * box 4 submits the code. An empty value moves back one box, never below box 1.
     */
    private fun onCodeInput(position: Int, value: String) {
        val first = binding.firstCodeInput.text
        val second = binding.secondCodeInput.text
        val third = binding.thirdCodeInput.text
        val fourth = binding.fourthCodeInput.text
        viewModel.loginToken = "$first$second$third$fourth"
        if (value.isNotEmpty()) {
            if (position < 4) {
                setStep(position + 1)
            } else {
                //最后一个输入完
                AppLog.log(LogTagProvider.tagOf(this), "verify")
                showLoading(true)
                // Submits whatever loginToken holds at this moment, so it can be shorter than four
                // digits if an earlier box is empty.
                viewModel.verifySms(viewModel.phone, viewModel.loginToken)
            }
        } else {
            if (position > 1) {
                setStep(position - 1)
            }
        }
    }

    private fun setStep(position: Int) {
        // Writing the LiveData value is what moves focus, through the countdown observer calling
        // requestCodeFocus.
        viewModel.countdown.value = position
    }

    private fun clearCodes() {
        // Each box that held text fires its watcher here with an empty value. Boxes 2 to 4 then
        // step focus backwards one at a time.
        binding.firstCodeInput.text.clear()
        binding.secondCodeInput.text.clear()
        binding.thirdCodeInput.text.clear()
        binding.fourthCodeInput.text.clear()
    }

    private fun requestCodeFocus(position: Int) {
        // Positions outside 1 to 4 match no branch, so focus stays where it is.
        when (position) {
            1 -> binding.firstCodeInput.requestFocus()
            2 -> binding.secondCodeInput.requestFocus()
            3 -> binding.thirdCodeInput.requestFocus()
            4 -> binding.fourthCodeInput.requestFocus()
        }
    }
}
