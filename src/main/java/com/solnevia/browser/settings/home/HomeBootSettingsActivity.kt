/*
 * Settings screen that lets the user pick one of three home boot options, saved as an int under
 * the MMKV key "home_boot_default" with 2 as the fallback. createContentView assigns the binding
 * that setupToolbar reads, so it has to run first. setupToolbar checks the box for the stored
 * value, tags the boxes 0, 1 and 2 and wires the row layouts to click handlers. Each handler
 * passes its box to selectBootOption, which saves that box's tag and moves the check mark to it.
 */
package com.solnevia.browser.settings.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityHomeBootSettingBinding
import com.tencent.mmkv.MMKV

class HomeBootSettingsActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeBootSettingBinding

    override fun shouldShowToolbar(): Boolean = true
    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbarBinding.titleText.text = getString(R.string.home_boot_options)
        binding.toolbarBinding.btnBack.setOnClickListener(this::onBackClick)

        // select boot options
        val bootOption = MMKV.defaultMMKV().getInt("home_boot_default", 2)
        // A stored 1 checks the second box and a stored 2 checks the third; 0 or any other value
        // falls back to the first box.
        when (bootOption) {
            1 -> binding.secondCheckBox.isChecked = true
            2 -> binding.thirdCheckBox.isChecked = true
            else -> binding.firstCheckBox.isChecked = true
        }
        // Clicks are taken on the whole row layout, and each box's tag is the value it saves,
        // which matches the mapping above.
        binding.firstLayout.setOnClickListener(this::onBoot1CheckboxClick)
        binding.firstCheckBox.tag = 0
        binding.secondLayout.setOnClickListener(this::onBoot2CheckboxClick)
        binding.secondCheckBox.tag = 1
        binding.thirdLayout.setOnClickListener(this::onBoot3CheckboxClick)
        binding.thirdCheckBox.tag = 2
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityHomeBootSettingBinding.inflate(inflater)
        return binding.root
    }

    private fun onBackClick(v: View?) {
        onBackPressed()
    }

    private fun onBoot1CheckboxClick(v: View?) {
        selectBootOption(binding.firstCheckBox)
    }

    private fun onBoot2CheckboxClick(v: View?) {
        selectBootOption(binding.secondCheckBox)
    }

    private fun onBoot3CheckboxClick(v: View?) {
        selectBootOption(binding.thirdCheckBox)
    }

    private fun selectBootOption(checkBox: CheckBox) {
        val index = checkBox.tag as Int
        val lastIndex = MMKV.defaultMMKV().getInt("home_boot_default", 2)
        // Re-selecting the stored option skips both the write and the re-check; for example, with
        // 2 stored, tapping the third row changes nothing.
        if (index != lastIndex) {
            MMKV.defaultMMKV().putInt("home_boot_default", index)
            uncheckAllBootOptions()
            checkBox.isChecked = true
        }
    }

    private fun uncheckAllBootOptions() {
        binding.firstCheckBox.isChecked = false
        binding.secondCheckBox.isChecked = false
        binding.thirdCheckBox.isChecked = false
    }
}
