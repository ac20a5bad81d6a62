/*
 * Request body carrying a root domain, its integer safety value and ICP registration fields.
 */
package com.solnevia.browser.network

data class IcpReportRequest(
    val rootDomain: String,
    val safety: Int,
    val icpNo: String,
    val icpOwner: String,
    val icpTime: String,
    val icpType: String
)
