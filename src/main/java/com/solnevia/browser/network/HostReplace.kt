package com.solnevia.browser.network

// 域名替换：原域名与目标域名
data class HostReplace(
    val origin: String,
    val dest: String
)
