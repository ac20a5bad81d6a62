package com.solnevia.browser.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a click within {@link #MIN_CLICK_DELAY_TIME} ms of the
 * last delivered one is ignored, so a double tap runs {@link #onNoDoubleClick(View)} once.
 */
public abstract class PerfectClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_DELAY_TIME = 1000L;

    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
