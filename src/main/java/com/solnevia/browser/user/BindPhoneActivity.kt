/*
 * Lets a signed-in user with an openId attach a phone number: it checks the phone, requests an SMS
 * code with a time-based signature, then submits the phone and code through
 * BindPhoneActivityModel. A 60-second CountDownTimer and the model's agreed flag lock the code
 * button between requests. The model's loading flag blocks back navigation while a bind runs. When
 * mergeResult succeeds, the returned user is stored in App and MMKV. MergingViewModel then copies
 * data across in stages, each callback moving the progress bar into its own band, before the
 * activity finishes with result 10049.
 */
package com.solnevia.browser.user

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.App
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityBindPhoneBinding
import com.solnevia.browser.network.ServerTime
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.viewmodel.MergingViewModel
import com.tencent.mmkv.MMKV
import app.util3.KeyboardUtils
import app.util3.ToastUtils
import app.util3.UrlUtils

class BindPhoneActivity : BaseActivity() {

    /**
     * Kept in a view model, so agreed, loading and user outlive activity recreation.
     */
    private val bindPhoneModel: BindPhoneActivityModel by viewModels()

    private val mergingViewModel: MergingViewModel by viewModels()

    private lateinit var binding: ActivityBindPhoneBinding

    /**
     * Created in setupToolbar; onDestroy cancels it, so setupToolbar must have run before
     * destruction.
     */
    private lateinit var countDownTimer: CountDownTimer

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityBindPhoneBinding.inflate(inflater)

        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        binding.clearPhoneButton.setOnClickListener {
            onBackPressed()
        }

        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, clamped to 0..60; for example, 59,400 ms left gives 59 and
                // shows "59s".
                val second = (millisUntilFinished / 1000).coerceAtLeast(0).coerceAtMost(60)

                binding.tipText.text = String.format("%ds", second)
            }

            override fun onFinish() {
                // Clearing agreed lets agreementText send again and restores its normal colour.
                bindPhoneModel.agreed = false
                binding.tipText.text = ""
                updateCodeButtonColor()
            }
        }

        // After recreation with a countdown still marked, the timer restarts from the full 60 s,
        // since the remaining time is not kept.
        if (bindPhoneModel.agreed) {
            countDownTimer.start()
            updateCodeButtonColor()
        }

        binding.agreementText.setOnClickListener {
            // Taps are ignored while a countdown runs, limiting requests to one per 60 s.
            if (bindPhoneModel.agreed) {
                return@setOnClickListener
            }

            sendVerificationCode()
        }

        binding.submitButton.setOnClickListener {
            bindPhone()
        }

        observeViewModel()
    }

    private fun bindPhone() {
        // Needs a current user with a non-empty openId; without one the tap does nothing and shows
        // no message.
        val u = App.getUser()
            ?: return

        if (u.openId.isEmpty()) {
            return
        }

        val phone = binding.phoneInput.text.toString()

        if (!UrlUtils.isPhoneNumber(phone)) {
            ToastUtils.showToastResource(this, 2131886692)
            return
        }

        val code = binding.codeInput.text.toString()

        // Requires exactly four characters.
        if (code.isEmpty() || code.length != 4) {
            ToastUtils.showToastResource(this, 2131886694)
            return
        }

        KeyboardUtils.hideKeyboard(binding.phoneInput)

        // The user is saved so startMergeSync can read its id after the response arrives; loading
        // stays true until a failed merge clears it.
        bindPhoneModel.user = u
        bindPhoneModel.loading = true
        bindPhoneModel.mergeToPhone(u.openId, phone, code)
    }

    override fun onBackPressed() {
        // Back is ignored while loading, and loading is never cleared after a successful bind, so
        // back stays blocked through the whole merge sync.
        if (bindPhoneModel.loading) {
            return
        }

        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onDestroy() {
        countDownTimer.cancel()

        super.onDestroy()
    }

    private fun finishWithSuccess() {
        // Result code reported to the caller once binding has finished
        setResult(10049)
        finish()
    }

    private fun sendVerificationCode() {
        val u = App.getUser()
            ?: return

        if (u.openId.isEmpty()) {
            return
        }

        val phone = binding.phoneInput.text.toString()

        if (!UrlUtils.isPhoneNumber(phone)) {
            ToastUtils.showToastResource(this, 2131886692)
            return
        }

        // The countdown starts before the request is sent, so a failed request still locks the
        // button for 60 s.
        bindPhoneModel.agreed = true
        countDownTimer.start()
        updateCodeButtonColor()

        val aesKey = getString(2131887269)
        val serverTime = ServerTime.nowSeconds()
        val timeStr = serverTime.toString()
        val sign = hmacSha256(aesKey, timeStr)
        // The server time in seconds is signed with hmacSha256, keyed by a string resource; for a
        // time of 1000 the content is "static:1000:" followed by the signature.
        val content = "static:$serverTime:$sign"

        bindPhoneModel.requestSmsCode(phone, content)
    }

    private fun startMergeSync() {
        val u = bindPhoneModel.user
        // With no saved user there is no id to merge with, so the activity reports success
        // straight away.
        if (u == null) {
            finishWithSuccess()
            return
        }

        binding.phoneRow.visibility = View.GONE
        binding.codeRow.visibility = View.VISIBLE
        // The empty listener consumes clicks on the row during the merge.
        binding.codeRow.setOnClickListener { }
        binding.footerText.text = "正在合并数据"

        mergingViewModel.mergeWithListener(u.id.toString(), object : MergingViewModel.MergeCallback {
            override fun start() {
                binding.progressBar.progress = 10.0
            }

            override fun onReadingsMerged() {
                // Each stage adds a step and then clamps into its own band, so the bar lands in
                // that band whatever came before; for example, 10.1 + 1 = 11.1 is raised to 40.
                binding.progressBar.progress =
                    (binding.progressBar.progress + 1).coerceAtLeast(40.0).coerceAtMost(45.0)
                binding.firstCircle.visibility = View.GONE
                binding.phoneLabel.visibility = View.VISIBLE
            }

            override fun onChaptersMerged() {
                binding.progressBar.progress =
                    (binding.progressBar.progress + 1).coerceAtLeast(80.0).coerceAtMost(90.0)
            }

            override fun onChapterHistoryMerged() {
                binding.progressBar.progress =
                    (binding.progressBar.progress + 1).coerceAtLeast(45.0).coerceAtMost(60.0)
                binding.secondCircle.visibility = View.GONE
                binding.codeLabel.visibility = View.VISIBLE
            }

            override fun onHistoryMerged() {
                binding.progressBar.progress =
                    (binding.progressBar.progress + 0.1).coerceAtLeast(10.0).coerceAtMost(25.0)
            }

            override fun onCollectsMerged() {
                binding.progressBar.progress =
                    (binding.progressBar.progress + 0.1).coerceAtLeast(25.0).coerceAtMost(40.0)
                binding.thirdCircle.visibility = View.GONE
                binding.countdownText.visibility = View.VISIBLE
            }

            override fun onBookmarksMerged() {
                binding.progressBar.progress =
                    (binding.progressBar.progress + 1).coerceAtLeast(70.0).coerceAtMost(80.0)
            }

            override fun onBooksMerged() {
                binding.progressBar.progress =
                    (binding.progressBar.progress + 1).coerceAtLeast(60.0).coerceAtMost(70.0)
                binding.fourthCircle.visibility = View.GONE
                binding.errorText.visibility = View.VISIBLE
            }

            override fun end() {
                binding.fifthCircle.visibility = View.GONE
                binding.helpText.visibility = View.VISIBLE
                binding.footerText.text = "合并完成"
                binding.progressBar.progress = 100.0

                // finishWithSuccess is posted 300 ms later, so the full bar is shown briefly
                // before the activity closes.
                handler.postDelayed({
                    finishWithSuccess()
                }, 300)
            }
        })
    }

    private fun updateCodeButtonColor() {
        // Different text colour while a code request is counting down
        val color = if (bindPhoneModel.agreed) {
            ResourcesCompat.getColor(
                resources,
                2131100558,
                null
            )
        } else {
            ResourcesCompat.getColor(
                resources,
                2131100569,
                null
            )
        }

        binding.agreementText.setTextColor(color)
    }

    private fun observeViewModel() {
        // A response with code 0 shows a success toast, any other code shows the server's msg, and
        // a failed Result shows a generic toast; the countdown keeps running in every case.
        bindPhoneModel.smsResult.observe(this) { result ->
            val response = result.getOrNull()
            if (response != null) {
                if (response.code == 0) {
                    ToastUtils.showToastResource(this, 2131886691)
                } else {
                    ToastUtils.showToastText(this, response.msg)
                }
            } else {
                ToastUtils.showToastResource(this, 2131886690)
            }
        }

        bindPhoneModel.mergeResult.observe(this) { result ->
            val response = result.getOrNull()
            // On success the response is copied into a UserNew, set as the current user, and
            // persisted under "current_user_new" before the merge sync starts.
            if (response != null) {
                ToastUtils.showToastResource(this, 2131886683)

                val user = UserNew(
                    id = response.id,
                    phone = response.phone,
                    openId = response.openId,
                    name = response.name,
                    avatar = response.avatar,
                    gender = response.gender,
                    birth = response.birth,
                    token = response.token,
                    nonce = response.nonce
                )

                App.setUser(user)
                MMKV.defaultMMKV().encode("current_user_new", user)

                startMergeSync()
            } else {
                // Clearing loading on failure lets the user retry the bind or leave with back.
                bindPhoneModel.loading = false
                ToastUtils.showToastResource(this, 2131886680)
            }
        }
    }
}
