/*
 * Holds domains flagged as risky, matched by exact string, and mirrors them to MMKV under
 * "risk_domain_set". loadRiskDomains replaces the in-memory set with the stored one.
 */
package app.sync

import com.tencent.mmkv.MMKV

object RiskDomainStore {

    private val riskDomains: MutableSet<String> = mutableSetOf()

    fun addRiskDomain(domain: String) {
        // Saves only when the domain is new, so repeated reports cause no write.
        if (!riskDomains.contains(domain)) {
            riskDomains.add(domain)
            saveRiskDomains()
        }
    }

    fun isRiskDomain(domain: String): Boolean {
        return riskDomains.contains(domain)
    }

    fun loadRiskDomains() {
        val set = MMKV.defaultMMKV().decodeStringSet("risk_domain_set", mutableSetOf()).toMutableSet()
        riskDomains.clear()
        riskDomains.addAll(set)
    }

    fun saveRiskDomains() {
        MMKV.defaultMMKV().encode("risk_domain_set", riskDomains)
    }

}
