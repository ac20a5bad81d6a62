/*
 * Callback contract for DNS status: check and ready results, clearing, refresh, enable and network
 * changes, and delivery of servers, NS records, resolved IPs and routes.
 */
package app.pages

interface DnsEventListener {
    fun onCheckDone(ok: Boolean)
    fun onCleared()
    fun onDnsServers(dnsServers: String?)
    fun onEnableChanged(enable: Boolean)
    fun onNetworkChanged(isWifiEnable: Boolean, isMobileEnable: Boolean)
    fun onNsRecords(nsRecords: String?)
    fun onReady(ok: Boolean)
    fun onRefresh()
    fun onResolvedIps(ips: MutableList<String>?)
    fun onRoutes(routes: String?, count: String?)
}
