// Stand-in for Pangle's splash ad (outside ad service); the stand-in never fills one.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    interface MediationManager {
        void destroy();
    }

    void setSplashAdListener(SplashAdListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void showSplashView(ViewGroup container);

    MediationManager getMediationManager();
}
