/*
 * Carries a read-only Uri together with mutable uuid and source strings in one object.
 */
package com.solnevia.browser.base

import android.net.Uri

class InterceptOpenEvent(val uri: Uri, var uuid: String, var source: String)
