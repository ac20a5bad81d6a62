/*
 * Home page settings screen: it shows the stored home style, focus and boot choices from the
 * default MMKV instance, and lets the user pick one of two styles, open the focus, poster and boot
 * sub-screens, or reset a set of stored tip flags. setupToolbar wires every click listener and
 * draws the stored style once. onResume refreshes the focus and boot labels, so changes made in
 * those sub-screens show when the user returns. The "home_style_default" key is shared with
 * HomeStyleSettingActivity, which writes the same values 0 and 1.
 */
package com.solnevia.browser.settings.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.ads2.AdPolicyHolder
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityHomeSettingBinding
import com.tencent.mmkv.MMKV
import app.util3.ToastUtils

class HomeSettingsActivity : BaseActivity() {
    /**
     * Assigned only in createContentView, so any access before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityHomeSettingBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityHomeSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.titleText.text = getString(R.string.home_setting_title)
        binding.toolbar.btnBack.setOnClickListener(this::handleBackClick)
        // Style 0 is drawn when the key has never been written.
        applyHomeStyle(MMKV.defaultMMKV().getInt("home_style_default", 0))
        binding.linearLayout2.setOnClickListener(this::onStyleOneClick)
        binding.linearLayout3.setOnClickListener(this::onStyleTwoClick)
        binding.relativeLayout2.setOnClickListener(this::onFocusSettingsClick)
        binding.relativeLayout4.setOnClickListener(this::onPosterSettingClick)
        binding.relativeLayout1.setOnClickListener(this::onBootSettingsClick)
        binding.relativeLayout3.setOnClickListener(this::onResetClick)
    }

    override fun onResume() {
        super.onResume()
        updateFocusText()
        updateBootText()
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }


    private fun onStyleOneClick(view: View) {
        applyHomeStyle(0)
    }


    private fun onStyleTwoClick(view: View) {
        applyHomeStyle(1)
    }


    private fun onFocusSettingsClick(view: View) {
        startActivity(Intent(this, HomeFocusSettingsActivity::class.java))
    }

    private fun onPosterSettingClick(view: View) {
        // The poster screen is started by name; it needs the download code.
        startActivity(Intent().setClassName(this, "com.solnevia.browser.settings.home.HomePosterSettingActivity"))
    }

    private fun onBootSettingsClick(view: View) {
        startActivity(Intent(this, HomeBootSettingsActivity::class.java))
    }


    private fun onResetClick(view: View) {
        resetTips()
    }

    /**
     * Writes true to three flags and false to the two "displayed" flags, calls
     * AdPolicyHolder.resetCounters, then shows a toast. It leaves the style, focus and boot keys
     * alone, so nothing on this screen needs redrawing afterwards.
     */
    private fun resetTips() {
        MMKV.defaultMMKV().putBoolean("ad_frequency_tip", true)
        AdPolicyHolder.resetCounters()
        MMKV.defaultMMKV().putBoolean("app_style_tip", true)
        MMKV.defaultMMKV().putBoolean("home_tip_slide_displayed", false)
        MMKV.defaultMMKV().putBoolean("home_tip_press_displayed", false)
        MMKV.defaultMMKV().putBoolean("first_reading_flag", true)
        ToastUtils.showToastText(this, "已重置")
    }

    private fun updateBootText() {
        // The default is 2, so a fresh install shows the history label. Only 1 maps to blank, and
        // any other value, such as 0 or 3, falls through to recommend.
        val type = MMKV.defaultMMKV().getInt("home_boot_default", 2)
        binding.textView1.setText(
            when (type) {
                1 -> R.string.home_boot_blank
                2 -> R.string.home_boot_history
                else -> R.string.home_boot_recommend
            }
        )
    }

    private fun updateFocusText() {
        // The default is 0, and only a stored 1 shows the blank label; every other value shows
        // recommend.
        val type = MMKV.defaultMMKV().getInt("home_focus_default", 0)
        binding.textView2.setText(
            if (type == 1) R.string.home_first_blank else R.string.home_first_recommend
        )
    }

    /**
     * Persists the choice first, then draws both option cards from the stored value, marking one
     * as selected and the other as unselected.
     */
    private fun applyHomeStyle(style: Int) {
        MMKV.defaultMMKV().putInt("home_style_default", style)
        // The read returns the value just written, so this is effectively style == 1; any other
        // value, such as 0 or 5, takes the else branch and draws the first option as selected.
        if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 1) {
            // INVISIBLE rather than GONE keeps each card's space, so the layout does not shift
            // when the selection moves.
            binding.shapeableImageView1.visibility = View.INVISIBLE
            binding.imageView5.setImageResource(R.drawable.ic_choose_light)
            binding.textView4.setTextColor(ResourcesCompat.getColor(resources, R.color.color_8a8, null))
            binding.shapeableImageView2.visibility = View.VISIBLE
            binding.imageView6.setImageResource(R.drawable.ic_choose_dark_selected)
            binding.textView5.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
        } else {
            binding.shapeableImageView1.visibility = View.VISIBLE
            binding.imageView5.setImageResource(R.drawable.ic_choose_light_selected)
            binding.textView4.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            binding.shapeableImageView2.visibility = View.INVISIBLE
            binding.imageView6.setImageResource(R.drawable.ic_choose_dark)
            binding.textView5.setTextColor(ResourcesCompat.getColor(resources, R.color.color_8a8, null))
        }
    }
}
