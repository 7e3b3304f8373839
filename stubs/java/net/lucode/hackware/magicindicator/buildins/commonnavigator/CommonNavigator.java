// Stand-in for MagicIndicator's CommonNavigator (served by no registry): the adapter's titles in a row (sharing the
// width evenly in adjust mode, else scrolling) with its indicator drawn over them; follows the pager's selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * This stub builds the views at once and only here, while MagicIndicator's CommonNavigator
     * builds them when attached to a MagicIndicator and rebuilds them when the adapter reports a
     * data change.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout inner = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        inner.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            titleContainer.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator instanceof View) {
            inner.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(Math.min(selected, Math.max(count - 1, 0)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null || titleContainer == null) {
            return;
        }
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            IPagerTitleView t = (IPagerTitleView) v;
            rects.add(new Rect(v.getLeft() + t.getContentLeft(), v.getTop() + t.getContentTop(),
                    v.getLeft() + t.getContentRight(), v.getTop() + t.getContentBottom()));
        }
        indicator.onPositionDataProvide(rects);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView t = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                t.onSelected(i, count);
            } else {
                t.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (!adjustMode && position < count) {
            View v = titleContainer.getChildAt(position);
            scrollView.smoothScrollTo(v.getLeft() - (scrollView.getWidth() - v.getWidth()) / 2, 0);
        }
    }

    /**
     * This body is empty in the stub, while MagicIndicator's CommonNavigator passes the scroll
     * state on to its helper and its indicator.
     */
    public void onPageScrollStateChanged(int state) {
    }
}
