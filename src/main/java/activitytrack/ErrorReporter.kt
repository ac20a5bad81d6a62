package activitytrack

import android.content.Context
import androidx.fragment.app.Fragment
import logging.LogTagProvider
import logging.Logger

/**
 * Notes that a component reached a failure or checkpoint: logs it under the component's tag and
 * returns that tag, so callers can log further lines under it.
 */
object ErrorReporter {
    fun report(owner: Any): String {
        val tag = LogTagProvider.tagOf(owner)
        Logger.log(tag, "report")
        return tag
    }

    fun logFragment(fragment: Fragment) = report(fragment)

    fun attach(owner: Any) = report(owner)

    fun track(context: Context) = report(context)
}
