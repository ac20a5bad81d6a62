/*
 * Shows a global JavaScript switch above a list of sites from the site settings model, and reloads
 * both on every resume. The switch state is read from and written to MMKV under "enable_js",
 * mirrored in the JS view model, and each change re-queries the list with the inverse of the
 * switch as the filter. The list, the adapter and the query results share one mutable list, which
 * is cleared and refilled in place. Tapping a row opens SiteSettingActivity with that row's host.
 */
package com.solnevia.browser.settings.site

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.databinding.ActivitySiteJsBinding
import com.tencent.mmkv.MMKV

class JsSiteActivity : BaseActivity() {

    private val jsModel: JsSiteActivityModel by viewModels()
    private val siteModel: SiteSettingActivityModel by viewModels()
    /**
     * Starts empty and is the same list the adapter renders, so it must be changed in place and
     * never reassigned.
     */
    private val sites by lazy { createSiteList() }
    private lateinit var adapter: AllSiteAdapter
    private lateinit var binding : ActivitySiteJsBinding

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.Setting_site_js)
        binding.toolbar.btnBack.setOnClickListener(::onBackClick)
        // Uses binding, so createContentView must run first, and builds the adapter before
        // refreshView can notify it.
        adapter = AllSiteAdapter(sites)
        val footer = layoutInflater.inflate(R.layout.site_setting_manage_list_footer, null)
        // The footer layout stands in as the empty view, so it shows only while sites has no
        // items.
        adapter.setEmptyView(footer)
        adapter.setOnItemClickListener(::onSiteItemClick)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySiteJsBinding.inflate(inflater)
        return binding.root
    }

    private fun onBackClick(v : View?) {
        this.onBackPressed()
    }

    private fun onSiteItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Because the adapter shows this same list, position indexes it directly.
        val site = sites[position]
        val intent = Intent(this, SiteSettingActivity::class.java)
        intent.putExtra("host", site.host)
        startActivity(intent)
    }

    /**
     * 初始化javascript开关和恢复js状态
     */
    private fun refreshJsSwitch() {
        val store = MMKV.defaultMMKV()
        // Defaults to true when the key has never been written.
        jsModel.jsEnabled = store.getBoolean("enable_js", true)
        binding.enableSwitch.isChecked = jsModel.jsEnabled
        // The listener is attached after isChecked is set, so the first restore does not write the
        // value back or refresh a second time.
        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->
            onJsSwitchChanged(isChecked)
        }
        refreshView()
    }

    /**
     * javascript开关状态改变事件
     */
    private fun onJsSwitchChanged(isEnabled: Boolean) {
        jsModel.jsEnabled = isEnabled
        // Writes under the same key that refreshJsSwitch reads, so the choice is restored on the
        // next resume.
        MMKV.defaultMMKV().putBoolean("enable_js", jsModel.jsEnabled)
        refreshView()
    }


    override fun onResume() {
        super.onResume()
        // 加载javascript开关状态
        refreshJsSwitch()
    }


    private fun createSiteList(): MutableList<SiteSettings> {
        return ArrayList()
    }

    private fun refreshView() {
        binding.messageText.setText(if (jsModel.jsEnabled) R.string.Setting_site_js_no_exception else R.string.Setting_site_js_override)
        // Passes the negated switch, so with JavaScript on the filter is false, and with it off
        // the filter is true.
        siteModel.getSiteSettingsByFilter(!jsModel.jsEnabled).observeOnce(this) { siteSettings ->
            sites.clear()
            sites.addAll(siteSettings)
            adapter.notifyDataSetChanged()
        }
    }

}
