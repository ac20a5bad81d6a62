/*
 * Declares a field-less class, so an instance conveys only its type.
 */
package com.solnevia.browser.base

class UpdateCollectsEvent
