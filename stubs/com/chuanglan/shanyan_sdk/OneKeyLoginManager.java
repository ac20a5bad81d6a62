// Stand-in for Chuanglan Shanyan's one-click carrier login SDK (a sign-in service, not rebuilt here):
// every call reports that the service is not available, so the app falls back to SMS-code login.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** Result code and text handed to every callback. */
    public static final int NOT_AVAILABLE = 1023;
    private static final String NOT_AVAILABLE_TEXT = "{\"innerDesc\":\"one-click login is not available\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public interface GetPhoneInfoListener { void getPhoneInfoStatus(int code, String result); }
    public interface OpenLoginAuthListener { void getOpenLoginAuthStatus(int code, String result); }
    public interface OneKeyLoginListener { void getOneKeyLoginStatus(int code, String result); }

    public static OneKeyLoginManager getInstance() { return INSTANCE; }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(NOT_AVAILABLE, NOT_AVAILABLE_TEXT);
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(NOT_AVAILABLE, NOT_AVAILABLE_TEXT);
    }

    public void finishAuthActivity() {
    }

    public void removeAllListener() {
    }
}
