/*
 * Handles a choice in an image-link popup menu by its position, acting on the hit test result's
 * extra string, which is treated as the image URL.
 */
package com.solnevia.browser.page.fragment

import android.webkit.WebView
import com.solnevia.browser.base.SavePicEvent
import com.solnevia.browser.ui.popup.PositionListener as OptionSelectListener
import org.greenrobot.eventbus.EventBus

class ImageLinkMenuListener(
    private val result: WebView.HitTestResult,
    private val fragment: WebFragment,
) : OptionSelectListener {
    override fun onItemSelected(position: Int) {
        // A position outside 0 to 2, or a null extra, does nothing.
        when (position) {
            // Position 0 hands the URL to the fragment's collectPageImages.
            0 -> result.extra?.let { imageUrl ->
                fragment.collectPageImages(imageUrl)
            }

            // Position 1 posts a SavePicEvent carrying the URL.
            1 -> result.extra?.let { imageUrl ->
                EventBus.getDefault().post(SavePicEvent(imageUrl))
            }

            // Copying is skipped when the fragment has no baseActivity.
            2 -> result.extra?.let { imageUrl ->
                fragment.baseActivity?.setClipboardTextDefaults("链接", imageUrl)
            }
        }
    }
}
