/*
 * Hides the fragment's view mask once its hide animation ends, using INVISIBLE so the mask keeps
 * its layout space.
 */
package com.solnevia.browser.page.fragment

import android.view.View
import android.view.animation.Animation

internal class HideAnimationListener(private val fragment: NewWebFragment) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding.viewMask.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

}
