/*
 * Holds a book record whose text fields are encrypted and decrypted in place with AesUtils under a
 * key the caller passes in. Each encode method skips an empty field, shortens an overlong value,
 * then replaces the field with its ciphertext. Each decode method replaces a non-empty field with
 * its decrypted text.
 */
package com.solnevia.browser.network

import app.util2.AesUtils

data class DBook(
    var kind: Int,
    var title: String,
    var url: String,
    var cover: String,
    var author: String,
    var path: String,
    var lastTitle: String,
    var removed: Int,
    var updateDate: Int,
    var updateTime: String,
    var createTime: String,
) {
    fun encodeTitle(key: String) {
        if (title.isEmpty()) return
        // A title longer than 128 characters is cut to its first 127, so a 200-character title is
        // encrypted as 127 characters.
        if (title.length > 128) title = title.substring(0, 127)
        title = AesUtils.encrypt(title, key)
    }

    fun encodeUrl(key: String) {
        if (url.isEmpty()) return
        if (url.length > 2048) url = url.substring(0, 2047)
        url = AesUtils.encrypt(url, key)
    }

    fun encodeCover(key: String) {
        if (cover.isEmpty()) return
        if (cover.length > 2048) cover = cover.substring(0, 2047)
        cover = AesUtils.encrypt(cover, key)
    }

    fun encodePath(key: String) {
        if (path.isEmpty()) return
        if (path.length > 2048) path = path.substring(0, 2047)
        path = AesUtils.encrypt(path, key)
    }

    fun encodeLastTitle(key: String) {
        if (lastTitle.isEmpty()) return
        if (lastTitle.length > 64) lastTitle = lastTitle.substring(0, 63)
        lastTitle = AesUtils.encrypt(lastTitle, key)
    }

    /**
     * Decoding expects ciphertext made with the same key; calling an encode method twice would
     * encrypt the already encrypted value again.
     */
    fun decodeTitle(key: String) {
        if (title.isEmpty()) return
        title = AesUtils.decrypt(title, key)
    }

    fun decodeUrl(key: String) {
        if (url.isEmpty()) return
        url = AesUtils.decrypt(url, key)
    }

    fun decodeCover(key: String) {
        if (cover.isEmpty()) return
        cover = AesUtils.decrypt(cover, key)
    }

    fun decodePath(key: String) {
        if (path.isEmpty()) return
        path = AesUtils.decrypt(path, key)
    }

    fun decodeLastTitle(key: String) {
        if (lastTitle.isEmpty()) return
        lastTitle = AesUtils.decrypt(lastTitle, key)
    }
}
