/*
 * Declares a class with no constructor parameters and no properties to read.
 */
package com.solnevia.browser.base

class UpdateStatusBarEvent
