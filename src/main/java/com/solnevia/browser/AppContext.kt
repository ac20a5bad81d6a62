/*
 * Holds one app-wide ContextWrapper, created once, wrapping the context App.initConnectionMonitor
 * returns.
 */
package com.solnevia.browser

import android.content.ContextWrapper

class AppContext private constructor() : ContextWrapper(App.initConnectionMonitor()) {
    companion object {
        val instance: AppContext = AppContext()
    }
}
