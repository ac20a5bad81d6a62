// Stand-in for the WeChat Open SDK's factory (a sign-in service, not rebuilt here): the handle it
// returns reports that WeChat is not available, so the app shows its "install WeChat" fallback.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override public boolean isWXAppInstalled() { return false; }
            @Override public boolean sendReq(SendAuth.Req req) { return false; }
        };
    }
}
