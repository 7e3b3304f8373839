/*
 * Shows one LiteMenuItem inside LiteMenuView and forwards its clicks to an ItemInvoker. initialize
 * picks one of three layouts from the item: icon with optional caption, text-only title, or the
 * whole view hidden when there is neither icon nor title. It then applies the builder's theme.
 * update re-runs initialize, so the same view can be refilled from a changed item.
 */
package com.peldadex.framework.widget.toolbar.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.R;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.widget.toolbar.Theme;

public class LiteMenuItemView extends LinearLayout implements View.OnClickListener {

    private LiteMenuItem mMenuItem;
    private Context mContext;
    private LinearLayout ll_menu_root;
    private LiteMenuBuilder.ItemInvoker mItemInvoker;
    private LinearLayout ll_image;
    private LinearLayout ll_only_text;
    private ImageView iv_menu_icon;
    private TextView tv_image_desc;
    private TextView tv_menu_title;

    public LiteMenuItemView(Context context) {
        this(context, null);
    }

    public LiteMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        // Inflated with this as parent, so the layout's views attach directly to this view and the
        // lookups below search it.
        View itemView = inflate(context, R.layout.litemenu_view_menu_item, this);
        /* 整个MenuItemView 根布局 */
        ll_menu_root = (LinearLayout) itemView.findViewById(R.id.ll_menu_root);
        /* ImageView和TextView 组合布局 **/
        ll_image = (LinearLayout) itemView.findViewById(R.id.ll_image);
        /* 仅有TextView的布局 */
        ll_only_text = (LinearLayout) itemView.findViewById(R.id.ll_only_text);

        iv_menu_icon = (ImageView) itemView.findViewById(R.id.iv_menu_icon);
        tv_image_desc = (TextView) itemView.findViewById(R.id.tv_image_desc);
        tv_menu_title = (TextView) itemView.findViewById(R.id.tv_menu_title);

        // The whole item view is the click target, not just the icon or the text.
        setOnClickListener(this);
    }

    public void initialize(LiteMenuItem item) {
        mMenuItem = item;
        // Reset to visible first so an item once hidden for having no icon or title shows again
        // when updated.
        setVisibility(VISIBLE);
        // getIcon caches the drawable, so the second call in setIcon below does not reload the
        // resource.
        if (mMenuItem.getIcon() == null) {
            ll_image.setVisibility(GONE);
            /* 这里判断标题是否为空，标题为空，由于有跟布局容器 整个view容器不显示 */
            if (TextUtils.isEmpty(mMenuItem.getTitle()) == false) {
                ll_only_text.setVisibility(VISIBLE);
                setTitle(mMenuItem.getTitle());
            } else {
                /* 整个view容器不显示 */
                setVisibility(GONE);
            }
        } else {
            /* imageView标题显示View显示 **/
            ll_image.setVisibility(VISIBLE);
            /* 文字标题隐藏不显示 */
            ll_only_text.setVisibility(GONE);
            /* imageView资源显示Image */
            setIcon(mMenuItem.getIcon());

            if (TextUtils.isEmpty(mMenuItem.getTitle()) == false) {
                tv_image_desc.setVisibility(VISIBLE);
                setImageDesc(mMenuItem.getTitle());
            } else
                tv_image_desc.setVisibility(GONE);
        }
        applyTheme();
    }

    /**
     * Skipped unless the item has a builder carrying a theme, so items without a builder keep
     * their existing colours and background.
     */
    private void applyTheme() {
        if (mMenuItem == null)
            return;
        if (mMenuItem.getMenuBuilder() == null) {
            return;
        }
        Theme theme = mMenuItem.getMenuBuilder().getTheme();
        if (theme == null)
            return;
        ViewUtils.setBackgroundCompat(ll_menu_root, null);
        // Only the text-only title takes the menu colour; the caption under an icon keeps its own
        // colour.
        tv_menu_title.setTextColor(theme.menuTextColor);
    }

    /**
     * 设置imageView资源显示Image
     *
     * @param resDrawable drawable
     */
    public void setIcon(Drawable resDrawable) {
        iv_menu_icon.setImageDrawable(resDrawable);
    }

    /**
     * 设置文字标题只有文字显示的界面(只有TextView的显示Title)
     *
     * @param title 标题
     */
    public void setTitle(CharSequence title) {
        tv_menu_title.setText(title);
    }

    /**
     * 设置图片下的图片描述 图片样式的在标题下面显示图片
     *
     * @param title 设置图片下面的图片描述
     */
    public void setImageDesc(CharSequence title) {
        tv_image_desc.setText(title);
    }

    public LiteMenuItem getMenuItem() {
        return mMenuItem;
    }

    /**
     * 设置menu item click 回调
     *
     * @param itemInvoker 回调
     */
    public void setItemInvoker(LiteMenuBuilder.ItemInvoker itemInvoker) {
        mItemInvoker = itemInvoker;
    }

    @Override
    public void onClick(View v) {
        // Without an invoker a click does nothing; LiteMenuView sets itself as the invoker before
        // initializing.
        if (mItemInvoker != null) {
            mItemInvoker.invokeItem(mMenuItem);
        }
    }

    public void update(LiteMenuItem menuItem) {
        // A null item leaves the current display unchanged.
        if (menuItem == null)
            return;
        initialize(menuItem);
    }
}
