/*
 * Persists one AppConfig in the default MMKV instance under a single key.
 */
package app.sync

import com.tencent.mmkv.MMKV

object AppConfigStore {
    private const val KEY_APP_CONFIG = "key_app_config"

    fun getConfig(): AppConfig {
        if (!MMKV.defaultMMKV().containsKey(KEY_APP_CONFIG)) {
            MMKV.defaultMMKV().encode(KEY_APP_CONFIG, AppConfig())
        }
        // A default was written above on first use; the AppConfig() argument is the fallback if
        // decoding fails.
        return MMKV.defaultMMKV().decodeParcelable(KEY_APP_CONFIG, AppConfig::class.java, AppConfig())
    }

    fun saveConfig(config: AppConfig) {
        MMKV.defaultMMKV().encode(KEY_APP_CONFIG, config)
    }
}
