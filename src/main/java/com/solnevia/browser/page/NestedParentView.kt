/*
 * Collapses and re-expands this layout in response to a child's nested scrolls by animating its
 * top or bottom margin to a negative offset while crossfading two indicator views found inside an
 * anchor view. setup must run first: it picks top or bottom mode, looks up the indicators and
 * computes the pixel offsets, which stay 0 until then. A forward scroll from the child collapses
 * the view, and expand runs through showIndicator or keyboard changes. animationState lets only
 * one animation run at a time, and the listener hears onShowChanged when an animation starts and
 * onStateChanged when it ends.
 */
package com.solnevia.browser.page

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.view.NestedScrollingParent
import com.solnevia.browser.R
import app.util3.DensityUtils
import kotlin.math.abs

/**
 * 滚动嵌套父类
 *
*/
class NestedParentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), NestedScrollingParent {
    // 锚点
    private var anchorView: View? = null
    private var primaryIndicator: View? = null
    private var secondaryIndicator: View? = null
    /**
     * Collapsed margin in px, set in setup to -32dp for top mode; negative so the view slides past
     * its edge.
     */
    private var topOffset = 0
    /**
     * Collapsed bottom margin in px, set in setup to -80dp for bottom mode.
     */
    private var bottomOffset = 0
    private var keyboardOffset = 0
    /**
     * Bottom margin applied by an immediate expand: keyboard height minus keyboardOffset while the
     * keyboard is visible, else 0.
     */
    private var keyboardMargin = 0
    /**
     * Picks whether topMargin with the top indicators or bottomMargin with the bottom indicators
     * is animated.
     */
    private var topAligned = true
    private var scrollListener: ScrollStateListener? = null
    /**
     * 0 when idle, -1 while collapsing, 1 while expanding; every animation entry point returns
     * early unless it is 0.
     */
    private var animationState = 0

    interface ScrollStateListener {
        fun onStateChanged(state: Int)
        fun onShowChanged(show: Boolean)
    }

    /**
     * When false, nested pre-scrolls, collapse, expand and showIndicator all do nothing; reset
     * sets it to false.
     */
    var allowedNestedScroll = true

    /**
     * With a null anchor the previous anchor and indicators are kept; the offsets are recomputed
     * on every call.
     */
    fun setup(
        allowedScroll: Boolean,
        topAligned: Boolean,
        anchor: View?,
        listener: ScrollStateListener?
    ) {
        this.allowedNestedScroll = allowedScroll
        this.topAligned = topAligned
        if (anchor != null) {
            this.anchorView = anchor
            primaryIndicator = anchor.findViewById(
                if (topAligned) R.id.top_primary_indicator else R.id.bottom_primary_indicator
            )
            secondaryIndicator = anchor.findViewById(
                if (topAligned) R.id.top_secondary_indicator else R.id.bottom_secondary_indicator
            )
        }
        topOffset = -DensityUtils.dp2px(context, 32f)
        bottomOffset = -DensityUtils.dp2px(context, 80f)
        keyboardOffset = DensityUtils.dp2px(context, 48f)
        this.scrollListener = listener
    }

    /**
     * For example, an 800 px keyboard with a 144 px keyboardOffset gives a 656 px bottom margin.
     */
    fun onKeyboardChanged(visible: Boolean, height: Int) {
        keyboardMargin = when (visible) {
            true -> height - keyboardOffset
            false -> 0
        }
        // If an animation is running or nested scroll is disabled, expand returns early and the
        // stored margin waits for the next immediate expand.
        expand(immediate = true)
    }

    /**
     * Clears the anchor, indicators and listener and disables nested scroll; setup with
     * allowedScroll true re-enables it.
     */
    fun reset() {
        allowedNestedScroll = false
        scrollListener = null
        anchorView = null
        primaryIndicator = null
        secondaryIndicator = null
    }

    /**
     * Accepts every nested scroll on every axis, so onNestedPreScroll receives all of the child's
     * deltas.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return true
    }

    /**
     * Collapse needs a forward scroll (dy > 0) of more than 20 px, no running animation and the
     * active margin at exactly 0. A bottom-mode view holding a nonzero keyboard margin therefore
     * does not collapse.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        if (!allowedNestedScroll) return
        if (topAligned) {
            val canCollapse =
                dy > 0 && animationState == 0 && ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0) == 0
            val needExpand =
                dy < 0 && animationState == 0 && (layoutParams as? MarginLayoutParams)?.topMargin == topOffset
            if (canCollapse && abs(dy) > 20) {
                // The whole dy is consumed, so the child does not scroll on the step that starts
                // the collapse.
                consumed[1] = dy
                collapse()
            }
        } else {
            val canCollapse =
                dy > 0 && animationState == 0 && ((layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) == 0
            val needExpand =
                dy < 0 && animationState == 0 && (layoutParams as? MarginLayoutParams)?.bottomMargin == bottomOffset
            if (canCollapse && abs(dy) > 20) {
                consumed[1] = dy
                collapse()
            }
        }
    }

    /**
     * With no indicator set this compares null to INVISIBLE and returns false, so showIndicator
     * then does nothing.
     */
    private fun isIndicatorHidden(): Boolean {
        return primaryIndicator?.visibility == INVISIBLE
    }

    /**
     * Expands only from the collapsed state, detected by the primary indicator being INVISIBLE.
     */
    fun showIndicator(immediate: Boolean = false) {
        if (!allowedNestedScroll) return
        if (animationState != 0) return
        if (!isIndicatorHidden()) return
        expand(immediate)
    }

    /**
     * Moves the margin from 0 to the negative offset over 200 ms while fading the primary
     * indicator out and the secondary in; the parent must supply MarginLayoutParams.
     */
    private fun collapse() {
        if (!allowedNestedScroll) return
        if (animationState != 0) return
        animationState = -1
        scrollListener?.onShowChanged(false)
        // Only animatedFraction is read; the animator's int values are not used.
        ValueAnimator.ofInt(100).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val layoutParams = layoutParams as MarginLayoutParams
                if (topAligned) {
                    // Margin is offset times fraction, clamped to [offset, 0]; for example, a
                    // topOffset of -96 at fraction 0.5 gives -48.
                    layoutParams.topMargin =
                        (topOffset * it.animatedFraction).toInt().coerceAtLeast(topOffset)
                            .coerceAtMost(0)
                } else {
                    layoutParams.bottomMargin =
                        (bottomOffset * it.animatedFraction).toInt().coerceAtLeast(bottomOffset)
                            .coerceAtMost(0)
                }
                setLayoutParams(layoutParams)
                primaryIndicator?.alpha = 1 - it.animatedFraction
                secondaryIndicator?.alpha = it.animatedFraction
                // On the last frame the indicators swap visibility, the state returns to idle and
                // the listener gets onStateChanged(0).
                if (it.animatedFraction == 1f) {
                    primaryIndicator?.visibility = INVISIBLE
                    secondaryIndicator?.visibility = VISIBLE
                    animationState = 0
                    scrollListener?.onStateChanged(0)
                }
            }
            start()
        }
    }

    /**
     * The reverse of collapse: the margin goes from the offset back to 0 over 200 ms, and the
     * listener gets onStateChanged(1) at the end. With immediate set, the end state is applied at
     * once within this call.
     */
    private fun expand(immediate: Boolean = false) {
        if (!allowedNestedScroll) return
        if (animationState != 0) return
        animationState = 1
        scrollListener?.onShowChanged(true)
        if (!immediate) {
            ValueAnimator.ofInt(100).apply {
                duration = 200
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val layoutParams = layoutParams as MarginLayoutParams
                    if (topAligned) {
                        layoutParams.topMargin =
                            (topOffset * (1 - it.animatedFraction)).toInt().coerceAtLeast(topOffset)
                                .coerceAtMost(0)
                    } else {
                        layoutParams.bottomMargin =
                            (bottomOffset * (1 - it.animatedFraction)).toInt()
                                .coerceAtLeast(bottomOffset).coerceAtMost(0)
                    }
                    setLayoutParams(layoutParams)
                    primaryIndicator?.alpha = it.animatedFraction
                    secondaryIndicator?.alpha = 1 - it.animatedFraction
                    if (it.animatedFraction == 1f) {
                        primaryIndicator?.visibility = VISIBLE
                        secondaryIndicator?.visibility = INVISIBLE
                        animationState = 0
                        scrollListener?.onStateChanged(1)
                    }
                }
                start()
            }
        } else {
            val layoutParams = layoutParams as MarginLayoutParams
            if (topAligned) {
                layoutParams.topMargin = 0
            } else {
                // Only this immediate path applies keyboardMargin; the animated path ends the
                // bottom margin at 0.
                layoutParams.bottomMargin = keyboardMargin
            }
            setLayoutParams(layoutParams)
            primaryIndicator?.alpha = 1f
            secondaryIndicator?.alpha = 0f
            primaryIndicator?.visibility = VISIBLE
            secondaryIndicator?.visibility = INVISIBLE
            animationState = 0
            scrollListener?.onStateChanged(1)
        }
    }
}
