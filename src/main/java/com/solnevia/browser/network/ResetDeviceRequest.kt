/*
 * Holds the user id and phone sent with a device reset.
 */
package com.solnevia.browser.network

data class ResetDeviceRequest(
    val userId: Int,
    val phone: String
)
