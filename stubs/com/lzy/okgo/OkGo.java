// Stand-in for OkGo (the OkGo library is not served): the entry point the app initialises with its
// Application; it keeps the context and one OkHttpClient.
package com.lzy.okgo;

import android.app.Application;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;
    private OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
