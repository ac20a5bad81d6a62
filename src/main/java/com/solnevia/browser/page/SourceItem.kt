/*
 * Holds a page media resource's address, type and media type; a hidden no-arg constructor sets all
 * three empty.
 */
package com.solnevia.browser.page

/**
 * 资源项数据类
 *
 * 表示页面中一个媒体资源的信息，包含地址、类型和媒体类型
 */
data class SourceItem(
    // 资源地址
    var url: String,
    // 资源类型
    var type: String,
    // 媒体类型
    var media: String
) {
    /** 隐藏的无参构造函数 */
    @Deprecated(
        message = "No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN,
    )
    constructor() : this("", "", "")
}
