/*
 * Declares a class with no state; as a plain class, two instances compare by identity.
 */
package com.solnevia.browser.base

class RefreshPageEvent
