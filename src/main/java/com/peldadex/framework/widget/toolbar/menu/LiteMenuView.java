/*
 * Horizontal strip of LiteMenuItemViews built from a LiteMenuBuilder's items; it acts as their
 * click invoker and passes each click back to the item's invoke.
 */
package com.peldadex.framework.widget.toolbar.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class LiteMenuView extends LinearLayout implements LiteMenuBuilder.ItemInvoker{

    private LiteMenuBuilder mMenuBuilder;

    public LiteMenuView(Context context) {
        this(context, null);
    }

    public LiteMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Appends one view per item in list order without removing existing children;
     * LiteMenuBuilder.build calls it once on a new view.
     */
    public void setMenuBuilder(LiteMenuBuilder builder) {
        mMenuBuilder = builder;

        ArrayList<LiteMenuItem> menuItems = mMenuBuilder.getItems(); // 菜单项列表

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (LiteMenuItem item : menuItems) {
            LiteMenuItemView itemView = buildItemView(item);
            addView(itemView, layoutParams);
        }

    }

    public LiteMenuItemView buildItemView(LiteMenuItem itemModel) {

        LiteMenuItemView menuItemView = new LiteMenuItemView(getContext());
        // The invoker is set before initialize so the view is wired for clicks whichever layout it
        // picks.
        menuItemView.setItemInvoker(this);
        /* 创建更新MenuItemView相应布局 */
        menuItemView.initialize(itemModel);
        return menuItemView;

    }

    public LiteMenuItemView findItemView(LiteMenuItem item) {
        if (item == null)
            return null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is taken to be a LiteMenuItemView; the first one whose item has the same
            // id is returned, so duplicate ids resolve to the leftmost view.
            LiteMenuItemView menuItemView = (LiteMenuItemView) getChildAt(i);
            if (menuItemView == null)
                continue;
            LiteMenuItem menuItem = menuItemView.getMenuItem();
            if (menuItem == null)
                continue;
            if (item.getId() == menuItem.getId()) {
                return menuItemView;
            }
        }
        return null;
    }

    @Override
    public boolean invokeItem(LiteMenuItem itemModel) {
        return itemModel.invoke();
    }
}
