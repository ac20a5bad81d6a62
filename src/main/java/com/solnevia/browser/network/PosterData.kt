/*
 * Holds one entry of the images list inside PosterResponse: nine string fields and three integer
 * fields.
 */
package com.solnevia.browser.network

data class PosterData(
    val startdate: String,
    val fullstartdate: String,
    val enddate: String,
    val url: String,
    val urlbase: String,
    val copyright: String,
    val copyrightlink: String,
    val title: String,
    val quiz: String,
    val hsh: String,
    val drk: Int,
    val top: Int,
    val bot: Int
)
