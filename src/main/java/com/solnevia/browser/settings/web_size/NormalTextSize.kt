/*
 * Text-size option stored as code 2, with rate 113 and a localized label.
 */
package com.solnevia.browser.settings.web_size

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object NormalTextSize : TextSizeOption(2, 113, AppContext.instance.getString(R.string.text_size_normal))
