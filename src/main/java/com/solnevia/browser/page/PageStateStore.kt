package com.solnevia.browser.page

/**
 * Per-page saved state: the tab index each page (by uuid) was left on.
 */
object PageStateStore {
    private val savedIndex = mutableMapOf<String, Int>()

    fun getSavedIndex(pageUuid: String): Int = synchronized(savedIndex) { savedIndex[pageUuid] ?: 0 }

    fun saveIndex(pageUuid: String, index: Int) = synchronized(savedIndex) { savedIndex[pageUuid] = index }

    fun removeState(uuid: String) = synchronized(savedIndex) { savedIndex.remove(uuid) }
}
