/*
 * Holds one flag, starting true, that HomeNavigationFragment's onResume uses to skip its first
 * theme pass.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class HomeNavigationFragmentModel(application: Application) :
    AndroidViewModel(application) {

    var isEnabled: Boolean = true
}
