/*
 * Gives pages a shared toolbar. initToolBar puts the toolbar layout at the top of the header
 * container and makes it the support action bar; on light pages that ask for one, it also adds a
 * divider under it. Subclasses then call setSimpleToolBar or setToolBar with a title, given as a
 * string or a resource id. Every path ends in one of two private builders: each fills the
 * toolbar's menu builder, makes the left button call onBackPressed and applies a ToolBarHelper
 * with HOME_BASE_STYLE. initToolBar must run before any set call, because those read mToolBar.
 */
package com.peldadex.ysrjlapp.ui.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.widget.toolbar.Theme;
import com.peldadex.framework.widget.toolbar.ToolBarHelper;
import com.peldadex.framework.widget.toolbar.ToolBarStyle;
import com.peldadex.framework.widget.toolbar.ToolBarView;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.ysrjlapp.R;

/**
 * @类名: BasePagerActivity
 * @描述: 公共的设置toolbar,继承这个类
 */


public abstract class BasePagerActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Set by initToolBar; every setToolBar and setSimpleToolBar path dereferences it, so it must
     * be assigned first.
     */
    protected ToolBarView mToolBar;

    /**
     * 公共的设置toolbar,继承这个类
     */
    protected void initToolBar() {
        /*1.设置布局*/
        View toolbarView = getLayoutInflater().inflate(R.layout.view_toolbar, null);
        // Index 0 puts the toolbar above any views already in the header. With no header container
        // the toolbar is not added, but the find on the next step still runs.
        if (mHeaderView != null) {
            // The divider is later inserted at index 1, so this insertion must come first for the
            // divider to sit directly under the toolbar.
            mHeaderView.addView(toolbarView, 0);
        }
        /*2.获取toolbar*/
        mToolBar = (ToolBarView) mFinder.find(R.id.toolbar);
        /*3.设置为ActionBar*/
        setSupportActionBar(mToolBar);
        /*4.添加分割线*/
        addDivider();
    }

    /**
     * 添加toolbar下面的分割线
     */
    private void addDivider() {
        /*1.如果是亮的toolbar*/
        if (isLight() && needDivider()) {
            /*1.1.创建分割线view*/
            int size = ResourceUtils.getDimensionPixelSize(R.dimen.page_content_marginTop);
            // Built only when isLight() and needDivider() are both true; dark toolbars never get a
            // divider.
            View divider = new View(this);
            divider.setBackgroundResource(R.color.toolbar_divider_line);
            // -1 is MATCH_PARENT, so the line spans the full width; its height is the
            // page_content_marginTop dimension in pixels.
            divider.setLayoutParams(new LinearLayout.LayoutParams(-1, size));
            if (mHeaderView != null) {
                mHeaderView.addView(divider, 1);
            }
        }
    }

    /**
     * 简单toolbar
     *
     * @param title
     */
    protected void setSimpleToolBar(@StringRes int title) {
        // Resolves the resource into text and reuses the string overload, so both entry points
        // share the light/dark choice.
        setSimpleToolBar(getString(title));
    }

    /**
     * 简单toolbar，按亮色或暗色设置
     *
     * @param title
     */
    protected void setSimpleToolBar(String title) {
        /*1.如果样式是亮色*/
        if (isLight()) {
            // Both branches end in setDefaultToolBar with icon 0, null listener and null theme, so
            // no menu item is added either way.
            setSimpleLightToolBar(title);
        } else {
            /*2.设置暗色的toolbar*/
            setDefaultToolBar(title, 0, null, null);
        }
    }

    /**
     * 亮色系简单toolbar
     *
     * @param title
     */
    private void setSimpleLightToolBar(String title) {
        /*设置默认的toolbar*/
        setDefaultToolBar(title, 0, null, null);
    }

    /**
     * 设置toolbar
     *
     * @param title         标题资源
     * @param callback      右边按钮立即点击事件
     * @param liteMenuItems 自定义菜单
     */
    protected void setToolBar(@StringRes int title, LiteMenuBuilder.Callback callback, LiteMenuItem... liteMenuItems) {
        /*1.转换标题资源*/
        setToolBar(title < 0 ? "" : getString(title), callback, liteMenuItems);
    }

    /**
     * 设置toolbar
     *
     * @param title         标题
     * @param callback      右边按钮立即点击事件
     * @param liteMenuItems 自定义菜单
     */
    protected void setToolBar(String title, LiteMenuBuilder.Callback callback, LiteMenuItem... liteMenuItems) {
        /*1.如果是亮色调toolbar*/
        if (isLight()) {
            // Neither branch passes a theme, so the builder always receives a null Theme from
            // here.
            setLightToolBar(title, callback, liteMenuItems);
        } else {
            /*2.自定义toolbar*/
            setToolBar(title, null, callback, liteMenuItems);
        }
    }

    /**
     * 设置亮色toolbar
     *
     * @param title         标题资源
     * @param callback      右边按钮立即点击事件
     * @param liteMenuItems 自定义菜单
     */
    private void setLightToolBar(@StringRes int title, LiteMenuBuilder.Callback callback, LiteMenuItem... liteMenuItems) {
        /*1.转换标题资源*/
        setLightToolBar(title < 0 ? "" : getString(title), callback, liteMenuItems);
    }

    /**
     * 设置亮色toolbar
     *
     * @param title         标题
     * @param callback      右边按钮立即点击事件
     * @param liteMenuItems 自定义菜单
     */
    private void setLightToolBar(String title, LiteMenuBuilder.Callback callback, LiteMenuItem... liteMenuItems) {
        // Forwards to the four-argument builder with a null theme.
        setToolBar(title, null, callback, liteMenuItems);
    }

    /**
     * 自定义toolbar
     *
     * @param title         标题
     * @param callback      右边按钮立即点击事件
     * @param liteMenuItems 自定义菜单
     */
    private void setToolBar(final String title, Theme theme, LiteMenuBuilder.Callback callback, LiteMenuItem... liteMenuItems) {
        //1.获取菜单容器
        LiteMenuBuilder menuBuilder = mToolBar.getMenuBuilder();
        //2.创建菜单
        if (liteMenuItems != null) {
            // The callback is stored only when the array is non-null; a call with no varargs still
            // gives an empty array, so the callback is set and no items are added.
            menuBuilder.setCallback(callback);
            for (LiteMenuItem liteMenuItem : liteMenuItems) {
                // Each item is bound to this toolbar's builder before it is added, so its clicks
                // report through the callback set above.
                liteMenuItem.setBuilder(menuBuilder);
                menuBuilder.addMenuItem(liteMenuItem);
            }
        }
        //3.创建toolbar
        ToolBarHelper toolBarHelper = new ToolBarHelper().
                withTitle(title).
                withTheme(theme).
                withLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left button always behaves like the system back key for this
                        // activity.
                        onBackPressed();
                    }
                }).
                withMenuBuilder(menuBuilder).
                withToolBarStyle(ToolBarStyle.HOME_BASE_STYLE);
        /*4.设置toolBar样式*/
        mToolBar.setToolBarHelper(toolBarHelper);
    }

    /**
     * 自定义toolbar
     *
     * @param title                  标题
     * @param iconId                 图片
     * @param onLiteMenuItemListener 右边按钮立即点击事件
     */
    private void setDefaultToolBar(String title, final int iconId, LiteMenuItem.OnLiteMenuItemClickListener onLiteMenuItemListener, Theme theme) {
        //1.获取菜单容器
        final LiteMenuBuilder menuBuilder = mToolBar.getMenuBuilder();
        //2.创建菜单
        if (iconId != 0) {
            // Created only for a non-zero icon id: menu id 1, empty title and the given icon. The
            // listener is attached directly to the item, not through a builder callback.
            LiteMenuItem item = new LiteMenuItem(menuBuilder, 1, "", iconId);
            item.setOnMenuItemClickListener(onLiteMenuItemListener);
            menuBuilder.addMenuItem(item);
        }
        //3.创建toolbar
        ToolBarHelper toolBarHelper = new ToolBarHelper().
                withTitle(title).
                withTheme(theme).
                withLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }).
                withMenuBuilder(menuBuilder).
                withToolBarStyle(ToolBarStyle.HOME_BASE_STYLE);
        /*4.设置toolBar样式*/
        mToolBar.setToolBarHelper(toolBarHelper);
    }
}
