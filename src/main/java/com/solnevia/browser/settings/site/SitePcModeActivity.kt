/*
 * Lists the site settings returned by getSiteSettingsByEnabled(true) and opens SiteSettingActivity
 * for a tapped entry. setupToolbar builds the adapter over the shared sites list. onResume then
 * clears that same list, refills it and notifies the adapter, so the rows are reloaded each time
 * the screen comes back into view, including after returning from the detail screen.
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
import com.solnevia.browser.databinding.ActivitySitePcModeBinding

class SitePcModeActivity : BaseActivity() {
    private lateinit var binding: ActivitySitePcModeBinding
    private val viewModel: SiteSettingActivityModel by viewModels()

    private lateinit var adapter: AllSiteAdapter

    /**
     * The adapter holds this same list instance, so it must be changed in place (clear and addAll)
     * and never reassigned.
     */
    private val sites: MutableList<SiteSettings> by lazy { ArrayList<SiteSettings>() }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySitePcModeBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        binding.toolbar.tvTitle.text = getString(R.string.siteMode_sitePcMode)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }

        adapter = AllSiteAdapter(sites)

        val header = layoutInflater.inflate(R.layout.item_header_site_pc_mode, null)
        adapter.addHeaderView(header)
        // Opens the per-site settings for the tapped host
        adapter.setOnItemClickListener { _, _, position ->
            val site = sites[position]
            // The host goes in the "host" extra, which SiteSettingActivity reads in setupToolbar
            // before loading anything.
            val intent = Intent(this, SiteSettingActivity::class.java)
            intent.putExtra("host", site.host)
            startActivity(intent)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // Runs after setupToolbar has created the adapter, so changes made in SiteSettingActivity
        // appear when the user comes back.
        viewModel.getSiteSettingsByEnabled(true).observeOnce(this) {
            sites.clear()
            sites.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }
}
