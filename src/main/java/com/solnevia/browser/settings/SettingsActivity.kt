package com.solnevia.browser.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import activitytrack.VersionCache
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivitySettingsBinding
import com.solnevia.browser.network.UpdateCheckData
import com.solnevia.browser.network.UpdateRequest
import com.solnevia.browser.network.Version
import com.solnevia.browser.report.FeedbackActivity
import app.util3.ToastUtils as ToastCenter

/**
 * 设置页面. Opened by MainActivity for a result; the codes 11045, 30001 and 20000 that a screen
 * started from here returns are passed back to it unchanged, with their data.
 */
class SettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private val updateModel: AboutActivityModel by viewModels()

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
        binding.updateRow.setOnClickListener { checkForUpdate() }
        binding.feedbackRow.setOnClickListener { FeedbackActivity.start(this) }
        updateModel.result.observe(this, ::showUpdateResult)
    }

    /** The update check About runs: the same request, its answer told in a toast. */
    private fun checkForUpdate() {
        ToastCenter.show(this, R.string.checking_update)
        updateModel.requestUpdate(UpdateRequest(packageName, 1507, "release"))
    }

    /** A newer version is stored and named, as the check at start does; About offers its download. */
    private fun showUpdateResult(result: Result<UpdateCheckData>) {
        updateModel.requesting = false
        val version = result.getOrNull()?.version
        when {
            result.isFailure -> ToastCenter.show(this, R.string.check_update_failed)
            version != null && version.versionCode > 1507 -> {
                VersionCache.setVersion(Version(version.versionCode, version.versionName, version.versionDetail,
                    version.forceUpdate, version.fileName, version.fileSize, version.fileMd5, version.fileUrl))
                ToastCenter.show(this, getString(R.string.update_version_tip, version.versionName))
            }
            else -> {
                VersionCache.clearVersion()
                ToastCenter.show(this, R.string.is_the_latest_version)
            }
        }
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
