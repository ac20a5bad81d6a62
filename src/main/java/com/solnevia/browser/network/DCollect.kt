/*
 * Holds one record whose title and url are converted in place between plaintext and AesUtils
 * ciphertext with a caller-supplied key. Each call overwrites its field, so repeating a call
 * applies the cipher twice.
 */
package com.solnevia.browser.network

import app.util2.AesUtils

data class DCollect(
    var self: String,
    var father: String,
    var level: Int,
    var kind: Int,
    var display: Int,
    var title: String,
    var url: String,
    var removed: Int,
    var updateDate: Int,
    var updateTime: String,
) {

    fun decodeTitle(key: String) {
        // Empty values are skipped, so an empty title or url stays empty in both directions.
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
