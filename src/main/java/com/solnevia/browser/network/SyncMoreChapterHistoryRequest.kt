/*
 * Carries only a start time, stored as a String rather than a number.
 */
package com.solnevia.browser.network

data class SyncMoreChapterHistoryRequest(
    val startTime: String
)
