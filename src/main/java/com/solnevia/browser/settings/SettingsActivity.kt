package com.solnevia.browser.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivitySettingsBinding

/**
 * 设置页面. Opened by MainActivity for a result; the codes 11045, 30001 and 20000 that a screen
 * started from here returns are passed back to it unchanged, with their data.
 */
class SettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySettingsBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.settings_title)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }

        binding.privacyRow.setOnClickListener { open("settings.site.AllSiteSettingActivity") }
        binding.searchEngineRow.setOnClickListener { open("settings.search_engine.SearchEngineActivity") }
        binding.homepageRow.setOnClickListener { open("settings.home.HomeSettingsActivity") }
        binding.downloadRow.setOnClickListener { open("download.DownloadSettingActivity") }
        binding.clearDataRow.setOnClickListener { open("settings.ClearDataActivity") }
        binding.fontSizeRow.setOnClickListener { open("settings.web_size.WebSizeActivity") }
        binding.userAgentRow.setOnClickListener { open("settings.user_agent.UserAgentActivity") }
        binding.aboutRow.setOnClickListener { open("settings.AboutActivity") }
    }

    /**
     * Starts a screen of this app by its class name under com.solnevia.browser, so the list does
     * not tie this screen to every one it opens.
     */
    private fun open(screen: String) {
        startActivityForResult(Intent().setClassName(this, "com.solnevia.browser.$screen"), REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE) return
        when (resultCode) {
            11045, 30001, 20000 -> {
                setResult(resultCode, data)
                finish()
            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 11021
    }
}
