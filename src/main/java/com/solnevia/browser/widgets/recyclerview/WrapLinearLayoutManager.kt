package com.solnevia.browser.widgets.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The app's list layout manager: a LinearLayoutManager without predictive item animations.
 */
class WrapLinearLayoutManager @JvmOverloads constructor(
    context: Context?,
    orientation: Int = LinearLayoutManager.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
