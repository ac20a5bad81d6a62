package com.solnevia.browser.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical list layout manager of the reading catalogue.
 */
class BHLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
