/*
 * Shows the two cookie switches and the sites listed against the cookie setting. On each resume,
 * setupSwitches reads both flags from the default MMKV store into ciewModel, sets the switches and
 * attaches listeners that write changes back. Only the first switch also calls updateCookieLabel,
 * which sets the message and reloads siteList through viewModel, so the third-party switch leaves
 * the list unchanged. Tapping a listed site opens SiteSettingActivity with its host.
 */
package com.solnevia.browser.settings.site

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.databinding.ActivitySiteCookieBinding
import com.tencent.mmkv.MMKV

class CookieSiteActivity : BaseActivity() {

    private lateinit var binding: ActivitySiteCookieBinding
    private lateinit var adapter: AllSiteAdapter
    private val ciewModel: CookieSiteActivityModel by viewModels()
    private val viewModel: SiteSettingActivityModel by viewModels()
    private val siteList: MutableList<SiteSettings> by lazy { createSiteList() }

    private fun createSiteList(): MutableList<SiteSettings> {
        return mutableListOf()
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySiteCookieBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.setting_cookie_title)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }

        adapter = AllSiteAdapter(siteList)
        // shown while the list has no entries
        val view = layoutInflater.inflate(R.layout.settings_empty, null)
        adapter.setEmptyView(view)
        adapter.setOnItemClickListener { _, _, position ->
            val site = siteList[position]
            val intent = Intent(this, SiteSettingActivity::class.java).also {
                it.putExtra("host", site.host)
            }
            startActivity(intent)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun setupSwitches() {
        // Both keys default to true when absent, so with nothing stored both switches start on.
        ciewModel.allowCookies = MMKV.defaultMMKV().getBoolean("enable_cookie", true)
        ciewModel.allowThirdPartyCookies =
            MMKV.defaultMMKV().getBoolean("enable_third_cookie", true)
        // On the first call the switch is set before any listener exists, so loading the stored
        // value writes nothing back.
        binding.firstSwitch.isChecked = ciewModel.allowCookies
        binding.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
            ciewModel.allowCookies = isChecked
            MMKV.defaultMMKV().putBoolean("enable_cookie",ciewModel.allowCookies)
            // Refreshes the message and the list right after the new value is stored and put in
            // ciewModel.
            updateCookieLabel()
        }
        binding.secondSwitch.isChecked = ciewModel.allowThirdPartyCookies
        binding.secondSwitch.setOnCheckedChangeListener { _, isChecked ->
            ciewModel.allowThirdPartyCookies = isChecked
            MMKV.defaultMMKV().putBoolean("enable_third_cookie", ciewModel.allowThirdPartyCookies)
        }

        // Needed because setting the switch on the first call fires no listener, so the label and
        // list would otherwise stay empty.
        updateCookieLabel()

    }

    private fun updateCookieLabel() {
        binding.messageText.setText(
            if (ciewModel.allowCookies) {
                R.string.setting_cookie_allow
            } else {
                R.string.setting_cookie_disallow
            }
        )
        // lists the sites that are the exception to the global cookie setting
        viewModel.getSiteSettingsByDisabled(!ciewModel.allowCookies).observeOnce(this) {
            onSitesLoaded(it)
        }
    }

    /**
     * Replaces the list contents in place and redraws every row, so the adapter built on siteList
     * shows the new entries.
     */
    private fun onSitesLoaded(list: List<SiteSettings>) {
        siteList.clear()
        siteList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        setupSwitches()
    }

}
