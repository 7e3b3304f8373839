/*
 * Shows a web page, such as the service terms. launchActivity hands over the URL in the "url"
 * intent extra, and initPreProperty reads it before process opens the page. Back presses step
 * through web history first, and each page title received is copied to the toolbar.
 */
package com.peldadex.ysrjlapp.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.webview.CpxWebView;

public class RegistItemServiceActivity extends BasePagerActivity implements CpxWebView.CpxWebViewListener {

    private CpxWebView webView;
    private String url;

    public static final void launchActivity(Activity context, String url) {
        Intent intent = new Intent(context, RegistItemServiceActivity.class);
        intent.putExtra("url", url);
        AppUtils.startActivity(context, intent);
    }

    @Override
    protected void initPreProperty() {
        super.initPreProperty();
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Starts with an empty title; onReceivedTitle fills it in once the page reports one.
        setSimpleToolBar("");
    }

    @Override
    protected void initView() {
        webView = (CpxWebView) mFinder.find(R.id.cpx_webView);
    }

    @Override
    protected void setListener() {
        webView.setWebViewListener(this);
    }

    @Override
    protected void process() {
        webView.openUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view after super so its resources are released when the screen closes.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_item_service;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history while there is any, calling backTitle after goBack; only when
        // no history is left does the key close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            webView.backTitle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }
}
