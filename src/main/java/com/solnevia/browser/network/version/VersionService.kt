/*
 * Routes every VersionApi call to a Retrofit-generated implementation, created once when the
 * object is first used.
 */
package com.solnevia.browser.network.version

import com.solnevia.browser.network.getRetrofit

object VersionService : VersionApi by getRetrofit().create(VersionApi::class.java)
