/*
 * Makes the fragment's layout mask visible as soon as its show animation starts, so the mask is
 * seen while it animates in.
 */
package com.solnevia.browser.page.fragment

import android.view.View
import android.view.animation.Animation

internal class ShowAnimationListener(private val fragment: NewWebFragment) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        fragment.binding.layoutMask.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

}
