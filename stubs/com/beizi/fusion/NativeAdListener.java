// Stand-in for BeiZi's native ad callbacks (outside ad service).
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View adView);

    void onAdShown();

    void onAdFailed(int errorCode);

    void onAdClosed();

    void onAdClosed(View adView);

    void onAdClick();
}
