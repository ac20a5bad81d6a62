package com.solnevia.browser.network

/**
 * 网址同步结果
 */
data class SyncResult(
    var u: String = "",
    var k: String = "",
    var t: String = ""
)
