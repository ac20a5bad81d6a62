/*
 * Payload of AdApi.allowed(): five domain lists, two of which share the AdDomain shape.
 */
package com.solnevia.browser.network

data class AdDomainList(
    val adDomains: List<AdDomain>,
    val webDomains: List<AdDomain>,
    val notifyDomains: List<NotifyDomain>,
    val readerDomains: List<ReaderDomain>,
    val cdnDomains: List<CdnDomain>,
)
