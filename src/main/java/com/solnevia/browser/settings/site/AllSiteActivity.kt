/*
 * Lists every stored SiteSettings entry by host and opens SiteSettingActivity for the one tapped.
 * The layout is inflated in createContentView and wired in setupToolbar, which reads binding, so
 * the base activity must call createContentView first. Each onResume asks viewModel for the
 * entries again and refills siteList in place, so the screen reloads whenever the user comes back
 * to it.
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
import com.solnevia.browser.databinding.ActivitySiteAllBinding

class AllSiteActivity : BaseActivity() {
    private val viewModel: SiteSettingActivityModel by viewModels()
    private val siteList: MutableList<SiteSettings> by lazy { createSiteList() }
    lateinit var binding: ActivitySiteAllBinding
    private lateinit var adapter: AllSiteAdapter

    private fun createSiteList(): MutableList<SiteSettings> {
        return mutableListOf()
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySiteAllBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.site_settings_title)
        binding.toolbar.btnBack.setOnClickListener{onBackPressed()}

        adapter = AllSiteAdapter(siteList)
        // shown while the list has no entries
        val view = layoutInflater.inflate(R.layout.settings_empty, null)
        adapter.setEmptyView(view)
        adapter.setOnItemClickListener {_,_,i-> onItemClick(i)}
        binding.siteList.layoutManager = LinearLayoutManager(this)
        binding.siteList.adapter = adapter
    }


    /**
     * The position comes from the adapter and indexes siteList directly, so it holds only while
     * the adapter shows siteList in the same order.
     */
    private fun onItemClick(position: Int) {
        val site = siteList[position]
        val intent = Intent(this, SiteSettingActivity::class.java).also {
            // SiteSettingActivity gets only the host, under the key "host", and not the whole
            // entry.
            it.putExtra("host", site.host)
        }
        startActivity(intent)
    }

    private fun observeSites() {
        // The result goes through observeOnce with this activity as owner, and each onResume calls
        // this again.
        viewModel.getSiteSettings().observeOnce(this){
            onSitesLoaded(it)
        }
    }

    /**
     * Clears and refills the list object rather than replacing it, then redraws every row with
     * notifyDataSetChanged.
     */
    private fun onSitesLoaded(list: List<SiteSettings>) {
        siteList.clear()
        siteList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        observeSites()
    }

}
