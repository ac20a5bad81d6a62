/*
 * Maps the device's active network to one of four labels: "wifi", "cell", "none" or "other".
 */
package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkTypes {

    companion object {
        fun getNetworkType(context: Context): String {
            return try {
                // A missing service, missing capabilities or any exception thrown while querying
                // all give "other"; only the absence of an active network gives "none".
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    ?: return "other"

                val network: Network? = cm.getActiveNetwork()
                if (network == null) return "none"

                val caps: NetworkCapabilities? = cm.getNetworkCapabilities(network)
                if (caps == null) return "other"

                // Wi-Fi is checked first, so a network reporting both Wi-Fi and cellular
                // transports is labelled "wifi".
                when {
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cell"
                    else -> "other"
                }
            } catch (e: Exception) {
                "other"
            }
        }

    }

}
