// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebViewClient (served by no registry): keeps the bridge's
// own "yy://" message URLs from being navigated to; every other URL loads in the web view as usual.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    static final String BRIDGE_SCHEME = "yy://";

    /** webView is the view this client serves; the stand-in keeps no handlers for it. */
    public BridgeWebViewClient(BridgeWebView webView) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A bridge message is consumed here: the app registers no handler to receive it.
        return url != null && url.startsWith(BRIDGE_SCHEME);
    }
}
