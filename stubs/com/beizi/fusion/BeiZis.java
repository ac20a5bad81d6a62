// Stand-in for the BeiZi fusion ad SDK set-up, an outside ad service: nothing to start; its ads
// answer "no fill".
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    /** BeiZi's "no ad" error code used by the stand-in. */
    static final int NO_FILL = 3;

    public static void init(Context context, String appId) {
    }
}
