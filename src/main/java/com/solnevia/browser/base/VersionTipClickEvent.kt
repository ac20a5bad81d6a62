/*
 * Declares a class that holds no state and takes no constructor arguments.
 */
package com.solnevia.browser.base

class VersionTipClickEvent
