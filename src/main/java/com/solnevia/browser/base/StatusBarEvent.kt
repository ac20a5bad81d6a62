/*
 * Wraps one mutable boolean, light, which the constructor requires and code may change.
 */
package com.solnevia.browser.base

class StatusBarEvent(var light: Boolean)
