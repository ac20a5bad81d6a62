/*
 * Tracks whether Wi-Fi and cellular networks are up and passes changes to one ConnectionCallback,
 * and also answers one-off queries about battery, DNS servers, local addresses, proxy, download
 * speed and signal strength. initialize stores the callback, registers one NetworkCallback per
 * transport, launches an IO coroutine that seeds the flags from the active network, and starts
 * signal-strength listening; release undoes the registrations. The two network callbacks and the
 * seeding coroutine all write the availability flags under the object's own lock, and each
 * recomputes the combined flag so that onAvailableChanged reports transitions. Download speed
 * depends on counters kept between calls.
 */
package com.solnevia.browser.network.monitor

import android.content.Context
import android.content.Context.BATTERY_SERVICE
import android.content.Context.CONNECTIVITY_SERVICE
import android.content.Context.TELEPHONY_SERVICE
import android.content.Context.WIFI_SERVICE
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import app.util2.ProxyUtils
import com.solnevia.browser.AppContext
import com.solnevia.browser.download.DownloadUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ConnectionMonitor {
    /**
     * Last combined state reported through onAvailableChanged; available() ignores it and
     * recomputes from the two transport flags.
     */
    private var available: Boolean = false
    private var wifiAvailable: Boolean = false
    private var mobileAvailable: Boolean = false
    /**
     * Level written by the telephony listener on its own thread; stays 0 until the first report
     * arrives.
     */
    private var mobileSignalStrength: Int = 0

    /**
     * Bytes received since the previous getDownloadSpeedByUid call.
     */
    private var mCurrentDown: Long = 0L
    /**
     * Received-byte counter and wall-clock time from the previous getDownloadSpeedByUid call, used
     * as the baseline for the next one.
     */
    private var mLastDown: Long = 0L
    private var lastTimeStampDown: Long = 0L

    private var callback: ConnectionCallback? = null

    /**
     * Only set on Android S and later, where telephony callbacks need an executor; shut down by
     * releaseSignalStrength.
     */
    private var signalExecutor: ExecutorService? = null
    private var telephonyCallback: TelephonyCallback? = null
    private var phoneStateListener: PhoneStateListener? = null

    private var defaultPointAmount: Int = 1

    /**
     * IO-dispatched scope for updateStatus, so the system-service queries there run off the
     * caller's thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    fun available(): Boolean {
        // Reads the transport flags directly, so it can report true before a network callback has
        // updated the stored available field.
        return wifiAvailable || mobileAvailable
    }

    fun availableOnMobile(): Boolean {
        return mobileAvailable
    }

    fun availableOnWifi(): Boolean {
        return wifiAvailable
    }

    fun getBatteryPercent(): Int {
        val bm = AppContext.instance.getSystemService(BATTERY_SERVICE) as BatteryManager
        // The capacity property is the remaining charge as a percentage.
        return bm.getIntProperty(BATTERY_PROPERTY_CAPACITY)
    }

    // 获取DNS服务器列表
    fun getDnsServers(context: Context): MutableList<String> {
        val dnsServers = mutableListOf<String>()
        val connectivityManager = context.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val linkProperties = connectivityManager.getLinkProperties(activeNetwork)
            if (linkProperties != null) {
                // Addresses without a textual form are skipped; the list is empty when there is no
                // active network or no link properties.
                linkProperties.dnsServers.forEach {it.hostAddress?.let { it1 -> dnsServers.add(it1) } }
            }
        }
        return dnsServers
    }

    // 获取当前网络下载速度，单位byte，每秒
    fun getDownloadSpeedByUid(): String {
        // 0 also stands for a failed lookup, which switches to the device-wide counter below.
        var uid: Int = 0
        try {
            val applicationInfo = AppContext.instance.packageManager.getApplicationInfo(AppContext.instance.packageName, 0)
            uid = applicationInfo.uid
        } catch (e: Exception) {
            uid = 0
        }

        val rxTotalBytes: Long
        //统计总的接受字节
        if(uid == 0) {
            rxTotalBytes = TrafficStats.getTotalRxBytes()
        } else {
            rxTotalBytes = TrafficStats.getUidRxBytes(uid)
        }
        val timeStamp = System.currentTimeMillis()
        // Example: previous reading 4,000,000 bytes and current 5,000,000, taken 500 ms apart,
        // gives 1,000,000 * 1000 / 500 = 2,000,000 bytes per second.
        mCurrentDown = rxTotalBytes - mLastDown
        // A zero or negative interval, from two calls in the same millisecond or a clock moved
        // back, yields 0 instead of dividing by zero.
        val speed = if (timeStamp - lastTimeStampDown > 0) {
            (mCurrentDown * 1000) / (timeStamp - lastTimeStampDown)
        } else {
            0L
        }
        // The baseline advances on every call, so each result covers only the interval since the
        // previous call.
        mLastDown = rxTotalBytes
        lastTimeStampDown = timeStamp
        return DownloadUtils.formatSpeed(speed)
    }

    // 获取本地ip地址，兼容ipv6
    fun getIps(context: Context): MutableList<String> {
        val ips= mutableListOf<String>()
        val connectivityManager = context.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val linkProperties = connectivityManager.getLinkProperties(activeNetwork)
            if (linkProperties != null) {
                // Link addresses can hold both IPv4 and IPv6 entries; each is added in textual
                // form without its prefix length.
                linkProperties.linkAddresses.forEach { it.address?.hostAddress?.let { it1 -> ips.add(it1) } }
            }
        }
        return ips
    }

    fun getSignalStrength(): Int {
        // Wi-Fi returns RSSI in dBm while the cellular path returns a signal level, so the scale
        // of the result depends on which transport is up.
        return if (availableOnWifi()) {
            val manager = AppContext.instance.getSystemService(WIFI_SERVICE) as WifiManager
            val wifiInfo = manager.connectionInfo
            wifiInfo.rssi
        } else {
            mobileSignalStrength
        }
    }

    fun initialize(cb: ConnectionCallback?) {
        callback = cb
        val connectivityManager = AppContext.instance.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Each request matches one transport, so Wi-Fi and cellular report onAvailable and onLost
        // separately.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), wifiCallback)
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(), mobileCallback)
        // Seeding runs asynchronously, so its notifications may arrive before or after those from
        // the network callbacks just registered.
        updateStatus()
        initSignalStrength()
    }

    private fun initSignalStrength() {
        // Clears any earlier listener first, so repeated calls leave only one registered.
        releaseSignalStrength()
        val telephonyManager = AppContext.instance.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // From Android S a TelephonyCallback with an executor is used; older versions fall back to
        // PhoneStateListener.listen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val executor = Executors.newSingleThreadExecutor()
            signalExecutor = executor
            telephonyManager.registerTelephonyCallback(executor, object : TelephonyCallback(), TelephonyCallback.SignalStrengthsListener{
                override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                    mobileSignalStrength = signalStrength.level
                }
            }.also { telephonyCallback = it })
        } else {
            telephonyManager.listen(object : PhoneStateListener(){
                override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                    mobileSignalStrength = signalStrength.level
                }
            }.also { phoneStateListener = it }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        }
    }

    private fun releaseSignalStrength() {
        val telephonyManager = AppContext.instance.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback?.let { telephonyManager.unregisterTelephonyCallback(it) }
        }
        // LISTEN_NONE stops all events for this listener.
        phoneStateListener?.let { telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
        // The fields are nulled after unregistering, so a second release makes no further
        // telephony calls.
        signalExecutor?.shutdown()
        telephonyCallback = null
        phoneStateListener = null
        signalExecutor = null
    }

    fun isProxyValid(context: Context): Boolean {
        val connectivityManager = context.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val linkProperties = connectivityManager.getLinkProperties(activeNetwork)
            if (linkProperties != null) {
                // Returns false when there is no active network, no link properties or no
                // configured HTTP proxy; otherwise ProxyUtils decides.
                val proxy = linkProperties.httpProxy
                if (proxy != null) {
                    return ProxyUtils.isValidProxy(proxy)
                }
            }
        }
        return false
    }

    fun release() {
        val connectivityManager = AppContext.instance.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Unregisters the same callback instances that initialize registered; the stored
        // ConnectionCallback stays set.
        connectivityManager.unregisterNetworkCallback(wifiCallback)
        connectivityManager.unregisterNetworkCallback(mobileCallback)
        releaseSignalStrength()
    }

    private val wifiCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Locks the monitor object so this update and the combined-state check cannot
            // interleave with the other callback or with updateStatus.
            synchronized(this@ConnectionMonitor) {
                wifiAvailable = true
                // onWifiChanged fires on every report even if the flag already held this value,
                // while onAvailableChanged fires only when the combined state flips; Wi-Fi
                // arriving while cellular is already up changes nothing combined.
                callback?.onWifiChanged(wifiAvailable)
                if (available != (wifiAvailable || mobileAvailable)) {
                    available = wifiAvailable || mobileAvailable
                    callback?.onAvailableChanged(available)
                }
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            synchronized(this@ConnectionMonitor) {
                // Losing Wi-Fi leaves the combined state true while mobileAvailable is still set.
                wifiAvailable = false
                callback?.onWifiChanged(wifiAvailable)
                if (available != (wifiAvailable || mobileAvailable)) {
                    available = wifiAvailable || mobileAvailable
                    callback?.onAvailableChanged(available)
                }
            }
        }
    }

    private val mobileCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            synchronized(this@ConnectionMonitor) {
                mobileAvailable = true
                // Same transition logic as the Wi-Fi callback, applied to the cellular flag.
                callback?.onMobileChanged(mobileAvailable)
                if (available != (wifiAvailable || mobileAvailable)) {
                    available = wifiAvailable || mobileAvailable
                    callback?.onAvailableChanged(available)
                }
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            synchronized(this@ConnectionMonitor) {
                mobileAvailable = false
                callback?.onMobileChanged(mobileAvailable)
                if (available != (wifiAvailable || mobileAvailable)) {
                    available = wifiAvailable || mobileAvailable
                    callback?.onAvailableChanged(available)
                }
            }
        }
    }

    private fun updateStatus() {
        coroutineScope.launch {
            // Shares the lock with the network callbacks, so this snapshot and their updates are
            // applied one at a time.
            synchronized(this@ConnectionMonitor) {
                val connectivityManager = AppContext.instance.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                // No active network clears both flags.
                if (activeNetwork == null) {
                    wifiAvailable = false
                    mobileAvailable = false
                } else {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                    // Capabilities can be null for a network that just disappeared, and that case
                    // counts as unavailable. Cellular can stay up behind a default Wi-Fi network,
                    // so every network is checked for it.
                    wifiAvailable = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                    mobileAvailable = connectivityManager.allNetworks.any { connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false }
                }
                available = wifiAvailable || mobileAvailable
                // All three notifications fire unconditionally here, unlike in the network
                // callbacks, so listeners receive an initial state even when nothing changed.
                callback?.onAvailableChanged(available)
                callback?.onWifiChanged(wifiAvailable)
                callback?.onMobileChanged(mobileAvailable)
            }
        }
    }
}
