/*
 * Event carrying a detection result for rootDomain: an integer safety value plus the icpNo,
 * icpOwner, icpTime and icpType strings.
 */
package com.solnevia.browser.base

open class DetectResultEvent {
    /**
     * Every property has a private setter, so the six-argument constructor fixes all values; the
     * string properties are lateinit and would throw if read on an instance never given them.
     */
    lateinit var rootDomain: String
        private set
    var safety: Int = 0
        private set
    lateinit var icpNo: String
        private set
    lateinit var icpOwner: String
        private set
    lateinit var icpTime: String
        private set
    lateinit var icpType: String
        private set

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor()

    constructor(rootDomain: String, safety: Int, icpNo: String, icpOwner: String, icpTime: String, icpType: String) {
        this.rootDomain = rootDomain
        this.safety = safety
        this.icpNo = icpNo
        this.icpOwner = icpOwner
        this.icpTime = icpTime
        this.icpType = icpType
    }
}
