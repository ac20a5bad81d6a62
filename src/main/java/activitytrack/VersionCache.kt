/*
 * Keeps a single Version in the default MMKV instance under one fixed key, which the companion's
 * calls read, overwrite or remove.
 */
package activitytrack

import com.solnevia.browser.network.Version
import com.tencent.mmkv.MMKV

class VersionCache {

    companion object VersionStore {
        /**
         * When nothing is stored, the Version passed as default is returned, so callers never
         * receive null.
         */
        fun getVersion(): Version {
            val version: Version =
                MMKV.defaultMMKV().decodeParcelable(
                    "new_version_data",
                    Version::class.java,
                    Version(0, "", "", 0, "", 0, "", "")
                )
            return version
        }

        fun clearVersion() {
            MMKV.defaultMMKV().removeValueForKey("new_version_data")
        }

        fun setVersion(version: Version) {
            MMKV.defaultMMKV().encode("new_version_data", version)
        }
    }
}
