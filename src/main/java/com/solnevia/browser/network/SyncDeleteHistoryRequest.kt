/*
 * Wraps a list of History entities as the only field.
 */
package com.solnevia.browser.network

import com.solnevia.browser.database.entity.History

data class SyncDeleteHistoryRequest(
    val histories: List<History>
)
