/*
 * Request body describing one ad impression by date, channel, type, code and time.
 */
package com.solnevia.browser.network

data class ImpressionReportRequest(
    val adDate: Int,
    val adChannel: Int,
    val adType: Int,
    val adCode: String,
    val adTime: String
)
