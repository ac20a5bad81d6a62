package com.solnevia.browser.page

/**
 * 视频项数据类
 *
 * 表示页面中一个 video 元素的信息
 */
data class VideoItem(
    // 视频索引
    var index: String,
    // 视频地址
    var src: String
) {
    /** 隐藏的无参构造函数 */
    @Deprecated(
        message = "No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Hidden from Kotlin source calls; both fields start as empty strings.
     */
    constructor() : this("", "")
}
