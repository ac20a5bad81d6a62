package com.solnevia.browser.network

// 热榜标签
data class HotTag(
    val id: Int,
    val tag: String,
    val heat: Int
)
