/*
 * Settings screen where the user picks a web text-size step from 0 to 4 on a seek bar. The choice
 * is previewed on sample labels and saved under the web_size key in the default MMKV store.
 * setupToolbar reads the lateinit binding, so it depends on createContentView having run first. It
 * restores the saved step, wires the listener and colors the bar for dark or light mode.
 */
package com.solnevia.browser.settings.web_size

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityWebSizeBinding
import com.tencent.mmkv.MMKV
import seekbar.SeekBarListener

class WebSizeActivity : BaseActivity() {

    private lateinit var binding: ActivityWebSizeBinding

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.drawer_text_size)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }


        // A missing key gives 1, the Small step. One code drives the label, the bar position and
        // the preview, so all three start in sync.
        val size = MMKV.defaultMMKV().getInt("web_size", 1)
        binding.labelFour.text = TextSizeOption.forValue(size).sizeText
        binding.seekBar.setProgress(size)
        updateTextSize(size)

        // Both callbacks do the same work and save on every change, so the stored size follows the
        // bar even during a drag.
        binding.seekBar.setOnProgressChangedListener(object : SeekBarListener{
            override fun onProgressChanged(progress: Int, isUserTriggered: Boolean) {
                binding.labelFour.text = TextSizeOption.forValue(progress).sizeText
                updateTextSize(progress)
                MMKV.defaultMMKV().putInt("web_size", progress)
            }

            override fun onProgressFinished(progress: Int, isUserTriggered: Boolean) {
                binding.labelFour.text = TextSizeOption.forValue(progress).sizeText
                updateTextSize(progress)
                MMKV.defaultMMKV().putInt("web_size", progress)
            }

        })


        //设置滑动条颜色
        val thumbColor = if (isDarkMode()) R.color.seek_bar_thumb_night else R.color.seek_bar_thumb_day
        val thumbShadowColor = if (isDarkMode()) R.color.seek_bar_thumb_shadow_night else R.color.seek_bar_thumb_shadow_day
        val trackColor = if (isDarkMode()) R.color.seek_bar_prospect_night else R.color.seek_bar_prospect_day
        val backgroundColor = if (isDarkMode()) R.color.seek_bar_background_night else R.color.seek_bar_background_day
        val textColor = if (isDarkMode()) R.color.seek_bar_text_night else R.color.seek_bar_text_day

        // The color resource ids are chosen by isDarkMode, and the start and end texts share one
        // color.
        binding.seekBar.apply {
            setThumbColor(thumbColor)
            setThumbShadowColor(thumbShadowColor)
            setProspectBarColor(trackColor)
            setBackgroundBarColor(backgroundColor)
            setStartTextColor(textColor)
            setEndTextColor(textColor)
        }




    }

    /**
     * labelOne gets 14, 16, 18, 20 and 22 dp for steps 0 to 4. labelTwo and labelThree get 1.5
     * times that: 21, 24, 27, 30 and 33. Step 1 and any unlisted step take the else branch, so
     * step 1 gives 16 and 24.
     */
    private fun updateTextSize(size: Int) {
        //更改预览文字的大小
        binding.labelOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, when(size) {
            0 -> 14f
            2 -> 18f
            3 -> 20f
            4 -> 22f
            else -> 16f
        })
        val textSize = when(size) {
            0 -> 21f
            2 -> 27f
            3 -> 30f
            4 -> 33f
            else -> 24f
        }
        binding.labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        binding.labelThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)

    }

    /**
     * Sets the lateinit binding before returning its root; reading binding before this call
     * throws.
     */
    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityWebSizeBinding.inflate(inflater)
        return binding.root
    }

    override fun shouldShowToolbar(): Boolean = true




}
