/*
 * Carries one read-only flag, alsoDeleteFile, fixed at construction and false by default.
 */
package com.solnevia.browser.base

class DeleteConfirmEvent(val alsoDeleteFile: Boolean = false) {

}
