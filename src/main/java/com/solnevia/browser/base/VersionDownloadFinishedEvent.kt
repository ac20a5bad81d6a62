/*
 * Declares a class with no fields, so its instances carry no data.
 */
package com.solnevia.browser.base

class VersionDownloadFinishedEvent
