/*
 * Keeps one process-wide offset between the device clock and the server clock, so callers can read
 * server-aligned time. Fields are volatile, so a thread that updates the offset is seen by other
 * threads.
 */
package com.solnevia.browser.network

object ServerTime {
    private const val MILLIS_PER_SECOND = 1000L

    @Volatile
    private var offsetMs: Long = 0L

    @Volatile
    var synced: Boolean = false
        private set

    /**
     * Until updateFromServerEpoch runs, the offset is 0, so this returns plain device time and
     * synced stays false.
     */
    fun nowMs(): Long = System.currentTimeMillis() + offsetMs

    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    fun nowSeconds(): Long = nowMs() / MILLIS_PER_SECOND

    fun updateFromServerEpoch(serverEpochMs: Long) {
        // Example: the server sends 1,000,500 while the device reads 1,000,000, so the offset
        // becomes 500.
        offsetMs = serverEpochMs - System.currentTimeMillis()
        synced = true
    }
}
