/*
 * A reading-settings page hosted inside ReadingSettingFragment. Each switch saves its state to the
 * default MMKV store and calls into that parent, and the header row asks the parent to reset
 * settings. initViews attaches each listener and only then restores the stored state. applyTheme
 * recolours the page from the stored chapter background, the health-mode flag and the dark flag
 * the caller passes in. Three switches store 1/0 integers and two store booleans, so each key must
 * be read back with its matching getter.
 */
package com.solnevia.browser.reading

import android.view.View
import android.widget.CompoundButton
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentReadingSettingTwoBinding
import com.tencent.mmkv.MMKV
import app.util2.ColorUtils

class ReadingSettingTwoFragment : BaseFragment<FragmentReadingSettingTwoBinding>(
    R.layout.fragment_reading_setting_two
) {

    /**
     * Resolved on first use. The cast throws if this fragment is not a child of a
     * ReadingSettingFragment, so no handler may run before it is attached there.
     */
    private val settingFragment: ReadingSettingFragment by lazy { findSettingFragment() }

    private fun findSettingFragment(): ReadingSettingFragment {
        return parentFragment as ReadingSettingFragment
    }

    private fun onHeaderClick(v: View) {
        settingFragment.resetReadingSettings()
    }

    private fun onVolumeKeyChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Stored as 1 or 0; initViews reads it back with getInt and compares the result to 1.
        MMKV.defaultMMKV().putInt("reading_volume_key", if (isChecked) 1 else 0)
        settingFragment.setFullScreenMode(isChecked)
    }

    private fun onAutoSaveChanged(buttonView: CompoundButton, isChecked: Boolean) {
        MMKV.defaultMMKV().putInt("reading_auto_save", if (isChecked) 1 else 0)
        settingFragment.setVolumeKeyPaging(isChecked)
    }

    private fun onHideStatusChanged(buttonView: CompoundButton, isChecked: Boolean) {
        MMKV.defaultMMKV().putInt("reading_hide_status", if (isChecked) 1 else 0)
        settingFragment.setKeepScreenOn(isChecked)
    }

    private fun onT2sChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // A boolean key, unlike the integer keys above; initViews reads it back with getBoolean.
        MMKV.defaultMMKV().putBoolean("reading_t2s", isChecked)
        settingFragment.decreaseFontSize()
    }

    private fun onKeepScreenOnChanged(buttonView: CompoundButton, isChecked: Boolean) {
        MMKV.defaultMMKV().putBoolean("reading_keep_screen_on", isChecked)
        settingFragment.showMoreMenu()
    }

    override fun initViews() {
        binding.layoutReset.setOnClickListener { onHeaderClick(it) }

        // The listener is attached before the stored value is applied. If the restored state
        // differs from the switch's current one, the listener fires, writes the same value back
        // and calls into the parent fragment.
        binding.switchVolumeKey.setOnCheckedChangeListener { buttonView, isChecked ->
            onVolumeKeyChanged(buttonView, isChecked)
        }
        binding.switchVolumeKey.isChecked = MMKV.defaultMMKV().getInt("reading_volume_key", 0) == 1

        binding.switchAutoSave.setOnCheckedChangeListener { buttonView, isChecked ->
            onAutoSaveChanged(buttonView, isChecked)
        }
        // Defaults to on (1) when nothing is stored, as reading_hide_status does; the volume-key
        // switch defaults to off.
        binding.switchAutoSave.isChecked = MMKV.defaultMMKV().getInt("reading_auto_save", 1) == 1

        binding.switchHideStatus.setOnCheckedChangeListener { buttonView, isChecked ->
            onHideStatusChanged(buttonView, isChecked)
        }
        binding.switchHideStatus.isChecked = MMKV.defaultMMKV().getInt("reading_hide_status", 1) == 1

        binding.switchT2s.setOnCheckedChangeListener { buttonView, isChecked ->
            onT2sChanged(buttonView, isChecked)
        }
        binding.switchT2s.isChecked = MMKV.defaultMMKV().getBoolean("reading_t2s", false)

        binding.switchKeepScreenOn.setOnCheckedChangeListener { buttonView, isChecked ->
            onKeepScreenOnChanged(buttonView, isChecked)
        }
        binding.switchKeepScreenOn.isChecked = MMKV.defaultMMKV().getBoolean("reading_keep_screen_on", false)
    }

    override fun createBinding(view: View): FragmentReadingSettingTwoBinding {
        return FragmentReadingSettingTwoBinding.bind(view)
    }

    fun applyTheme(isDark: Boolean) {
        // Touching binding before the view exists or after the fragment has left would fail, so
        // calls outside that window are dropped rather than deferred.
        if (!isAdded || isDetached || !isViewReady) return

        val settings = MMKV.defaultMMKV()
        // Index 1 (the default) and any value outside 2..6 fall through to reading_bg_eye; for
        // example, 4 selects reading_bg_sky.
        val chapterBgIndex = settings.getInt("chapter_bg", 1)

        var bgColor = when (chapterBgIndex) {
            2 -> ResourcesCompat.getColor(resources, R.color.reading_bg_paper, null)
            3 -> ResourcesCompat.getColor(resources, R.color.reading_bg_sepia, null)
            4 -> ResourcesCompat.getColor(resources, R.color.reading_bg_sky, null)
            5 -> ResourcesCompat.getColor(resources, R.color.reading_bg_green, null)
            6 -> ResourcesCompat.getColor(resources, R.color.reading_bg_dark, null)
            else -> ResourcesCompat.getColor(resources, R.color.reading_bg_eye, null)
        }
        if (MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1) {
            // With health mode on, the chosen colour is darkened. The second argument is true only
            // for index 6; for example, index 3 passes the sepia colour with false.
            bgColor = ColorUtils.darkenColor(bgColor, chapterBgIndex == 6)
        }

        val textColor = ResourcesCompat.getColor(
            resources,
            if (isDark) R.color.reading_moon_text else R.color.reading_menu_text,
            null
        )
        val switchBgRes = if (isDark) R.drawable.switch_back_night else R.drawable.switch_back_day

        binding.layoutBg.setBackgroundColor(bgColor)
        binding.layoutReset.setBackgroundResource(if (isDark) R.drawable.bg_reading_root_night else R.drawable.bg_card_center_day)
        binding.ivReset.setBackgroundResource(if (isDark) R.drawable.shape_btn_skip_night else R.drawable.shape_btn_skip_day)
        binding.ivReset.setImageResource(if (isDark) R.drawable.icon_reset_dark else R.drawable.icon_reset)
        binding.tvTitle.setTextColor(textColor)
        binding.tvHint.setTextColor(textColor)
        binding.tvLabel.setTextColor(textColor)

        // Only these three switches get the day/night track drawable and the thumb colour; the t2s
        // and keep-screen-on switches take only the text colour.
        binding.switchVolumeKey.setBackDrawableRes(switchBgRes)
        binding.switchVolumeKey.setThumbColorRes(R.color.theme3_undone_thumb)
        binding.switchAutoSave.setBackDrawableRes(switchBgRes)
        binding.switchAutoSave.setThumbColorRes(R.color.theme3_undone_thumb)
        binding.switchHideStatus.setBackDrawableRes(switchBgRes)
        binding.switchHideStatus.setThumbColorRes(R.color.theme3_undone_thumb)
        binding.switchT2s.setTextColor(textColor)
        binding.switchKeepScreenOn.setTextColor(textColor)
    }
}
