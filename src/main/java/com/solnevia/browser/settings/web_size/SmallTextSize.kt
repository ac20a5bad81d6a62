/*
 * Text-size option stored as code 1, with rate 100 and a localized label.
 */
package com.solnevia.browser.settings.web_size

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object SmallTextSize : TextSizeOption(1, 100, AppContext.instance.getString(R.string.text_size_small))
