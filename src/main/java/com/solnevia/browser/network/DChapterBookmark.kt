/*
 * Holds a chapter bookmark whose title, url and book fields are each encrypted or decrypted in
 * place through AesUtils with a string key. An empty field is skipped both ways, so it stays
 * empty. Every method overwrites its field, so repeating an encode without a decode in between
 * encrypts text that is already encrypted.
 */
package com.solnevia.browser.network

import app.util2.AesUtils

data class DChapterBookmark(
    var title: String,
    var url: String,
    var book: String,
    var removed: Int,
    var updateDate: Int,
    var updateTime: String
) {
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

    fun decodeBook(key: String) {
        if (book.isEmpty()) {
            return
        }
        book = AesUtils.decrypt(book, key)
    }

    fun encodeBook(key: String) {
        if (book.isEmpty()) {
            return
        }
        // Book and url share the 2048 limit: a 3000-character value keeps its first 2047
        // characters before encryption.
        book = if (book.length > 2048) {
            book.substring(0, 2048 - 1)
        } else {
            book
        }
        book = AesUtils.encrypt(book, key)
    }

    fun encodeTitle(key: String) {
        if (title.isEmpty()) {
            return
        }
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
