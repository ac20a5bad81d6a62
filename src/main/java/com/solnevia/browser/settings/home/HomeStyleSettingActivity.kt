/*
 * Two-checkbox picker for the same "home_style_default" value used by HomeSettingsActivity. On
 * setup it checks the box matching the stored style and tags each box with the value it stands
 * for. Each row click passes its box to selectStyle, which saves the tag value only when it
 * differs from the stored one. It then clears both boxes and checks the chosen one, so exactly one
 * stays checked.
 */
package com.solnevia.browser.settings.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityHomeStyleSettingBinding
import com.tencent.mmkv.MMKV

class HomeStyleSettingActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeStyleSettingBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityHomeStyleSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.titleText.text = getString(R.string.home_style_title)
        binding.toolbar.btnBack.setOnClickListener(this::handleBackClick)

        // Any value other than 1, including the default 0, checks the first box.
        val style = MMKV.defaultMMKV().getInt("home_style_default", 0)
        if (style == 1) {
            binding.checkBox2.isChecked = true
        } else {
            binding.checkBox1.isChecked = true
        }

        // Each checkbox's tag holds the style value it stands for
        binding.relativeLayout1.setOnClickListener(this::onStyle1Click)
        binding.checkBox1.tag = 0
        binding.relativeLayout2.setOnClickListener(this::onStyle2Click)
        binding.checkBox2.tag = 1
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    private fun onStyle1Click(view: View) {
        selectStyle(binding.checkBox1)
    }

    private fun onStyle2Click(view: View) {
        selectStyle(binding.checkBox2)
    }

    private fun selectStyle(checkBox: CheckBox) {
        // The cast relies on the Int tag assigned in setupToolbar, so the value is always 0 or 1
        // here.
        val value = checkBox.tag as Int
        // Clicking the row that is already selected leaves storage and both boxes unchanged.
        if (value != MMKV.defaultMMKV().getInt("home_style_default", 0)) {
            MMKV.defaultMMKV().putInt("home_style_default", value)
            clearStyleChecks()
            checkBox.isChecked = true
        }
    }

    private fun clearStyleChecks() {
        binding.checkBox1.isChecked = false
        binding.checkBox2.isChecked = false
    }
}
