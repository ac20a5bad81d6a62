/*
 * Carries no data; only its type tells receivers what happened.
 */
package com.solnevia.browser.base

open class AnalysePageEvent {
}
