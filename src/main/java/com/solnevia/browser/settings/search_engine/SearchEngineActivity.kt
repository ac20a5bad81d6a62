/*
 * Settings hub for search engines, with a toolbar and two entries that open the engine list screen
 * and the wiki search engine screen.
 */
package com.solnevia.browser.settings.search_engine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivitySearchEngineBinding

class SearchEngineActivity : BaseActivity() {

    lateinit var binding: ActivitySearchEngineBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySearchEngineBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.titleText.text = getString(R.string.search_engine_title)
        binding.toolbar.btnBack.setOnClickListener {
            onBackPressed()
        }
        // The limit of 4 matches the maximum that WikiSearchEngineActivity enforces.
        binding.summaryText.text = getString(R.string.search_engine_wiki_choose_at_most, 4)

        binding.firstSection.setOnClickListener {
            startActivity(Intent(this, EngineConfigActivity::class.java))
        }
        binding.secondSection.setOnClickListener {
            startActivity(Intent(this, WikiSearchEngineActivity::class.java))
        }
    }
}
