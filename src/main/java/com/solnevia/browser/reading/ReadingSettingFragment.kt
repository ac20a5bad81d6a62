/*
 * Hosts the reading settings panel: a ViewPager2 of child setting pages with a linked page
 * indicator, plus public entry points that other code calls to reach the host ReadingActivity.
 * Each entry point runs only when the fragment is added, not detached and isViewReady is true.
 * Otherwise it does nothing, and getTextSize returns 10. initViews must run before any method that
 * reads settingAdapter, because a Delegates.notNull property throws IllegalStateException if it is
 * read before it is assigned. applyNightMode is the only method that reads MMKV; it picks the
 * panel background from the stored theme number and then passes the mode to both child fragments.
 */
package com.solnevia.browser.reading

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentReadingSettingBinding
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates
import app.util2.ColorUtils

/**
 * 阅读设置 Fragment
 * 通过ViewPager2展示设置子页面，并与分页指示器联动
 */
class ReadingSettingFragment :
    BaseFragment<FragmentReadingSettingBinding>(R.layout.fragment_reading_setting) {

    /**
     * 绑定View视图到视图绑定对象
     * @param view 当前Fragment对应的根视图
     * @return 生成的视图绑定实例
     */

    override fun createBinding(view: View): FragmentReadingSettingBinding {
        // Binds to the root view it is given, which is already inflated, so nothing is inflated
        // here.
        return FragmentReadingSettingBinding.bind(view)
    }

    /**
     * 延迟将当前宿主Activity转换为ReadingActivity实例
     */
    private val readingActivity: ReadingActivity by lazy { activity as ReadingActivity }

    /**
     * ViewPager2的适配器实例（使用Delegates.notNull()延迟初始化）
     * 保证适配器在使用前必须初始化完成
     */
    private var settingAdapter: ReadingSettingAdapter by Delegates.notNull()

    /**
     * 初始化UI视图组件
     * 配置ViewPager2适配器与分页指示器
     */
    override fun initViews() {
        // 创建适配器并关联子Fragment管理器和生命周期
        settingAdapter = ReadingSettingAdapter(childFragmentManager, lifecycle)

        // 配置ViewPager2的适配器、缓存策略和初始页
        binding.viewPagerSetting.apply {
            adapter = settingAdapter // 设置适配器
            // Keeps one page on each side of the current page created and held in memory, so a
            // swipe to the next settings page does not have to wait for it to be built.
            offscreenPageLimit = 1 // 预加载1页
            // The false flag jumps straight to page 0 with no scroll animation.
            setCurrentItem(0, false) // 初始定位到第一页，不触发滚动动画
        }

        // 配置分页指示器的颜色、尺寸、样式
        binding.indicator.apply {
            setSliderColor(
                // 未选中状态颜色
                ResourcesCompat.getColor(resources, R.color.trans_gray_40, null),
                // 选中状态颜色
                ResourcesCompat.getColor(resources, R.color.gray_20, null)
            )
            setSliderWidth(resources.getDimension(R.dimen.dp_6))
            setSliderHeight(resources.getDimension(R.dimen.dp_6))
            setSlideMode(3)
            setIndicatorGap(resources.getDimension(R.dimen.dp_5)) // 指示器间距
            setIndicatorStyle(0)
            // Links the indicator to the pager, whose adapter is already set in the block above.
            setupWithViewPager(binding.viewPagerSetting) // 关联ViewPager2实现联动

        }

    }

    /**
     * 将开关状态传递给宿主Activity
     * @param isChecked 开关状态
     */
    fun setVolumeKeyPaging(isChecked: Boolean) {
        // 检查Fragment是否可用（已挂载、未分离、视图就绪）
        if (isAdded && !isDetached && isViewReady) {
            // The first access to readingActivity happens inside the guard, and the lazy cast
            // there requires the host activity to be a ReadingActivity. This method forwards the
            // switch state to setAutoSaveEnabled.
            readingActivity.setAutoSaveEnabled(isChecked)
        }
    }

    /**
     * 传递调用给宿主Activity处理
     */
    fun showChapterList() {
        if (isAdded && !isDetached && isViewReady) {
            readingActivity.onResetLayout()
        }
    }

    /**
     * 设置翻页模式
     * @param nextMode 目标翻页模式
     */
    fun setPageMode(nextMode: Int) {
        // Reads settingAdapter, so this depends on initViews having run. The mode number is passed
        // on to the first child page unchanged.
        if (isAdded && !isDetached && isViewReady) {
            // 更新子Fragment中的翻页模式显示
            settingAdapter.oneFragment.updateModeSelection(nextMode)
        }
    }

    /**
     * 将开关状态传递给宿主Activity
     * @param isChecked 开关状态
     */
    fun setKeepScreenOn(isChecked: Boolean) {
        if (isAdded && !isDetached && isViewReady) {
            readingActivity.setFullScreen(isChecked)
        }

    }

    /**
     * 从宿主Activity获取数值
     * @return 宿主Activity返回的值，Fragment不可用时为10
     */
    fun getTextSize(): Int {
        if (isAdded && !isDetached && isViewReady) {
            // The value comes from the activity's brightnessLevel.
            return readingActivity.brightnessLevel()
        }
        // Fallback when the guard fails, so a caller gets 10 instead of touching a fragment that
        // is not ready.
        return 10
    }

    /**
     * 传递调用给宿主Activity处理
     */
    fun openFontSettings() {
        if (isAdded && !isDetached && isViewReady) {
            // openFontSettings, openBackgroundSettings and decreaseFontSize all end in this same
            // reloadContent call.
            readingActivity.reloadContent()
        }
    }

    /**
     * 传递调用给宿主Activity处理
     */
    fun openBackgroundSettings() {
        if (isAdded && !isDetached && isViewReady) {
            readingActivity.reloadContent()
        }
    }

    /**
     * 传递调用给宿主Activity处理
     */
    fun showMoreMenu() {
        if (isAdded && !isDetached && isViewReady) {
            // Forwards to updateKeepScreenOn with no argument.
            readingActivity.updateKeepScreenOn()
        }
    }

    /**
     * 应用日夜间模式
     * @param darkMode 是否为夜间模式
     */
    fun applyNightMode(darkMode: Boolean) {
        if (isAdded && !isDetached && isViewReady) {
            // 从MMKV获取保存的阅读背景主题
            val mmkv = MMKV.defaultMMKV()
            // If no theme is stored, the default is 1, which falls to the else branch, as does any
            // number outside 2..6. For example, 4 gives theme_1_4_bg_color and 9 gives
            // theme_1_bg_color.
            val bg = mmkv.getInt("chapter_bg", 1)
            // 根据主题获取对应的背景色
            var color = when (bg) {
                2 -> ResourcesCompat.getColor(
                    resources,
                    R.color.theme_1_2_bg_color,
                    null
                )

                3 -> ResourcesCompat.getColor(
                    resources,
                    R.color.theme_1_3_bg_color,
                    null
                )

                4 -> ResourcesCompat.getColor(
                    resources,
                    R.color.theme_1_4_bg_color,
                    null
                )

                5 -> ResourcesCompat.getColor(
                    resources,
                    R.color.theme_1_5_bg_color,
                    null
                )

                6 -> ResourcesCompat.getColor(
                    resources,
                    R.color.theme_1_6_bg_color,
                    null
                )

                else -> ResourcesCompat.getColor(
                    resources,
                    R.color.theme_1_bg_color,
                    null
                )
            }
            // 如果开启了健康模式，对背景色进行转换
            val healthModeEnabled =
                MMKV.defaultMMKV().getInt("reading_health_mode", 0) == 1
            // Health mode counts as on only when the stored value is exactly 1; 0, 2 or any other
            // value leaves the color unchanged.
            if (healthModeEnabled) {
                // Only theme 6 is passed to darkenColor as paper.
                val isPaper = bg == 6
                color = ColorUtils.darkenColor(color, isPaper)
            }
            // 应用背景色到视图
            binding.background.setBackgroundColor(color)
            // 通知子Fragment更新主题模式
            settingAdapter.oneFragment.applyTheme(darkMode)
            // The background above depends only on the stored theme and health mode, not on
            // darkMode; darkMode is only passed down to the two child pages.
            settingAdapter.twoFragment.applyTheme(darkMode)

        }

    }

    /**
     * 传递调用给宿主Activity处理
     */
    fun increaseFontSize() {
        if (isAdded && !isDetached && isViewReady) {
            // Passes the activity's current isDarkMode result back to the activity, so it
            // re-applies the state it already has.
            readingActivity.onDarkModeChanged(readingActivity.isDarkMode())
        }
    }

    /**
     * 传递调用给宿主Activity处理
     */
    fun decreaseFontSize() {
        if (isAdded && !isDetached && isViewReady) {
            readingActivity.reloadContent()
        }
    }

    /**
     * 传递调用给宿主Activity处理
     */
    fun resetReadingSettings() {
        if (isAdded && !isDetached && isViewReady) {
            readingActivity.resetReadingDefaults()
        }
    }

    /**
     * 重置ViewPager2位置到起始页
     */
    fun resetPagerPosition() {
        // The indicator is set to position 0 directly, in addition to the pager.
        if (isAdded && !isDetached && isViewReady) {
            // 定位到第一页，不触发滚动动画
            binding.viewPagerSetting.setCurrentItem(0, false)
            // 指示器位置重置到第一页
            binding.indicator.setCurrentPosition(0)
        }
    }

    /**
     * 将数值传递给宿主Activity
     * @param value 传递的数值
     */
    fun setReadingProgress(value: Int) {
        if (isAdded && !isDetached && isViewReady) {
            // The value is passed on unchanged to setBrightnessLevel.
            readingActivity.setBrightnessLevel(value)
        }
    }

    /**
     * 将开关状态传递给宿主Activity
     * @param isChecked 开关状态
     */
    fun setFullScreenMode(isChecked: Boolean) {
        if (isAdded && !isDetached && isViewReady) {
            // Forwards the switch state to setVolumeKeyEnabled.
            readingActivity.setVolumeKeyEnabled(isChecked)
        }
    }

}
