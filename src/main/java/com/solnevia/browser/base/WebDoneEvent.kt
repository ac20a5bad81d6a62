/*
 * Declares an empty class, so an instance's type is its only content.
 */
package com.solnevia.browser.base

class WebDoneEvent
