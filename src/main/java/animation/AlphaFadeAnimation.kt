/*
 * Builds one 300 ms linear fade that animates a view's alpha from a chosen start value up to fully
 * opaque.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class AlphaFadeAnimation @JvmOverloads constructor(
    private val mFrom: Float = 0f
) : AnimatorProvider {

    override fun createAnimators(view: View): Array<Animator> {
        // The end value is fixed at 1.0, so the default start of 0 gives a full fade-in.
        val animator = ObjectAnimator.ofFloat(view, "alpha", mFrom, 1.0f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }

    companion object
}
