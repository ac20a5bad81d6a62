/*
 * Holds two cookie flags, both starting true, that survive configuration changes as an
 * AndroidViewModel.
 */
package com.solnevia.browser.settings.site

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class CookieSiteActivityModel(application: Application) : AndroidViewModel(application) {
    var allowCookies = true
    var allowThirdPartyCookies = true
}
