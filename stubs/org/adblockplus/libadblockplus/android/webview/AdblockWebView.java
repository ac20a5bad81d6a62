// Stand-in for Adblock Plus's Android library (native engine, not served): the result answers used by WebView clients.
package org.adblockplus.libadblockplus.android.webview;

import android.webkit.WebResourceResponse;
import java.io.ByteArrayInputStream;

public final class AdblockWebView {

  private AdblockWebView() {
  }

  public static final class WebResponseResult {
    /** An empty response, so the blocked request loads nothing. */
    public static final WebResourceResponse BLOCK_LOAD =
        new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));

    private WebResponseResult() {
    }
  }
}
