/*
 * Declares a class with no state; instances differ only by object identity.
 */
package com.solnevia.browser.base

class RequestLocationEvent
