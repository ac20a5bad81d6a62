/*
 * Shows a bottom popup with a wheel date picker whose visible columns follow a DatePrecision, and
 * reports the chosen date to an optional listener. Callers configure it through the chaining
 * setters setDate and setListener before it is shown. onCreate then binds the layout, and
 * initWheel builds the WheelTime, applies the range, moves the wheels to currentDate and styles
 * them. Range handling runs before selection because clampCurrentDate may replace currentDate.
 * Wheel scrolls and the confirm button both parse the wheel text and hand the result to the
 * listener, and confirm and cancel both dismiss the popup.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.contrarywind.view.WheelView
import com.solnevia.browser.databinding.PopupDatePickerBinding
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopupext.view.WheelTime
import d5.e
import java.text.ParseException
import java.util.Calendar
import kotlin.properties.Delegates

class DatePickerView(context: Context) : BottomPopupView(context) {

    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    lateinit var binding: PopupDatePickerBinding
    private var listener: e? = null
    private var wheelTime: WheelTime by Delegates.notNull()
    private var minVisible = 0
    private var maxVisible = 0
    private var dateType: DatePrecision = DatePrecision.YMD
    private var showLabels = true
    /**
     * Read only inside initWheel, so a value stored after onCreate has run never reaches the
     * wheels.
     */
    private var currentDate: Calendar = Calendar.getInstance() // 保存传入的日期

    enum class DatePrecision {
        YMDHMS, YMDHM, YMDH, YMD, YM, Y
    }

    /**
     * binding must be assigned before initWheel, which reads binding.timePicker.
     */
    protected override fun onCreate() {
        super.onCreate()
        binding = PopupDatePickerBinding.bind(popupImplView)

        binding.btnCancel.setOnClickListener { onCancelClicked() }
        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
        initWheel()
    }

    protected override fun getImplLayoutId(): Int = 2131558781

    /**
     * Each precision turns on a leading run of the six flags, one per letter of its name: YM gives
     * true, true and four false, and YMDHMS reaches else and gets all six.
     */
    fun getEnabledFields(): BooleanArray = when (dateType) {
        DatePrecision.Y -> booleanArrayOf(true, false, false, false, false, false)
        DatePrecision.YM -> booleanArrayOf(true, true, false, false, false, false)
        DatePrecision.YMD -> booleanArrayOf(true, true, true, false, false, false)
        DatePrecision.YMDH -> booleanArrayOf(true, true, true, true, false, false)
        DatePrecision.YMDHM -> booleanArrayOf(true, true, true, true, true, false)
        else -> booleanArrayOf(true, true, true, true, true, true)
    }

    /**
     * Only stores the date; it takes effect when initWheel runs in onCreate, so call it before the
     * popup is shown.
     */
    fun setDate(date: Calendar): DatePickerView {
        currentDate = date // 保存日期，稍后应用
        return this
    }

    fun setListener(timePickerListener: e?): DatePickerView {
        this.listener = timePickerListener
        return this
    }

    private fun initWheel() {
        wheelTime = WheelTime(binding.timePicker, getEnabledFields(), 17, 16)
        wheelTime.F { onWheelChanged() }
        wheelTime.B(false)
        // Limits apply only when both are nonzero and ordered: 3 and 7 apply, while 0 and 7 or 7
        // and 3 are skipped.
        if (minVisible != 0 && maxVisible != 0 && minVisible <= maxVisible) applyLimits()
        // Every branch ends in applyDateRange; the require checks throw IllegalArgumentException
        // before it when a bound fails.
        when {
            startDate != null && endDate != null -> {
                require(startDate!!.timeInMillis <= endDate!!.timeInMillis) { "startDate can't be later than endDate" }
                applyDateRange()
            }

            startDate != null -> {
                require(startDate!!.get(Calendar.YEAR) >= 1900) { "The startDate can not as early as 1900" }
                applyDateRange()
            }

            endDate != null -> {
                require(endDate!!.get(Calendar.YEAR) <= 2100) { "The endDate should not be later than 2100" }
                applyDateRange()
            }

            else -> applyDateRange()
        }
        // Runs after applyDateRange so the wheels start on the possibly clamped currentDate.
        applyCurrentSelection()
        if (showLabels) {
            wheelTime.y(
                resources.getString(2131886085),
                resources.getString(2131886083),
                resources.getString(2131886080),
                resources.getString(2131886081),
                resources.getString(2131886082),
                resources.getString(2131886084)
            )
        }

        wheelTime.x(5)
        wheelTime.q(true)
        wheelTime.t(true)
        wheelTime.u(ResourcesCompat.getColor(context.resources, 2131099842, null))
        wheelTime.v(WheelView.DividerType.FILL)
        wheelTime.z(2.4f)
        wheelTime.J(ResourcesCompat.getColor(context.resources, 2131100593, null))
        wheelTime.I(ResourcesCompat.getColor(context.resources, 2131100587, null))
        wheelTime.p(false)
    }

    /**
     * On ParseException the listener is not called and the exception text is discarded, so a
     * failed parse is silent.
     */
    private fun onWheelChanged() {
        try {
            val currentTime = WheelTime.t.parse(wheelTime.o())
            listener?.b(currentTime)
        } catch (e: ParseException) {
            e.toString()
        }
    }

    private fun onCancelClicked() {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        try {
            // dismiss() runs even when parsing fails; in that case the listener gets no date.
            val date = WheelTime.t.parse(wheelTime.o())
            listener?.a(date, view)
        } catch (e: ParseException) {
            e.toString()
        }
        dismiss()
    }
    private fun applyDateRange() {
        wheelTime.D(startDate, endDate)
        clampCurrentDate()
    }

    /**
     * 两端都有边界时，日期超出范围则设为起始日期；只有一端边界时直接取该边界
     */
    private fun clampCurrentDate() {
        if (startDate != null && endDate != null) {
            // Example: range 2020-01-01 to 2020-12-31 and currentDate 2021-03-05 gives currentDate
            // = startDate, and the same Calendar object is assigned, not a copy.
            if (currentDate.timeInMillis < startDate!!.timeInMillis || currentDate.timeInMillis > endDate!!.timeInMillis) {
                currentDate = startDate!!
            }
        } else if (startDate != null) {
            currentDate = startDate!!
        } else if (endDate != null) {
            currentDate = endDate!!
        }
    }

    /**
     * Called from initWheel only when the bounds passed the check there.
     */
    private fun applyLimits() {
        wheelTime.H(minVisible)
        wheelTime.w(maxVisible)
    }

    private fun applyCurrentSelection() {
        val year: Int
        val month: Int
        val day: Int
        val hour: Int
        val minute: Int
        val second: Int

        if (currentDate == null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
            second = calendar.get(Calendar.SECOND)
        } else {
            // Calendar.MONTH is zero-based, so January is passed on as 0, and HOUR_OF_DAY gives 0
            // to 23.
            year = currentDate!!.get(Calendar.YEAR)
            month = currentDate!!.get(Calendar.MONTH)
            day = currentDate!!.get(Calendar.DAY_OF_MONTH)
            hour = currentDate!!.get(Calendar.HOUR_OF_DAY)
            minute = currentDate!!.get(Calendar.MINUTE)
            second = currentDate!!.get(Calendar.SECOND)
        }

        wheelTime.C(year, month, day, hour, minute, second)
    }
}
