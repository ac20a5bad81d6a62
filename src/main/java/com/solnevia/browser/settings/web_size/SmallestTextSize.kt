/*
 * Text-size option stored as code 0, with rate 87 and a localized label.
 */
package com.solnevia.browser.settings.web_size

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object SmallestTextSize : TextSizeOption(0, 87, AppContext.instance.getString(R.string.text_size_smallest))
