// Stand-in for XPopup (com.lxj:xpopup), not served: a popup placed next to the builder's atView,
// below it when there is room, otherwise above it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(LayoutParams lp) {
        lp.gravity = popupInfo.atView == null ? Gravity.CENTER : Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        View content = getContentContainer();
        if (anchor == null) {
            return;
        }
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        int[] self = new int[2];
        getLocationInWindow(self);
        int below = at[1] - self[1] + anchor.getHeight() + popupInfo.offsetY;
        int top2 = below + content.getHeight() <= getHeight()
                ? below : at[1] - self[1] - content.getHeight() - popupInfo.offsetY;
        int left2 = Math.min(Math.max(0, at[0] - self[0] + popupInfo.offsetX),
                Math.max(0, getWidth() - content.getWidth()));
        content.layout(left2, Math.max(0, top2), left2 + content.getWidth(), Math.max(0, top2) + content.getHeight());
    }
}
