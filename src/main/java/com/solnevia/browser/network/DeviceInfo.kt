/*
 * Device ID, version code and nullable lastReq, each defaulted for no-argument construction.
 */
package com.solnevia.browser.network

data class DeviceInfo(
    val deviceId: String = "",
    val versionCode: Int = 0,
    val lastReq: String? = null
)
