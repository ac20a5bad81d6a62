/*
 * Text-size option stored as code 4, with rate 138 and a localized label.
 */
package com.solnevia.browser.settings.web_size

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object LargestTextSize : TextSizeOption(4, 138, AppContext.instance.getString(R.string.text_size_largest))
