// Stand-in for the WeChat Open SDK's API handle (a sign-in service, not rebuilt here).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(SendAuth.Req req);
}
