/*
 * Pairs mutable origin and dest Uris with mutable originUrl and newTitle strings.
 */
package com.solnevia.browser.base

import android.net.Uri

class SchemeChangedEvent(var origin: Uri, var dest: Uri, var originUrl: String, var newTitle: String)
