/*
 * Wraps a list of Site entries under the single field sites.
 */
package com.solnevia.browser.network

data class SiteList (

    val sites: List<Site>
)
