/*
 * Text-size option stored as code 3, with rate 125 and a localized label.
 */
package com.solnevia.browser.settings.web_size

import com.solnevia.browser.AppContext
import com.solnevia.browser.R

object LargeTextSize : TextSizeOption(3, 125, AppContext.instance.getString(R.string.text_size_large))
