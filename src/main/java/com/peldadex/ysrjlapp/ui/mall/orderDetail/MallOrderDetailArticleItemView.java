/*
 * Renders one product row of the order detail list. The constructors inflate the row layout into
 * this vertical LinearLayout and cache its child views. setArticle then fills the name, price,
 * specification and count and loads a rounded, center-cropped thumbnail with Glide. The caller
 * passes isFirst so that only the top row hides its divider.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.MallOrderProductInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;

public class MallOrderDetailArticleItemView extends LinearLayout {

    private ImageView iv_article_image;
    private TextView tv_article_name;
    private TextView tv_article_price;
    private TextView tv_article_specification;
    private TextView tv_article_count;
    private View view_line;
    private MallOrderProductInfo article;

    /**
     * Every constructor passes through the three-argument one, so rows made in code and rows
     * inflated from XML are built the same way.
     */
    public MallOrderDetailArticleItemView(Context context) {
        this(context, null);
    }

    public MallOrderDetailArticleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallOrderDetailArticleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the root, so the layout's children attach directly to this
        // row before the findViewById calls.
        inflate(context, R.layout.view_layout_mall_order_detail_article_item, this);
        iv_article_image = (ImageView) findViewById(R.id.iv_article_image);
        tv_article_name = (TextView) findViewById(R.id.tv_article_name);
        tv_article_price = (TextView) findViewById(R.id.tv_article_price);
        tv_article_specification = (TextView) findViewById(R.id.tv_article_specification);
        tv_article_count = (TextView) findViewById(R.id.tv_article_count);
        view_line = findViewById(R.id.view_line);
    }

    public void setArticle(MallOrderProductInfo info, boolean isFirst) {
        // The divider separates a row from the one above it, so the first row hides it and every
        // later row shows it.
        if (isFirst) {
            view_line.setVisibility(GONE);
        } else {
            view_line.setVisibility(VISIBLE);
        }
        article = info;
        tv_article_name.setText(info.getName());
        tv_article_price.setText(ResourceUtils.getString(R.string.rmb) + info.getPrice());
        tv_article_specification.setText(info.getFormatedSpecificationString());
        // Count is shown as "x" followed by the number, e.g. a count of 2 displays "x2".
        tv_article_count.setText("x" + info.getCount());

        String image = info.getImage();
        // DefaultGlideLoader builds the load URL from the image value, the context and a size of
        // 80.
        String url = DefaultGlideLoader.getImageOssUrlWithWidthScaleDpSize(getContext(), image, 80);
        // Caches the source image on disk, shows the loading placeholder until the image arrives,
        // then center-crops it and rounds it with GlideRoundTransformCenterCrop using 5 as its
        // radius argument.
        Glide.with(getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.default_loading_image)
                .centerCrop()
                .transform(new GlideRoundTransformCenterCrop(getContext(), 5))
                .into(iv_article_image);
    }
}
