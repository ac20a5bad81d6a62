/*
 * Shows and edits the stored settings of one host, passed in the "host" intent extra. setupToolbar
 * sets viewModel.host before calling loadSettings. loadSettings reads the host's SiteSettings row,
 * or builds one from the global MMKV defaults, then fills four switches and only afterwards
 * attaches their listeners. Each toggle changes viewModel.settings and calls saveSettings, which
 * writes the object to MMKV under a per-host key and then inserts or updates the database row. The
 * ad-filter switch also posts an AdFilterEvent on the default EventBus.
 */
package com.solnevia.browser.settings.site

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import app.sync.AdDomainFilter
import com.solnevia.browser.R
import com.solnevia.browser.base.AdFilterEvent
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.databinding.ActivitySiteSettingBinding
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

class SiteSettingActivity : BaseActivity() {

    private lateinit var binding: ActivitySiteSettingBinding
    private val viewModel: SiteSettingActivityModel by viewModels()

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySiteSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        binding.toolbar.tvTitle.text = getString(R.string.siteSetting_title)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }

        intent?.let {
            it.getStringExtra("host")?.let { host -> viewModel.host = host }
        }
        loadSettings()
    }

    private fun loadSettings() {
        // Without a host extra the host stays empty and nothing is shown. saveSettings has the
        // same guard, so nothing is saved either.
        if (viewModel.host.isEmpty()) return

        binding.messageText.text = viewModel.host
        // Hosts matched by the filter hide the list of per-site switches
        if (AdDomainFilter.matchesDomain(viewModel.host)) {
            binding.listContainer.visibility = View.GONE
        } else {
            binding.listContainer.visibility = View.VISIBLE
        }

        viewModel.getSiteSettingsByHost(viewModel.host).observeOnce(this) {
            if (it == null) {
                // No stored settings for this host yet: start from the global defaults
                val cookieEnabled = MMKV.defaultMMKV().getBoolean("enable_cookie", true)
                val javaScriptEnabled = MMKV.defaultMMKV().getBoolean("enable_js", true)
                val adFilterEnabled = MMKV.defaultMMKV().getBoolean("enable_ad_filter", true)
                // This object lives only in memory. Nothing is stored until a switch changes or
                // the user goes back.
                viewModel.settings = SiteSettings(
                    0,
                    viewModel.host,
                    cookieEnabled,
                    javaScriptEnabled,
                    adFilterEnabled,
                    false,
                    false
                )
            } else {
                viewModel.settings = it
            }

            // Switch states are set before any listener is attached below, so filling them here
            // does not call saveSettings.
            viewModel.settings?.let { settings ->
                binding.secondSwitch.isChecked = settings.cookieEnabled
                binding.thirdSwitch.isChecked = settings.javaScriptEnabled
                binding.firstSwitch.isChecked = settings.adFilterEnabled
                binding.fourthSwitch.isChecked = settings.neverPassword
            }

            // Switch mapping: secondSwitch is cookies, thirdSwitch is JavaScript, firstSwitch is
            // the ad filter and fourthSwitch is neverPassword.
            binding.secondSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.settings?.cookieEnabled = isChecked
                saveSettings()
            }

            binding.thirdSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.settings?.javaScriptEnabled = isChecked
                saveSettings()
            }

            binding.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.settings?.adFilterEnabled = isChecked
                saveSettings()
                // Ads of a site whose filter is off are allowed (MainActivity.onAdFilterEvent).
                EventBus.getDefault().post(AdFilterEvent(viewModel.host, !isChecked))
            }

            binding.fourthSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.settings?.neverPassword = isChecked
                saveSettings()
            }
        }
    }

    private fun saveSettings() {
        if (viewModel.host.isEmpty()) return

        viewModel.settings?.let { settings ->
            val mmkv = MMKV.defaultMMKV()
            // The key joins a fixed prefix and the host, for example "SiteSetting#example.com", so
            // each host has its own entry.
            mmkv.encode("SiteSetting#${viewModel.host}", settings)

            // Insert when the host has no row yet, otherwise update it
            viewModel.getSiteSettingsByHost(viewModel.host).observeOnce(this) {
                // The database is queried again on every save, so the choice between insert and
                // update follows what it holds at that moment.
                if (it == null)
                    viewModel.insertSiteSettings(settings)
                else
                    viewModel.updateSiteSettings(settings)
            }
        }
    }

    /**
     * Saves once more before finishing and returns RESULT_OK to any caller that started this
     * screen for a result.
     */
    override fun onBackPressed() {
        saveSettings()
        setResult(RESULT_OK)
        finish()
    }
}
