/*
 * Maps the integer code saved under the ua key in the default MMKV store to an option or its
 * string: 1 is iOS, 2 is desktop, 3 is custom, and anything else, including a missing key, is the
 * system option.
 */
package com.solnevia.browser.settings.user_agent

import com.tencent.mmkv.MMKV

open class UserAgentOption(val name: String, val value: Int, val ua: String) {

    companion object {

        fun getCurrentUserAgent(): String {
            val value = MMKV.defaultMMKV().getInt("ua", SystemUserAgent.value)
            return when (value) {
                1 -> IosUserAgent.ua
                2 -> DesktopUserAgent.ua
                3 -> {
                    // If ua_custom_value was never saved, the system string is returned in its
                    // place.
                    val userAgent = MMKV.defaultMMKV().getString("ua_custom_value", SystemUserAgent.ua)
                    userAgent!!
                }

                else -> SystemUserAgent.ua
            }
        }

        fun forValue(value: Int): UserAgentOption {
            return when (value) {
                1 -> IosUserAgent
                2 -> DesktopUserAgent
                3 -> CustomUserAgent
                else -> SystemUserAgent
            }
        }

    }

}
