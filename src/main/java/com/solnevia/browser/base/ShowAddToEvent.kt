/*
 * Declares an empty class whose instances hold no data and compare by identity.
 */
package com.solnevia.browser.base

class ShowAddToEvent
