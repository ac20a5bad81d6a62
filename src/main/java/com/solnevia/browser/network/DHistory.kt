/*
 * Carries one record's kind, removed and update fields plus a title and url that the encode and
 * decode methods rewrite in place through AesUtils with the given key, skipping empty strings.
 */
package com.solnevia.browser.network

import app.util2.AesUtils

data class DHistory(
    var kind: Int,
    var title: String,
    var url: String,
    var removed: Int,
    var updateDate: Int,
    var updateTime: String,
) {

    fun decodeTitle(key: String) {
        if (title.isEmpty()) return
        this.title = AesUtils.decrypt(title, key)
    }
    fun decodeUrl(key: String) {
        if (url.isEmpty()) return
        this.url = AesUtils.decrypt(url, key)
    }

    fun encodeTitle(key: String) {
        if (title.isEmpty()) return
        // Shorten long titles before encrypting
        this.title = if (this.title.length>128) this.title.substring(0,127) else this.title
        this.title = AesUtils.encrypt(title, key)
    }
    fun encodeUrl(key: String) {
        if (url.isEmpty()) return
        // Shorten long URLs before encrypting
        this.url = if (this.url.length>2048) this.url.substring(0,2047) else this.url
        this.url = AesUtils.encrypt(url, key)
    }

}
