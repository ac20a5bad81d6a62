/*
 * Declares a class with no state or behaviour, so only the instance's type distinguishes it.
 */
package com.solnevia.browser.base

class SelectResumeEvent {

}
