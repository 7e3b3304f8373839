/*
 * Supplies a MagicIndicator CommonNavigator with one title per NavigatorItem and a line indicator
 * beneath them. Each title is a color-transition text wrapped in a badge container, and a badge is
 * attached only when the item's count is non-zero by StringUtils.equalsZero. Colors are resolved
 * once in the constructor. Taps on a title are passed with its position to an optional
 * OnNavigatorItemClick listener.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.common.NavigatorItem;
import com.peldadex.ysrjlapp.utils.StringUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class NavigatorItemAdapter extends CommonNavigatorAdapter {

    /**
     * getCount and getTitleView both read this list; a null list yields a count of 0.
     */
    public List<NavigatorItem> navigators;

    @ColorInt
    private int normalColor;

    @ColorInt
    private int selectedColor;

    @ColorInt
    private int indicatorColor;

    public static final double TITLE_PADDING = 0;

    public static final double INDICATOR_LINE_HEIGHT = 3;

    private OnNavigatorItemClick navigatorItemClick;

    /**
     * Receives the index of the tapped title; OrderListTabFragment uses it to move its ViewPager.
     */
    public interface OnNavigatorItemClick {
        void onNavigatorItemClick(int position);
    }

    public void setNavigatorItemClick(OnNavigatorItemClick navigatorItemClick) {
        this.navigatorItemClick = navigatorItemClick;
    }

    /**
     * Normal titles use D1, while selected titles and the indicator both use B1.
     */
    public NavigatorItemAdapter(List<NavigatorItem> navigators) {
        this.navigators = navigators;
        normalColor = ResourceUtils.getColor(R.color.D1);
        selectedColor = ResourceUtils.getColor(R.color.B1);
        indicatorColor = ResourceUtils.getColor(R.color.B1);
    }

    @Override
    public int getCount() {
        return navigators == null ? 0 : navigators.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // position is expected to be between 0 and getCount()-1, because the list is indexed
        // directly.
        final NavigatorItem navigatorItem = navigators.get(position);
        BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

        final SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setText(navigatorItem.getName());
        simplePagerTitleView.setTextSize(13);
        // TITLE_PADDING is 0 dp, so the title gets no horizontal padding.
        int padding = UIUtil.dip2px(context, TITLE_PADDING);
        simplePagerTitleView.setPadding(padding, 0, padding, 0);
        simplePagerTitleView.setNormalColor(normalColor);
        simplePagerTitleView.setSelectedColor(selectedColor);
        // position is captured per title, so each title reports its own index. Nothing happens
        // when no listener is set.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigatorItemClick != null) {
                    navigatorItemClick.onNavigatorItemClick(position);
                }
            }
        });
        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

        String badgeCount = navigatorItem.getCount();
        // When the count is zero, the wrapper holds only the title. Otherwise a badge is inflated
        // and its text comes from formatBadgeCount.
        if (!StringUtils.equalsZero(badgeCount)) {
            View badgeView = LayoutInflater.from(context).inflate(R.layout.layout_order_tab_badge, null);
            ((TextView) badgeView.findViewById(R.id.tv_badge)).setText(StringUtils.formatBadgeCount(badgeCount));
            badgePagerTitleView.setBadgeView(badgeView);
            // The badge is anchored to the content's right and top edges, each offset by -6 dp
            // converted to pixels. setAutoCancelBadge(false) keeps the badge after the tab is
            // selected.
            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));
            badgePagerTitleView.setAutoCancelBadge(false);
        }
        return badgePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_WRAP_CONTENT sizes the line to the title content. The line is 3 dp high, converted
        // to pixels, with a corner radius of 4.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(indicatorColor);
        indicator.setRoundRadius(4f);
        indicator.setLineHeight(UIUtil.dip2px(context, INDICATOR_LINE_HEIGHT));
        return indicator;
    }
}
