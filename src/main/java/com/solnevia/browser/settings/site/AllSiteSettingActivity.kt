/*
 * Serves as a menu for site settings: once the layout is inflated, setupToolbar sets the title and
 * back button and wires five rows to open AllSiteActivity, CookieSiteActivity, JsSiteActivity,
 * SitePcModeActivity and SitePasswordActivity in that order. The screen keeps no state of its own.
 */
package com.solnevia.browser.settings.site

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivitySiteAllSettingBinding

class AllSiteSettingActivity: BaseActivity() {
    private lateinit var binding: ActivitySiteAllSettingBinding
    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySiteAllSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.setting_site_title)
        binding.toolbar.btnBack.setOnClickListener{ this@AllSiteSettingActivity.onBackPressed()}

        // Each row starts its screen with a plain Intent with no extras, so the target screens get
        // no input from here.
        binding.firstItem.setOnClickListener {
            startActivity(Intent(this, AllSiteActivity::class.java))
        }
        binding.secondItem.setOnClickListener {
            startActivity(Intent(this, CookieSiteActivity::class.java))
        }
        binding.thirdItem.setOnClickListener {
            startActivity(Intent(this, JsSiteActivity::class.java))
        }
        binding.fourthItem.setOnClickListener {
            startActivity(Intent(this, SitePcModeActivity::class.java))
        }
        binding.fifthItem.setOnClickListener {
            startActivity(Intent(this, SitePasswordActivity::class.java))
        }


    }

}
