/*
 * A vertical layout combining a jsbridge web view, a progress bar and a tappable error layer;
 * pages load by GET, or by POST with the common request params sent as a form body. A chrome
 * client drives the progress bar and pushes each page title onto a title stack that backTitle pops
 * alongside goBack. A web view client swaps in the error layer when a load fails. The isShowError
 * flag, shared by both clients and the click handler, keeps titles of failed pages out of the
 * stack.
 */
package com.peldadex.ysrjlapp.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.network.RequestInterceptor;
import com.peldadex.ysrjlapp.utils.CommonUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class CpxWebView extends LinearLayout implements View.OnClickListener {

    //本地错误页面地址
    public static final String URL_ERROR_HTML = "file:///android_asset/error.html";

    private Context context;
    private BridgeWebView webView;
    private ProgressBar progressBar;
    private LinearLayout ll_error;
    /**
     * True while the error layer is visible; while set, received titles are not stacked and the
     * listener gets an empty title.
     */
    private boolean isShowError;

    private CpxWebViewListener mWebViewListener;

    /**
     * Title stack with the newest title last; filled by onReceivedTitle and popped by backTitle.
     */
    private ArrayList<String> mTitles;

    /**
     * Default encoding for POST or PUT parameters.
     */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public CpxWebView(Context context) {
        super(context);
        init(context, null);
    }

    public CpxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CpxWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setWebViewListener(CpxWebViewListener listener) {
        this.mWebViewListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        this.context = context;
        mTitles = new ArrayList<>();
        // Inflates with this view as the parent, so the findViewById calls below search this
        // layout's children.
        inflate(this.context, R.layout.view_custcom_webview, this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (BridgeWebView) findViewById(R.id.webView);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_error.setOnClickListener(this);
        // 获取WebView设置
        WebSettings settings = webView.getSettings();

        webView.setWebChromeClient(new CustomWebChromeClient());
        // Both clients are inner classes, so they reach this view's progress bar, error layer and
        // title stack directly.
        webView.setWebViewClient(new CustomWebViewClient(webView));

        // 设置为true也是为了适应分辨率，推荐设置
        settings.setUseWideViewPort(true);
        // 设置为true也是为了适应分辨率，推荐设置
        settings.setLoadWithOverviewMode(true);
        // 设置不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        }
    }


    /**
     * 显示错误界面
     */
    private void showError() {
        ll_error.setVisibility(View.VISIBLE);
        isShowError = true;
    }

    /**
     * 隐藏错误界面
     */
    private void hideError() {
        ll_error.setVisibility(View.GONE);
        isShowError = false;
    }

    /**
     * Post方式打开url，但是POST方式需要输入URL、参数
     */
    public void postUrl(final String url) {
        // The body comes from getBody; with no common params it is null and the POST carries no
        // body.
        webView.postUrl(url, getBody(RequestInterceptor.getCommonBaseParams()));
    }

    /**
     * get方式打开url
     */
    public void openUrl(final String url) {
        webView.loadUrl(url);
    }

    /**
     * 判断webView能不能goBack
     */
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    /**
     * 返回
     */
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * 返回上一个title
     */
    public void backTitle() {
        // The first title is never popped: with [A, B, C] a call leaves [A, B] and reports B,
        // while with one title or none nothing happens.
        int size = mTitles.size();
        if (size > 1) {
            mTitles.remove(size - 1);
            if (mWebViewListener != null) {
                mWebViewListener.onReceivedTitle(webView, mTitles.get(mTitles.size() - 1));
            }
        }
    }

    /**
     * 获取当前的Title
     */
    public String getCurrentTitle() {
        // An empty stack yields an empty string instead of an index error.
        if (CommonUtils.isEmpty(mTitles)) {
            return "";
        }
        return mTitles.get(mTitles.size() - 1);
    }

    /**
     * 获取页面标题的listener
     */
    public interface CpxWebViewListener {

        public void onReceivedTitle(WebView view, String title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_error:
                // Tapping the error layer retries the current page and clears the error flag, so
                // the next title received is stacked again.
                webView.reload();
                hideError();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    public byte[] getBody(Map<String, String> params) {
        // Return null if no parameters
        if (params != null && params.size() > 0) {
            // Example: the map {a=1, b=x y} becomes the UTF-8 bytes of "a=1&b=x+y&"; pair order
            // follows the map's iteration order.
            return encodeParameters(params, DEFAULT_PARAMS_ENCODING);
        }
        return null;
    }

    /**
     * 获取请求参数对应的字节码
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Each pair is written as key=value followed by '&', so a non-empty map produces a string
        // ending in '&'. A null key or value makes URLEncoder throw.
        StringBuilder encodedParams = new StringBuilder();
        try {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // The Java platform requires UTF-8 support, so this path is reached only when some
            // other encoding name is passed in.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * 自定义的WebViewClient
     */
    public class CustomWebViewClient extends BridgeWebViewClient {

        public CustomWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.d("onPageStarted" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.d("onReceivedError--->errorMsg:" + errorCode + description + failingUrl);
            // Clears the failed page's body through JavaScript before the error layer is shown
            // over it.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            showError();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.d("onPageFinished:" + url);
        }
    }

    /**
     * 自定义WebChromeClient
     */
    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again if hidden, so the next load
            // after a finished one brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            DebugLog.d("onReceivedTitle: " + title);
            // While the error layer is up, the title is not stacked and the listener is told ""
            // instead of the received title.
            if (!isShowError) {
                mTitles.add(title);
            } else {
                title = "";
            }
            if (mWebViewListener != null) {
                mWebViewListener.onReceivedTitle(view, title);
            }

        }
    }

    /**
     * Removes the web view from the layout before destroying it.
     */
    public void destroy() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
        }
    }

}
