package com.solnevia.browser.network

/**
 * One key/value entry of the app configuration (conf/app).
 */
data class Config(
    val key: String,
    val value: String
)
