// Stand-in for XPopupExt's WheelTime (com.lxj:xpopupext), not served: year..second wheels in the
// given view, under the short names the app calls (C setPicker, D setRangDate, F
// setSelectChangeCallback, H/w start/end year, x items visible, q cyclic, t alpha gradient,
// u divider colour, v divider type, z line spacing, J/I centre/out text colour, y labels,
// o getTime, B lunar mode, p centre label; static t the getTime format).
package com.lxj.xpopupext.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WheelTime {
    public static DateFormat t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public interface ISelectTimeCallback {
        void onTimeSelectChanged();
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final int[] min = {1900, 0, 1, 0, 0, 0};
    private final int[] max = {2100, 11, 31, 23, 59, 59};
    private ISelectTimeCallback callback;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(view.getContext());
            wheel.setTextSize(textSize);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> {
                if (field < 2) {
                    refreshDays();
                }
                if (callback != null) {
                    callback.onTimeSelectChanged();
                }
            });
            wheel.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            group.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        C(Calendar.getInstance().get(Calendar.YEAR), 0, 1, 0, 0, 0);
    }

    private static WheelAdapter<Integer> range(int from, int to, int shown) {
        return new WheelAdapter<Integer>() {
            public int getItemsCount() { return to - from + 1; }
            public Integer getItem(int index) { return from + index + shown; }
            public int indexOf(Integer o) { return o - from - shown; }
        };
    }

    private int value(int i) {
        return min[i] + wheels[i].getCurrentItem();
    }

    private void refreshDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(value(2), days);
        wheels[2].setAdapter(range(1, days, 0));
        wheels[2].setCurrentItem(day - 1);
    }

    /** Selects the given date and time (month zero-based). */
    public void C(int year, int month, int day, int hour, int minute, int second) {
        int[] values = {year, month, day, hour, minute, second};
        for (int i = 0; i < 6; i++) {
            if (i != 2) {
                wheels[i].setAdapter(range(min[i], max[i], i == 1 ? 1 : 0));
                wheels[i].setCurrentItem(Math.max(0, Math.min(max[i], values[i]) - min[i]));
            }
        }
        refreshDays();
        wheels[2].setCurrentItem(Math.max(0, Math.min(wheels[2].getAdapter().getItemsCount(), day) - 1));
    }

    /** Limits the years to the start and end dates (either may be null). */
    public void D(Calendar start, Calendar end) {
        if (start != null) {
            min[0] = start.get(Calendar.YEAR);
        }
        if (end != null) {
            max[0] = end.get(Calendar.YEAR);
        }
    }

    public void H(int startYear) {
        min[0] = startYear;
    }

    public void w(int endYear) {
        max[0] = endYear;
    }

    public void F(ISelectTimeCallback callback) {
        this.callback = callback;
    }

    public void B(boolean lunar) {
    }

    public void y(String year, String month, String day, String hours, String mins, String seconds) {
        String[] labels = {year, month, day, hours, mins, seconds};
        for (int i = 0; i < 6; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    public void x(int count) {
        for (WheelView wheel : wheels) wheel.setItemsVisibleCount(count);
    }

    public void q(boolean cyclic) {
        for (WheelView wheel : wheels) wheel.setCyclic(cyclic);
    }

    public void t(boolean alphaGradient) {
        for (WheelView wheel : wheels) wheel.setAlphaGradient(alphaGradient);
    }

    public void u(int color) {
        for (WheelView wheel : wheels) wheel.setDividerColor(color);
    }

    public void v(WheelView.DividerType type) {
        for (WheelView wheel : wheels) wheel.setDividerType(type);
    }

    public void z(float multiplier) {
        for (WheelView wheel : wheels) wheel.setLineSpacingMultiplier(multiplier);
    }

    public void J(int color) {
        for (WheelView wheel : wheels) wheel.setTextColorCenter(color);
    }

    public void I(int color) {
        for (WheelView wheel : wheels) wheel.setTextColorOut(color);
    }

    public void p(boolean centerLabel) {
    }

    /** The selected date and time in the format of t. */
    public String o() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < 6; i++) {
            c.set(FIELDS[i], value(i));
        }
        return t.format(c.getTime());
    }
}
