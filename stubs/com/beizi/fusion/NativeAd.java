// Stand-in for BeiZi's native ad (outside ad service): every load answers "no fill".
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {
    private final NativeAdListener listener;

    public NativeAd(Context context, String adId, NativeAdListener listener, long timeout, int count) {
        this.listener = listener;
    }

    public void loadAd(float widthDp, float heightDp) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(BeiZis.NO_FILL));
    }

    public void resume() {
    }

    public void destroy() {
    }
}
