/*
 * Wraps one read-only boolean, available, fixed when the object is constructed.
 */
package com.solnevia.browser.base

class NetworkAvailableEvent(val available: Boolean)
