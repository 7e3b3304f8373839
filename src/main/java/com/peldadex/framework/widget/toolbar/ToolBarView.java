/*
 * A Toolbar that inflates its own three-part layout (left back area, centre title, right action
 * area) and fills it from a ToolBarHelper. init runs from every constructor and caches the child
 * views that all other methods use. setToolBarHelper either swaps in a custom content view or
 * applies style, left icon and click listener, title, menu and theme in that order. The built
 * LiteMenuView is kept so updateMenuView can later refresh a single item by id.
 */
package com.peldadex.framework.widget.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peldadex.framework.R;
import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItemView;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuView;

/**
 * 自定义ToolBar
 *
 */
public class ToolBarView extends Toolbar {

    private Context mContext;
    /* 控件查找器 */
    private ViewFinder mFinder;

    /* Toolbar内容区域容器 */
    private ViewGroup toolbar_content;
    /* Toolbar左侧返回按钮区域 */
    private RelativeLayout rl_left;
    /* Toolbar中间显示标题区域 */
    private RelativeLayout rl_mid;
    /* Toolbar右侧操作区域 */
    private RelativeLayout rl_right;
    /* 返回按钮图标控件 */
    private ImageView iv_left;
    /* 显示标题Text */
    private TextView tv_title;

    private ToolBarHelper mHelper;

    private LiteMenuView mMenuView;

    public ToolBarView(Context context) {
        super(context);
        init(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化View,对Custom_Toolbar布局中View进行实例化
     *
     * @param context 上下文context
     */
    private void init(Context context) {
        this.mContext = context;
        // Inflated without a parent and then added, so the layout's root becomes a child of this
        // Toolbar and the lookups below can reach it.
        View view = inflate(context, R.layout.view_custom_toolbar, null);
        addView(view);
        mFinder = new ViewFinder(this);
        toolbar_content = mFinder.find(R.id.toolbar_content);
        rl_left = mFinder.find(R.id.rl_left);
        iv_left = mFinder.find(R.id.iv_left);
        rl_mid = mFinder.find(R.id.rl_mid);
        tv_title = mFinder.find(R.id.tv_title);
        rl_right = mFinder.find(R.id.rl_right);
    }

    public ImageView getLeftView() {
        return iv_left;
    }

    public TextView getTitleView() {
        return tv_title;
    }

    /**
     * 设置标题
     *
     * @param title 需要修改的标题
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 设置标题 通过资源文件
     *
     * @param resId 资源文件id
     */
    @Override
    public void setTitle(int resId) {
        // Resolves the string itself and updates only tv_title, not the Toolbar's built-in title.
        tv_title.setText(mContext.getResources().getString(resId));
    }

    /**
     * 设置返回按钮图标资源
     *
     * @param resId 图标资源文件id
     */
    public void setLeftImage(int resId) {
        iv_left.setImageResource(resId);
    }

    /**
     * 获取左侧区域整个View
     *
     * @return View
     */
    public View getLeftContainerView() {
        return rl_left;
    }

    /**
     * 获取右侧区域View
     *
     * @return View
     */
    public View getRightContainerView() {
        return rl_right;
    }

    public LiteMenuBuilder getMenuBuilder() {
        // Returns a fresh, empty builder on every call; it is not the builder attached to this
        // view.
        return new LiteMenuBuilder(getContext());
    }

    public void setToolBarHelper(ToolBarHelper helper) {
        this.mHelper = helper;
        // The custom content view replaces everything inside toolbar_content, so none of the other
        // helper settings are applied in this branch.
        if (mHelper.getContentView() != null) { //自定义本体View
            setContentView(mHelper.getContentView());
        } else {
            setToolBarStyle(helper.getToolBarStyle());
            // Ids of 0 or less count as unset and leave the current icon.
            if (helper.getLeftImageResId() > 0)
                getLeftView().setImageResource(helper.getLeftImageResId());

            getLeftContainerView().setOnClickListener(helper.getLeftClick());

            // A title resource id takes priority; the string title is used only when no id is set
            // and the string is non-empty.
            if (helper.getTitleResId() > 0) {
                setTitle(helper.getTitleResId());
            } else if (!TextUtils.isEmpty(helper.getTitle())) {
                setTitle(helper.getTitle());
            }

            LiteMenuBuilder builder = helper.getMenuBuilder();

            if (builder != null) {
                // The theme must be on the builder before build(), because each item view reads it
                // while being initialized.
                builder.setTheme(helper.getTheme());
                // Shown regardless of the style applied above, so a menu makes the right area
                // visible even under a style that hid it; old children are cleared so repeated
                // calls do not stack menus.
                ViewUtils.showView(rl_right);
                rl_right.removeAllViews();
                LiteMenuView menuView = builder.build();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rl_right.addView(menuView, layoutParams);
                mMenuView = menuView;
            }

            // Applied after the menu is built; a null theme leaves the title colour and the left
            // background as they are, and any theme clears the left area's background.
            applyTheme(helper.getTheme());
        }
    }

    private void applyTheme(Theme theme) {
        if (theme == null)
            return;
        tv_title.setTextColor(theme.titleTextColor);
        ViewUtils.setBackgroundCompat(rl_left, null);
    }


    public LiteMenuView getLiteMenuView() {
        return mMenuView;
    }

    /**
     * Does nothing if no menu was built or the item is null; the view is matched by id, so
     * menuItem may be a different object carrying the same id.
     */
    public void updateMenuView(LiteMenuItem menuItem) {
        if (mMenuView == null || menuItem == null)
            return;
        LiteMenuItemView itemView = mMenuView.findItemView(menuItem);
        if (itemView == null)
            return;
        itemView.update(menuItem);
    }

    private void setContentView(View view) {
        toolbar_content.removeAllViews();
        toolbar_content.addView(view);
    }

    /**
     * 设置toolbar样式 控制左侧、中间、右侧区域的显示
     *
     * @param style ToolBarStyle
     */
    public void setToolBarStyle(ToolBarStyle style) {
        // style must not be null, since switching on a null enum throws. Each case sets all three
        // areas, so a later call fully overrides an earlier one.
        switch (style) {
            // 左、中、右侧都显示
            case HOME_BASE_STYLE:
                ViewUtils.showView(rl_left);
                ViewUtils.showView(rl_mid);
                ViewUtils.showView(rl_right);
                break;

            // 带返回无右侧操作
            case LEFT_MIDDLE_STYLE:
                ViewUtils.showView(rl_left);
                ViewUtils.showView(rl_mid);
                ViewUtils.invisibleView(rl_right);
                break;
            // 无返回无右侧操作
            case MIDDLE_STYLE:
                ViewUtils.invisibleView(rl_left);
                ViewUtils.showView(rl_mid);
                ViewUtils.invisibleView(rl_right);
                break;
            // 不带返回有右侧操作
            case MIDDLE_RIGHT_STYLE:
                ViewUtils.invisibleView(rl_left);
                ViewUtils.showView(rl_mid);
                ViewUtils.showView(rl_right);
                break;
        }
    }
}
