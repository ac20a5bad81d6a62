/*
 * Builds a reading-settings panel hosted inside a ReadingSettingFragment. Each choice is saved to
 * the default MMKV store and then reported to the parent. initViews reads the stored keys to set
 * the initial checked states, then wires click handlers that write new values and call back into
 * the parent. applyTheme and updateModeSelection are public and return early until the fragment is
 * added and its view is ready, since both touch binding. Choice groups are kept exclusive by hand:
 * every box in the group is cleared, then the chosen one is checked.
 */
package com.solnevia.browser.reading

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentReadingSettingOneBinding
import com.tencent.mmkv.MMKV
import seekbar.SeekBarListener
import app.util2.ColorUtils

class ReadingSettingOneFragment: BaseFragment<FragmentReadingSettingOneBinding>(R.layout.fragment_reading_setting_one) {
    /**
     * Resolved on first use by casting parentFragment, so this fragment must be a child of
     * ReadingSettingFragment or the first access fails.
     */
    private val settingFragment by lazy { parentFragment as ReadingSettingFragment }

    override fun createBinding(view: View): FragmentReadingSettingOneBinding {
        return FragmentReadingSettingOneBinding.bind(view)
    }

    /**
     * The box's tag holds its background index, 1 to 6, set in initViews. A click on a CheckBox
     * toggles it before this runs. Re-clicking the current background would therefore uncheck it,
     * and the else branch re-checks it so the group keeps one box checked.
     */
    private fun applyBackground(item: AppCompatCheckBox) {
        val value = item.tag as Int
        val lastValue = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        if (value != lastValue) {
            clearBgChecks()
            item.isChecked = true
            // For background 6, reading_dark_mode is stored as 1, and any other index stores 0.
            // Both branches then call increaseFontSize on the parent.
            MMKV.defaultMMKV().putInt("chapter_bg", value)
            // background 6 is the dark one
            if (value == 6) {
                MMKV.defaultMMKV().putInt("reading_dark_mode", 1)
                settingFragment.increaseFontSize()
            } else {
                MMKV.defaultMMKV().putInt("reading_dark_mode", 0)
                settingFragment.increaseFontSize()
            }
        } else {
            clearBgChecks()
            item.isChecked = true
        }
    }

    /**
     * Unchecks all six background boxes; every caller checks the chosen one afterwards.
     */
    private fun clearBgChecks() {
        binding.cbBg1.isChecked = false
        binding.cbBg2.isChecked = false
        binding.cbBg3.isChecked = false
        binding.cbBg4.isChecked = false
        binding.cbBg5.isChecked = false
        binding.cbBg6.isChecked = false
    }

    /**
     * Each spacing option is a pair: the item box and its bg companion, checked together. The tag
     * holds 1 to 4 and the stored default is 3. The click comes from the enclosing row, not the
     * box, so when the tag already equals the stored value nothing is toggled and nothing happens.
     */
    private fun applyLineMulti(item: CheckBox, bg: CheckBox) {
        val value = item.tag as Int
        if (value != MMKV.defaultMMKV().getInt("chapter_line_multi", 3)) {
            clearLineChecks()
            item.isChecked = true
            bg.isChecked = true
            MMKV.defaultMMKV().putInt("chapter_line_multi", value)
            settingFragment.decreaseFontSize()
        }
    }

    /**
     * Clears both the option boxes and their bg companions for all four spacings.
     */
    private fun clearLineChecks() {
        binding.cbLine1.isChecked = false
        binding.cbLine2.isChecked = false
        binding.cbLine3.isChecked = false
        binding.cbLine4.isChecked = false
        binding.cbLine1Bg.isChecked = false
        binding.cbLine2Bg.isChecked = false
        binding.cbLine3Bg.isChecked = false
        binding.cbLine4Bg.isChecked = false
    }

    override fun initViews() {
        binding.btnReset.setOnClickListener {
            settingFragment.resetReadingSettings()
        }
        // The seek bar starts at the parent's getTextSize value.
        binding.seekBar.setProgress(settingFragment.getTextSize())
        binding.seekBar.setOnProgressChangedListener(object :SeekBarListener{
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                // Only user-driven changes are forwarded. The parent receives each step while
                // dragging and the final value again on release.
                if (fromUser) {
                    settingFragment.setReadingProgress(progress)
                }
            }

            override fun onProgressFinished(progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    settingFragment.setReadingProgress(progress)
                }
            }
        })
        val healthMode= MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1
        binding.cbHealthMode.isChecked = healthMode
        binding.llHealthMode.setOnClickListener {
            // Reads the stored flag on every click instead of the healthMode captured at setup, so
            // repeated taps toggle 0, 1, 0.
            val nextMode = if (MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1) 0 else 1
            MMKV.defaultMMKV().putInt("reading_health_mode", nextMode)
            binding.cbHealthMode.isChecked = nextMode == 1
            settingFragment.openFontSettings()
        }
        // The buttons keep the size within 15 to 40, with a default of 19. The arrow at a bound is
        // dimmed to alpha 0.5: a stored 15 dims decrease, and 40 dims increase.
        val chapterTextSize= MMKV.defaultMMKV().getInt("chapter_text_size", 19)
        binding.tvTextSize.text = chapterTextSize.toString()
        binding.ivTextSizeDecrease.alpha = if (chapterTextSize == 15) 0.5f else 1.0f
        binding.ivTextSizeIncrease.alpha = if (chapterTextSize == 40) 0.5f else 1.0f
        // Reads the stored size fresh on each click. At 16 it saves 15, shows 15 and dims the
        // decrease icon. At 15 the click does nothing.
        binding.btnTextSizeDecrease.setOnClickListener {
            val value = MMKV.defaultMMKV().getInt("chapter_text_size", 19)
            if (value > 15) {
                MMKV.defaultMMKV().putInt("chapter_text_size", value -1)
                binding.tvTextSize.text = (value - 1).toString()
                binding.ivTextSizeDecrease.alpha = if (value - 1 == 15) 0.5f else 1.0f
                binding.ivTextSizeIncrease.alpha = if (value - 1 == 40) 0.5f else 1.0f
                settingFragment.decreaseFontSize()
            }
        }
        // Mirrors the decrease handler: at 39 it saves 40 and dims the increase icon, and at 40 it
        // does nothing. This handler also calls decreaseFontSize on the parent.
        binding.btnTextSizeIncrease.setOnClickListener {
            val value = MMKV.defaultMMKV().getInt("chapter_text_size", 19)
            if (value < 40) {
                MMKV.defaultMMKV().putInt("chapter_text_size", value + 1)
                binding.tvTextSize.text = (value + 1).toString()
                binding.ivTextSizeDecrease.alpha = if (value + 1 == 15) 0.5f else 1.0f
                binding.ivTextSizeIncrease.alpha = if (value + 1 == 40) 0.5f else 1.0f
                settingFragment.decreaseFontSize()
            }
        }
        // Sets tags 1 to 4 that applyLineMulti reads back, and checks both boxes of the option
        // matching the stored value.
        val onLineMulti = MMKV.defaultMMKV().getInt("chapter_line_multi", 3)
        binding.cbLine1.tag = 1
        binding.cbLine1.isChecked = onLineMulti == 1
        binding.cbLine1Bg.isChecked = onLineMulti == 1
        binding.llLine1.setOnClickListener {
            val item = binding.cbLine1
            val bg = binding.cbLine1Bg
            applyLineMulti(item, bg)
        }
        binding.cbLine2.tag = 2
        binding.cbLine2.isChecked = onLineMulti == 2
        binding.cbLine2Bg.isChecked = onLineMulti == 2
        binding.llLine2.setOnClickListener {
            val item = binding.cbLine2
            val bg = binding.cbLine2Bg
            applyLineMulti(item, bg)
        }
        binding.cbLine3.tag = 3
        binding.cbLine3.isChecked = onLineMulti == 3
        binding.cbLine3Bg.isChecked = onLineMulti == 3
        binding.llLine3.setOnClickListener {
            val item = binding.cbLine3
            val bg = binding.cbLine3Bg
            applyLineMulti(item, bg)
        }
        binding.cbLine4.tag = 4
        binding.cbLine4.isChecked = onLineMulti == 4
        binding.cbLine4Bg.isChecked = onLineMulti == 4
        binding.llLine4.setOnClickListener {
            val item = binding.cbLine4
            val bg = binding.cbLine4Bg
            applyLineMulti(item, bg)
        }
        // Indent is stored as 0 or 1 and flipped on each row click. A stored value other than 0 or
        // 1 matches neither branch and is left unchanged, but openBackgroundSettings is still
        // called.
        val lineIndent = MMKV.defaultMMKV().getInt("chapter_line_indent", 0)
        binding.switchLineIndent.isChecked = lineIndent == 1
        binding.llLineIndent.setOnClickListener {
            when(MMKV.defaultMMKV().getInt("chapter_line_indent", 0)) {
                0 -> {
                    MMKV.defaultMMKV().putInt("chapter_line_indent", 1)
                    binding.switchLineIndent.isChecked = true
                }
                1 -> {
                    MMKV.defaultMMKV().putInt("chapter_line_indent", 0)
                    binding.switchLineIndent.isChecked = false
                }
            }
            settingFragment.openBackgroundSettings()
        }
        // Any stored index outside 2 to 6, including the default 1, checks the first box.
        val bgIndex = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        when(bgIndex) {
            2 -> {
                binding.cbBg2.isChecked = true
            }
            3 -> {
                binding.cbBg3.isChecked = true
            }
            4 -> {
                binding.cbBg4.isChecked = true
            }
            5 -> {
                binding.cbBg5.isChecked = true
            }
            6 -> {
                binding.cbBg6.isChecked = true
            }
            else -> {
                binding.cbBg1.isChecked = true
            }
        }
        // Each tag is assigned right after its listener, but still during setup and before any
        // click can run, so applyBackground finds an Int tag.
        binding.cbBg1.setOnClickListener {
            applyBackground(it as AppCompatCheckBox)
        }
        binding.cbBg1.tag = 1
        binding.cbBg2.setOnClickListener {
            applyBackground(it as AppCompatCheckBox)
        }
        binding.cbBg2.tag = 2
        binding.cbBg3.setOnClickListener {
            applyBackground(it as AppCompatCheckBox)
        }
        binding.cbBg3.tag = 3
        binding.cbBg4.setOnClickListener {
            applyBackground(it as AppCompatCheckBox)
        }
        binding.cbBg4.tag = 4
        binding.cbBg5.setOnClickListener {
            applyBackground(it as AppCompatCheckBox)
        }
        binding.cbBg5.tag = 5
        binding.cbBg6.setOnClickListener {
            applyBackground(it as AppCompatCheckBox)
        }
        binding.cbBg6.tag = 6
        // Stored values 0, 1 and 2 map to the three boxes. The checked states are set before the
        // change listeners are attached, so setup triggers no writes. Inside a handler, unchecking
        // the other two boxes re-enters their listeners with isChecked false, and those calls do
        // nothing.
        val orientation = MMKV.defaultMMKV().getInt("chapter_orientation", 0)
        binding.cbOrientation1.isChecked = orientation == 0
        binding.cbOrientation2.isChecked = orientation == 1
        binding.cbOrientation3.isChecked = orientation == 2
        binding.cbOrientation1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                MMKV.defaultMMKV().putInt("chapter_orientation", 0)
                binding.cbOrientation2.isChecked = false
                binding.cbOrientation3.isChecked = false
                settingFragment.showChapterList()
            }
        }
        binding.cbOrientation2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                MMKV.defaultMMKV().putInt("chapter_orientation", 1)
                binding.cbOrientation1.isChecked = false
                binding.cbOrientation3.isChecked = false
                settingFragment.showChapterList()
            }
        }
        binding.cbOrientation3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                MMKV.defaultMMKV().putInt("chapter_orientation", 2)
                binding.cbOrientation1.isChecked = false
                binding.cbOrientation2.isChecked = false
                settingFragment.showChapterList()
            }
        }
    }

    fun applyTheme(isDarkTheme: Boolean) {
        // applyTheme writes to binding, so it does nothing until the fragment is added, not
        // detached and its view is ready.
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        // Uses the same index scheme as the background boxes, with the else branch covering 1 and
        // any value outside 2 to 6.
        val bgIndex = MMKV.defaultMMKV().getInt("chapter_bg", 1)
        val bgColor = when (bgIndex) {
            2 -> ResourcesCompat.getColor(resources, 2131099784, null)
            3 -> ResourcesCompat.getColor(resources, 2131099785, null)
            4 -> ResourcesCompat.getColor(resources, 2131099786, null)
            5 -> ResourcesCompat.getColor(resources, 2131099787, null)
            6 -> ResourcesCompat.getColor(resources, 2131099788, null)
            else -> ResourcesCompat.getColor(resources, 2131099783, null)
        }
        // health mode tints the page background
        val containerColor = if (MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1) {
            // darkenColor is told whether the index is 6, and the result replaces bgColor only
            // when reading_health_mode is 1.
            ColorUtils.darkenColor(bgColor, bgIndex == 6)
        } else {
            bgColor
        }
        val textColor = ResourcesCompat.getColor(
            resources,
            if (isDarkTheme) 2131100561 else 2131100569,
            null
        )
        // These seek bar values are resource ids passed straight to the bar, unlike textColor,
        // which is resolved to a colour first.
        val thumbColor = if (isDarkTheme) 2131100512 else 2131100511
        val thumbShadowColor = if (isDarkTheme) 2131100514 else 2131100513
        val prospectBarColor = if (isDarkTheme) 2131100535 else 2131100534
        val backgroundBarColor = if (isDarkTheme) 2131100533 else 2131100532
        binding.llContainer.setBackgroundColor(containerColor)
        binding.btnReset.setBackgroundResource(
            if (isDarkTheme) {
                2131232135
            } else {
                2131232131
            }
        )
        binding.ivSeekBar.setBackgroundResource(
            if (isDarkTheme) {
                2131231218
            } else {
                2131231215
            }
        )
        binding.ivSeekBar.setImageResource(
            if (isDarkTheme) {
                2131231610
            } else {
                2131231609
            }
        )
        binding.tvSeekBarTitle.setTextColor(textColor)
        val bar = binding.seekBar
        bar.setThumbColor(thumbColor)
        bar.setThumbShadowColor(thumbShadowColor)
        bar.setProspectBarColor(prospectBarColor)
        bar.setBackgroundBarColor(backgroundBarColor)
        binding.cbHealthMode.setButtonDrawable(
            if (isDarkTheme) {
                2131232173
            } else {
                2131232172
            }
        )
        binding.tvHealthModeTitle.setTextColor(textColor)
        binding.tvHealthModeDesc.setTextColor(textColor)
        // All four bg companions share one background, while each spacing item gets its own
        // drawable per theme.
        val lineItemBackground = if (isDarkTheme) {
            2131232147
        } else {
            2131232146
        }
        val line1Background = if (isDarkTheme) 2131232139 else 2131232138
        val line2Background = if (isDarkTheme) 2131232141 else 2131232140
        val line3Background = if (isDarkTheme) 2131232143 else 2131232142
        val line4Background = if (isDarkTheme) 2131232145 else 2131232144
        val textSizeButtonBackground = if (isDarkTheme) {
            2131232194
        } else {
            2131232193
        }
        val orientationBg = if (isDarkTheme) {
            2131232087
        } else {
            2131232086
        }
        // Loaded as a colour state list so the orientation text can vary with the box state, such
        // as checked.
        val orientationTextColor = ResourcesCompat.getColorStateList(
            resources,
            if (isDarkTheme) 2131100520 else 2131100519,
            null
        )
        val checkboxSwipeDrawable = if (isDarkTheme) 2131232192 else 2131232191
        binding.cbLine1Bg.setBackgroundResource(lineItemBackground)
        binding.cbLine2Bg.setBackgroundResource(lineItemBackground)
        binding.cbLine3Bg.setBackgroundResource(lineItemBackground)
        binding.cbLine4Bg.setBackgroundResource(lineItemBackground)
        binding.cbLine1.setBackgroundResource(line1Background)
        binding.cbLine2.setBackgroundResource(line2Background)
        binding.cbLine3.setBackgroundResource(line3Background)
        binding.cbLine4.setBackgroundResource(line4Background)
        binding.tvTextSizeTitle.setTextColor(textColor)
        binding.tvTextSize.setTextColor(textColor)
        binding.btnTextSizeDecrease.setBackgroundResource(textSizeButtonBackground)
        binding.btnTextSizeIncrease.setBackgroundResource(textSizeButtonBackground)
        // The text size arrow images do not change with the theme.
        binding.ivTextSizeDecrease.setImageResource(2131231521)
        binding.ivTextSizeIncrease.setImageResource(2131231520)
        binding.tvLineSpacingTitle.setTextColor(textColor)
        binding.tvLineIndentTitle.setTextColor(textColor)
        binding.cbOrientation1.setBackgroundResource(orientationBg)
        binding.cbOrientation1.setTextColor(orientationTextColor)
        binding.cbOrientation2.setBackgroundResource(orientationBg)
        binding.cbOrientation2.setTextColor(orientationTextColor)
        binding.cbOrientation3.setBackgroundResource(orientationBg)
        binding.cbOrientation3.setTextColor(orientationTextColor)
        binding.tvOrientationTitle.setTextColor(textColor)
        binding.switchLineIndent.setBackDrawableRes(checkboxSwipeDrawable)
        // The switch thumb colour is the same in both themes; only its back drawable changes.
        binding.switchLineIndent.setThumbColorRes(2131100541)
    }

    /**
     * Maps an external mode onto the background boxes. 0 checks the first box and 1 checks the
     * sixth. Any other value leaves all six unchecked. Nothing is written to MMKV.
     */
    fun updateModeSelection(mode: Int) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }
        clearBgChecks()
        binding.cbBg1.isChecked = mode == 0
        binding.cbBg6.isChecked = mode == 1
    }
}
