/*
 * Provides a quantity stepper: it shows an integer count with minus and plus buttons, bounded
 * below by minCount and above by maxCount, where -1 means no upper limit. The starting bounds and
 * count come from XML attributes, and the setters change them later. Every change re-renders
 * through inflateView, which swaps each button's image to a disabled variant at the bounds. Only
 * taps notify the CountListener; the setters never do.
 */
package com.peldadex.ysrjlapp.ui.mall.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;

public class ArticleCountView extends LinearLayout implements View.OnClickListener {

    private TextView tv_count;
    private FrameLayout sub;
    private ImageView iv_sub;
    private FrameLayout add;
    private ImageView iv_add;

    private int minCount = 1;
    private int maxCount = -1;
    private int count = 1;

    private CountListener listener;

    public ArticleCountView(Context context) {
        this(context, null);
    }

    public ArticleCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArticleCountView);
        // The styleable indices 2, 1 and 0 supply minCount, maxCount and count. When an attribute
        // is absent, or attrs is null, the defaults are 1, -1 and 1.
        minCount = typedArray.getInt(2, 1);
        maxCount = typedArray.getInt(1, -1);
        count = typedArray.getInt(0, 1);
        // The TypedArray goes back to the pool here and must not be read after this call.
        typedArray.recycle();
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        // inflate attaches the layout to this view, so the findViewById calls below search its
        // children.
        inflate(context, R.layout.view_layout_mall_product_count, this);

        tv_count = (TextView) findViewById(R.id.tv_count);
        sub = (FrameLayout) findViewById(R.id.sub);
        iv_sub = (ImageView) findViewById(R.id.iv_sub);
        add = (FrameLayout) findViewById(R.id.add);
        iv_add = (ImageView) findViewById(R.id.iv_add);

        sub.setOnClickListener(this);
        add.setOnClickListener(this);

        // The constructor set count before the child views existed, so the first render has to
        // happen here.
        inflateView();
    }


    public void setMinCount(int minCount) {
        this.minCount = minCount;
        inflateView();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        inflateView();
    }

    /**
     * The value is not clamped to [minCount, maxCount], so an out-of-range count is displayed as
     * given.
     */
    public void setCount(int count) {
        this.count = count;
        inflateView();
    }

    public int getCount() {
        return count;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub:
                // Taps at a bound are ignored. With min 1, a count of 1 stays at 1. A count of 2
                // drops to 1, the minus button turns disabled, and the listener receives 1.
                if (count <= minCount) {
                    return;
                }
                count -= 1;
                inflateView();
                if (listener != null) {
                    listener.onCountChanged(count);
                }
                break;
            case R.id.add:
                // -1 means no upper limit
                if (maxCount != -1 && count >= maxCount) {
                    return;
                }
                count += 1;
                inflateView();
                if (listener != null) {
                    listener.onCountChanged(count);
                }
                break;
        }
    }

    /**
     * The disabled images are visual only. Clicks still reach onClick, where the same bound checks
     * stop the change.
     */
    private void inflateView() {
        tv_count.setText(count + "");
        if (count <= minCount) {
            iv_sub.setImageDrawable(ResourceUtils.getDrawable(R.drawable.shape_article_count_sub_disable));
        } else {
            iv_sub.setImageDrawable(ResourceUtils.getDrawable(R.drawable.shape_article_count_sub));
        }
        if (maxCount != -1 && count >= maxCount) {
            iv_add.setImageDrawable(ResourceUtils.getDrawable(R.drawable.shape_article_count_add_disable));
        } else {
            iv_add.setImageDrawable(ResourceUtils.getDrawable(R.drawable.shape_article_count_add));
        }
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    public interface CountListener {
        void onCountChanged(int count);
    }

}
