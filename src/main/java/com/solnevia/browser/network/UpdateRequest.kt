package com.solnevia.browser.network

/**
 * 检测更新--请求: the installed package, its version code and build variant.
 */
data class UpdateRequest(
    val packageName: String,
    val versionCode: Int,
    val variant: String
)
