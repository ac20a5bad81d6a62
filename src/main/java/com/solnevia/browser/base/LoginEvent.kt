/*
 * Holds a single read-only boolean, force, which is false unless the caller passes true.
 */
package com.solnevia.browser.base

class LoginEvent(val force: Boolean = false)
