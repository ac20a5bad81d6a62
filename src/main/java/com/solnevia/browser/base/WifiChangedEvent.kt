/*
 * Holds one read-only boolean, wifiEnabled, set once when the object is built.
 */
package com.solnevia.browser.base

class WifiChangedEvent(val wifiEnabled: Boolean)
