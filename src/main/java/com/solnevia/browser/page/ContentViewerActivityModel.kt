/*
 * Holds the viewer's title, URL and loaded text, each empty until set.
 */
package com.solnevia.browser.page

import android.app.Application
import com.solnevia.browser.viewmodel.DataViewModel

class ContentViewerActivityModel(application: Application) : DataViewModel(application) {
    // 标题
    var title: String = ""

    // 地址
    var url: String = ""

    // 内容
    var content: String = ""
}
