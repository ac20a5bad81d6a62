/*
 * Holds one mutable url string, required when the object is built.
 */
package com.solnevia.browser.base

class SavePicEvent(var url: String)
