/*
 * Builds search suggestions for a label: sites from the server come first, then up to five
 * suggestion strings wrapped as Site entries, and the combined list is emitted as one Result.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 搜索建议站点
 */
private suspend fun LiveDataScope<Result<List<Site>>>.SearchSitesBlock(label: String) {
    val result = try {
        val sites = mutableListOf<Site>()
        val response = BrowserNetwork.site(label)
        // A non-zero code or missing data only skips the server sites; the suggestions are still
        // appended.
        if (response.code == 0 && response.data != null) {
            sites.addAll(response.data!!.sites)
        }
        val suggestions = SuggestionService.suggestion(label).s
        if (suggestions.isNotEmpty()) {
            val max = minOf(suggestions.size, 5)
            for (i in 0 until max) {
                suggestions[i].let { Site(1, it, it) }.run(sites::add)
            }
        }
        Result.success(sites)
    } catch (e: Exception) {
        Result.failure(e)
    }
    emit(result)
}
