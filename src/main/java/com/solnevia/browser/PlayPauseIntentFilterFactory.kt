/*
 * Builds a new IntentFilter for the player's play/pause action on each call.
 */
package com.solnevia.browser

import android.content.IntentFilter

internal object PlayPauseIntentFilterFactory : () -> IntentFilter {

    override fun invoke(): IntentFilter {
        return IntentFilter("com.solnevia.browser.player.play_pause")
    }

}
