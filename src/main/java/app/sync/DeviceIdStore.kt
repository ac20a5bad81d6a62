/*
 * Creates a random device ID once, stores it in default MMKV, and returns that same value on every
 * later call.
 */
package app.sync

import com.tencent.mmkv.MMKV

import java.util.UUID

object DeviceIdStore {
    private const val KEY_DEVICE_ID_STRING = "lg_device_id"

    private fun generateId(): String {
        // Format is a random UUID, a dash, then the current time in milliseconds.
        return UUID.randomUUID().toString() + "-" + System.currentTimeMillis()
    }

    fun getDeviceId(): String {
        if (!MMKV.defaultMMKV().containsKey(KEY_DEVICE_ID_STRING)) {
            // Runs only when the key is absent, so the read below finds a stored value.
            DeviceIdStore.ensureDeviceId()
        }
        return MMKV.defaultMMKV().decodeString(KEY_DEVICE_ID_STRING)
    }

    fun ensureDeviceId() {
        if (!MMKV.defaultMMKV().containsKey(KEY_DEVICE_ID_STRING)) {
            MMKV.defaultMMKV().encode(KEY_DEVICE_ID_STRING, generateId())
        }
    }
}
