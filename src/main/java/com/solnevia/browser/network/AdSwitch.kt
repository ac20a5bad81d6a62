/*
 * Payload of AdApi.getAdSwitch(), carrying a single integer enabled value.
 */
package com.solnevia.browser.network

data class AdSwitch(
    val enabled: Int,
)
