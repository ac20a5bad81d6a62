/*
 * Declares a field-less class; two instances are never equal unless they are the same object.
 */
package com.solnevia.browser.base

class WebErrorEvent
