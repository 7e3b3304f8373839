// Stand-in for MagicIndicator's BadgePagerTitleView (served by no registry): wraps a title view and lays a badge view
// over it, placed by BadgeRules against the title's content; with auto-cancel the badge goes once the tab is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView inner;
    private View badge;
    private BadgeRule xRule;
    private BadgeRule yRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
        setClipChildren(false);
    }

    public void setInnerPagerTitleView(IPagerTitleView title) {
        if (inner != null) {
            removeView((View) inner);
        }
        inner = title;
        addView((View) title, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBadgeView(View badgeView) {
        if (badge != null) {
            removeView(badge);
        }
        badge = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule rule) {
        xRule = rule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        yRule = rule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badge == null || inner == null) {
            return;
        }
        int x = xRule == null ? badge.getLeft() : anchor(xRule.getAnchor()) + xRule.getOffset();
        int y = yRule == null ? badge.getTop() : anchor(yRule.getAnchor()) + yRule.getOffset();
        badge.layout(x, y, x + badge.getMeasuredWidth(), y + badge.getMeasuredHeight());
    }

    /**
     * Any anchor other than CONTENT_RIGHT reads the content top here, while MagicIndicator's
     * BadgeAnchor has more edges and centres, and each is read as named.
     */
    private int anchor(BadgeAnchor anchor) {
        View v = (View) inner;
        return anchor == BadgeAnchor.CONTENT_RIGHT ? v.getLeft() + inner.getContentRight() : v.getTop() + inner.getContentTop();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (inner != null) {
            inner.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (inner != null) {
            inner.onDeselected(index, totalCount);
        }
    }

    @Override
    public int getContentLeft() {
        return inner == null ? 0 : ((View) inner).getLeft() + inner.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return inner == null ? 0 : ((View) inner).getTop() + inner.getContentTop();
    }

    @Override
    public int getContentRight() {
        return inner == null ? getWidth() : ((View) inner).getLeft() + inner.getContentRight();
    }

    @Override
    public int getContentBottom() {
        return inner == null ? getHeight() : ((View) inner).getTop() + inner.getContentBottom();
    }
}
