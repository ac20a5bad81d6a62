/*
 * Holds one mutable url string, which the constructor requires and later code may reassign.
 */
package com.solnevia.browser.base

class NewBackPageEvent(var url: String)
