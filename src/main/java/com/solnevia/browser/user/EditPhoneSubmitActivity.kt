/*
 * Lets the user enter a new phone number and an SMS code, request the code, and submit the change,
 * keeping form state in EditPhoneSubmitActivityModel. Text watchers copy both fields into the
 * model and recompute which buttons are active. The send link calls requestSms and starts a
 * countdown driven by delayed handler messages with what 2000, which handleMessage consumes.
 * Results arrive through the model's smsResult and editPhoneResult LiveData. A successful change
 * rewrites the stored user with the new phone and closes the screen.
 */
package com.solnevia.browser.user

import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import app.util3.UrlUtils
import com.solnevia.browser.parcelable.UserNew
import app.util3.ToastUtils as ToastUtil
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityEditPhoneSubmitBinding
import com.solnevia.browser.viewmodel.DataViewModel

class EditPhoneSubmitActivity: BaseActivity() {
    private lateinit var binding: ActivityEditPhoneSubmitBinding
    /**
     * Obtained through viewModels, so phone, smsCode, countdownSeconds and resendEnabled are held
     * by the view model rather than by this activity instance.
     */
    private val submitModel by viewModels<EditPhoneSubmitActivityModel>()
    private val dataViewModel by viewModels<DataViewModel>()

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityEditPhoneSubmitBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Posts message 2000 to the activity handler after delay milliseconds; handleMessage reacts to
     * it by moving the countdown one step.
     */
    private fun scheduleCountdown(delay: Long = 1000L) {
        getHandler().sendEmptyMessageDelayed(2000, delay)
    }

    /**
     * Enables the send link and colors it blue only while the model's phone passes
     * UrlUtils.isPhoneNumber; otherwise it is made unclickable and drawn in the foreground color.
     */
    private fun updateSendButton() {
        if(UrlUtils.isPhoneNumber(submitModel.phone)) {
            binding.tvSendCode.isClickable = true
            binding.tvSendCode.setTextColor(ResourcesCompat.getColor(resources, R.color.blue, null))
        } else {
            binding.tvSendCode.isClickable = false
            binding.tvSendCode.setTextColor(
                ResourcesCompat.getColor(resources, R.color.foreground, null))
        }
    }

    /**
     * Runs after every edit of either field and once during setup, so the model always holds the
     * latest text before any click handler reads it.
     */
    private fun refreshSubmitState() {
        with(submitModel) {
            phone = binding.etAccount.text.toString()
            smsCode = binding.etCode.text.toString()
        }
        // Submit checks lengths only: exactly 11 phone characters and 4 code characters. The send
        // button uses the separate UrlUtils.isPhoneNumber check.
        val isPhoneValid = submitModel.phone.length == 11
        val isSmsCodeValid = submitModel.smsCode.length == 4
        val isEnabled = isPhoneValid && isSmsCodeValid
        updateSendButton()
        binding.btnSubmit.isClickable = isEnabled
        binding.btnSubmit.alpha = if (isEnabled) 1.0f else 0.5f
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        // While resendEnabled is true, a phone change request is in flight, and back taps are
        // ignored until editPhoneResult clears the flag.
        binding.titleBar.btnBack.setOnClickListener { view ->
            if(!submitModel.resendEnabled) {
                onBackPressed()
            }
        }
        binding.titleBar.tvTitle.text = getString(R.string.title_bind_phone)

        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) { refreshSubmitState() }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) { refreshSubmitState() }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.tvSendCode.setOnClickListener {
            // A value of 60 means no countdown is running, so taps during a countdown do nothing.
            // Entering the number already returned by App.getPhone only shows a toast.
            if(submitModel.countdownSeconds == 60) {
                if(submitModel.phone == App.getPhone()) {
                    ToastUtil.showText(this, "请绑定一个新的号码")
                } else {
                    // The request carries a token of the form "static:<epoch seconds>:<sign
                    // result>", where sign is applied to the st_k string and the same seconds
                    // value.
                    val key = getString(R.string.st_k)
                    val timestamp = System.currentTimeMillis()/1000
                    val str = "static:$timestamp:${sign(key, timestamp.toString())}"
                    submitModel.requestSms(submitModel.phone, str)
                    // The first tick comes after 100 ms rather than 1000 ms, so the label changes
                    // to "59s" almost at once.
                    scheduleCountdown(100)
                }
            }
        }

        binding.btnSubmit.setOnClickListener {
            // resendEnabled blocks a second submit until the result observer resets it.
            if(! submitModel.resendEnabled) {
                submitModel.resendEnabled = true
                submitModel.submitEditPhone(submitModel.phone, submitModel.smsCode)
            }
        }

        // View.setOnClickListener makes a view clickable, so this call runs after the listeners
        // are set to reapply the real enabled state of both buttons.
        refreshSubmitState()

        // A failed or null result shows the generic failure message. A non-zero code shows the
        // server's msg instead.
        submitModel.smsResult.observe(this) { result ->
            result.getOrNull()?.let {
                if(it.code == 0) {
                    ToastUtil.showRes(this, R.string.sms_send_success)
                } else {
                    ToastUtil.showText(this, it.msg)
                }
            }?:run {
                ToastUtil.showRes(this, R.string.sms_send_fail)
            }
        }

        submitModel.editPhoneResult.observe(this) { result ->
            submitModel.resendEnabled = false
            result.getOrNull()?.let {
                if(it.code == 0) {
                    showLoading(true)
                    // Local data is keyed by user id, so only the stored user's phone changes.
                    App.getUser()?.let {
                        App.setUser(UserNew(it.id, submitModel.phone, it.openId, it.name, it.avatar, it.gender, it.birth, it.token, it.nonce))
                    }
                    showLoading(false)

                    finish()
                } else {
                    ToastUtil.showText(this, it.msg)
                }
            }?:run {
                ToastUtil.showText(this, "更换手机号失败")
            }
        }
    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        when(message.what) {
            2000 -> {
                // Each tick lowers the count by one, never below 0. From 60, the first tick shows
                // "59s" and schedules another tick 1000 ms later. When the count reaches 0, the
                // label reverts and the count returns to 60, which lets the send link act again.
                submitModel.countdownSeconds = (submitModel.countdownSeconds - 1).coerceAtLeast(0)
                if(submitModel.countdownSeconds == 0) {
                    binding.tvSendCode.text = getString(R.string.send_code)
                    submitModel.countdownSeconds = 60
                }else {
                    binding.tvSendCode.text = "${submitModel.countdownSeconds}s"
                    scheduleCountdown()
                }
            }
        }
    }

    companion object
}
