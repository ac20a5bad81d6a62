/*
 * Bundles a domain, an Android Uri, a uuid and a source string, all late-initialized and filled
 * together by the four-argument constructor.
 */
package com.solnevia.browser.base

import android.net.Uri

class InterceptTipEvent {
    lateinit var domain: String
        /**
         * The domain and uri setters are private, so outside code can only read them, while uuid
         * and source stay writable.
         */
        private set
    lateinit var uri: Uri
        private set
    lateinit var uuid: String
    lateinit var source: String

    constructor(domain: String, uri: Uri, uuid: String, source: String) {
        this.domain = domain
        this.uri = uri
        this.uuid = uuid
        this.source = source
    }

    constructor()
}
