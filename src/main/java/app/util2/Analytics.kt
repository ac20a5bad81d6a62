/*
 * Sends page-start, page-end and custom events to MobclickAgent, and drops page calls whose name
 * is empty. Log messages reach logMessage, whose body is empty, so they go nowhere. A single
 * shared instance is created on first use by getInstance. Every companion accessor and every
 * instance accessor returns that one object.
 */
package app.util2

import com.solnevia.browser.App
import com.umeng.analytics.MobclickAgent

class Analytics {
    /**
     * The body is empty, so e, log, info, event and both companion log overloads have no effect.
     */
    fun logMessage(msg: String) {}

    fun startPage(name: String) {
        // An empty name returns here, so MobclickAgent never sees an empty page name.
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
     * The default is a new empty map, so logEvent and report send the event with no parameters.
     */
    fun trackEvent(eventId: String, map: Map<String, String> = mutableMapOf()) {
        // The context comes from App.context, so callers never pass one.
        MobclickAgent.onEvent(App.context, eventId, map)
    }

    // The other names callers use for the calls above.
    fun e(msg: String) = logMessage(msg)

    fun log(msg: String) = logMessage(msg)

    fun info(msg: String) = logMessage(msg)

    fun event(msg: String) = logMessage(msg)

    fun logEvent(eventId: String) = trackEvent(eventId)

    fun report(eventId: String) = trackEvent(eventId)

    fun logEventWithParams(eventId: String, map: Map<String, String>) = trackEvent(eventId, map)

    fun onPageStart(name: String) = startPage(name)

    fun onPageEnd(name: String) = endPage(name)

    // Accessors callers chain before those calls; each is this same instance.
    val logger: Analytics
        get() = this

    fun logger() = this

    fun instance() = this

    fun current() = this

    companion object {
        private var shared: Analytics? = null

        fun getInstance(): Analytics {
            if (shared == null) {
                shared = Analytics()
            }
            return shared!!
        }

        // Other accessors callers use; all give getInstance().
        @get:JvmName("instanceProperty")
        val instance: Analytics
            get() = getInstance()

        fun instance() = getInstance()

        fun get() = getInstance()

        val tracker: Analytics
            get() = getInstance()

        fun tracker() = getInstance()

        fun log(msg: String) = getInstance().logMessage(msg)

        /**
         * For example, log("Net", "fail") builds "Net: fail", which then goes to the empty
         * logMessage.
         */
        fun log(tag: String, msg: String) = getInstance().logMessage("$tag: $msg")
    }

    object TrackerInstance {
        fun get() = getInstance()
    }
}
