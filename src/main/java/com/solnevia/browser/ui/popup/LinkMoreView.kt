/*
 * Shows an attached menu of three option rows and reports the tapped row to an IndexListener as an
 * index. Callers set it up with the chainable setIndexListener and setHiddenItems. Q then binds
 * the inflated layout, applies the dark colours when darkMode is true, wires the three row clicks,
 * and last hides the views named in hiddenItems. binding is lateinit and only assigned in Q, so
 * reading it before Q has run throws.
 */
package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupBookmarkMoreBinding
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
class LinkMoreView(context: Context) : AttachPopupView(context) {

    /**
     * Holds view resource ids. Only the five ids matched in Q have any effect, other ids are
     * ignored, and a repeated id just hides the same view twice.
     */
    private val hiddenItems: MutableList<Int>
    private var darkMode: Boolean = false
    private var listener: IndexListener? = null

    lateinit var binding: PopupBookmarkMoreBinding

    init {
        // Created empty here, so a popup that never gets setHiddenItems hides nothing.
        hiddenItems = ArrayList()
        Y()
    }

    override fun Q() {
        super.Q()

        binding = PopupBookmarkMoreBinding.bind(popupImplView)

        // Recolours the card, both dividers and all three rows with their texts; when darkMode is
        // false the colours from the layout stay as they are.
        if (darkMode) {
            val highlightColor = ResourcesCompat.getColor(resources, R.color.colorHighlightDark, null)
            val dividerColor = ResourcesCompat.getColor(resources, R.color.colorDividerDark, null)

            binding.cardView.setCardBackgroundColor(highlightColor)

            binding.firstDividerView.setBackgroundColor(dividerColor)
            binding.secondDividerView.setBackgroundColor(dividerColor)
            binding.firstOptionLayout.setBackgroundResource(R.drawable.selector_highlight_dark_background)
            binding.secondOptionLayout.setBackgroundResource(R.drawable.selector_highlight_dark_background)
            binding.thirdOptionLayout.setBackgroundResource(R.drawable.selector_highlight_dark_background)

            val textColor = ResourcesCompat.getColor(resources, R.color.colorAccentLight, null)
            binding.firstOptionText.setTextColor(textColor)
            binding.secondOptionText.setTextColor(textColor)
            binding.thirdOptionText.setTextColor(textColor)
        }

        // dismiss() is called before the listener. Indices 0, 1 and 2 follow the first, second and third
        // rows in order.
        binding.firstOptionLayout.setOnClickListener {
            dismiss()
            listener?.onIndexSelected(0)
        }

        binding.secondOptionLayout.setOnClickListener {
            dismiss()
            listener?.onIndexSelected(1)
        }

        binding.thirdOptionLayout.setOnClickListener {
            dismiss()
            listener?.onIndexSelected(2)
        }

        // Hide every view whose id was passed in through setHiddenItems
        for (item in hiddenItems) {
            // Bookmark ids hide only dividers and edit ids hide only rows. For example, passing
            // just R.id.option_edit_first hides the first row but leaves firstDividerView visible.
            // The when has no else, so unknown ids fall through.
            when (item) {
                R.id.option_bookmark_first -> binding.firstDividerView.visibility = View.GONE
                R.id.option_edit_first -> binding.firstOptionLayout.visibility = View.GONE
                R.id.option_bookmark_second -> binding.secondDividerView.visibility = View.GONE
                R.id.option_edit_second -> binding.secondOptionLayout.visibility = View.GONE
                R.id.option_rename -> binding.thirdOptionLayout.visibility = View.GONE
            }
        }
    }

    override fun getImplLayoutId() = R.layout.popup_bookmark_more

    /**
     * Returns this for chaining. The click lambdas read listener when a click fires, so a listener
     * set after Q is still used.
     */
    fun setIndexListener(newListener: IndexListener): LinkMoreView {
        listener = newListener
        return this
    }

    /**
     * Copies the ids into the popup's own list, so later edits to the caller's list have no effect
     * here. The clear replaces any earlier set. The list is read only in Q, so a change made after
     * Q has run is not applied.
     */
    fun setHiddenItems(hiddenItems: MutableList<Int>): LinkMoreView {
        this.hiddenItems.clear()
        this.hiddenItems.addAll(hiddenItems)
        return this
    }

    /**
     * The index is 0, 1 or 2, matching the first, second and third rows.
     */
    interface IndexListener {
        fun onIndexSelected(index: Int)
    }
}
