/*
 * Declares a class without fields or constructor parameters, so its type is its only content.
 */
package com.solnevia.browser.base

class ReportEvent
