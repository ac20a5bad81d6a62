/*
 * Top-level poster reply: the list of PosterData entries, which may be empty.
 */
package com.solnevia.browser.network

data class PosterResponse(
    val images: List<PosterData>
)
