/*
 * AndroidViewModel bound to the Application, holding only a private flag.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * 首页组件
 */
class HomeFragmentModel(application: Application) : AndroidViewModel(application) {
    private var initialized = true

}
