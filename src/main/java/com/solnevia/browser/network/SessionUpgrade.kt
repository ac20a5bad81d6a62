/*
 * Upgrades the signed-in user's token once and records that in an MMKV flag, so later calls return
 * early. A token that already starts with PREFIX only sets the flag. Otherwise an IO coroutine
 * calls the upgrade endpoint, and on code 0 with a non-empty token it saves the updated user to
 * App.user and MMKV, then sets the flag.
 */
package com.solnevia.browser.network

import com.solnevia.browser.App
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SessionUpgrade {

    private const val PREFIX = "lgs1_"
    private const val FLAG = "session_v2"

    fun maybeUpgrade() {
        val user = App.user ?: return
        if (MMKV.defaultMMKV().getBoolean(FLAG, false)) return
        // Tokens that already carry the session prefix need no upgrade
        if (user.token.startsWith(PREFIX)) {
            MMKV.defaultMMKV().putBoolean(FLAG, true)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val resp = BrowserNetwork.sessionUpgrade()
                val newToken = resp.data?.token
                if (resp.code == 0 && !newToken.isNullOrEmpty()) {
                    // Reads App.user again because it may have been cleared while the request ran.
                    val u = App.user ?: return@launch
                    u.token = newToken
                    App.user = u
                    MMKV.defaultMMKV().encode("current_user_new", u)
                    // Set only after a successful save, so a failed or rejected upgrade is tried
                    // again on the next call.
                    MMKV.defaultMMKV().putBoolean(FLAG, true)
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
