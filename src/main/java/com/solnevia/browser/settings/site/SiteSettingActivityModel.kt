/*
 * Holds the current host and its settings for SiteSettingActivity, on top of the database calls
 * from DataViewModel.
 */
package com.solnevia.browser.settings.site

import android.app.Application
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.viewmodel.DataViewModel

class SiteSettingActivityModel(
    application: Application
) : DataViewModel(application) {

    var settings: SiteSettings? = null
    /**
     * Stays empty until set from the intent. The activity's guards treat an empty host as no host.
     */
    var host: String = ""
}
