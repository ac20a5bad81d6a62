package com.solnevia.browser.reading

/**
 * 文本长度判断工具
 */
object TextLengthChecker {
    /**
     * 判断文本内容是否为长内容（不少于 100 个字符）
     * @param content 文本内容
     * @return 是否为长内容
     */
    fun isLongContent(content: String): Boolean {
        // Counts UTF-16 units, so a supplementary character counts as two.
        return content.length >= 100
    }
}
