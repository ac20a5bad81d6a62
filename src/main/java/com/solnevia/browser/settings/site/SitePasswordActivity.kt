/*
 * Lists the sites that the site settings model returns for option true, and opens
 * SiteSettingActivity with the tapped row's host. setupToolbar builds the adapter around the
 * lazily created list. It relies on createContentView having inflated binding first. Each resume
 * then refills that same list in place from the query and notifies the adapter.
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
import com.solnevia.browser.databinding.ActivitySiteSavePassBinding

class SitePasswordActivity : BaseActivity() {

    private val siteModel: SiteSettingActivityModel by viewModels()
    /**
     * Shared by reference with the adapter, so updates clear and refill it rather than replacing
     * it.
     */
    private val sites by lazy { createSiteList() }
    private lateinit var adapter: AllSiteAdapter
    lateinit var binding : ActivitySiteSavePassBinding

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.Setting_site_save_password)
        binding.toolbar.btnBack.setOnClickListener(::onBackClick)
        // Must exist before onResume triggers observeSites, which calls notifyDataSetChanged on
        // it.
        adapter = AllSiteAdapter(sites)
        val footer = layoutInflater.inflate(R.layout.site_setting_manage_list_footer, null)
        // The footer is shown only while the list has no sites.
        adapter.setEmptyView(footer)
        adapter.setOnItemClickListener(::onSiteItemClick)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySiteSavePassBinding.inflate(inflater)
        return binding.root
    }

    private fun onBackClick(v : View?) {
        this.onBackPressed()
    }

    private fun onSiteItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position maps straight into sites because the adapter displays this list.
        val site = sites[position]
        val intent = Intent(this, SiteSettingActivity::class.java)
        intent.putExtra("host", site.host)
        startActivity(intent)
    }

    /**
     * Re-querying on each resume picks up changes made in SiteSettingActivity after returning from
     * it.
     */
    override fun onResume() {
        super.onResume()
        observeSites()
    }

    private fun observeSites() {
        // The full result replaces the list, then a whole-list notify redraws every row.
        siteModel.getSiteSettingsByOption(true).observeOnce(this) { siteSettings ->
            sites.clear()
            sites.addAll(siteSettings)
            adapter.notifyDataSetChanged()
        }

    }

    private fun createSiteList(): MutableList<SiteSettings> {
        return ArrayList()
    }

}
