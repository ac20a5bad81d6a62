/*
 * Bottom sheet with a wheel for choosing one string from a list. Callers chain withList,
 * withCurrentItem and setPickerListener before showing it, because onCreate reads list and
 * currentItem only once to set up the wheel. On confirm, the wheel's index and the matching list
 * entry go to the listener; cancel only closes.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupGenderPickerBinding
import com.lxj.xpopup.core.BottomPopupView
import picker.CommonPickerListener

class GenderPickerView(context: Context) : BottomPopupView(context) {

    /**
     * Starts empty; it must hold at least one entry by the time confirm is pressed, because
     * list[pos] indexes it directly.
     */
    var list: List<String> = ArrayList()
    var currentItem = 0
    private var pickerListener:CommonPickerListener?=null

    lateinit var binding: PopupGenderPickerBinding

    override fun getImplLayoutId(): Int = R.layout.popup_gender_picker

    override fun onCreate() {
        super.onCreate()
        binding = PopupGenderPickerBinding.bind(popupImplView)
        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        binding.tvConfirm.setOnClickListener {
            // The index comes from the wheel, not from currentItem, so it reflects where the user
            // scrolled. With list ["a","b"] and the wheel on 1, the listener gets (1, "b").
            val pos = binding.pickerView.currentItem
            pickerListener?.onItemPicked(pos,list[pos])
            dismiss()
        }
        binding.let{ pv->
            pv.pickerView.setItemsVisibleCount(3)
            pv.pickerView.setAlphaGradient(true)
            pv.pickerView.setTextSize(15f)
            // Three rows are visible, and the wheel stops at both ends instead of wrapping around.
            pv.pickerView.setCyclic(false)
            pv.pickerView.setDividerColor(ResourcesCompat.getColor(context.resources, R.color.tv_grey_focused, null))
            pv.pickerView.setDividerType(WheelView.DividerType.FILL)
            pv.pickerView.setLineSpacingMultiplier(2.4f)
            pv.pickerView.setTextColorOut(ResourcesCompat.getColor(context.resources, R.color.black_99999999, null))
            pv.pickerView.setTextColorCenter(ResourcesCompat.getColor(context.resources, R.color.black, null))
            pv.pickerView.i(false)
            pv.pickerView.currentItem = currentItem
            pv.pickerView.adapter = WheelAdapter(list)
            pv.pickerView.setOnItemSelectedListener { index: Int -> this.onItemSelected(index) }
        }

    }
    private fun onItemSelected(index:Int){

    }

    fun withList(l:List<String>):GenderPickerView{
        list=l
        return this
    }
    fun withCurrentItem(i:Int):GenderPickerView{
        currentItem=i
        return this
    }
    fun setPickerListener(l:CommonPickerListener?):GenderPickerView{
        pickerListener=l
        return this
    }
}
