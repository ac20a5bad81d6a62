/*
 * Declares a class without state; any instance is interchangeable except for its identity.
 */
package com.solnevia.browser.base

class UAChangedEvent
