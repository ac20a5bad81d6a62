// Stand-in for the WeChat Open SDK's authorisation request (a sign-in service, not rebuilt here).
package com.tencent.mm.opensdk.modelmsg;

public final class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }
}
