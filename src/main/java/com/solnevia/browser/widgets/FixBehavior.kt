/*
 * Extends the AppBarLayout scrolling behaviour so the dependent child's bottom padding matches how
 * far the app bar can still collapse. The padding is only applied when the bar is fully expanded
 * or fully collapsed.
 */
package com.solnevia.browser.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class FixBehavior: AppBarLayout.ScrollingViewBehavior {
    private var appBarLayout: AppBarLayout? = null

    constructor()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun getScrollOffset(dependency: AppBarLayout): Int {
        // The app bar's top runs from 0 down to minus the scroll range. With a 200 px range and
        // top -50 this gives 150: 200 when expanded, 0 when collapsed.
        return dependency.totalScrollRange + dependency.top
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        // The first dependency is cached and reused on later calls.
        if (appBarLayout == null) appBarLayout = dependency as AppBarLayout
        val isOk = super.onDependentViewChanged(parent, child, dependency)
        val currentPadding = getScrollOffset(appBarLayout!!)
        val isPaddingChanged = currentPadding != child.paddingBottom
        if (isPaddingChanged) {
            // 仅在偏移量为完整滚动范围或 0 时同步底部内边距
            if (currentPadding == appBarLayout!!.totalScrollRange || currentPadding == 0) {
                child.setPadding(
                    child.paddingLeft,
                    child.paddingTop,
                    child.paddingRight,
                    currentPadding
                )
                child.requestLayout()
            }
        }
        // Reports a change when the padding differs, even if it was not applied, or when the
        // superclass moved the child.
        return isPaddingChanged || isOk
    }
}
