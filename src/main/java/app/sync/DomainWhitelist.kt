/*
 * Holds a list of domains, skipping duplicates on add; lookups need an exact string match, not a
 * suffix.
 */
package app.sync

object DomainWhitelist {
    // 保证唯一性的集合
    private val domains = mutableListOf<String>()

    fun addDomain(domain: String) {
        if (!domains.contains(domain)) {
            domains.add(domain)
        }
    }

    fun containsDomain(domain: String): Boolean {
        return domains.contains(domain)
    }
}
