/*
 * Carries one mutable integer, darkMode, which is zero unless a value is passed.
 */
package com.solnevia.browser.base

class DarkModeEvent(var darkMode: Int = 0) {

}
