package app.util2

import com.solnevia.browser.App
import com.umeng.analytics.MobclickAgent

class Analytics {
    fun logMessage(msg: String) {}

    fun startPage(name: String) {
        // Empty page names never reach MobclickAgent, for both start and end.
        if (name.isEmpty()) {
            return
        }
        MobclickAgent.onPageStart(name)
    }

    fun endPage(name: String) {
        if (name.isEmpty()) {
            return
        }
        MobclickAgent.onPageEnd(name)
    }

    /**
     * Defaults to an empty attribute map.
     */
    fun trackEvent(eventId: String, map: Map<String, String> = mutableMapOf()) {
        MobclickAgent.onEvent(App.context, eventId, map)
    }

    companion object {
        private var instance: Analytics? = null

        /**
         * Created on the first call, with no synchronization.
         */
        fun getInstance(): Analytics {
            if (instance == null) {
                instance = Analytics()
            }
            return instance!!
        }
    }
}
