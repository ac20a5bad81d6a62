/*
 * Carries one chapter history entry whose title, url and book strings are switched in place
 * between plain and AesUtils-encrypted form with a key from the caller. Each encode or decode
 * touches one field, returns nothing and leaves an empty string unchanged. The caller therefore
 * chooses which fields to convert and must use the same key in both directions.
 */
package com.solnevia.browser.network

import app.util2.AesUtils

data class DChapterHistory(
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
        // Titles are capped before encryption, so any title of 129 or more characters becomes its
        // first 127 characters.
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
