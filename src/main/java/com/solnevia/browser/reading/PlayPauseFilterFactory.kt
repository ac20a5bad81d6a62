/*
 * Builds a new IntentFilter for the voice play/pause broadcast action on each call.
 */
package com.solnevia.browser.reading

import android.content.IntentFilter

/**
 * 播放和暂停通知-Action过滤器实例化
 */
internal object PlayPauseFilterFactory: () -> IntentFilter {

    override fun invoke(): IntentFilter {
        return IntentFilter("com.solnevia.browser.voice.play_pause")
    }
}
