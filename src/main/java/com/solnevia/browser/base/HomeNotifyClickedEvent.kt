/*
 * Declares an empty class with no state or behaviour; an instance carries nothing beyond its type.
 */
package com.solnevia.browser.base

class HomeNotifyClickedEvent() {

}
