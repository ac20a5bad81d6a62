/*
 * Declares an empty class with no fields or methods; an instance carries nothing beyond its type.
 */
package com.solnevia.browser.base

class SelectCancelEvent {

}
