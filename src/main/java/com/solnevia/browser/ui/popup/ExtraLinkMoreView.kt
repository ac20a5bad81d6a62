/*
 * Shows a popup attached to an anchor, with four selectable rows that each report a fixed index to
 * a PositionListener and close the popup. The caller configures it with the chaining with*
 * methods: withHiddenIds names views to hide, withDisplayMode picks one of two titles, and
 * withListener receives the choice. Q reads these values, so they take effect only if set before
 * it runs. When the private darkMode flag is true, the card, dividers, row backgrounds and three
 * text colors switch to other resources.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupExtraLinkMoreBinding
import com.lxj.xpopup.core.AttachPopupView

class ExtraLinkMoreView(context: Context) : AttachPopupView(context) {

    /**
     * View ids to hide. Ids that match none of the seven cases in Q are ignored.
     */
    private val hiddenIds = mutableListOf<Int>()
    private var darkMode: Boolean = false
    private var listener: PositionListener? = null
    private var displayMode: Int = 0
    lateinit var binding: PopupExtraLinkMoreBinding

    init {
        Y()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_extra_link_more
    }

    override fun Q() {
        super.Q()
        binding = PopupExtraLinkMoreBinding.bind(popupImplView)

        if (darkMode) {
            binding.cardView.setCardBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    2131099719,
                    null
                )
            )
            binding.dividerSecond.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    2131099845,
                    null
                )
            )
            binding.dividerThird.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    2131099845,
                    null
                )
            )
            binding.fourthLayout.setBackgroundResource(2131232135)
            binding.secondLayout.setBackgroundResource(2131232135)
            binding.thirdLayout.setBackgroundResource(2131232135)
            binding.sizeText.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    2131100588,
                    null
                )
            )
            binding.urlText.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    2131100588,
                    null
                )
            )
            binding.countText.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    2131100588,
                    null
                )
            )
        }

        // Any value other than 0 selects the second title.
        if (displayMode == 0) {
            binding.titleText.setText(2131886205)
        } else {
            binding.titleText.setText(2131886209)
        }

        // Indexes follow firstLayout=0, fourthLayout=1, secondLayout=2, thirdLayout=3, not the
        // numbers in the names, so callers must map by these values.
        binding.firstLayout.setOnClickListener {
            // Here dismiss() comes before the listener call, the reverse of the order in the other
            // popups.
            dismiss()
            listener?.onItemSelected(0)
        }
        binding.fourthLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(1)
        }
        binding.secondLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(2)
        }
        binding.thirdLayout.setOnClickListener {
            dismiss()
            listener?.onItemSelected(3)
        }

        // Hiding runs after the click listeners are set. A hidden row keeps its listener, but a
        // GONE view takes no taps.
        hiddenIds.forEach { id ->
            when (id) {
                R.id.firstLayout -> binding.firstLayout.visibility = View.GONE
                R.id.secondLayout -> binding.secondLayout.visibility = View.GONE
                R.id.thirdLayout -> binding.thirdLayout.visibility = View.GONE
                R.id.fourthLayout -> binding.fourthLayout.visibility = View.GONE
                R.id.dividerFirst -> binding.dividerFirst.visibility = View.GONE
                R.id.dividerSecond -> binding.dividerSecond.visibility = View.GONE
                R.id.dividerThird -> binding.dividerThird.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the list rather than appending to it, so a second call drops the ids from the
     * first.
     */
    fun withHiddenIds(list: List<Int>): ExtraLinkMoreView {
        this.hiddenIds.clear()
        this.hiddenIds.addAll(list)
        return this
    }

    fun withListener(listener: PositionListener): ExtraLinkMoreView {
        this.listener = listener
        return this
    }

    /**
     * Stores the mode that Q compares with 0 to choose the title.
     */
    fun withDisplayMode(display: Int): ExtraLinkMoreView {
        this.displayMode = display
        return this
    }
}
