/*
 * Second name for NewPageMenuListener; both refer to the same class.
 */
package com.solnevia.browser.page.fragment

typealias NewPageMenuListenerAlt = NewPageMenuListener
