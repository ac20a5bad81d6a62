/*
 * Settings screen with two mutually exclusive home focus options, saved as an int under the MMKV
 * key "home_focus_default" with 0 as the default. The binding is inflated in createContentView and
 * used in setupToolbar, so inflation must come first. setupToolbar checks the box for the stored
 * value, tags each box with the value it saves and hooks the row layouts to handlers. The handlers
 * call selectFocusOption, which saves a changed value and moves the check mark.
 */
package com.solnevia.browser.settings.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityHomeFocusSettingBinding
import com.tencent.mmkv.MMKV

class HomeFocusSettingsActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeFocusSettingBinding

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbarBinding.titleText.text = getString(R.string.home_focus_options)
        binding.toolbarBinding.btnBack.setOnClickListener(this::onBackClick)

        val focusOption = MMKV.defaultMMKV().getInt("home_focus_default", 0)
        // Only a stored 1 checks the first box; 0, the default, or any other value checks the
        // second box.
        if (focusOption == 1) {
            binding.firstCheckBox.isChecked = true
        } else {
            binding.secondCheckBox.isChecked = true
        }
        binding.secondLayout.setOnClickListener(this::onPosterCheckboxClick)
        // The tags run opposite to the layout order: the second box saves 0 and the first box
        // saves 1.
        binding.secondCheckBox.tag = 0
        binding.firstLayout.setOnClickListener(this::onCollectCheckboxClick)
        binding.firstCheckBox.tag = 1
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityHomeFocusSettingBinding.inflate(inflater)
        return binding.root
    }

    private fun onBackClick(v: View?) {
        onBackPressed()
    }

    private fun onPosterCheckboxClick(v: View?) {
        selectFocusOption(binding.secondCheckBox)
    }

    private fun onCollectCheckboxClick(v: View?) {
        selectFocusOption(binding.firstCheckBox)
    }

    private fun selectFocusOption(checkBox: CheckBox) {
        val index = checkBox.tag as Int
        val lastIndex = MMKV.defaultMMKV().getInt("home_focus_default", 0)
        if (index != lastIndex) {
            MMKV.defaultMMKV().putInt("home_focus_default", index)
            // Clearing both boxes before checking the chosen one keeps exactly one option checked.
            uncheckAllFocusOptions()
            checkBox.isChecked = true
        }
    }

    private fun uncheckAllFocusOptions() {
        binding.secondCheckBox.isChecked = false
        binding.firstCheckBox.isChecked = false
    }
}
