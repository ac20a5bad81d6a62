/*
 * Defines a view model with no members of its own, which only hands its Application to
 * BaseViewModel.
 */
package com.solnevia.browser.settings

import android.app.Application
import com.solnevia.browser.base.BaseViewModel

class SetingsActivityModel(application: Application) : BaseViewModel(application) {
}
