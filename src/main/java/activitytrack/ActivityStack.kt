/*
 * Tracks BaseActivity instances in push order: peek returns the newest one still held, and remove
 * can drop one from any position.
 */
package activitytrack

import com.solnevia.browser.base.BaseActivity

object ActivityStack {
    private val activities = ArrayList<BaseActivity>()
    fun push(activity: BaseActivity) {
        activities.add(activity)
    }

    fun peek(): BaseActivity? {
        return if (activities.isEmpty()) null else activities[activities.lastIndex]
    }

    fun remove(activity: BaseActivity) {
        activities.remove(activity)
    }
}
