/*
 * Open AndroidViewModel base that adds nothing beyond access to the Application.
 */
package com.solnevia.browser.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
}
