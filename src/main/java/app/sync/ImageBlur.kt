package app.sync

/**
 * The handshake key the sync replies ({u, k} of rule, site and host syncs) are encrypted with; the
 * server holds the same key.
 */
object ImageBlur {
    private const val HANDSHAKE_KEY = "0123456789abcdef"

    fun getKey(): String = HANDSHAKE_KEY
}
