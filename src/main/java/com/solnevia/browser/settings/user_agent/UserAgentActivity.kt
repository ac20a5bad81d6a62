package com.solnevia.browser.settings.user_agent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityUserAgentBinding
import com.tencent.mmkv.MMKV

/**
 * 浏览器标识. The four rows store the "ua" value of System, iOS, Desktop and Custom; the custom
 * string is kept under "ua_custom_value" as it is typed. UserAgentOption.getCurrentUserAgent reads
 * both.
 */
class UserAgentActivity : BaseActivity() {

    private lateinit var binding: ActivityUserAgentBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityUserAgentBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.iconView.setOnClickListener { onBackPressed() }
        binding.textFirst.text = SystemUserAgent.name
        binding.textSecond.text = IosUserAgent.name
        binding.textThird.text = DesktopUserAgent.name

        val mmkv = MMKV.defaultMMKV()
        binding.inputField.setText(mmkv.getString("ua_custom_value", ""))
        binding.inputField.doAfterTextChanged { text ->
            val value = text?.toString()?.trim().orEmpty()
            // A blank custom string is not kept, so getCurrentUserAgent falls back to the system one.
            if (value.isEmpty()) {
                mmkv.removeValueForKey("ua_custom_value")
            } else {
                mmkv.putString("ua_custom_value", value)
            }
        }

        binding.optionOne.setOnClickListener { select(SystemUserAgent) }
        binding.optionTwo.setOnClickListener { select(IosUserAgent) }
        binding.optionThree.setOnClickListener { select(DesktopUserAgent) }
        binding.optionFour.setOnClickListener { select(CustomUserAgent) }
        showSelected(UserAgentOption.forValue(mmkv.getInt("ua", SystemUserAgent.value)))
    }

    private fun select(option: UserAgentOption) {
        MMKV.defaultMMKV().putInt("ua", option.value)
        showSelected(option)
    }

    private fun showSelected(option: UserAgentOption) {
        binding.checkBoxOne.isChecked = option == SystemUserAgent
        binding.checkBoxTwo.isChecked = option == IosUserAgent
        binding.checkBoxThree.isChecked = option == DesktopUserAgent
        binding.checkBoxFour.isChecked = option == CustomUserAgent
        // The custom string is edited only while Custom is chosen.
        binding.linearContainer.isVisible = option == CustomUserAgent
    }
}
