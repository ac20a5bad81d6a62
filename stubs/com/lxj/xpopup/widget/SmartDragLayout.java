// Stand-in for XPopup (com.lxj:xpopup), not served: the container layout named by
// layout/popup_top_container.xml.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartDragLayout extends FrameLayout {
    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
