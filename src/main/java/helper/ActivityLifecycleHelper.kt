package helper

import android.app.Activity

/** Holds an activity for the span between its creation and release(). */
class ActivityLifecycleHelper(activity: Activity) {

    var activity: Activity? = activity
        private set

    fun release() {
        activity = null
    }
}
