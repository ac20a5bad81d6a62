/*
 * Declares a field-less class whose instances carry nothing beyond their type.
 */
package com.solnevia.browser.base

class SavePageEvent
