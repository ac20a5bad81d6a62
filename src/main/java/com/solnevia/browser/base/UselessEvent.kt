/*
 * Declares an empty plain class whose instances compare by identity, not by content.
 */
package com.solnevia.browser.base

class UselessEvent
