/*
 * Starts the ad SDK once per process and reports the outcome through an AdInitEvent posted on the
 * default EventBus. init forwards to initSdk, which builds a fixed config and calls TTAdSdk.init
 * and then start. The start callback decides whether a later init may run again.
 */
package app.ads2

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.solnevia.browser.base.AdInitEvent
import org.greenrobot.eventbus.EventBus

/**
 * 广告SDK初始化器类
 * 负责广告SDK的初始化和配置管理
 */
class AdSdkInitializer {
    
    companion object {
        // 初始化状态标记
        private var initialized = false
        
        /**
         * 构建广告SDK配置
         */
        private fun buildConfig(context: Context): TTAdConfig {
            // The context argument is not read; the app id, name and download network types are
            // fixed values.
            return TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("示例应用")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .directDownloadNetworkType(4, 6, 5, 3)
                .supportMultiProcess(false)
                .build()
        }
        
        /**
         * 初始化广告SDK
         * @param context 应用上下文
         */
        private fun initSdk(context: Context) {
            if (!initialized) {
                // Set before start finishes, so calls made while start is pending are skipped.
                // Only the fail callback clears it.
                initialized = true
                TTAdSdk.init(context, buildConfig(context))
                TTAdSdk.start(object : TTAdSdk.Callback {
                    override fun success() {
                        TTAdSdk.isInitSuccess()
                        // 发送初始化成功事件
                        EventBus.getDefault().post(AdInitEvent(true))
                    }

                    override fun fail(code: Int, msg: String) {
                        // A failed start may be tried again by the next init call.
                        initialized = false
                        // 发送初始化失败事件
                        EventBus.getDefault().post(AdInitEvent(false))
                    }
                })
            }
        }
        
        /**
         * 公开的初始化方法
         * @param context 应用上下文
         */
        fun init(context: Context) {
            initSdk(context)
        }
        
        /**
         * 获取广告管理器实例
         */
        fun getAdManager2(): TTAdManager {
            // Returns whatever the SDK holds; it does not call init first.
            return TTAdSdk.getAdManager()
        }
    }
}
