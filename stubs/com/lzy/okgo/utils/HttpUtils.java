// Stand-in for OkGo's HttpUtils (the OkGo library is not served): posts work to the main thread.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }
}
