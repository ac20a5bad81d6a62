// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview), not served: told the
// index a wheel settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
