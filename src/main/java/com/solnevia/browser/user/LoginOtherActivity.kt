/*
 * Handles phone-number login in two ways. The user can type a number and request an SMS code,
 * which on success opens LoginCodeActivity, or start the one-key flow through OneKeyLoginManager,
 * whose token result opens LoginResultActivity. Both child screens are started with request code
 * 11041, and onActivityResult treats result code 10042 with a "user" extra as a completed login:
 * it clears the previous account's cached keys, stores the user and starts a cloud sync. Sync
 * callbacks move the progress bar through fixed bands, then observeMergeState either returns at
 * once or asks through a dialog whether to merge local data. Every successful path ends in
 * returnUserResult, which hands the user back with the same 10042 code and finishes.
 */
package com.solnevia.browser.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityLoginOtherBinding
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.parcelable.User
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.popup.MergeDataView
import com.solnevia.browser.ui.popup.ToastCenter
import com.solnevia.browser.viewmodel.CloudViewModel
import com.solnevia.browser.viewmodel.MergingViewModel
import com.tencent.mmkv.MMKV
import logging.Logger as AppLog
import logging.LogTagProvider
import org.json.JSONObject
import com.lxj.xpopup.XPopup
import app.util2.TextSpanBuilder
import app.util3.KeyboardUtils as KeyboardUtil
import app.util3.ToastUtils as ToastUtil

class LoginOtherActivity : BaseActivity() {
    /**
     * loginModel carries the SMS request, the logged-in user, phone and account fields, and the
     * sync; mergingModel runs the local data merge after sync.
     */
    private val loginModel: LoginOtherActivityModel by viewModels()
    private val mergingModel: MergingViewModel by viewModels()

    /**
     * Assigned in createContentView; as a lateinit, any access before that call throws.
     */
    private lateinit var binding: ActivityLoginOtherBinding



    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityLoginOtherBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        binding.toolbar.toolbar.setNavigationIcon(R.drawable.navigation_back_light)
        binding.toolbar.toolbar.setNavigationContentDescription("back")
        binding.toolbar.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Prefills the field when the caller passes a "phone" extra. topPanel acts as a clear
        // button and is only visible while the field has text, through the watcher below.
        intent.getStringExtra("phone")?.let {
            binding.accountInput.setText(it)
        }
        binding.topPanel.setOnClickListener {
            binding.accountInput.setText("")
        }
        // Checks run in order: the agreement box first, then a length of exactly 11 characters, so
        // an empty field and a 10-character entry get the same toast. Only then does the request
        // go out, with loading shown until smsResult fires.
        binding.loginButton.setOnClickListener {
            if (!binding.agreeCheckBox.isChecked) {
                ToastCenter.showByText(this@LoginOtherActivity, "请阅读并同意隐私政策和服务协议")
            } else {
                val phone = binding.accountInput.getText().toString()
                if (phone.length == 0 || phone.length != 11) {
                    ToastCenter.showByText(this@LoginOtherActivity, "手机号码有误")
                } else {
                    showLoading(true)
                    val key = getString(R.string.st_k)
                    val timestamp = System.currentTimeMillis() / 1000
                    // The token has the form "static:<seconds>:<sign result>". For example,
                    // 5000999 ms divides down to 5000, giving "static:5000:" followed by the sign
                    // output for key and "5000".
                    val accessToken = "static:$timestamp:${sign(key, timestamp.toString())}"
                    loginModel.sendSms(binding.accountInput.getText().toString(), accessToken)
                }
            }
        }
        // Builds the consent text from login_privacy and makes the first occurrence of the privacy
        // and protocol strings clickable, each opening HtmlActivity with its own title. A string
        // that does not occur in the text is left plain.
        var sets = TextSpanBuilder(this, getString(R.string.login_privacy))
        val privacyPolicy = getString(R.string.privacy)
        val userAgreement = getString(R.string.protocol)
        if (sets.contains(privacyPolicy)) {
            sets.markFirst(privacyPolicy).applyClick(this, binding.forgotPasswordText) {
                val title = getString(R.string.first_popup_privacy)
                HtmlActivity.start(
                    this,
                    title,
                    "https://www.app.example/privacy_protection",
                )
            }
        }
        if (sets.contains(userAgreement)) {
            sets.markFirst(userAgreement).applyClick(this, binding.forgotPasswordText) {
                val title = getString(R.string.first_popup_protocol)
                HtmlActivity.start(
                    this,
                    title,
                    "https://www.app.example/user_agreement",
                )
            }
        }
        binding.forgotPasswordText.text = sets

        // Loading is hidden on every result. A body with code 0 opens the code screen, any other
        // code shows the server's msg, and a failed Result with no body shows the generic
        // send-failure string.
        loginModel.smsResult.observe(this) { result: Result<ApiResponse<String>> ->
            showLoading(false)
            val body = result.getOrNull()
            if (body != null) {
                if (body.code == 0) {
                    ToastUtil.showRes(
                        this@LoginOtherActivity, R.string.send_code_ok
                    )
                    startCodeLogin()
                } else {
                    ToastUtil.showText(this@LoginOtherActivity, body.msg)
                }
            } else {
                ToastUtil.showRes(
                    this@LoginOtherActivity, R.string.send_code_error
                )
            }
        }
        binding.accountInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // 当输入框有内容时，显示清空按钮
                    binding.topPanel.setVisibility(
                        if ((s.toString().length > 0)) View.VISIBLE else View.INVISIBLE
                    )
                }
            },
        )
        // The one-key path starts from agreementText. The agreement-box and length checks of the
        // SMS button are not applied on this path.
        binding.accountInput.requestFocus()
        binding.agreementText.setOnClickListener {
            KeyboardUtil.hideKeyboard(binding.accountInput)
            requestPhoneInfo()
        }
        // performClick forwards taps on the whole row to the checkbox, so the box toggles and any
        // listener on it fires as if it were tapped directly.
        binding.bottomPanel.setOnClickListener { binding.agreeCheckBox.performClick() }
    }

    /**
     * Loading stays up until the pre-fetch callback returns. Only code 1022 continues; every other
     * code shows the network toast. On 1022 the auth page theme is set from AuthViewFactory, with
     * an empty click callback, before openLoginAuth2 runs, so the config exists when the page
     * opens.
     */
    private fun requestPhoneInfo() {
        showLoading(true)
        OneKeyLoginManager.getInstance().getPhoneInfo { i, s ->
            showLoading(false)
            AppLog.log(
                LogTagProvider.tagOf(this@LoginOtherActivity),
                "getPhoneInfo: code: $i, result: $s"
            )
            if (i != 1022) {
                ToastCenter.show(this@LoginOtherActivity, R.string.danger_network)
            } else {
                OneKeyLoginManager.getInstance()
                    .setAuthThemeConfig(
                        AuthViewFactory.createConfig(
                            applicationContext
                        ) { _, _ ->

                        }, null
                    )
                openLoginAuth2()
            }
        }
    }

    private fun openLoginAuth2() {
        // 拉起一键登录授权页；第一个回调处理授权页拉起结果，第二个回调处理获取token的结果
        OneKeyLoginManager.getInstance().openLoginAuth(true,
            { i, s ->
                if (i != 1000) {
                    // Reached only when the page-launch callback reports a code other than 1000.
                    // The toast shows innerDesc when present, and a result that is not valid JSON
                    // is only logged.
                    try {
                        AppLog.log(LogTagProvider.tagOf(this@LoginOtherActivity), JSONObject(s).optString("innerDesc"))
                        val str = JSONObject(s).optString("innerDesc")
                        if (str.isEmpty()) {
                            ToastCenter.showByText(this@LoginOtherActivity, "授权错误")
                        } else {
                            ToastCenter.showByText(this@LoginOtherActivity, "授权错误：" + " " + str)
                        }
                    } catch (e: Exception) {
                        AppLog.log(
                            LogTagProvider.tagOf(this@LoginOtherActivity),
                            "授权页拉起失败, $e"
                        )
                    }
                }
            }) { i1, s1 ->
            try {
                // On 1000 the whole result string, not just the token, is passed on to
                // LoginResultActivity for the exchange. A missing token sends control to the catch
                // below, so the result screen never opens.
                if (i1 == 1000) {
                    AppLog.log(LogTagProvider.tagOf(this@LoginOtherActivity), "result: $i1")
                    val obj = JSONObject(s1)
                    // 结果中缺少token时抛出异常
                    obj.getString("token")
                    AppLog.log(LogTagProvider.tagOf(this@LoginOtherActivity), "获取token")
                    launchLoginResult(i1, s1, System.currentTimeMillis())
                } else if (i1 != 1011) {
                    AppLog.log(LogTagProvider.tagOf(this@LoginOtherActivity),  JSONObject(s1).optString("innerDesc"))
                    val str = JSONObject(s1).optString("innerDesc")
                    if (str.isEmpty()) {
                        ToastCenter.showByText(this@LoginOtherActivity, "TOKEN错误")
                    } else {
                        ToastCenter.showByText(this@LoginOtherActivity, "TOKEN错误：" + " " + str)
                    }
                }
            } catch (e: Exception) {
                AppLog.log(
                    LogTagProvider.tagOf(this@LoginOtherActivity),
                    "获取token失败, $e"
                )
            }
        }
    }

    /**
     * Sends the current field text as "phone". It uses request code 11041, so the code screen's
     * answer goes through the same onActivityResult branch as the one-key result screen.
     */
    private fun startCodeLogin() {
        AppLog.log(LogTagProvider.tagOf(this), "startCode")
        val intent = Intent(this, LoginCodeActivity::class.java)

        intent.putExtra("phone", binding.accountInput.getText().toString())
        startActivityForResult(intent, 11041)
    }

    /**
     * Only onCollectsMerged changes the UI; the other per-type callbacks do nothing. end hands
     * control to onMergeDone, which finishes the activity through completeProgressAndReturn.
     */
    private fun startMerge() {// 执行合并
        AppLog.event("合并开始")
        mergingModel.mergeWithListener("", object : MergingViewModel.MergeCallback {
            override fun start() {

            }

            override fun end() {
                // Posted to handler so the activity's handling runs there, not on the thread
                // that invoked the listener.
                handler.post { this@LoginOtherActivity.onMergeDone() }
            }

            override fun onCollectsMerged() {
                binding.otherLoginText.setText("正在合并")
            }

            override fun onBookmarksMerged() {}
            override fun onChaptersMerged() {}
            override fun onReadingsMerged() {}
            override fun onHistoryMerged() {}
            override fun onBooksMerged() {}
            override fun onChapterHistoryMerged() {}
        })
    }

    private fun onMergeDone() {
        AppLog.event("合并结束")
        completeProgressAndReturn()
    }

    /**
     * Sets the bar to full, then waits 500 ms before returnUserResult, so the full bar stays
     * visible briefly before the activity finishes. Both the merge and no-merge paths end here.
     */
    private fun completeProgressAndReturn() {
        binding.progressBar.progress = (100.0)
        handler.postDelayed(
            { returnUserResult() },
            500
        )
    }

    /**
     * A state above 1 shows the merge dialog; 0 or 1 returns straight away without merging.
     */
    private fun observeMergeState() {
        mergingModel.mergeWithProgress("") { state ->
            if (state > 1) {
                showMergeDialog()
            } else {
                completeProgressAndReturn()
            }
        }
    }

    /**
     * The dialog ignores back presses and outside taps, so only one of its two listeners closes
     * the flow: the first starts the merge, the second returns without merging. The negative
     * card_dialog_offset shifts it upward.
     */
    private fun showMergeDialog() {
        XPopup.Builder(this@LoginOtherActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).offsetY(
            -resources.getDimension(R.dimen.card_dialog_offset).toInt()
        ).asCustom(
            MergeDataView(this@LoginOtherActivity).setListeners(
                { startMerge() },
                { completeProgressAndReturn() })
        ).show()
    }

    /**
     * Starts the result screen first, then closes the SDK's auth page and drops all its listeners,
     * so no further callbacks from this login attempt reach the activity.
     */
    private fun launchLoginResult(code: Int, result: String, startTime: Long) {
        val intent = Intent(this@LoginOtherActivity, LoginResultActivity::class.java)
        intent.putExtra("loginResult", result)
        intent.putExtra("loginCode", code)
        startActivityForResult(intent, 11041)
        OneKeyLoginManager.getInstance().finishAuthActivity()
        OneKeyLoginManager.getInstance().removeAllListener()
    }

    /**
     * The sync reveals leftOptionContainer and relabels the status text. Each callback type moves
     * the bar within its own band: start 10, book adds 10–25 and book updates 25–40 in steps of
     * 0.1, then bookmark adds 40–45, bookmark updates 45–60, history 60–70, book removals 70–80
     * and conflicts 80–90 in steps of 1.
     */
    private fun startDataSync() {
        AppLog.event("同步开始")
        binding.leftOptionContainer.setVisibility(View.VISIBLE)
        binding.otherLoginText.setText("数据同步中")
        loginModel.startSync(object : CloudViewModel.SyncProgressListener {
            override fun start() {
                binding.progressBar.progress = (10.0)
            }

            override fun onComplete() {
                // Posted to handler for the same reason as onMergeDone.
                handler.post { this@LoginOtherActivity.onSyncDone() }
            }

            override fun onBookAdded() {
                binding.progressBar.progress = (
                    (binding.progressBar.progress + 0.1).coerceAtLeast(10.0).coerceAtMost(25.0)
                )
            }


            override fun end() {
            }

            override fun onBookmarkRemoved() {
            }

            override fun onHistorySynced() {
                binding.progressBar.progress = (
                    (binding.progressBar.progress + 1).coerceAtLeast(60.0)
                        .coerceAtMost(70.0)
                )
            }

            override fun onBookRemoved() {
                binding.progressBar.progress = (
                    (binding.progressBar.progress + 1).coerceAtLeast(70.0)
                        .coerceAtMost(80.0)
                )
            }

            override fun onBookmarkUpdated() {
                binding.progressBar.progress = (
                    (binding.progressBar.progress + 1).coerceAtLeast(45.0)
                        .coerceAtMost(60.0)
                )
            }

            override fun onBookmarkAdded() {
                binding.progressBar.progress = (
                    (binding.progressBar.progress + 1).coerceAtLeast(40.0)
                        .coerceAtMost(45.0)
                )
            }

            override fun onBookUpdated() {
                // The band floor lifts the bar on the first event of this type. At 12.3 the sum
                // 12.4 is raised to 25.0, later calls add 0.1 each, and the bar stops at 40.0
                // however many updates arrive.
                binding.progressBar.progress = (
                    (binding.progressBar.progress + 0.1).coerceAtLeast(25.0)
                        .coerceAtMost(40.0)
                )
            }

            override fun onConflict() {
                binding.progressBar.progress = (
                    (binding.progressBar.progress + 1).coerceAtLeast(80.0)
                        .coerceAtMost(90.0)
                )
            }

        }, true, true, false, true)
    }

    /**
     * Marks 95 before the merge check, so the bar keeps rising whichever branch observeMergeState
     * takes.
     */
    private fun onSyncDone() {
        AppLog.event("同步完成")
        binding.progressBar.progress = (95.0)
        observeMergeState()
    }

    /**
     * Uses the same 10042 code the child screens send back here, so whoever started this activity
     * gets the user under the same "user" key.
     */
    private fun returnUserResult() {
        val intent = Intent()
        intent.putExtra("user", loginModel.user)
        setResult(10042, intent)
        finish()
    }

    /**
     * Only results for 11041 are handled. A 10042 result disables the button and changes its label
     * even when no user extra arrives; any other result restores the login label and clicks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11041) {
            if (resultCode == 10042) {
                binding.loginButton.setText(resources.getText(R.string.login_canceling))
                binding.loginButton.setClickable(false)

                data?.let {
                    val user: User? = it.getParcelableExtra<User>("user")

                    if (user != null) {
                        clearCachedUserData()
                        loginModel.phone = user.phone
                        loginModel.account = user.phone
                        App.saveUser(user)
                        loginModel.user = user
                        MMKV.defaultMMKV()!!.encode("current_user", user)

                        // 设置登录时间
                        App.setLoginTime(App.currentUserId(), System.currentTimeMillis())

                        App.setLastActive(App.currentUserId(), System.currentTimeMillis())
                        startDataSync()
                    }
                }

            } else {
                binding.loginButton.setText(resources.getText(R.string.login))
                binding.loginButton.setClickable(true)
            }
        }
    }

    /**
     * Back closes with RESULT_CANCELED only when loginModel reports no pending request; while a
     * request is pending the press does nothing.
     */
    override fun onBackPressed() {
        if (!loginModel.hasPendingRequest()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Removes just these four keys from the default MMKV instance; every other stored key survives
     * the account switch.
     */
    private fun clearCachedUserData() {
        // 清除原有账号的缓存数据
        val kv = MMKV.defaultMMKV()!!
        kv.remove("current_user")
        kv.remove("reading_cache_chapters")
        kv.remove("reading_cache_chapter_last_position")
        kv.remove("reading_cache_chapter_last_offset")
    }
}
