/*
 * Serializes blocks on a private monitor and holds a volatile closed flag accessed outside that
 * monitor.
 */
package fetch.registry

class NamespaceLock(private val namespace: String) {
    private val lock = Any()
    @Volatile
    private var closed: Boolean = false

    fun runLocked(func: NamespaceLock.() -> Unit) {
        synchronized(lock) { func() }
    }

    fun isClosed(): Boolean = closed
    fun setClosed(value: Boolean) {
        closed = value
    }
}
