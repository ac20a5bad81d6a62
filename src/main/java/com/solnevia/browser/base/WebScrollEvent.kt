/*
 * Declares an empty class without fields or methods; an instance holds nothing beyond its type.
 */
package com.solnevia.browser.base

class WebScrollEvent {

}
