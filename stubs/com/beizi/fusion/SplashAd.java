// Stand-in for BeiZi's splash ad (outside ad service): every load answers "no fill".
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adId, AdListener listener, long timeout) {
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(BeiZis.NO_FILL));
    }

    public void show(ViewGroup container) {
    }

    public void cancel(Context context) {
    }
}
