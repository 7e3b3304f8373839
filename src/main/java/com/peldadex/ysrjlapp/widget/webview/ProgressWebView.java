/*
 * A bridge web view that draws its own thin horizontal progress bar as a child view and keeps a
 * title stack the same way CpxWebView does. Its chrome client updates the bar from load progress,
 * pushes each title onto the stack and notifies an optional listener. backTitle pops the stack and
 * reports the title that is now on top.
 */
package com.peldadex.ysrjlapp.widget.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldadex.ysrjlapp.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;

/**
 * ProgressBar WebView
 */
public class ProgressWebView extends BridgeWebView {

    private ProgressBar mProgressBar;
    private PbWebViewListener mPbWebViewListener;
    private ArrayList<String> mTitles;

    public ProgressWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    /**
     * 创建一个水平方向的ProgressBar
     * 在其X，Y方向当发生变化时，同步加载的进度界面也发生改变
     */
    private void initWebView(Context context) {
        mTitles = new ArrayList<>();
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 5 high; the height is given in raw pixels, not dp.
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        //设置进度条高度
        mProgressBar.setLayoutParams(progressBarParams);
        Drawable drawable = context.getResources().getDrawable(R.drawable.web_progress_bar_states);
        mProgressBar.setProgressDrawable(drawable);
        addView(mProgressBar);
        // Set here at construction, so any later setWebChromeClient call replaces both the
        // progress handling and the title stacking.
        setWebChromeClient(new PbWebChromeClient());
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Moves the bar to the current scroll offset so it stays at the top-left of the visible
        // area instead of scrolling away with the content; after scrolling to y=300 the bar is
        // placed at y=300.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        mProgressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(x, y, oldX, oldY);
    }

    /**
     * 设置WebView监听器
     */
    public void setPbWebViewListener(PbWebViewListener listener) {
        this.mPbWebViewListener = listener;
    }

    /**
     * 返回上一个title
     */
    public void backTitle() {
        // Same rule as CpxWebView: the first title is never removed, so [A, B] becomes [A] and A
        // is reported, while a single title stays.
        int size = mTitles.size();
        if (size > 1) {
            mTitles.remove(size - 1);
            if (mPbWebViewListener != null) {
                mPbWebViewListener.onReceivedTitle(this, mTitles.get(mTitles.size() - 1));
            }
        }
    }

    public class PbWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; lower values show it again for the next load and set its
            // progress.
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Every title is stacked, including titles from failed loads, because no error state
            // is tracked here.
            mTitles.add(title);
            if (mPbWebViewListener != null) {
                mPbWebViewListener.onReceivedTitle(view, title);
            }
        }
    }

    /**
     * ProgressBar WebView的Listener，用于决定得到的Title标题放置到什么位置上
     */
    public interface PbWebViewListener {
        void onReceivedTitle(WebView view, String title);
    }
}
