/*
 * Wraps a list of HotTag entries, each holding an id, a tag and a heat.
 */
package com.solnevia.browser.network

data class HotTagList(
    val tags: List<HotTag>
)
