/*
 * Holds one bookmark record whose title and url are encrypted or decrypted in place through
 * AesUtils with a string key. Each call overwrites its field, so every encode must be matched by
 * one decode with the same key. An empty field is skipped both ways.
 */
package com.solnevia.browser.network

import app.util2.AesUtils

data class DBookmark(
    var self : String,
    var father: String,
    var level: Int,
    var kind: Int,
    var title: String,
    var url: String,
    var removed: Int,
    var updateDate: Int,
    var updateTime: String
){
    fun decodeTitle(key: String) {
        if (title.isEmpty()) {
            return
        }
        title = AesUtils.decrypt(title, key)
    }

    fun decodeUrl(key: String) {
        if (url.isEmpty()) {
            return
        }
        url = AesUtils.decrypt(url, key)
    }

    fun encodeTitle(key: String) {
        if (title.isEmpty()) {
            return
        }
        // A title longer than 128 characters keeps only its first 127, so a 200-character title is
        // encrypted as 127 characters.
        title = if (title.length > 128) {
            title.substring(0, 128 - 1)
        } else {
            title
        }
        title = AesUtils.encrypt(title, key)
    }

    fun encodeUrl(key: String) {
        if (url.isEmpty()) {
            return
        }
        url = if (url.length > 2048) {
            url.substring(0, 2048 - 1)
        } else {
            url
        }
        url = AesUtils.encrypt(url, key)
    }
}
