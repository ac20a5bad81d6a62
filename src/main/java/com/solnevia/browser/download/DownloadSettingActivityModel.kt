/*
 * Keeps the chosen directory mode (default 1), which only this class may change.
 */
package com.solnevia.browser.download

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class DownloadSettingActivityModel(application: Application) : AndroidViewModel(application) {
    
    /*
    * 当前选择的项目，默认为 1
    * */
    var selectedMode = 1
        private set
}
