/*
 * Runs a WeChat sign-in screen and the data sync and merge that follow it. A tap on the login row
 * sends a SendAuth request whose state is a random token kept in LoginWxActivityModel. The auth
 * code comes back as a WxAuthCodeEvent and is used only if its nonce equals that token. A
 * successful login is stored in App and MMKV. Then either the bind-phone choice appears or sync
 * starts. Sync drives lineProView to 95, runs a merge check, and the screen finishes with result
 * 11042 once the bar reaches 100.
 */
package com.solnevia.browser.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import app.util2.TextSpanBuilder
import app.util2.TextUtils2
import app.util3.ToastUtils
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.WxAuthCodeEvent
import com.solnevia.browser.databinding.ActivityLoginWxBinding
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.popup.MergeDataView
import com.solnevia.browser.viewmodel.CloudViewModel
import com.solnevia.browser.viewmodel.MergingViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.Subscribe
import com.lxj.xpopup.XPopup

class LoginWxActivity : BaseActivity() {

    /**
     * Used only after sync: once to count what needs merging, and again to run the merge with
     * per-category callbacks.
     */
    private val mergingViewModel: MergingViewModel by viewModels()
    private lateinit var binding: ActivityLoginWxBinding
    /**
     * Holds the "force" flag (isChecked), the pending-request flag (isAgreed), the state token
     * (getToken) and the loginResult LiveData.
     */
    private val loginViewModel: LoginWxActivityModel by viewModels()

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityLoginWxBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        intent?.let {
            // A missing "force" extra reads as false, so back works normally; true makes
            // onBackPressed ignore back for the whole session.
            loginViewModel.setChecked(it.getBooleanExtra("force",false))
        }

        binding.ivBack.visibility = View.GONE
        // The arrow is hidden but still routed through onBackPressed, so the same guards apply if
        // it is shown again.
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.linearLayout5.setOnClickListener {
            // Nothing is sent to WeChat until the consent box is ticked.
            if (!binding.checkBox.isChecked) {
                ToastUtils.showToastText(this,"请阅读并同意隐私政策和服务协议")
                return@setOnClickListener
            }
            sendWxAuthRequest()
        }
        val wxLoginText = getString(R.string.wxlogin)
        val privacyText = getString(R.string.privacy_policy)
        val agreementText = getString(R.string.user_agreement)
        // The whole wxlogin string goes into one builder; the privacy and agreement phrases inside
        // it become separate clickable spans on tvPrivacy.
        val builder = TextSpanBuilder(this,wxLoginText)
        // Each link is added only when its phrase occurs in the localized string, so a wording
        // without it simply shows no link.
        if (builder.contains(privacyText)) {
            val clickTextSpan = builder.markFirst(privacyText)
            clickTextSpan.applyClick(this,binding.tvPrivacy) {
                val name = getString(R.string.privacy_policy_title)
                val url =
                    "https://www.browser.example/privacy_protection"
                HtmlActivity.start(this,name,url)
            }
        }
        if (builder.contains(agreementText)) {
            val clickTextSpan = builder.markFirst(agreementText)
            clickTextSpan.applyClick(this,binding.tvPrivacy) {
                val name = getString(R.string.user_agreement_title)
                val url =
                    "https://www.browser.example/user_agreement"
                HtmlActivity.start(this,name,url)
            }
        }

        binding.tvPrivacy.text = builder
        // The whole row toggles the checkbox, not only the box itself.
        binding.relativeLayout1.setOnClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
        }


        // A failed Result and a null value are treated the same: a network-failure toast, and the
        // login panel stays.
        loginViewModel.loginResult.observe(this) { result ->
            val response = result.getOrNull()
            if (response == null) {
                ToastUtils.showToastResource(this, R.string.network_url_fail)
                return@observe
            }
            // 清除阅读器临时缓存
            MMKV.defaultMMKV().apply {
                remove("reading_cache_chapters")
                remove("reading_cache_chapter_last_position")
                remove("reading_cache_chapter_last_offset")
            }
            val user2 = UserNew(
                response.id,
                response.phone,
                response.openId,
                response.name,
                response.avatar,
                response.gender,
                response.birth,
                response.token,
                response.nonce
            )
            // The user is kept in memory and persisted under "current_user_new"; both sync
            // timestamps are keyed by the id as a string and set to now.
            App.user = user2
            MMKV.defaultMMKV().encode("current_user_new", user2)
            App.setSyncTime(user2.id.toString(), System.currentTimeMillis())
            App.setReaderSyncTime(user2.id.toString(), System.currentTimeMillis())
            showBindPrompt(user2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 11048 is the request code used for BindPhoneActivity below. Only result 10049 continues
        // to sync; any other result, including backing out, shows a failure toast and leaves the
        // choice panel visible.
        if (requestCode == 11048) {
            if (resultCode == 10049) {
                startSyncProgress()
            } else {
                ToastUtils.showToastResource(this, R.string.failure)
            }
        }
    }

    @Subscribe
    fun onAuthCodeEvent(event: WxAuthCodeEvent) {
        // Drops any code whose nonce differs from the token sent as req.state, so only the
        // response to the latest request is used.
        if (loginViewModel.getToken != event.nonce) { return }
        val user = App.user
        // With no current user, 0 is passed as the previous id.
        val oldUserId = user?.id ?: 0
         loginViewModel.login(oldUserId,event.code)
    }

    override fun onResume() {
        super.onResume()
        // Returning from the external app ends the pending auth request, whatever its outcome.
        loginViewModel.setAgreed(false)
    }

    override fun onBackPressed() {
        // Back does nothing when the activity was opened with "force" or while an auth request is
        // pending in the external app.
        if (loginViewModel.isChecked || loginViewModel.isAgreed) return
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // ---- Bind phone prompt and sync flow ----
    private fun finishWithResult() {
        // 11042 is the code the caller receives after sync and merge complete.
        setResult(11042)
        finish()
    }

    private fun sendWxAuthRequest() {
        // When getWxApi returns null, the tap does nothing and shows no toast.
        val api = WxApiHolder.instance.getWxApi()
        if (api != null) {
            if (api.isWXAppInstalled) {
                // Each tap makes a new 8-character token and overwrites the old one, so responses
                // to earlier taps fail the nonce check. setAgreed(true) blocks back until onResume
                // clears it.
                val token = TextUtils2.randomString(8)
                loginViewModel.setToken(token)
                loginViewModel.setAgreed(true)
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = loginViewModel.getToken
                api.sendReq(req)
            } else {
                ToastUtils.showToastResource(this, R.string.install_wx_browser)
                return
            }
        }
    }

    private fun showBindPrompt(u: UserNew) {
        // If phone already bound, skip prompt and go to sync
        if (u.phone.isNotEmpty()) {
            startSyncProgress()
            return
        }
        // If user previously saw the prompt, skip
        val flagKey = "login_bind_tip_displayed"
        val seen = MMKV.defaultMMKV().getBoolean(flagKey, false)
        if (seen) {
            startSyncProgress()
            return
        }
        // The flag is written before the panel is shown, so the choice appears at most once while
        // this MMKV value persists, even if the user then leaves.
        MMKV.defaultMMKV().putBoolean(flagKey, true)
        binding.llLogin.visibility = View.GONE
        binding.llChoose.visibility = View.VISIBLE

        // linearLayout4 opens phone binding and returns through onActivityResult; linearLayout3
        // skips binding and syncs directly.
        binding.linearLayout4.setOnClickListener {
            val intent = Intent(this, BindPhoneActivity::class.java)
            startActivityForResult(intent, 11048)
        }
        binding.linearLayout3.setOnClickListener {
            startSyncProgress()
        }
    }

    private fun showMergeDialog() {
        // Neither an outside tap nor back closes the dialog, so the user must pick one option. The
        // first listener runs the merge and the second skips to completion.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
        .offsetY(-resources.getDimension(R.dimen.dp72).toInt())
            .asCustom(MergeDataView(this).setListeners({ showMergeProgress() },{ completeMergeProgress()}))
            .show()
    }

    private fun requestMergeCheck() {
        // A count above 1 asks the user first; 0 or 1 finishes immediately.
        mergingViewModel.mergeWithProgress("") {
            if (it > 1) {
                showMergeDialog()
            } else {
                completeMergeProgress()
            }
        }
    }

    private fun advanceToMergeCheck() {
        // 95 marks sync as done before the merge check, leaving the last 5 for completion.
        binding.lineProView.progress = 95.0
        requestMergeCheck()
    }

    private fun onMergeDone() {
        completeMergeProgress()
    }

    private fun completeMergeProgress() {
        binding.lineProView.progress = 100.0
        // The bar is set to 100 first and the result follows 500 ms later, so the full bar is
        // visible before the screen closes.
        handler.postDelayed({ finishWithResult() }, 500L)
    }

    private fun showMergeProgress() {
        // 重置合并进度UI到初始状态
        binding.textView13.setText("正在合并登录前数据")
        binding.mcvCollectLoading.setVisibility(View.VISIBLE)
        binding.tvCollectDone.setVisibility(View.GONE)
        binding.mcvBookmarkLoading.setVisibility(View.VISIBLE)
        binding.tvBookmarkDone.setVisibility(View.GONE)
        binding.mcvReadingLoading.setVisibility(View.VISIBLE)
        binding.tvReadingDone.setVisibility(View.GONE)
        binding.mcvHistoryLoading.setVisibility(View.VISIBLE)
        binding.tvHistoryDone.setVisibility(View.GONE)
        binding.mcvBookshelfLoading.setVisibility(View.VISIBLE)
        binding.tvBookshelfDone.setVisibility(View.GONE)

        mergingViewModel.mergeWithListener("", object : MergingViewModel.MergeCallback {
            override fun start() {
                binding.lineProView.progress = 10.0
            }

            override fun onReadingsMerged() {
                // Each callback adds a step and then clamps into its own band, so the band sets
                // the bar position whatever the arrival order. From 10, the first call gives 11,
                // which is lifted to 40; repeat calls climb 41 to 45 and stop there.
                binding.lineProView.progress = (binding.lineProView.progress + 1).coerceAtLeast(40.0).coerceAtMost(45.0)
                binding.mcvBookmarkLoading.visibility = View.GONE
                binding.tvBookmarkDone.visibility = View.VISIBLE
            }

            override fun onBookmarksMerged() {
                binding.lineProView.progress = (binding.lineProView.progress + 1).coerceAtLeast(70.0).coerceAtMost(80.0)
            }

            override fun onChaptersMerged() {
                binding.lineProView.progress = (binding.lineProView.progress + 1).coerceAtLeast(80.0).coerceAtMost(90.0)
            }

            override fun onChapterHistoryMerged() {
                binding.lineProView.progress = (binding.lineProView.progress + 1).coerceAtLeast(45.0).coerceAtMost(60.0)
                binding.mcvReadingLoading.visibility = View.GONE
                binding.tvReadingDone.visibility = View.VISIBLE
            }

            override fun onHistoryMerged() {
                // Steps of 0.1 inside 10 to 25 mean 150 calls to go from 10 to the cap.
                binding.lineProView.progress = (binding.lineProView.progress + 0.1).coerceAtLeast(10.0).coerceAtMost(25.0)
            }

            override fun onCollectsMerged() {
                binding.lineProView.progress = (binding.lineProView.progress + 0.1).coerceAtLeast(25.0).coerceAtMost(40.0)
                binding.mcvCollectLoading.visibility = View.GONE
                binding.tvCollectDone.visibility = View.VISIBLE
            }

            override fun onBooksMerged() {
                binding.lineProView.progress = (binding.lineProView.progress + 1).coerceAtLeast(60.0).coerceAtMost(70.0)
                binding.mcvHistoryLoading.visibility = View.GONE
                binding.tvHistoryDone.visibility = View.VISIBLE
            }

            override fun end() {
                binding.mcvBookshelfLoading.visibility = View.GONE
                binding.tvBookshelfDone.visibility = View.VISIBLE
                // Completion is posted to the handler rather than run inside the callback.
                handler.post { onMergeDone() }
            }
        })
    }

    private fun startSyncProgress() {
        // Both earlier panels are hidden, so sync can start from either the login panel or the
        // choice panel.
        binding.llLogin.visibility = View.GONE
        binding.llChoose.visibility = View.GONE
        binding.llSync.visibility = View.VISIBLE
        // 消费点击事件，避免点击穿透到下层
        binding.llSync.setOnClickListener { }
        binding.textView13.setText("数据同步中")
        loginViewModel.startSync(object : CloudViewModel.SyncProgressListener {
            override fun start() {
                binding.lineProView.progress = 10.0
            }

            override fun onBookAdded() {
                // Same band scheme as the merge callbacks: each added book moves the bar 0.1
                // inside 10 to 25.
                binding.lineProView.progress = (binding.lineProView.progress + 0.1)
                    .coerceAtLeast(10.0)
                    .coerceAtMost(25.0)
            }

            // end and onBookmarkRemoved leave the bar unchanged; only onComplete moves the flow
            // forward.
            override fun end() {

            }

            override fun onBookmarkRemoved() {

            }

            override fun onHistorySynced() {
                binding.lineProView.progress = (binding.lineProView.progress + 1)
                    .coerceAtLeast(60.0)
                    .coerceAtMost(70.0)
                binding.mcvHistoryLoading.visibility = View.GONE
                binding.tvHistoryDone.visibility = View.VISIBLE
            }

            override fun onBookRemoved() {
                binding.lineProView.progress = (binding.lineProView.progress + 1)
                    .coerceAtLeast(70.0)
                    .coerceAtMost(80.0)
            }

            override fun onBookmarkUpdated() {
                binding.lineProView.progress = (binding.lineProView.progress + 1)
                    .coerceAtLeast(45.0)
                    .coerceAtMost(60.0)
                binding.mcvReadingLoading.visibility = View.GONE
                binding.tvReadingDone.visibility = View.VISIBLE
            }

            override fun onBookmarkAdded() {
                binding.lineProView.progress = (binding.lineProView.progress + 1)
                    .coerceAtLeast(40.0)
                    .coerceAtMost(45.0)
                binding.mcvBookmarkLoading.visibility = View.GONE
                binding.tvBookmarkDone.visibility = View.VISIBLE
            }

            override fun onBookUpdated() {
                binding.lineProView.progress = (binding.lineProView.progress + 0.1)
                    .coerceAtLeast(25.0)
                    .coerceAtMost(40.0)
                binding.mcvCollectLoading.visibility = View.GONE
                binding.tvCollectDone.visibility = View.VISIBLE
            }

            override fun onConflict() {
                binding.lineProView.progress = (binding.lineProView.progress + 1)
                    .coerceAtLeast(80.0)
                    .coerceAtMost(90.0)
            }

            override fun onComplete() {
                binding.mcvBookshelfLoading.visibility = View.GONE
                binding.tvBookshelfDone.visibility = View.VISIBLE
                // Every finished sync leads to the merge check 300 ms later, which sets 95 and
                // then decides between the dialog and completion.
                handler.postDelayed({ advanceToMergeCheck() }, 300L)
            }

        },true,true,true,true)
    }

}
