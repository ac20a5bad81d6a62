/*
 * Decides whether page, boot and reader boot ads may be shown, reading every limit and counter
 * from the default MMKV store on each call. A stored frequency type (0, 1 or 2, under
 * ad_frequency_default) picks one set of interval and gap values. Each check first requires enough
 * time since ad_last_show_time, and the boot checks also require a per-day call counter to reach
 * its gap. The checks never write that timestamp: recordAdShown must be called after an ad
 * appears, or the interval never restarts. All three checks share that one timestamp.
 */
package app.ads2

import app.util2.DateUtils
import com.tencent.mmkv.MMKV

/**
 * 广告展控策略配置类
 * 管理广告展示的各种控制参数和策略
 */
class AdPolicyHolder {
    
    /**
     * Holds only functions. All state lives in MMKV, so settings persist across restarts and every
     * call sees the latest stored value.
     */
    companion object {
        /**
         * 开屏广告相关配置（频率类型 0）
         */
        private fun getBootIntervalAuto() = MMKV.defaultMMKV().getLong("BOOT_INTERVAL_AUTO", 30*60*1000L) // 开屏间隔，默认30分钟
        /**
         * The gap is how many eligible calls per day are refused before a boot ad is allowed. The
         * interval getters return milliseconds, e.g. 30*60*1000 = 1,800,000 ms.
         */
        private fun getBootGapAuto() = MMKV.defaultMMKV().getInt("BOOT_GAP_AUTO", 2)
        
        /**
         * 开屏广告相关配置（频率类型 1）
         */
        private fun getBootIntervalLess() = MMKV.defaultMMKV().getLong("BOOT_INTERVAL_LESS", 30*60*1000L)
        private fun getBootGapLess() = MMKV.defaultMMKV().getInt("BOOT_GAP_LESS", 2)
        
        /**
         * 页面广告相关配置（频率类型 0）
         */
        private fun getPageIntervalAuto() = MMKV.defaultMMKV().getLong("PAGE_INTERVAL_AUTO", 15*60*1000L)   // 分页广告间隔，默认15分钟
        private fun getPageGapAuto() = MMKV.defaultMMKV().getInt("PAGE_GAP_AUTO", 2)
        
        /**
         * 页面广告相关配置（频率类型 1）
         */
        private fun getPageIntervalLess() = MMKV.defaultMMKV().getLong("PAGE_INTERVAL_LESS", 15*60*1000L)
        private fun getPageGapLess() = MMKV.defaultMMKV().getInt("PAGE_GAP_LESS", 3)
        
        /**
         * 阅读页面开屏广告相关配置（频率类型 0）
         */
        private fun getReaderBootIntervalAuto() = MMKV.defaultMMKV().getLong("READER_BOOT_INTERVAL_AUTO", 30*60*1000L) // 开屏间隔，默认30分钟
        /**
         * Reader boot type 0 uses a gap of 1, so every second eligible call shows. Types 1 and 2
         * below default to 2.
         */
        private fun getReaderBootGapAuto() = MMKV.defaultMMKV().getInt("READER_BOOT_GAP_AUTO", 1)
        
        /**
         * 阅读页面开屏广告相关配置（频率类型 1）
         */
        private fun getReaderBootIntervalLess() = MMKV.defaultMMKV().getLong("READER_BOOT_INTERVAL_LESS", 30*60*1000L)
        private fun getReaderBootGapLess() = MMKV.defaultMMKV().getInt("READER_BOOT_GAP_LESS", 2)
        
        /**
         * 页面广告相关配置（频率类型 2）
         */
        private fun getPageIntervalMin() = MMKV.defaultMMKV().getLong("PAGE_INTERVAL_MIN", 20*60*1000L*1)
        private fun getPageGapMin() = MMKV.defaultMMKV().getInt("PAGE_GAP_MIN", 3)
        
        /**
         * 阅读页面开屏广告相关配置（频率类型 2）
         */
        private fun getReaderBootIntervalMin() = MMKV.defaultMMKV().getLong("READER_BOOT_INTERVAL_MIN", 45*60*1000L)
        private fun getReaderBootGapMin() = MMKV.defaultMMKV().getInt("READER_BOOT_GAP_MIN", 2)
        
        /**
         * Returns a fixed 5000 whatever is stored; it does not read MMKV.
         */
        fun getAdTimeout(): Int {
            return 5000
        }
        
        /**
         * 获取页面广告展示间隔次数
         * 业务逻辑：根据广告频率设置返回不同的间隔次数
         * @return 间隔次数
         */
        fun getPageGap(): Int {
            // Values other than 0, 1 and 2 fall back to the type 0 gap, e.g. a stored 7 returns
            // PAGE_GAP_AUTO, default 2. canShowPageAd does not use this gap; it only checks the
            // interval.
            return when (MMKV.defaultMMKV().getInt("ad_frequency_default", 0)) {
                0 -> getPageGapAuto()
                1 -> getPageGapLess()
                2 -> getPageGapMin()
                else -> getPageGapAuto()
            }
        }
        
        /**
         * 获取当前广告频率设置
         * @return 广告频率类型
         */
        fun getAdFrequency(): Int {
            // Reads the same key as the checks and gives 0 when setAdFrequency was never called.
            return MMKV.defaultMMKV().getInt("ad_frequency_default", 0)
        }
        
        /**
         * 根据广告频率设置检查是否可以展示页面广告
         * 业务逻辑：根据不同的频率设置应用不同的时间间隔限制
         * @return true表示可以展示，false表示不能展示
         */
        fun canShowPageAd(): Boolean {
            // Only the time since the shared last-show timestamp is checked here; there is no
            // daily counter. An unknown type skips every check and returns true.
            val frequencyType = MMKV.defaultMMKV().getInt("ad_frequency_default", 0)
            when (frequencyType) {
                0 -> {
                    val lastShowTime = MMKV.defaultMMKV().getLong("ad_last_show_time", 0)
                    // With the default timestamp 0 (never shown, or after resetCounters) the
                    // difference is the whole current epoch time, so the check passes. Type 0
                    // example: shown at t and checked at t+10 min gives 600,000 < 900,000, so the
                    // ad is refused.
                    if (System.currentTimeMillis() - lastShowTime < getPageIntervalAuto()) {
                        return false
                    }
                }
                1 -> {
                    val lastShowTime = MMKV.defaultMMKV().getLong("ad_last_show_time", 0)
                    if (System.currentTimeMillis() - lastShowTime < getPageIntervalLess()) {
                        return false
                    }
                }
                2 -> {
                    val lastShowTime = MMKV.defaultMMKV().getLong("ad_last_show_time", 0)
                    if (System.currentTimeMillis() - lastShowTime < getPageIntervalMin()) {
                        return false
                    }
                }
            }
            return true
        }
        
        /**
         * 根据广告频率设置检查是否可以展示开屏广告
         * 业务逻辑：根据不同的频率设置应用不同的展示频率限制
         * @return true表示可以展示，false表示不能展示
         */
        fun canShowBootAd(): Boolean {
            // Type 2 always refuses boot ads. An unknown type skips both checks and returns true
            // without touching the counter.
            val frequencyType = MMKV.defaultMMKV().getInt("ad_frequency_default", 0)
            
            when (frequencyType) {
                0 -> {
                    val lastShowTime = MMKV.defaultMMKV().getLong("ad_last_show_time", 0)
                    if (System.currentTimeMillis() - lastShowTime < getBootIntervalAuto()) {
                        return false
                    }
                    
                    // 每天的第n次才显示
                    val todayKey = "ad_boot_count:${DateUtils.today()}"
                    // The counter key embeds DateUtils.today(), so a new value of today() starts
                    // from the default 0.
                    val todayCount = MMKV.defaultMMKV().getInt(todayKey, 0)
                    // Trace with gap 2, once the interval has passed: count 0 stores 1 and
                    // refuses; count 1 stores 2 and refuses; count 2 resets to 0 and allows, so
                    // every third eligible call shows. The coerce calls keep the stored count
                    // within 0..gap. A count of 5 is written back as 2, so the next call allows.
                    if (todayCount != getBootGapAuto()) {
                        MMKV.defaultMMKV().putInt(todayKey, (todayCount + 1).coerceAtMost(getBootGapAuto()).coerceAtLeast(0))
                        return false
                    }

                    // Resetting before returning true starts the next cycle; the timestamp is not
                    // written here.
                    MMKV.defaultMMKV().putInt(todayKey, 0)
                }
                1 -> {
                    val lastShowTime = MMKV.defaultMMKV().getLong("ad_last_show_time", 0)
                    if (System.currentTimeMillis() - lastShowTime < getBootIntervalLess()) {
                        return false
                    }
                    
                    // 每天的第n次才显示
                    val todayKey = "ad_boot_count:${DateUtils.today()}"
                    val todayCount = MMKV.defaultMMKV().getInt(todayKey, 0)
                    // Same cycle as type 0 with the type 1 interval and gap. Both types share the
                    // ad_boot_count key, so switching type keeps the current count.
                    if (todayCount != getBootGapLess()) {
                        MMKV.defaultMMKV().putInt(todayKey, (todayCount + 1).coerceAtMost(getBootGapLess()).coerceAtLeast(0))
                        return false
                    }

                    MMKV.defaultMMKV().putInt(todayKey, 0)
                }
                2 -> {
                    return false
                }
            }
            return true
        }
        
        /**
         * 根据广告频率设置检查是否可以展示阅读页面开屏广告
         * 业务逻辑：根据不同的频率设置应用不同的时间间隔限制
         * @return true表示可以展示，false表示不能展示
         */
        fun canShowReaderBootAd(): Boolean {
            // Unlike canShowBootAd, type 2 is allowed here, with its own 2,700,000 ms (45 minute)
            // interval and gap. All types share the reader_boot_count key. Unknown types return
            // true.
            val frequencyType = MMKV.defaultMMKV().getInt("ad_frequency_default", 0)
            
            when (frequencyType) {
                0 -> {
                    val lastShowTime = MMKV.defaultMMKV().getLong("ad_last_show_time", 0)
                    if (System.currentTimeMillis() - lastShowTime < getReaderBootIntervalAuto()) {
                        return false
                    }
                    
                    // 每天的第n次才显示
                    val todayKey = "reader_boot_count:${DateUtils.today()}"
                    val todayCount = MMKV.defaultMMKV().getInt(todayKey, 0)
                    // With gap 1: count 0 stores 1 and refuses; count 1 resets and allows, so
                    // every second eligible call shows.
                    if (todayCount != getReaderBootGapAuto()) {
                        MMKV.defaultMMKV().putInt(todayKey, (todayCount + 1).coerceAtMost(getReaderBootGapAuto()).coerceAtLeast(0))
                        return false
                    }

                    MMKV.defaultMMKV().putInt(todayKey, 0)
                }
                1 -> {
                    val lastShowTime = MMKV.defaultMMKV().getLong("ad_last_show_time", 0)
                    if (System.currentTimeMillis() - lastShowTime < getReaderBootIntervalLess()) {
                        return false
                    }
                    
                    // 每天的第n次才显示
                    val todayKey = "reader_boot_count:${DateUtils.today()}"
                    val todayCount = MMKV.defaultMMKV().getInt(todayKey, 0)
                    if (todayCount != getReaderBootGapLess()) {
                        MMKV.defaultMMKV().putInt(todayKey, (todayCount + 1).coerceAtMost(getReaderBootGapLess()).coerceAtLeast(0))
                        return false
                    }

                    MMKV.defaultMMKV().putInt(todayKey, 0)
                }
                2 -> {
                    val lastShowTime = MMKV.defaultMMKV().getLong("ad_last_show_time", 0)
                    if (System.currentTimeMillis() - lastShowTime < getReaderBootIntervalMin()) {
                        return false
                    }
                    
                    // 每天的第n次才显示
                    val todayKey = "reader_boot_count:${DateUtils.today()}"
                    val todayCount = MMKV.defaultMMKV().getInt(todayKey, 0)
                    if (todayCount != getReaderBootGapMin()) {
                        MMKV.defaultMMKV().putInt(todayKey, (todayCount + 1).coerceAtMost(getReaderBootGapMin()).coerceAtLeast(0))
                        return false
                    }

                    MMKV.defaultMMKV().putInt(todayKey, 0)
                }
            }
            return true
        }
        
        /**
         * 重置广告计数器
         * 清除所有与广告频率控制相关的计数器数据
         */
        fun resetCounters() {
            // Clearing the timestamp to 0 lets the next check pass the interval at once. Only
            // today's counter keys are zeroed; earlier days' keys stay stored.
            MMKV.defaultMMKV().putLong("ad_last_show_time", 0)
            MMKV.defaultMMKV().putInt("ad_boot_count:${DateUtils.today()}", 0)
            MMKV.defaultMMKV().putInt("reader_boot_count:${DateUtils.today()}", 0)
        }

        /**
         * 设置当前广告频率类型
         * @param frequencyType 频率类型
         */
        fun setAdFrequency(frequencyType: Int) {
            // No range check. Any int is stored, and values outside 0..2 send getPageGap to the
            // type 0 gap and make the can-show checks return true unconditionally.
            MMKV.defaultMMKV().putInt("ad_frequency_default", frequencyType)
        }
        
        /**
         * 记录广告展示时间
         */
        fun recordAdShown() {
            // Writes the timestamp read by all three can-show checks, so one showing delays page,
            // boot and reader boot ads alike.
            MMKV.defaultMMKV().putLong("ad_last_show_time", System.currentTimeMillis())
        }
    }
}
