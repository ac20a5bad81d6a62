package com.solnevia.browser.settings.site

import android.app.Application

import androidx.lifecycle.AndroidViewModel

/**
 * Holds the JavaScript switch state, default true, across configuration changes.
 */
class JsSiteActivityModel(application: Application) : AndroidViewModel(application) {
    var jsEnabled = true
}
