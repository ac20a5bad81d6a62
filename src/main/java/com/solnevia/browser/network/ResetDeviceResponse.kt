/*
 * Reply to a device reset, holding one Int and two String fields.
 */
package com.solnevia.browser.network

data class ResetDeviceResponse(
    val u: Int,
    val d: String,
    val t: String
)
