/*
 * Finishes a login handed over by an earlier step: the launching Intent carries a status code
 * under loginCode and a JSON text under loginResult. On code 1000, the token from that JSON is
 * sent through LoginResultActivityModel. The observed reply either returns a User to the caller
 * with result code 10042 and closes, or shows the error with a retry button. Any other code shows
 * the code and log text instead, and back reports RESULT_CANCELED.
 */
package com.solnevia.browser.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityLoginResultBinding
import com.solnevia.browser.parcelable.User
import org.json.JSONObject

class LoginResultActivity : BaseActivity() {
    private lateinit var binding: ActivityLoginResultBinding
    private val viewModel: LoginResultActivityModel by viewModels()
    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityLoginResultBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // A missing extra reads as 0, which falls into the error branch below.
        val result = intent.getIntExtra("loginCode", 0)
        val log = intent.getStringExtra("loginResult")
        if (result == 1000) {
            binding.messageText.text=getText(R.string.login_ing)
            // log!! throws if loginResult is absent, and JSONObject throws on text that is not a
            // JSON object; a missing token key gives an empty string.
            viewModel.token = JSONObject(log!!).optString("token")
            viewModel.login(viewModel.token)
            //观察请求结果
            viewModel.loginResult.observe(this) {
                val loginResult = it.getOrNull()
                // Success is judged by a non-empty phone, so a successful Result without a phone
                // lands in the else branch, where exceptionOrNull is null and the title shows no
                // error text.
                if (loginResult != null && !loginResult.phone.isNullOrEmpty()) {
                    binding.bottomContainer.visibility = View.VISIBLE
                    binding.topContainer.visibility = View.GONE
                    binding.resultButton.visibility=View.GONE
                    binding.primaryText.text=loginResult.phone
                    binding.messageText.text=getText(R.string.login_success)
                    val datas= Intent()
                    datas.putExtra("user", User(loginResult.id,loginResult.phone,loginResult.name,loginResult.avatar,loginResult.gender,loginResult.birth,loginResult.token,loginResult.nonce))
                    // The caller reads the user extra only under this result code.
                    setResult(10042,datas)
                    finish()
                } else {
                    binding.bottomContainer.visibility = View.GONE
                    binding.topContainer.visibility = View.VISIBLE
                    binding.resultButton.visibility=View.VISIBLE
                    binding.resultButton.setOnClickListener {
                        viewModel.login(viewModel.token)
                    }
                    binding.titleText.text=it.exceptionOrNull()?.toString()
                }
            }
        } else {
            binding.bottomContainer.visibility = View.GONE
            binding.topContainer.visibility = View.VISIBLE
            binding.resultButton.visibility=View.VISIBLE
            binding.resultButton.setOnClickListener {
                viewModel.login(viewModel.token)
            }
            binding.titleText.text="状态码：${result} \n 错误日志：$log"
        }
    }
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }
}
