/*
 * Pairs an integer action code with a list of Book entities.
 */
package com.solnevia.browser.network

import com.solnevia.browser.database.entity.Book

data class SyncBookActionRequest(
    val action: Int,
    val books: List<Book>
)
