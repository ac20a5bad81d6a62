package com.solnevia.browser.base

/** Posted by AdSdkInitializer once the ad SDK start reports: ok is true on success. */
class AdInitEvent(val ok: Boolean)
