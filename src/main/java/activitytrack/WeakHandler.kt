/*
 * Forwards messages to a weakly held MessageTarget; any message arriving before setTarget, after
 * the target is collected, or while isActive2 is false is dropped.
 */
package activitytrack

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class WeakHandler<T : MessageTarget>(looper: Looper) : Handler(looper) {
    private var target: WeakReference<T>? = null

    fun setTarget(handler: T) {
        target = WeakReference(handler)
    }

    override fun handleMessage(msg: Message) {
        val target = target?.get()
        if (target != null && target.isActive2) target.handleMessage(msg)
    }
}
