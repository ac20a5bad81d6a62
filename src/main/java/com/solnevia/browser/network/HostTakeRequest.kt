/*
 * Groups HostReplace pairs, each an origin host and destination host, into one request.
 */
package com.solnevia.browser.network

data class HostTakeRequest(
    val hosts: List<HostReplace>
)
