/*
 * Declares a message receiver plus the flag a handler checks first.
 */
package activitytrack

import android.os.Message

interface MessageTarget {
    fun handleMessage(message: Message)
    val isActive2: Boolean
}
